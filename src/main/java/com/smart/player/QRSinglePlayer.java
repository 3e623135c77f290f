/*
 * Shows a web page whose URL arrives in the launching intent's "target_address" extra, using a
 * MyWebView whose title listener writes each page title into the header. The back key walks the
 * page history before falling through to the default behaviour. The choose button opens DownMenu
 * for a result, and its "action" extra either reloads the page or opens the original URL in
 * another app. Downloads are handed off through an ACTION_VIEW intent.
 */
package com.smart.player;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.DownloadListener;
import android.widget.ImageView;
import android.widget.TextView;

import com.smart.view.DownMenu;
import com.smart.view.MyWebView;
import com.smart.zjk.R;

public class QRSinglePlayer extends Activity implements View.OnClickListener {
	private final static int REQUEDT_CODE = 0X01;
	private TextView title;
	private ImageView choose;
	private ImageView back;
	/**
	 * Key of the string extra that carries the URL to load.
	 */
	private String TARGET_ADDRESS = "target_address";
	private MyWebView web;
	public MyWebView.OnGetTitleListener titleListener = new MyWebView.OnGetTitleListener() {

		public void setTitle(String newTitle) {
			QRSinglePlayer.this.title.setText(newTitle);
		}
	};
	private String webUrl;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_all_content);
		initView();
	}

	@SuppressLint("SetJavaScriptEnabled")
	public void initView() {
		title = (TextView) findViewById(R.id.qr_vodTitle_txt);
		title.setText("扫描结果");
		choose = (ImageView) findViewById(R.id.qr_btn_choose);
		choose.setOnClickListener(this);
		back = (ImageView) findViewById(R.id.qr_btn_back);
		back.setOnClickListener(this);
		web = (MyWebView) findViewById(R.id.saoyisao_web);
		web.setGetTitleListener(titleListener);
		web.setDownloadListener(new DownloadListener() {

			@Override
			public void onDownloadStart(String url, String userAgent,
					String contentDisposition, String mimetype, long contentLength) {
				Uri uri = Uri.parse(url);
				Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				startActivity(intent);
			}
		});
		Intent intent = getIntent();
		webUrl = intent.getStringExtra(TARGET_ADDRESS);
		// Without the extra nothing is loaded and the header keeps its initial text.
		if (webUrl != null) {
			web.loadUrl(webUrl);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = true;
		// Consumes back only while there is history; otherwise the default handling runs and, for
		// back, closes the activity.
		if (keyCode == event.KEYCODE_BACK && web.canGoBack()) {
			web.goBack();
			flag = true;
		} else {
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.qr_btn_back) {
			finish();
		} else if (v.getId() == R.id.qr_btn_choose) {
			Intent intent = new Intent(QRSinglePlayer.this, DownMenu.class);
			startActivityForResult(intent, REQUEDT_CODE);
		}
	}

	@Override
	public void onActivityResult(int reqestCode, int resultCode, Intent data) {
		// Only a successful result for this activity's own request code is acted on, and empty or
		// unknown actions are ignored.
		if (reqestCode == REQUEDT_CODE && resultCode == RESULT_OK) {
			String action = data.getStringExtra("action");
			if (action != null && !action.equals("")) {
				if (action.equals("reflesh")) {
					web.reload();
				} else if (action.equals("openby")) {
					// Opens webUrl, the URL first passed in, not the page currently shown after
					// in-page navigation.
					Uri uri = Uri.parse(webUrl);
					Intent intent = new Intent(Intent.ACTION_VIEW, uri);
					startActivity(intent);
				}
			}
		}
	}
}
