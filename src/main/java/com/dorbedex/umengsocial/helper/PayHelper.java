/*
 * Runs a paid purchase from order submission to payment result. showPayDialog first sends the
 * user's id and token with the item's id and price to the server. If that succeeds, it shows a
 * dialog where the user picks WeChat or Alipay. The WeChat path registers a broadcast receiver and
 * sends a PayReq through the WeChat SDK, and the result comes back as a broadcast. The Alipay path
 * fetches order info, runs PayTask on a worker thread and posts the result map to a Handler. Both
 * paths report to the stored PayCallback with the stored EnablePay and then update or dismiss the
 * shared wait dialog.
 */
package com.dorbedex.umengsocial.helper;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.dorbedex.umengsocial.R;
import com.dorbedex.umengsocial.entity.pay.GetSubmitAliPayResult;
import com.dorbedex.umengsocial.entity.pay.PayResult;
import com.dorbedex.umengsocial.entity.pay.SubmitBuy;
import com.dorbedex.umengsocial.entity.pay.WeChatPay;
import com.dorbedex.umengsocial.retrofit.ContentTask;
import com.dorbedex.umengsocial.retrofit.UserInfoApiService;
import com.dorbedex.umengsocial.view.PayWaitDialog;
import com.dorbedex.umengsocial.view.PlatformPayDialog;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.Map;

import retrofit2.Call;

/**
 * 支付服务类，用于对支付
 */
public class PayHelper {
    /**
     * Message code used by the Alipay worker thread; the handler acts on no other value.
     */
    private static final int SDK_PAY_FLAG = 1;

    /**
     * Created on each WeChat click, before submitWeChatPay runs, so it is set by the time the
     * WeChat order response arrives.
     */
    private IWXAPI weChatAPI;

    private final UserInfo userInfo;
    private final Activity activity;

    private PayWaitDialog payWaitDialog;

    private PayCallback payCallback;

    private WeChatPaySuccessReceiver weChatPaySuccessReceiver;

    /**
     * Lets destroyReceiver unregister only after a registration, because unregistering a receiver
     * that is not registered throws IllegalArgumentException.
     */
    private boolean hasRegisterReceiver = false;

    /**
     * Set only after order submission succeeds, and handed to every PayCallback call from either
     * payment path.
     */
    private EnablePay enablePay;

    /**
     * The receiver handles only these two actions, and on API 33 and later only broadcasts from
     * within this app can reach it.
     */
    public static final String ACTION_WECHAT_PAY_SUCCESS = "com.elvilio.app.relax.snailrelax.wechat.pay.success";
    public static final String ACTION_WECHAT_PAY_FAILURE = "com.elvilio.app.relax.snailrelax.wechat.pay.failure";

    /**
     * 创建一个PayHelper对象
     * @param activity Activity对象
     * @param userInfo 用户信息
     */
    public PayHelper(Activity activity, UserInfo userInfo) {
        this.activity = activity;

        payWaitDialog = new PayWaitDialog(activity);
        this.userInfo = userInfo;

        // One receiver instance is reused and registered again on each WeChat click.
        weChatPaySuccessReceiver = new WeChatPaySuccessReceiver();
    }

    /**
     * 注册微信支付广播接收器
     */
    private void registerWeChatReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(ACTION_WECHAT_PAY_SUCCESS);
        filter.addAction(ACTION_WECHAT_PAY_FAILURE);
        // Context.RECEIVER_NOT_EXPORTED exists from API 33, so older versions use the two-argument
        // overload.
        if (Build.VERSION.SDK_INT >= 33) {
            activity.registerReceiver(weChatPaySuccessReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            activity.registerReceiver(weChatPaySuccessReceiver, filter);
        }

        hasRegisterReceiver = true;
    }

    /**
     * 销毁微信支付广播接收器
     */
    public void destroyReceiver() {
        if (activity != null && weChatPaySuccessReceiver != null) {
            try {
                // The flag is cleared before unregistering, so even a throwing call leaves it
                // false and no second attempt is made.
                if (hasRegisterReceiver) {
                    hasRegisterReceiver = false;
                    activity.unregisterReceiver(weChatPaySuccessReceiver);
                }
            } catch (Exception e) {
                Log.d("PayHelper", "", e);
            }
        }
    }

    /**
     * 微信支付成功接收器
     */
    private class WeChatPaySuccessReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.v("PlatformPayHelper", "WeChatPaySuccessReceiver onReceive() enablePay = " + String.valueOf(enablePay));
            // Unregistering first means each registration handles one WeChat result, and any later
            // broadcast is ignored until the next WeChat click.
            destroyReceiver();
            if (ACTION_WECHAT_PAY_SUCCESS.equals(intent.getAction())) {
                if (payCallback != null) {
                    payCallback.onPaySuccess(enablePay);
                }
                if (payWaitDialog != null) {
                    payWaitDialog.paySuccess();
                }
            } else if (ACTION_WECHAT_PAY_FAILURE.equals(intent.getAction())) {
                showToast(activity, R.string.tip_pay_failure);
                if (payCallback != null) {
                    payCallback.onPayFailure(enablePay);
                }
                if (payWaitDialog != null) {
                    payWaitDialog.dismiss();
                }
            }
        }
    }

    /**
     * The no-argument Handler binds to the Looper of the thread that builds PayHelper, so that
     * thread needs a Looper; the UI thread has one.
     */
    @SuppressLint("HandlerLeak")
    private Handler mAlipayHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    Log.v("PayTAG", "mAlipayHandler handleMessage() SDK_PAY_FLAG " + payResult);

                    String resultInfo = payResult.getResult();// 同步返回需要验证的信息

                    String resultCode = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultCode, "9000")) {
                        payWaitDialog.paySuccess();
                        showToast(activity, R.string.tip_pay_success);
                        if (payCallback != null) {
                            payCallback.onPaySuccess(enablePay);
                        }
                    } else {
                        showToast(activity, R.string.tip_pay_failure);
                        if (payCallback != null) {
                            payCallback.onPayFailure(enablePay);
                        }
                        if (payWaitDialog != null) {
                            payWaitDialog.dismiss();
                        }
                    }
                    break;
                }
            }
        }
    };

    /**
     * 显示支付弹窗
     */
    public void showPayDialog(final EnablePay enablePay, PayCallback payCallback) {
        // The callback is stored before the login check, so it replaces any earlier one even when
        // this call stops early.
        this.payCallback = payCallback;

        // Needs a non-null UserInfo; a missing item, user id or token shows the login toast and
        // sends no request.
        if (enablePay == null || TextUtils.isEmpty(userInfo.getUserId())
                || TextUtils.isEmpty(userInfo.getUserToken())) {
            showToast(activity, R.string.first_login);
            return;
        }
        new ContentTask<SubmitBuy>(activity, true) {
            @Override
            public Call<SubmitBuy>  getCall(UserInfoApiService handle) {
                return handle.getSubmitPay(userInfo.getUserId(),
                        userInfo.getUserToken(), enablePay.getPayId(), enablePay.getPayPrice());
            }

            @Override
            protected void onRequestSuccess(SubmitBuy submitBuy) {
                // Only response code 10000 opens the platform dialog. A null body or any other
                // code shows the commit-failure toast.
                if (submitBuy != null && submitBuy.getCode() == 10000) {
                    showPlatformPayDialog(submitBuy, enablePay);
                    PayHelper.this.enablePay = enablePay;
                } else {
                    showToast(activity, R.string.tip_list_commit_failure);
                }
            }

            @Override
            public void onFailure(Call<SubmitBuy> call, Throwable t) {
                super.onFailure(call, t);
                showToast(activity, R.string.tip_list_commit_failure);
            }
        }.exec();
    }

    /**
     * 显示支付窗口
     * @param submitBuy
     */
    private void showPlatformPayDialog(final SubmitBuy submitBuy, final EnablePay enablePay) {
        // Price and title come from the item; the overridden clicks start the chosen payment with
        // this submitted order.
        PlatformPayDialog platformPayDialog = new PlatformPayDialog(activity,
                enablePay.getPayPrice(), enablePay.getPayTitle()) {
            @Override
            protected void onWeChatPayClick() {
                super.onWeChatPayClick();
                // Registered before the WeChat request is sent, so a result broadcast cannot
                // arrive before the receiver exists.
                registerWeChatReceiver();
                showDialogWithStyle(payWaitDialog);
                // The app id is read back from the Umeng config that UmengSocialHelper.initSDK
                // stored.
                String weChatAppId = UmengSocialHelper.getSocialInfo().getWeChatAppId();
                weChatAPI = WXAPIFactory.createWXAPI(activity, weChatAppId, true);
                weChatAPI.registerApp(weChatAppId);
                if (submitBuy != null && submitBuy.getResult() != null) {
                    submitWeChatPay(submitBuy);
                }
            }

            @Override
            protected void onAliPayClick() {
                super.onAliPayClick();
                showDialogWithStyle(payWaitDialog);
                submitAliPay(submitBuy);
            }
        };
        showDialogWithStyle(platformPayDialog);
    }

    /**
     * 支付宝支付
     * @param submitBuy
     */
    private void submitAliPay(final SubmitBuy submitBuy) {
        new ContentTask<GetSubmitAliPayResult>(activity) {
            @Override
            public Call<GetSubmitAliPayResult> getCall(UserInfoApiService handle) {
                // Uses the order id from the earlier submission response, so the Alipay request
                // refers to that same order.
                return handle.getSubmitAlipay(userInfo.getUserId(),
                        userInfo.getUserToken(), submitBuy.getResult().getOrderId());
            }

            @Override
            protected void onRequestSuccess(GetSubmitAliPayResult content) {
                // The result string is passed unchanged to the Alipay SDK as its order info.
                String orderInfo = content.getResult();

                aliPayV2(orderInfo);
            }
        }.exec();
    }

    /**
     * 微信支付
     * @param submitBuy
     */
    private void submitWeChatPay(final SubmitBuy submitBuy) {
        new ContentTask<WeChatPay>(activity) {
            @Override
            public Call<WeChatPay> getCall(UserInfoApiService handle) {
                return handle.getSubmitWechatPay(userInfo.getUserId(),
                        userInfo.getUserToken(), submitBuy.getResult().getOrderId());
            }

            @Override
            protected void onRequestSuccess(WeChatPay weChatPay) {
                // If the response carries no result, no request is sent to WeChat.
                WeChatPay.ResultBean weChatResult = weChatPay.getResult();
                if (weChatResult != null) {
                    PayReq payReq = new PayReq();
                    payReq.appId = UmengSocialHelper.getSocialInfo().getWeChatAppId();
                    payReq.partnerId = weChatResult.getPartnerid();
                    payReq.prepayId = weChatResult.getPrepayid();
                    payReq.packageValue = weChatResult.getPackageX();
                    payReq.nonceStr = weChatResult.getNoncestr();
                    // PayReq fields are strings, so the numeric timestamp is converted, for
                    // example 1700000000 becomes "1700000000".
                    payReq.timeStamp = String.valueOf(weChatResult.getTimestamp());
                    payReq.sign = weChatResult.getSign();
                    // The payment outcome does not come back here; it arrives later as one of the
                    // two broadcast actions.
                    weChatAPI.sendReq(payReq);
                }
            }
        }.exec();
    }

    /**
     * 支付宝调用
     * @param orderInfo
     */
    private void aliPayV2(final String orderInfo) {
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                PayTask alipay = new PayTask(activity);
                // payV2 blocks until Alipay returns a result map.
                Map<String, String> result = alipay.payV2(orderInfo, true);
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                // Moves the result onto the handler's thread, where the dialogs and toasts are
                // updated.
                mAlipayHandler.sendMessage(msg);
            }
        };

        // 必须异步调用
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }








    /**
     * 显示有特定样式Dialog
     * @param window
     */
    private void showDialogWithStyle(Dialog window) {
        // The dialog is shown first, and the width is then applied through its window attributes.
        window.show();
        WindowManager wm = activity.getWindowManager();
        Display display = wm.getDefaultDisplay();
        WindowManager.LayoutParams layoutParams = window.getWindow().getAttributes();
        // Sets the width to 70% of the display, truncated; for example 1080 px gives 756 and 1081
        // px gives 756.7, truncated to 756.
        layoutParams.width = (int) (display.getWidth() * 0.7);
        window.getWindow().setAttributes(layoutParams);
    }

    /**
     * Default toast output; setToastCallback can replace it, and passing null turns off every
     * message because showToast checks for null.
     */
    private ToastCallback toastCallback = new ToastCallback() {
        @Override
        public void showToast(Context context, String info) {
            Toast.makeText(context, info, Toast.LENGTH_SHORT).show();
        }
    };

    private void showToast(Context context, String info) {
        if (toastCallback != null) {
            toastCallback.showToast(context, info);
        }
    }

    private void showToast(Context context, int stringId) {
        // Resolves the string resource, then goes through the same callback path as text messages.
        showToast(context, context.getResources().getString(stringId));
    }

    public interface ToastCallback {
        void showToast(Context context, String message);
    }

    public void setToastCallback(ToastCallback toastCallback) {
        this.toastCallback = toastCallback;
    }

    /**
     * 支付回调接口
     */
    public interface PayCallback {
        /**
         * Both methods receive the item stored by the most recent successful order submission.
         */
        void onPaySuccess(EnablePay enablePay);

        void onPayFailure(EnablePay enablePay);
    }

    /**
     * 支付所需要的数据
     */
    public interface EnablePay {
        /**
         * getPayId and getPayPrice are sent with the order submission; getPayTitle and getPayPrice
         * are shown in the platform dialog.
         */
        String getPayId();

        String getPayTitle();

        double getPayPrice();
    }
}
