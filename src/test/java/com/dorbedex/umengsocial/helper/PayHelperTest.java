/*
 * Tests PayHelper's purchase flow against the local HTTP server. First it checks the login, then
 * it submits an order, opens the PlatformPayDialog, requests payment data for the chosen platform
 * and reports through PayCallback. Each test starts logged out with empty server answers. Results
 * are recorded as "paid id" or "unpaid id", so a test can check both the outcome and which
 * EnablePay was reported.
 */
package com.dorbedex.umengsocial.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;

import com.alipay.sdk.app.PayTask;
import com.dorbedex.umengsocial.R;
import com.dorbedex.umengsocial.entity.BaseSocialInfo;
import com.dorbedex.umengsocial.retrofit.LocalServer;
import com.dorbedex.umengsocial.utils.UserInfoManager;
import com.dorbedex.umengsocial.view.PlatformPayDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class PayHelperTest {

    /**
     * With this answer to the order request, the chooser opens and the later payment request
     * carries orderId o-1.
     */
    private static final String ORDER = "{\"code\":10000,\"result\":{\"orderId\":\"o-1\"}}";

    private LocalServer server;
    private Activity activity;
    private UserInfoManager userInfoManager;
    private final List<String> results = new ArrayList<>();

    private final PayHelper.EnablePay album = new PayHelper.EnablePay() {
        @Override
        public String getPayId() {
            return "album-9";
        }

        @Override
        public String getPayTitle() {
            return "Sleep songs";
        }

        @Override
        public double getPayPrice() {
            // A double, so the order request carries it as money=6.0.
            return 6;
        }
    };

    private final PayHelper.PayCallback callback = new PayHelper.PayCallback() {
        @Override
        public void onPaySuccess(PayHelper.EnablePay enablePay) {
            results.add("paid " + enablePay.getPayId());
        }

        @Override
        public void onPayFailure(PayHelper.EnablePay enablePay) {
            results.add("unpaid " + enablePay.getPayId());
        }
    };

    @Before
    public void setUp() throws Exception {
        // Returns the one shared server after clearing the answers and requests of earlier tests.
        server = LocalServer.userServer();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        BaseSocialInfo socialInfo = new BaseSocialInfo();
        socialInfo.setWeChat("wx-app", "wx-secret");
        socialInfo.setQQ("qq-app", "qq-key");
        UmengSocialHelper.initSDK(activity, socialInfo);
        userInfoManager = UserInfoManager.getInstance(activity);
        // Clearing the stored user makes each test start logged out, and logIn then adds the id
        // and token that the requests carry.
        userInfoManager.clearUserInfo();
    }

    @After
    public void tearDown() {
        // PayTask's result status is static, so the 9000 set by one test would otherwise carry
        // over, and the other tests expect a cancelled, unpaid outcome.
        PayTask.setResultStatus(PayTask.RESULT_CANCELLED);
    }

    private void logIn() {
        userInfoManager.saveUserId("7");
        userInfoManager.saveUserToken("t0k");
    }

    /** Places the order and picks a platform in the chooser that opens. */
    private void payWith(int platformButton) throws Exception {
        server.answer("/api/getSubmitUserBuy", ORDER);
        new PayHelper(activity, userInfoManager).showPayDialog(album, callback);
        // The order reply arrives off the main thread, so this loops the main looper until the
        // chooser is the latest dialog.
        LocalServer.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ShadowDialog.getLatestDialog() instanceof PlatformPayDialog;
            }
        });
        // The recorded form is "path?query form": the order goes out as a query with an empty
        // body, hence the trailing space.
        assertEquals("/api/getSubmitUserBuy?userId=7&token=t0k&packageId=album-9&money=6.0 ", server.requests.get(0));
        ShadowDialog.getLatestDialog().findViewById(platformButton).performClick();
    }

    private void awaitResult() throws Exception {
        LocalServer.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !results.isEmpty();
            }
        });
    }

    @Test
    public void payingNeedsALogin() {
        new PayHelper(activity, userInfoManager).showPayDialog(album, callback);

        assertEquals(activity.getString(R.string.first_login), ShadowToast.getTextOfLatestToast());
        assertTrue(server.requests.isEmpty());
        assertTrue(results.isEmpty());
    }

    @Test
    public void alipayOrderThatIsNotPaidReportsFailure() throws Exception {
        logIn();
        server.answer("/api/getSubmitAliPay", "{\"result\":\"order=o-1&sign=abc\"}");
        payWith(R.id.tv_alipay_enter);

        awaitResult();
        // "?null" means no query: the Alipay request sends userId, token and orderId as a form
        // body.
        assertEquals("/api/getSubmitAliPay?null userId=7&token=t0k&orderId=o-1", server.requests.get(1));
        assertEquals("unpaid album-9", results.get(0));
        assertEquals(activity.getString(R.string.tip_pay_failure), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void alipayCountsOnlyStatus9000AsPaid() throws Exception {
        logIn();
        // Only this status, set before the platform is picked, turns the same flow into a success.
        PayTask.setResultStatus("9000");
        server.answer("/api/getSubmitAliPay", "{\"result\":\"order=o-1&sign=abc\"}");
        payWith(R.id.tv_alipay_enter);

        awaitResult();
        assertEquals("paid album-9", results.get(0));
    }

    @Test
    public void refusedOrderOpensNoChooser() throws Exception {
        logIn();
        // An order reply with this code is refused: the failure toast shows and no chooser opens.
        server.answer("/api/getSubmitUserBuy", "{\"code\":10001}");
        new PayHelper(activity, userInfoManager).showPayDialog(album, callback);

        LocalServer.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return activity.getString(R.string.tip_list_commit_failure).equals(ShadowToast.getTextOfLatestToast());
            }
        });
        assertFalse(ShadowDialog.getLatestDialog() instanceof PlatformPayDialog);
    }

    @Test
    public void weChatPayIsDecidedOnlyByItsBroadcast() throws Exception {
        logIn();
        server.answer("/api/getSubmitUserBuyPay", "{\"result\":{\"partnerid\":\"p\",\"prepayid\":\"pp\","
                + "\"package\":\"Sign=WXPay\",\"noncestr\":\"n\",\"timestamp\":1700000000,\"sign\":\"s\"}}");
        payWith(R.id.tv_wechar_pay_enter);
        // Waits for the order and the WeChat payment request, then runs the main looper to show
        // that no result is reported without a broadcast.
        LocalServer.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return server.requests.size() == 2;
            }
        });
        ShadowLooper.idleMainLooper();
        assertTrue(results.isEmpty());

        // The broadcast is limited to the app's package; idling the looper delivers it, and it
        // reports failure for the album.
        activity.sendBroadcast(new Intent(PayHelper.ACTION_WECHAT_PAY_FAILURE).setPackage(activity.getPackageName()));
        ShadowLooper.idleMainLooper();
        assertEquals("unpaid album-9", results.get(0));
    }
}
