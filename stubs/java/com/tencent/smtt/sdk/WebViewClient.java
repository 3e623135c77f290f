// Stand-in for the Tencent X5 browser SDK's com.tencent.smtt.sdk.WebViewClient; com.tencent.smtt.sdk.WebView
// forwards android.webkit's client callbacks to it. Defaults behave as android.webkit.WebViewClient's.
package com.tencent.smtt.sdk;

import android.view.KeyEvent;

public class WebViewClient {
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return false;
    }

    public void onPageFinished(WebView view, String url) {
    }

    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
    }

    public void onUnhandledKeyEvent(WebView view, KeyEvent event) {
    }
}
