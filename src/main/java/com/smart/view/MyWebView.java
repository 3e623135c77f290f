/*
 * Sets up the web view once in its constructor and then forwards page titles: the chrome client's
 * onReceivedTitle reads mTitleListener each time, so a listener set or cleared later applies from
 * the next title on.
 */
package com.smart.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * WebView with JavaScript and DOM storage on that keeps links inside itself and reports each
 * page title to an optional listener.
 */
public class MyWebView extends WebView {
	private OnGetTitleListener mTitleListener;

	public interface OnGetTitleListener {
		public void setTitle(String newTitle);
	}

	@SuppressLint("SetJavaScriptEnabled")
	public MyWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		WebSettings settings = getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setDomStorageEnabled(true);
		// With a plain WebViewClient set, clicked links load in this view instead of being handed
		// to another app.
		setWebViewClient(new WebViewClient());
		setWebChromeClient(new WebChromeClient() {
			@Override
			public void onReceivedTitle(WebView view, String title) {
				super.onReceivedTitle(view, title);
				// Until setGetTitleListener is called, or after it is given null, titles are
				// simply dropped.
				if (mTitleListener != null) {
					mTitleListener.setTitle(title);
				}
			}
		});
	}

	public void setGetTitleListener(OnGetTitleListener listener) {
		mTitleListener = listener;
	}
}
