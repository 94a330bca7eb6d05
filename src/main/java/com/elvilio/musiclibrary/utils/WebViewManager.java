/*
 * Process-wide singleton that forwards web page operations to whichever IWebViewOpt is registered
 * and tracks whether the web view is open. Calls made while no delegate is registered do nothing,
 * and onBack then reports false. Closing through setWebViewOpen clears the page content and resets
 * the last-trigger flag before the IWebViewCallback, if set, hears of the switch; opening only
 * records the state and notifies.
 */
package com.elvilio.musiclibrary.utils;

import android.util.Log;

/**
 * webview管理类
 */
public class WebViewManager {
    private IWebViewOpt mWebViewOpt;
    private boolean isWebViewOpen = false;
    private boolean mLastTriggerH5 = false;//上一次主页面退出是否由web页面触发
    private IWebViewCallback webViewCallback;

    private WebViewManager() {}

    /**
     * 清空页面内容
     */
    public void clearContent() {
        if(mWebViewOpt != null) mWebViewOpt.clearContent();
    }

    /**
     * 暂停webview
     */
    public void pauseWebView() {
        if(mWebViewOpt != null) mWebViewOpt.pauseWebView();
    }

    /**
     * 返回按钮调用
     */
    public boolean onBack() {
        if(mWebViewOpt != null) return mWebViewOpt.onBack();
        return false;
    }

    public void setWebViewOpt(IWebViewOpt webViewOpt) {
        Log.i("WebviewFragment","setWebViewOpt() webViewOpt = " + webViewOpt);
        mWebViewOpt = webViewOpt;
    }

    public boolean isWebViewOpen() {
        return isWebViewOpen;
    }

    public void reloadWebView() {
        // Reload is skipped while the view is marked closed, even when a delegate is present.
        if(mWebViewOpt != null && isWebViewOpen) mWebViewOpt.reloadWebView();
    }

    public void setWebViewOpen(boolean isWebViewOpen) {
        this.isWebViewOpen = isWebViewOpen;
        // Clearing runs before the callback, so a listener reacting to the close sees an emptied
        // page.
        if(!isWebViewOpen) {
            clearContent();
            mLastTriggerH5 = false;
        }
        if(webViewCallback != null){
            webViewCallback.onSwitch(isWebViewOpen);
        }
    }

    public boolean isLastTriggerH5() {
        return mLastTriggerH5;
    }

    public void setLastTriggerH5(boolean lastTriggerH5) {
        this.mLastTriggerH5 = lastTriggerH5;
    }

    public void setIWebViewCallback(IWebViewCallback callback){
        this.webViewCallback = callback;
    }

    private static WebViewManager mInstance;
    /**
     * Creates the instance on first use, re-checking inside a lock on the class before
     * constructing it.
     */
    public static WebViewManager getInstance(){
        if(mInstance == null){
            synchronized (WebViewManager.class) {
                if(mInstance == null){
                    mInstance =  new WebViewManager();
                }
            }
        }
        return mInstance;
    }

    public interface IWebViewCallback{
        void onSwitch(boolean isOpen);
    }

    public interface IWebViewOpt {

        void clearContent();

        void pauseWebView();

        boolean onBack();

        void reloadWebView();
    }
}
