/*
 * Tests LoginNewFragment, added to a bare FragmentActivity, with user_login answered by the local
 * server. A phone login fills the two fields and clicks the button, then waits for a toast. The
 * tests check what was sent, what UserInfoManager stored and whether the fragment removed itself.
 * The WeChat button is also checked, and without the platform app it fails without contacting the
 * server.
 */
package com.elvilio.changda.loginlibrary.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.FragmentActivity;
import android.widget.EditText;

import com.dorbedex.umengsocial.retrofit.LocalServer;
import com.dorbedex.umengsocial.utils.UserInfoManager;
import com.elvilio.changda.loginlibrary.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class LoginNewFragmentTest {

    private LocalServer server;
    private FragmentActivity activity;
    private LoginNewFragment fragment;
    private UserInfoManager userInfoManager;

    @Before
    public void setUp() throws Exception {
        server = LocalServer.userServer();
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        userInfoManager = UserInfoManager.getInstance(activity);
        // The user is cleared so that hasLogin starts false and each test shows whether it was
        // set.
        userInfoManager.clearUserInfo();
        fragment = new LoginNewFragment();
        // commitNow adds the fragment at once, so its views can be found straight after.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
    }

    private void loginWith(String phone, String password) {
        ((EditText) activity.findViewById(R.id.et_login_phone)).setText(phone);
        ((EditText) activity.findViewById(R.id.et_login_password)).setText(password);
        activity.findViewById(R.id.btn_login).performClick();
    }

    private void awaitToast(final int text) throws Exception {
        // Responses arrive off the main thread, so this polls until the latest toast has the given
        // text, for up to 5 s.
        LocalServer.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return activity.getString(text).equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }

    @Test
    public void phoneLoginStoresTheUserAndClosesThePage() throws Exception {
        server.answer("/api/user_login", "{\"code\":\"10000\",\"result\":{\"user_id\":\"7\",\"token\":\"t0k\","
                + "\"nick_name\":\"Ann\",\"sex\":\"2\",\"city\":\"Wuhan\"}}");
        loginWith("13800000000", "secret");

        awaitToast(R.string.tip_login_success);
        // "?null" means no query: phone, password and a source value the fragment adds go as a
        // form POST.
        assertEquals("/api/user_login?null phone=13800000000&password=secret&source=lamp_changda",
                server.requests.get(0));
        assertTrue(userInfoManager.hasLogin());
        assertEquals("Ann", userInfoManager.getUserName());
        // The server sends sex as the string "2", and it is stored as the int 2.
        assertEquals(2, userInfoManager.getUserSex());
        assertEquals("Wuhan", userInfoManager.getUserCity());
        // After a successful login the fragment has removed itself from the activity.
        assertFalse(fragment.isAdded());
    }

    @Test
    public void refusedOrIncompleteLoginsStoreNoUser() throws Exception {
        loginWith("13800000000", "");
        // An empty password gets a toast right away, with no request and no waiting.
        assertEquals(activity.getString(R.string.tip_input_phone_and_password), ShadowToast.getTextOfLatestToast());
        assertTrue(server.requests.isEmpty());

        server.answer("/api/user_login", "{\"code\":\"10002\",\"message\":\"wrong password\"}");
        loginWith("13800000000", "wrong");
        awaitToast(R.string.tip_login_failure);
        assertFalse(userInfoManager.hasLogin());
        // A refused code stores no user and leaves the fragment on screen.
        assertTrue(fragment.isAdded());
    }

    @Test
    public void weChatLoginFailsWithoutThePlatformApp() throws Exception {
        activity.findViewById(R.id.tv_login_wechat).performClick();
        // Runs work posted to the main looper so that the failure toast is already shown.
        ShadowLooper.idleMainLooper();

        assertEquals(activity.getString(R.string.tip_login_failure), ShadowToast.getTextOfLatestToast());
        assertFalse(userInfoManager.hasLogin());
        assertTrue(server.requests.isEmpty());
    }
}
