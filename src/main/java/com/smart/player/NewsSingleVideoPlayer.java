/*
 * Shows a fixed web page in a WebView locked to portrait and lets the page's video go fullscreen
 * by moving the player's custom view into a separate frame in landscape. xWebChromeClient sets
 * xCustomView and xCustomViewCallback when the page asks for fullscreen and clears them when it
 * leaves, and inCustomView and BackClick read that state to decide what the back key does. The
 * back key first leaves fullscreen, then walks the WebView history, and only then blanks the page
 * and closes the activity. Downloads the page starts are handed to another app through an
 * ACTION_VIEW intent, and taps on the fullscreen frame feed a simple double-tap detector.
 */
package com.smart.player;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.webkit.DownloadListener;
import android.webkit.WebChromeClient;
import android.webkit.WebChromeClient.CustomViewCallback;
import android.webkit.WebSettings;
import android.webkit.WebSettings.LayoutAlgorithm;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.smart.activity.BaseActivity;
import com.smart.zjk.R;

@SuppressLint("SetJavaScriptEnabled")
public class NewsSingleVideoPlayer extends BaseActivity implements
		DownloadListener {
	private TextView title;
	private FrameLayout videoview;
	private WebView videowebview;
	private WebSettings ws;
	/**
	 * Non-null exactly while a fullscreen view from the page is attached to videoview;
	 * inCustomView relies on this.
	 */
	private View xCustomView;
	private xWebChromeClient xwebchromeclient;
	private CustomViewCallback xCustomViewCallback;
	/**
	 * count, firClick and secClick are shared only by onDoubleClick, which resets all three after
	 * every second tap.
	 */
	private int count = 0;
	private long firClick;
	private long secClick;
	private onDoubleClick listClick = new onDoubleClick();
	private ViewGroup rootlayout = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setContentView(R.layout.news_play_content_single);
		// Makes the hardware volume keys adjust the music stream, which web video plays on.
		this.setVolumeControlStream(AudioManager.STREAM_MUSIC);

		// Must run before loadUrl because it assigns videowebview and installs the clients that
		// handle fullscreen and errors.
		InitView();
		videowebview.loadUrl("http://www.videoshare.example/share/getwapurl.php?url=6");
	}

	private void BackClick() {
		// Order matters: leaving fullscreen comes before history so back never navigates while the
		// page's video still covers the screen.
		if (inCustomView())
			hideCustomView();
		else {
			if (videowebview.canGoBack())
				videowebview.goBack();
			else {
				// Replaces the current page so any playing media stops before the activity closes.
				videowebview.loadUrl("about:blank"); 
				finish();
			}
		}
	}

	private void InitView() {
		title = (TextView) findViewById(R.id.sing_vodTitle_txt);
		title.setText("卫视直播");
		// The on-screen back button finishes at once, skipping the fullscreen and history steps
		// that the hardware back key goes through.
		findViewById(R.id.sing_btn_back).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View v) {
						finish();
					}
				});
		findViewById(R.id.btn_share).setVisibility(View.GONE);
		videoview = (FrameLayout) findViewById(R.id.video_single_view);
		// Touches on the fullscreen frame go to the double-tap counter, which consumes them.
		videoview.setOnTouchListener(listClick);
		videowebview = (WebView) findViewById(R.id.video_single_webview);
		videowebview.removeJavascriptInterface("searchBoxJavaBredge_");
		ws = videowebview.getSettings();
		videowebview.setDownloadListener(this);
		ws.setBuiltInZoomControls(false); // 是否显示缩放按钮，默认false
		ws.setJavaScriptCanOpenWindowsAutomatically(true);
		ws.setLayoutAlgorithm(LayoutAlgorithm.NARROW_COLUMNS);
		ws.setUseWideViewPort(false);
		ws.setLoadWithOverviewMode(true);
		ws.setSavePassword(false);
		ws.setSaveFormData(false);
		ws.setDomStorageEnabled(true);
		ws.setJavaScriptEnabled(true);
		xwebchromeclient = new xWebChromeClient();
		videowebview.setWebChromeClient(xwebchromeclient);
		// With shouldOverrideUrlLoading returning false, links keep loading inside this WebView
		// instead of opening another app.
		videowebview.setWebViewClient(new xWebViewClientent());
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the back key is intercepted, and it is always consumed, so the default handling
		// never finishes the activity directly.
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			BackClick();
			return true;

		default:
			break;
		}
		return super.onKeyDown(keyCode, event);
	}

	public boolean inCustomView() {
		return (xCustomView != null);
	}

	public void hideCustomView() {
		// Routed through the chrome client so that orientation, frame visibility and the WebView
		// callback are all restored together.
		xwebchromeclient.onHideCustomView();
	}

	@Override
	public void finish() {
		super.finish();
	}

	@Override
	protected void onDestroy() {
		// Detaches the WebView from its parent before destroy so the view is no longer attached
		// when it is torn down.
		if (rootlayout != null) {
			rootlayout.removeView(videowebview);
		}
		if (videowebview != null) {
			videowebview.destroy();
		}
		setResult(101);
		super.onDestroy();
	}

	/**
	 * Counts ACTION_DOWN events in pairs: the first records a time, and the second compares
	 * against it and then resets. For example, downs at 1000 ms and 1300 ms differ by 300, which
	 * is under 500, so the toast shows; downs at 1000 ms and 1700 ms show nothing, and the next
	 * tap starts a fresh pair.
	 */
	private class onDoubleClick implements OnTouchListener {

		@Override
		public boolean onTouch(View arg0, MotionEvent event) {
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				count++;
				if (count == 1) {
					firClick = System.currentTimeMillis();
				} else if (count == 2) {
					secClick = System.currentTimeMillis();
					if (secClick - firClick < 500) {
						Toast.makeText(NewsSingleVideoPlayer.this, "双击了屏幕",
								Toast.LENGTH_LONG).show();
					}
					count = 0;
					firClick = 0;
					secClick = 0;
				}
			}
			return true;
		}
	}

	private class xWebChromeClient extends WebChromeClient {
		private View xprogressvideo;

		@Override
		public void onShowCustomView(View view, CustomViewCallback callback) {
			// 设置横屏
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			videowebview.setVisibility(View.GONE);
			// The landscape switch and hiding of the WebView above still happen in this case; the
			// second view is declined by signalling the callback straight away.
			if (xCustomView != null) {
				callback.onCustomViewHidden();
				return;
			}
			videoview.addView(view);
			xCustomView = view;
			xCustomViewCallback = callback;
			videoview.setVisibility(View.VISIBLE);
		}

		@Override
		public void onHideCustomView() {
			// Returns early when nothing is shown, so repeated hide calls from BackClick or the
			// WebView do nothing.
			if (xCustomView == null)
				return;
			// 设置竖屏
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			xCustomView.setVisibility(View.GONE);
			videoview.removeView(xCustomView);
			xCustomView = null;
			videoview.setVisibility(View.GONE);
			// Tells the WebView its fullscreen view is gone so the page can resume its inline
			// player.
			xCustomViewCallback.onCustomViewHidden();
			// Show the content view.
			videowebview.setVisibility(View.VISIBLE);
		}

		@Override
		public View getVideoLoadingProgressView() {
			// Inflated once on first request and then reused for every later video load.
			if (xprogressvideo == null) {
				LayoutInflater inflater = LayoutInflater
						.from(NewsSingleVideoPlayer.this);
				xprogressvideo = inflater.inflate(
						R.layout.video_loading_progress, null);
			}
			return xprogressvideo;

		}
	}

	public class xWebViewClientent extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			return false;
		}

		// 监听加载错误时的处理
		@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
			// Hides the page area when a load fails.
			videowebview.setVisibility(View.GONE);
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
		}
	}

	@Override
	public void onDownloadStart(String url, String userAgent,
			String contentDisposition, String mimetype, long contentLength) {
		// The download URL is opened by whichever installed app handles ACTION_VIEW for it, rather
		// than being downloaded here.
		Uri uri = Uri.parse(url);
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		startActivity(intent);
	}

}
