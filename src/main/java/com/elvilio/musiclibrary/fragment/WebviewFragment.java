/*
 * Shows one URL in a WebView with DOM storage and JavaScript enabled, and pauses the player when
 * created. It registers itself with the WebViewManager singleton so other code can clear, reload
 * or pause the page. Custom broadcast 10 reloads the page and 12 blanks it. Back presses step
 * through the web history first. On teardown, onDestroyView blanks the page; onDestroy unregisters
 * the broadcasts, clears the manager's handler and destroys the WebView.
 */
package com.elvilio.musiclibrary.fragment;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.DownloadListener;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.elvilio.musiclibrary.R;
import com.elvilio.musiclibrary.manager.CustomBroadcast;
import com.elvilio.musiclibrary.media.PlayerManager;
import com.elvilio.musiclibrary.utils.WebViewManager;

import java.util.Map;

public class WebviewFragment extends BaseFragment implements WebViewManager.IWebViewOpt, CustomBroadcast.CustomBroadcastReceiver {

    /**
     * Set in initView; every operation checks it for null because manager or broadcast calls can
     * arrive before the view exists.
     */
    public WebView webView;
    private String mUrl;
    private PlayerManager playerManager;

    public static WebviewFragment getInstance(String url) {
        WebviewFragment fragment = new WebviewFragment();
        Bundle bundle = new Bundle(1);
        bundle.putString("url", url);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void initBase() {
        Log.i("WebviewFragment", "initBase() webView = " + webView + "   this = " + this);

        playerManager = PlayerManager.getInstance(getActivity());
        playerManager.pause();
        WebViewManager.getInstance().setWebViewOpt(this);
        registerCustomBroadcast(10, this);
        registerCustomBroadcast(12, this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_webview_musiclib;
    }

    @Override
    protected void initView() {
        // Marks the web view as open, and the last trigger as H5, in the shared manager.
        WebViewManager.getInstance().setWebViewOpen(true);
        WebViewManager.getInstance().setLastTriggerH5(true);

        webView = (WebView) findViewById(R.id.webview);
        WebSettings webSettings = webView.getSettings();
        webSettings.setDomStorageEnabled(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setJavaScriptEnabled(true);
        // Hands a download to any app that can view its URL; if none exists, the error is logged
        // and nothing else happens.
        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    Log.e("WebviewFragment", "onDownloadStart", e);
                }
            }
        });
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Links starting with http or www load in this same WebView; returning false for
                // any other link leaves the WebView to handle it.
                if (!TextUtils.isEmpty(url) && (url.startsWith("http") || url.startsWith("www"))) {
                    webView.loadUrl(url);
                    return true;
                }
                return false;
            }
        });
        mUrl = getArguments().getString("url");
        // An empty or missing URL leaves the page blank, and a later reloadWebView gets that same
        // empty value.
        if (!TextUtils.isEmpty(mUrl)) {
            if (!mUrl.startsWith("http")) {
                mUrl = "http://" + mUrl;
            }
            webView.loadUrl(mUrl);
        }
    }

    @Override
    protected void initData() {

    }

    @Override
    public boolean onBack() {
        // Returns true only when it used the back press to step back in the web history.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return false;
    }

    @Override
    public void clearContent() {
        Log.i("WebviewFragment", "clearContent() webView = " + webView);
        if (webView != null) {
            // Loads a blank page instead of destroying the view, so the same WebView can load a
            // URL again.
            webView.loadUrl("about:blank");
        }
    }

    @Override
    public void reloadWebView() {
        Log.i("WebviewFragment", "reloadWebView() webView = " + webView + "   mUrl = " + mUrl);
        if (webView != null) {
            webView.loadUrl(mUrl);
        }
    }

    @Override
    public void pauseWebView() {
        Log.i("WebviewFragment", "pauseWebView() webView = " + webView + "   mUrl = " + mUrl);
        if (webView != null) {
            try {
                // Calls WebView.onPause through reflection; any failure is logged and ignored.
                Class.forName("android.webkit.WebView").getMethod("onPause", (Class[]) null).invoke(webView, (Object[]) null);
            } catch (Exception e) {
                Log.e("WebView", "pauseWebView", e);
            }
        }
    }

    @Override
    public void onDestroyView() {
        Log.i("WebviewFragment", "onDestroyView() webView = " + webView + "   this = " + this);
        clearContent();
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.i("WebviewFragment", "onDestroy() webView = " + webView + "   this = " + this);
        unregisterCustomBroadcast(10, this);
        unregisterCustomBroadcast(12, this);
        // Clears the manager's handler so it no longer points at this fragment.
        WebViewManager.getInstance().setWebViewOpt(null);
        if (webView != null) {
            reloadWebView();
            webView.destroy();
        }
    }

    @Override
    public void onCBCReceiver(int bcCode, Map<String, Object> params) {
        super.onCBCReceiver(bcCode, params);
        // Any other broadcast code is ignored.
        switch (bcCode) {
            case 10:
                reloadWebView();
                break;
            case 12:
                clearContent();
                break;
        }
    }
}
