/*
 * Shows one image set: it reads an id and an ImageNews from the intent extras and fetches the full
 * ImageNewsContent on a worker thread. The result goes to mHandler, which runs on the main thread
 * and fills the title, the description, the counter and the first image. Paging is driven by
 * "pre_image" and "next_image" broadcasts, which MyBroadcastReceiver handles by moving the 1-based
 * index and loading the matching URL. The handler sets imageContent and mImageCount, and the
 * receiver reads both. The share button sends the description, a link built from the id, and the
 * picture URL.
 */
package com.smart.vod.content;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.talsano.share.ShareTools;
import com.smart.activity.BaseActivity;
import com.smart.app.MyApplication;
import com.smart.cvms.HttpApi;
import com.smart.entity.ImageNews;
import com.smart.entity.ImageNewsContent;
import com.smart.fragment.MsgWhat;
import com.smart.tools.HLog;
import com.smart.view.matriximageview.UrlTouchImageView;
import com.smart.zjk.R;

public class VodImageContent extends BaseActivity {

	private UrlTouchImageView iv;
	private TextView mTitle, mImagesCount, mDescription;
	private Integer mVodImageId, mImageCount = 0;
	private ProgressDialog selectorDialog = null;
	private ImageButton shareBt;
	private ImageNews object;
	private ImageView mBtnBack;// 返回按钮
	private MyBroadcastReceiver img_indexReceiver;
	private int index = 1;
	private ShareTools shareTools;

	@SuppressLint("HandlerLeak")
	Handler mHandler = new Handler() {
		// The progress dialog is cancelled before the message type is checked, so it closes on
		// success and on failure; a VOD_OTHER message does nothing else.
		public void handleMessage(Message message) {
			CancleProgressDialog();
			try {
				if (message.what == MsgWhat.VOD_INIT) {
					imageContent = (ImageNewsContent) message.obj;
					if (imageContent != null) {
						DisposeImageContent(imageContent);
					}
				}
			} catch (Exception e) {
				HLog.e(MyApplication.getApp().getTag(),
						e.getMessage());
			}
		}

		// mImageCount is the size of the URL list, and the counter starts at "1/N". For example,
		// five URLs give "1/5", and with index at 1 the view loads element 0.
		private void DisposeImageContent(final ImageNewsContent data) {
			mImageCount = data.getImageurls().size();
			mTitle.setText(data.getTitle());
			// The description is hidden when it is empty or equal to the literal "无"; otherwise it
			// becomes scrollable inside its TextView.
			if (!data.getDescription().equals("无") && data.getDescription().length() != 0) {
				mDescription.setText(data.getDescription());
				mDescription.setMovementMethod(ScrollingMovementMethod
						.getInstance());
			} else {
				mDescription.setVisibility(View.GONE);
			}

			mImagesCount.setText("1/" + mImageCount);

			iv.setUrl(data.getImageurls().get(index - 1));
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		this.setContentView(R.layout.vod_image_content);
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		// A missing extra gives 0, and any id of 0 or less shows a toast and skips the fetch, so
		// no progress dialog appears.
		mVodImageId = bundle.getInt("VODIMAGEID", 0);
		object = (ImageNews) bundle.getSerializable("VODIMAGEOBJECT");
		InitView();
		
		if (mVodImageId > 0) {
			InitData();
		} else {
			Toast.makeText(VodImageContent.this, "参数错误!", Toast.LENGTH_SHORT)
					.show();
		}
		shareTools = new ShareTools(this);
		img_indexReceiver = new MyBroadcastReceiver();
		// The same receiver is registered for two filters; the single unregisterReceiver call in
		// onDestroy removes both.
		registerReceiver(img_indexReceiver, new IntentFilter("pre_image"));
		registerReceiver(img_indexReceiver, new IntentFilter("next_image"));
	}

	/**
	 * The dialog is created once as indeterminate and not cancelable, then reused on later calls.
	 */
	public void ShowProgressDialog() {
		if (selectorDialog == null) {
			selectorDialog = ProgressDialog.show(VodImageContent.this, null,
					"正在加载，请稍候...", true, false);
		}
		selectorDialog.show();
	}

	public void CancleProgressDialog() {
		selectorDialog.cancel();
	}

	@SuppressLint("ClickableViewAccessibility")
	private void InitView() {
		iv = (UrlTouchImageView) findViewById(R.id.vod_image_content);
		mTitle = (TextView) findViewById(R.id.vod_image_title_txt);
		mImagesCount = (TextView) findViewById(R.id.vod_image_count);
		mDescription = (TextView) findViewById(R.id.vod_image_content_description);
		mBtnBack = (ImageView) findViewById(R.id.title_back);
		mBtnBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		shareBt = (ImageButton) findViewById(R.id.vod_share);
		shareBt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (object != null) {
					// The share link combines mVodImageId with flag 1, and nothing is shared until
					// an ImageNews came in the extras.
					shareTools.openShare(
							object.getDescription(),
							"http://www.share-host.example/share/showpic.php?aid="
									+ mVodImageId + "&flag=" + 1,
							object.getPicurl());
				}
			}
		});

	}

	@Override
	protected void onDestroy() {
		// The receiver is dropped before the image view is released, so no late broadcast can
		// reload the view after dispose.
		unregisterReceiver(img_indexReceiver);
		iv.dispose();
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}
	/**
	 * index stays between 1 and mImageCount. For example, with 3 images and index 3, "next_image"
	 * does nothing, while "pre_image" moves to 2, shows "2/3" and loads element 1. dispose runs
	 * before setUrl to release the previous image.
	 */
	public class MyBroadcastReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if ("pre_image".equals(action)) {
				if (index > 1) {
					index--;
					mImagesCount.setText(index + "/" + mImageCount);
					iv.dispose();
					iv.setUrl(imageContent.getImageurls().get(index - 1));
				}
			} else if ("next_image".equals(action)) {
				if (index < mImageCount) {
					index++;
					mImagesCount.setText(index + "/" + mImageCount);
					iv.dispose();
					iv.setUrl(imageContent.getImageurls().get(index - 1));
				}
			}
		}

	}

	private ImageNewsContent imageContent;

	/**
	 * The worker thread sends either VOD_INIT with the fetched content or VOD_OTHER with the
	 * exception; sendMessage hands the message to mHandler on the main thread.
	 */
	private void InitData() {
		ShowProgressDialog();
		new Thread() {
			public void run() {
				Message message = new Message();
				try {
					ImageNewsContent json = HttpApi
							.getImageInfos(mVodImageId);
					message.what = MsgWhat.VOD_INIT;
					message.obj = json;
				} catch (Exception e) {
					e.printStackTrace();
					message.what = MsgWhat.VOD_OTHER;
					message.obj = e;
				}
				mHandler.sendMessage(message);
			}
		}.start();
	}

}
