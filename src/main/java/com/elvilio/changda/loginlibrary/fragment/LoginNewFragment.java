/*
 * Signs a user in with a phone number and password or through a WeChat or QQ login, then saves the
 * user and removes itself. The helper is created in initBase and registered as the callback, so
 * WeChat and QQ results come back through onLoginSuccess, onLoginFailure and onLoginCancel. The
 * phone path calls the server through ContentTask and checks the reply's code. Both paths end in
 * onUserLogin, which saves the user, shows a tip and closes the page.
 */
package com.elvilio.changda.loginlibrary.fragment;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.dorbedex.umengsocial.helper.LoginHelper;
import com.dorbedex.umengsocial.retrofit.ContentTask;
import com.dorbedex.umengsocial.retrofit.UserInfoApiService;
import com.dorbedex.umengsocial.retrofit.entity.LoginUser;
import com.elvilio.changda.loginlibrary.R;
import com.elvilio.changda.loginlibrary.view.TitleView;

import retrofit2.Call;

/**
 * The login page: phone number and password against the user server, or WeChat or QQ through
 * LoginHelper. The signed-in user is stored (LoginHelper.updateUserInfo) and the page closes.
 */
public class LoginNewFragment extends BaseFragment implements LoginHelper.LoginCallback {

    private EditText etPhone;
    private EditText etPassword;
    private LoginHelper loginHelper;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_login_new_login;
    }

    @Override
    protected void initBase() {
        // The helper is built here, before initView wires the buttons that call it, so a tap never
        // reaches a null helper.
        loginHelper = new LoginHelper(getActivity());
        // Registering this fragment is what routes WeChat and QQ results into the LoginCallback
        // methods below.
        loginHelper.setLoginCallback(this);
    }

    @Override
    protected void initView() {
        etPhone = (EditText) findViewById(R.id.et_login_phone);
        etPassword = (EditText) findViewById(R.id.et_login_password);
        ((TitleView) findViewById(R.id.title_view_login)).setOnClickListener(this);
        findViewById(R.id.btn_login).setOnClickListener(this);
        findViewById(R.id.tv_login_wechat).setOnClickListener(this);
        findViewById(R.id.tv_login_qq).setOnClickListener(this);
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        // The title view's left button closes the page without signing in.
        if (id == R.id.btn_left_title) {
            closeWindow();
        } else if (id == R.id.btn_login) {
            // Only the phone number is trimmed, so spaces typed in a password are sent as they
            // are.
            loginByPhone(etPhone.getText().toString().trim(), etPassword.getText().toString());
        } else if (id == R.id.tv_login_wechat) {
            loginHelper.loginByWeChat();
        } else if (id == R.id.tv_login_qq) {
            loginHelper.loginByQQ();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The helper gets every activity result, so a WeChat or QQ login that returns through the
        // activity can finish and report to the callbacks.
        loginHelper.onActivityResult(requestCode, resultCode, data);
    }

    private void loginByPhone(final String phone, final String password) {
        // An empty field shows a tip and sends no request; " " in the phone field counts as empty
        // after the trim above.
        if (TextUtils.isEmpty(phone) || TextUtils.isEmpty(password)) {
            toast(R.string.tip_input_phone_and_password);
            return;
        }
        new ContentTask<LoginUser>(getActivity(), true) {
            @Override
            public Call<LoginUser> getCall(UserInfoApiService handle) {
                return handle.loginUser(phone, password, UserInfoApiService.SOURCE_APP);
            }

            @Override
            protected void onRequestSuccess(LoginUser loginUser) {
                // A reply can arrive with a non-success code; only the success code leads to
                // sign-in, and a null result is still caught in onUserLogin.
                if (UserInfoApiService.CODE_SUCCESS.equals(loginUser.getCode())) {
                    onUserLogin(loginUser.getResult());
                } else if (getActivity() != null) {
                    toast(R.string.tip_login_failure);
                }
            }

            @Override
            public void onFailure(Call<LoginUser> call, Throwable t) {
                // The base class's failure handling runs first, then the login tip is added.
                super.onFailure(call, t);
                if (getActivity() != null) {
                    toast(R.string.tip_login_failure);
                }
            }
        }.exec();
    }

    /**
     * This is the common end of the phone, WeChat and QQ logins. A detached fragment does nothing,
     * a null user shows the failure tip, and otherwise the user is saved before the page closes.
     */
    private void onUserLogin(LoginHelper.UserInfo userInfo) {
        if (getActivity() == null) {
            return;
        }
        if (userInfo == null) {
            toast(R.string.tip_login_failure);
            return;
        }
        LoginHelper.updateUserInfo(getContext(), userInfo);
        toast(R.string.tip_login_success);
        closeWindow();
    }

    @Override
    public void onLoginSuccess(LoginHelper.LoginPlatform loginPlatform, LoginHelper.UserInfo userInfo) {
        onUserLogin(userInfo);
    }

    @Override
    public void onLoginFailure(LoginHelper.LoginPlatform loginPlatform) {
        if (getActivity() != null) {
            toast(R.string.tip_login_failure);
        }
    }

    @Override
    public void onLoginCancel(LoginHelper.LoginPlatform loginPlatform) {

    }

    /**
     * Leaves the login page; the page is taken off its fragment manager.
     */
    protected void closeWindow() {
        if (getFragmentManager() != null) {
            // commitAllowingStateLoss lets the page close even when a login finishes after the
            // activity has saved its state, which a plain commit would reject.
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }
}
