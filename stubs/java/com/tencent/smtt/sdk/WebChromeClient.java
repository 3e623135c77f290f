// Stand-in for the Tencent X5 browser SDK's com.tencent.smtt.sdk.WebChromeClient; com.tencent.smtt.sdk.WebView
// forwards android.webkit's file chooser (Android 5+) to onShowFileChooser. By default no file is chosen.
package com.tencent.smtt.sdk;

import android.net.Uri;

public class WebChromeClient {
    public void openFileChooser(ValueCallback<Uri> uploadFile, String acceptType, String captureType) {
        uploadFile.onReceiveValue(null);
    }

    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
            FileChooserParams fileChooserParams) {
        return false;
    }

    public static abstract class FileChooserParams {
    }
}
