/*
 * Shows a single news item in a WebView locked to portrait, switching to landscape while the page
 * plays video fullscreen through a WebChromeClient custom view. load reads the item from the
 * extras and picks a vote or plain page URL. InitData then works out the favorite file for the
 * item, and InitView wires the buttons and configures the WebView before the page is loaded.
 * Favoriting writes or deletes a JSON file named after the item's type and id. Back first leaves
 * fullscreen, which is tracked by xCustomView being non-null, and only then closes. Downloads are
 * handed to another app.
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
import android.view.ViewGroup;
import android.webkit.DownloadListener;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.talsano.share.ShareTools;
import com.smart.activity.BaseActivity;
import com.smart.app.MyApplication;
import com.smart.entity.News;
import com.smart.tools.FileUtil;
import com.smart.tools.JSONUtil;
import com.smart.zjk.R;

import java.io.File;

/*
 * 视频播放
 */
@SuppressLint("SetJavaScriptEnabled")
public class NewsSinglePlayer extends BaseActivity implements
		DownloadListener {
	// 退出
	private ImageButton backbtn = null;
	// 播放view
	private FrameLayout videoview;
	private WebView videowebview;
	private WebSettings ws;
	// 错误显示
	private TextView videoerror;
	private TextView videorefresh;
	/**
	 * Counts touch-downs toward a double tap and is reset after every second tap.
	 */
	private int count = 0;
	private onDoubleClick listClick = new onDoubleClick();

	private ViewGroup rootlayout = null;
	private xWebChromeClient xwebchromeclient;
	private CheckBox collectbt;
	private ImageButton sharebt;
	private ShareTools shareTools;
	/**
	 * Mirrors whether the item's favorite file exists; the checkbox listener toggles on this, not
	 * on the checked value it receives.
	 */
	private boolean isCollected;
	private boolean collectable;
	/**
	 * Type followed by id, for example type "live" and id 42 give "live42".
	 */
	private String colleFileName;
	private String collecFilePath;
	private long firClick;
	private long secClick;
	private Integer mId = 0;
	protected String mweburl = "";
	private String mType = "";
	private News object = new News();
	/**
	 * Non-null only while the page shows fullscreen video; inCustomView and back handling depend
	 * on it.
	 */
	private View xCustomView;
	private WebChromeClient.CustomViewCallback xCustomViewCallback;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		isCollected = false;
		// Portrait by default; onShowCustomView switches to landscape and onHideCustomView
		// switches back.
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		setContentView(R.layout.news_play_content_single);
		// Volume keys adjust the music stream while this screen is open.
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		load(getIntent().getExtras());
	}

	// shows the item the extras name; NewsPlayer calls it again to move between its list
	protected void load(Bundle bundle) {
		// Defaults are id 0, empty type, and collectable true.
		mId = bundle.getInt("SENDINT", 0);
		mType = bundle.getString("SENDTEPY", "");
		collectable = bundle.getBoolean("COLECTABLE", true);
		object = readNews(bundle);
		// With an id of 0 or below, no views are bound and no page loads.
		if (mId > 0) {
			//投票判断
			if(object.getIfVote()==1){				
				// Vote items use a different page whose query also carries the current user's name
				// and password.
				mweburl = "http://www.tv-share.example/share/showplayatc.php?id="+ mId+"&username="+MyApplication.getApp().getCurrentUser().getName()+"&password="+MyApplication.getApp().getCurrentUser().getPassword();
			}else{
				mweburl = "http://www.tv-share.example/share/showplay.php?aid="+ mId;
			}

			// InitData must run before InitView, which checks the box from isCollected. InitView
			// must run before loadUrl, since it assigns and configures videowebview.
			InitData();
			InitView();
			// Replaces the INVISIBLE that InitView set for non-collectable items with GONE.
			if (collectable) {
				collectbt.setVisibility(View.VISIBLE);
			} else {
				collectbt.setVisibility(View.GONE);
			}
			videowebview.loadUrl(mweburl);
			shareTools = new ShareTools(this);

		}
	}

	private void BackClick() {

		if (inCustomView()) {
			hideCustomView();
		} else {
			// Blanking the page stops whatever it was playing before the activity closes.
			videowebview.loadUrl("about:blank");
			finish();
		}
	}

	// the News this screen shows; NewsPlayer picks it from a list
	protected News readNews(Bundle bundle) {
		return (News) bundle.getSerializable("SENDOBJECT");
	}

	protected void InitData() {
		colleFileName = mType + mId + "";
		if (mType.equals("live")) {
			collecFilePath = FileUtil.COLLEC_LIVE_PATH;
		} else {
			collecFilePath = FileUtil.COLLEC_NEWS_PATH;
		}
		// An existing file with that name in the chosen folder means the item is already a
		// favorite.
		isCollected = FileUtil.fileIsExists(collecFilePath, colleFileName);
	}

	private void InitView() {
		// 退出
		backbtn = (ImageButton) findViewById(R.id.btn_menu);
		backbtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				BackClick();
			}
		});

		collectbt = (CheckBox) findViewById(R.id.btn_collect);
		if (!collectable) {
			collectbt.setVisibility(View.INVISIBLE);
		}
		// Set before the listener is attached, so the initial state does not trigger a save or
		// delete.
		collectbt.setChecked(isCollected);
		collectbt
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton arg0,
							boolean arg1) {
						if (isCollected) {
							isCollected = false;
							FileUtil.removeFile(collecFilePath + File.separator
									+ colleFileName);
							Toast.makeText(NewsSinglePlayer.this, "取消收藏",
									Toast.LENGTH_SHORT).show();
						} else {
							isCollected = true;
							// The JSON is written on a worker thread, and the success toast
							// appears without waiting for the write.
							new Thread(new Runnable() {
								@Override
								public void run() {
									String json = JSONUtil
											.getNewsJson(object);
									FileUtil.saveFile(collecFilePath,
											colleFileName, json);
								}
							}).start();
							Toast.makeText(NewsSinglePlayer.this, "收藏成功",
									Toast.LENGTH_SHORT).show();
						}
					}
				});

		sharebt = (ImageButton) findViewById(R.id.btn_share);
		sharebt.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// The shared vote link omits the user fields, and an empty image list shares an
				// empty image URL.
				shareTools.openShare(object.getTitle(),object.getIfVote()==1?"http://www.tv-share.example/share/showplayatc.php?id="
								+ String.valueOf(mId):"http://www.tv-share.example/share/showplay.php?aid="
								+ String.valueOf(mId), object.getImageurls().isEmpty() ? "" : object.getImageurls().get(0));
			}
		});

		// 播放view
		videoview = (FrameLayout) findViewById(R.id.video_single_view);
		// Counts taps on the fullscreen container to detect a double tap.
		videoview.setOnTouchListener(listClick);
		// webview
		videowebview = (WebView) findViewById(R.id.video_single_webview);
		// Strips that JavaScript interface name from the WebView before any page loads.
		videowebview.removeJavascriptInterface("searchBoxJavaBredge_");
		// 错误
		videoerror = (TextView) findViewById(R.id.video_single_error);
		// 刷新
		videorefresh = (TextView) findViewById(R.id.video_single_refresh);
		// Tapping the error text retries. It blanks the view, reloads mweburl, and swaps the error
		// back for the WebView.
		videoerror.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				videowebview.loadUrl("about:blank");
				videowebview.loadUrl(mweburl);
				videoerror.setVisibility(View.GONE);
				videowebview.setVisibility(View.VISIBLE);
			}
		});
		ws = videowebview.getSettings();
		videowebview.setDownloadListener(this);
		ws.setBuiltInZoomControls(false);
		ws.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
		ws.setUseWideViewPort(false);
		ws.setLoadWithOverviewMode(true);
		ws.setSavePassword(false);
		ws.setSaveFormData(false);
		ws.setJavaScriptEnabled(true);
		// Pages are always fetched fresh rather than served from the cache.
		ws.setCacheMode(WebSettings.LOAD_NO_CACHE);
		ws.setGeolocationEnabled(false);
		ws.setAllowFileAccess(true);
		ws.setPluginState(WebSettings.PluginState.ON);
		ws.setSupportZoom(true);
		xwebchromeclient = new xWebChromeClient();
		videowebview.setWebChromeClient(xwebchromeclient);
		videowebview.setWebViewClient(new xWebViewClientent());

	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back never reaches the default handling; BackClick either leaves fullscreen or finishes.
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			BackClick();
			return true;
		default:
			break;
		}
		return super.onKeyDown(keyCode, event);
	}

	private class xWebChromeClient extends WebChromeClient {

		private View xprogressvideo;

		@Override
		public void onShowCustomView(View view, CustomViewCallback callback) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			videowebview.setVisibility(View.GONE);
			// A second fullscreen request while one is active is refused at once through its
			// callback.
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
			if (xCustomView == null) {
				return;
			}
			// Undoes onShowCustomView in reverse: restores portrait, detaches the video view, then
			// tells the page fullscreen ended.
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			// 隐藏全屏view
			xCustomView.setVisibility(View.GONE);

			// 从全屏的layout移除customview
			videoview.removeView(xCustomView);
			xCustomView = null;
			// 隐藏全屏layout
			videoview.setVisibility(View.GONE);
			// 回收view
			xCustomViewCallback.onCustomViewHidden();
			// 恢复原布局显示
			videowebview.setVisibility(View.VISIBLE);

		}

		@Override
		public View getVideoLoadingProgressView() {
			// Inflated on first use and reused for later videos.
			if (xprogressvideo == null) {
				LayoutInflater inflater = LayoutInflater
						.from(NewsSinglePlayer.this);
				xprogressvideo = inflater.inflate(
						R.layout.video_loading_progress, null);
			}
			return xprogressvideo;
		}

	}

	public class xWebViewClientent extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {

			// Returning false keeps every navigation inside this WebView.
			return false;
		}

		@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
			// Any load error swaps the WebView for the tappable error text.
			videowebview.setVisibility(View.GONE);
			videoerror.setVisibility(View.VISIBLE);
			videorefresh.setVisibility(View.GONE);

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

	/**
	 * 是否在全屏模式的标记
	 */
	public boolean inCustomView() {
		return xCustomView != null;
	}

	/**
	 * 隐藏自定义的全屏的“view”，作用是不显示视频播放
	 */
	public void hideCustomView() {

		xwebchromeclient.onHideCustomView();
	}

	@Override
	public void finish() {
		super.finish();
	}

	private class onDoubleClick implements View.OnTouchListener {

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				count++;
				if (count == 1) {
					firClick = System.currentTimeMillis();
				} else if (count == 2) {
					secClick = System.currentTimeMillis();
					// Downs at 1000 ms and 1400 ms are 400 apart, which is under 500, so the toast
					// shows. Downs at 1000 ms and 1600 ms show nothing. Both pairs reset the
					// counter, so the third tap starts a new pair.
					if (secClick - firClick < 500) {
						Toast.makeText(NewsSinglePlayer.this, "双击了屏幕",
								Toast.LENGTH_LONG).show();
					}
					count = 0;
					firClick = 0;
					secClick = 0;
				}

				break;
			case MotionEvent.ACTION_UP:

				break;
			}
			// Consumes every touch on the container, so nothing passes through beneath it.
			return true;
		}

	}

	@Override
	protected void onDestroy() {
		if(rootlayout!=null){
			rootlayout.removeView(videowebview);
		}
		 if (videowebview != null) {
	            // Releases the WebView's resources when the activity is destroyed.
	            videowebview.destroy();
	        }
		
		super.onDestroy();
	}

	@Override
	public void onDownloadStart(String url, String userAgent,
			String contentDisposition, String mimetype, long contentLength) {
		// Downloads are not handled here; the URL goes to whichever app handles a VIEW intent for
		// it.
		Uri uri = Uri.parse(url);
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		startActivity(intent);
		
	}


}
