/*
 * Hosts a web page in an X5WebView, taking the URL and title from intent extras, and connects the
 * page's file-upload requests to Android's gallery and camera. The chrome client stores the
 * pending upload callback and opens a choice dialog. Before SDK 21 that callback takes one Uri,
 * and from 21 it takes an array. The picker's answer comes back through onActivityResult, which
 * hands the picked Uri, or the camera's pre-inserted Uri, to that callback. Dismissals and failed
 * results go through cancelUpload, and a separate menu activity can ask for a reload or for the
 * URL to open externally.
 */
package com.smart.player;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.smart.activity.BaseActivity;
import com.smart.view.DownMenu;
import com.smart.view.X5WebView;
import com.smart.zjk.R;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.util.Date;
import java.util.List;

public class SinglePlayer extends BaseActivity implements View.OnClickListener {

	public static final String TARGET_ADDRESS = "target_address";
	public static final String GAME = "game";
	public static final String PLAYER_TITLE = "player_title";
	public static final String COME_FROM = "come_from";
	/**
	 * Request code for the menu activity; it differs from FILECHOOSER_RESULTCODE (101) so
	 * onActivityResult can tell the two kinds of result apart.
	 */
	private static final int REQUEDT_CODE = 1;
	private X5WebView web;
	private String webUrl;
	private String titleText;
	private ImageView back;
	private ImageView choose;
	private TextView title;
	private View topview;

	private Uri imagePath;// 这便是文件对象
	public final static int FILECHOOSER_RESULTCODE = 101;
	/**
	 * Pending callback from the pre-21 openFileChooser path; null means no upload is waiting, and
	 * a non-null value stops a second dialog from opening.
	 */
	private ValueCallback<Uri> mUploadMessage;
	/**
	 * Same role for the onShowFileChooser path, which delivers an array of Uris instead of a
	 * single one.
	 */
	private ValueCallback<Uri[]> mUploadMessage_;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_all_content);
		initView();
	}

	@SuppressLint("SetJavaScriptEnabled")
	public void initView() {
		topview = findViewById(R.id.top_view);

		Intent intent = getIntent();
		webUrl = intent.getStringExtra(TARGET_ADDRESS);
		titleText = intent.getStringExtra(PLAYER_TITLE);
		if (TextUtils.isEmpty(titleText)) {
			titleText = "内容详情";
		}
		intent.getStringExtra(COME_FROM);
		title = (TextView) findViewById(R.id.qr_vodTitle_txt);
		title.setText(titleText);
		// For these three titles the top bar is hidden, so the page fills the screen without the
		// back and menu buttons.
		if (titleText.equals("图文直播") || titleText.equals("我的直播")
				|| titleText.equals("辅播")) {
			topview.setVisibility(View.GONE);
		}
		choose = (ImageView) findViewById(R.id.qr_btn_choose);
		choose.setVisibility(View.INVISIBLE);
		choose.setOnClickListener(this);
		back = (ImageView) findViewById(R.id.qr_btn_back);
		back.setOnClickListener(this);

		// The web view is built in code and added to this container at full size rather than
		// declared in the layout.
		mViewParent = (ViewGroup) findViewById(R.id.saoyisao_web);
		web = new X5WebView(this, null);
		mViewParent.addView(web, new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));

		web.setWebChromeClient(new WebChromeClient() {
			public void openFileChooser(ValueCallback<Uri> uploadMsg,
					String acceptType) {
				// Only the first request is stored while one is pending; a repeated call keeps the
				// earlier callback and opens no second dialog.
				if (mUploadMessage == null) {
					mUploadMessage = uploadMsg;
					showDialog();
				}
			}

			// The one- and three-argument variants both funnel into the two-argument one, so every
			// pre-21 entry point shares the same guard.
			public void openFileChooser(ValueCallback<Uri> uploadMsg) {
				openFileChooser(uploadMsg, "");
			}

			public void openFileChooser(ValueCallback<Uri> uploadMsg,
					String acceptType, String capture) {
				openFileChooser(uploadMsg, acceptType);
			}

			@SuppressLint("NewApi")
			public boolean onShowFileChooser(WebView webView,
					ValueCallback<Uri[]> filePathCallback,
					FileChooserParams fileChooserParams) {
				if (mUploadMessage_ == null) {
					mUploadMessage_ = filePathCallback;
					showDialog();
				}
				// Returning true tells the web view the app will answer filePathCallback itself,
				// which is why each path below must end in onReceiveValue.
				return true;
			}
		});
		web.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url_) {
				// Loading every navigated URL in this same view keeps links inside the activity
				// instead of passing them to another app.
				view.loadUrl(url_);
				return true;
			}

			// 将页面中 target="_blank" 的链接改为在当前页打开
			@Override
			public void onPageFinished(WebView view, String url) {
				view.loadUrl("javascript: var allLinks = document.getElementsByTagName('a'); if (allLinks) {var i;for (i=0; i<allLinks.length; i++) {var link = allLinks[i];var target = link.getAttribute('target'); if (target && target == '_blank') {link.href = link.href;link.setAttribute('target','_self');}}}");
				super.onPageFinished(view, url);
			}

			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);
			}

			@Override
			public void onUnhandledKeyEvent(WebView view, KeyEvent event) {
			}
		});
		// With no address extra nothing is loaded and the view stays blank.
		if (webUrl != null) {
			web.loadUrl(webUrl);
		}
	}

	private void showDialog() {
		/**
		 * 这个地方的逻辑有些绕，因为对onDismiss的监听是用何种方式作出的取消事件的
		 */
		isChoose = false;
		// Item index maps to the switch below: 0 opens the gallery, 1 the camera, 2 cancels.
		final CharSequence[] items = { "图库", "相机", "取消" };
		AlertDialog.Builder builder = new AlertDialog.Builder(SinglePlayer.this);
		builder.setTitle("请选择");
		builder.setItems(items, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int item) {
				// Set before dismiss() so the dismiss listener, which runs afterwards, knows an
				// item was picked and leaves cancelling to the switch.
				isChoose = true;
				dialog.dismiss();
				Intent i;
				switch (item) {
				case 0:
					i = createGalleryIntent();
					break;
				case 1:
					i = createCameraIntent();
					break;
				case 2:
					cancelUpload();
					return;
				default:
					cancelUpload();
					return;
				}
				startActivityForResult(i, FILECHOOSER_RESULTCODE);
			}
		});
		AlertDialog dialog = builder.create();
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

			@Override
			public void onDismiss(DialogInterface dialog) {
				// Reached with isChoose still false only when the dialog closed by back or outside
				// touch, so the page's pending upload is answered with null.
				if (!isChoose) {
					cancelUpload();
				}
			}
		});
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
	}

	private boolean isChoose = false;

	private Intent createCameraIntent() {
		Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		String filename = new Date().toString();
		ContentValues values = new ContentValues();
		values.put(MediaStore.Images.Media.TITLE, filename);
		// An empty image row is inserted first and its Uri passed as EXTRA_OUTPUT; the camera
		// writes there, and onActivityResult falls back to imagePath when the result carries no
		// Uri.
		imagePath = getContentResolver().insert(
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
		cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, imagePath);
		return cameraIntent;
	}

	private Intent createGalleryIntent() {
		Intent i;
		// On SDK 19 and 20 ACTION_PICK is used; every other level uses GET_CONTENT with the
		// openable category, both limited to images.
		if (Build.VERSION.SDK_INT >= 19 && Build.VERSION.SDK_INT < 21) {
			i = new Intent(Intent.ACTION_PICK);
		} else {
			i = new Intent(Intent.ACTION_GET_CONTENT);
			i.addCategory(Intent.CATEGORY_OPENABLE);
		}
		i.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
		return i;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back walks the page history first and only leaves the activity once the web view has
		// nothing to go back to.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && web.canGoBack()) {
			// 网页回退
			web.goBack();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	public void onClick(View v) {

		if (v.getId() == R.id.qr_btn_back) {
			finish();
		} else if (v.getId() == R.id.qr_btn_choose) {
			Intent intent = new Intent(this, DownMenu.class);
			startActivityForResult(intent, REQUEDT_CODE);
		}

	}

	@Override
	public void onActivityResult(int reqestCode, int resultCode, Intent data) {
		if (reqestCode == REQUEDT_CODE && resultCode == RESULT_OK) {
			// The menu returns an action extra: "reflesh" reloads the page, "openby" hands webUrl
			// to whatever app handles ACTION_VIEW.
			String action = data.getStringExtra("action");
			if (action != null && !action.equals("")) {
				if (action.equals("reflesh")) {
					web.reload();
				} else if (action.equals("openby")) {
					Uri uri = Uri.parse(webUrl);
					Intent intent = new Intent(Intent.ACTION_VIEW, uri);
					startActivity(intent);
				}
			}
		} else if (reqestCode == FILECHOOSER_RESULTCODE
				&& resultCode == RESULT_OK) {
			// Without a pending callback the picked file has nowhere to go, so the result is
			// dropped.
			if (mUploadMessage == null && mUploadMessage_ == null) {
				return;
			}
			Uri result;
			if (data == null || resultCode != RESULT_OK) {
				result = null;
			} else {
				result = data.getData();
			}
			// 拍照时结果不在 data 中，使用预先插入的图片 Uri
			if (result == null && imagePath != null) {
				result = imagePath;
				imagePath = null;
			}
			// 对android4.4前后Uri path的兼容
			if (Build.VERSION.SDK_INT >= 19 && Build.VERSION.SDK_INT < 21) {
				if (result != null && result.getScheme().equals("content")) {
					result = Uri.parse("file://" + getRealPathFromURI(result));
				}
			}
			// The callback answered must match the one the SDK level stored: the array form from
			// 21, otherwise the single-Uri form.
			if (Build.VERSION.SDK_INT >= 21) {
				mUploadMessage_.onReceiveValue(new Uri[] { result });
				mUploadMessage_ = null;
			} else {
				mUploadMessage.onReceiveValue(result);
				mUploadMessage = null;
			}
		} else {
			// Any other result, such as a cancelled picker or a menu closed without RESULT_OK, is
			// passed to cancelUpload.
			cancelUpload();
		}
	}

	private void cancelUpload() {
		// With no callback pending (e.g. the menu screen's result) there is nothing to answer;
		// otherwise the one for the current SDK level is answered null so the page's chooser
		// finishes instead of waiting.
		if (mUploadMessage == null && mUploadMessage_ == null) {
			return;
		}
		if (Build.VERSION.SDK_INT >= 21) {
			mUploadMessage_.onReceiveValue(null);
			mUploadMessage_ = null;
		} else {
			mUploadMessage.onReceiveValue(null);
			mUploadMessage = null;
		}
	}

	private String getRealPathFromURI(Uri contentUri) {
		// Reads the DATA column of the first row, the file-system path stored for the image.
		Cursor cursor = managedQuery(contentUri, null, null, null, null);
		cursor.moveToFirst();
		return cursor.getString(cursor
				.getColumnIndex(MediaStore.Images.Media.DATA));
	}

	/**
	 * 判断是否已安装flash插件
	 */
	private boolean check() {
		// Scans installed packages for the Flash player package name and stops at the first match.
		boolean bresult = false;
		List<PackageInfo> pingkageInfo = getPackageManager()
				.getInstalledPackages(PackageManager.GET_SERVICES);
		for (PackageInfo info : pingkageInfo) {
			if ("com.adobe.flashplayer".equals(info.packageName)) {
				bresult = true;
				break;
			}
		}
		return bresult;
	}

	/**
	 * Container for the web view, looked up in initView before the view is added to it.
	 */
	private ViewGroup mViewParent;

}
