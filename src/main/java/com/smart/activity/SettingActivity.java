/*
 * Builds the settings screen: login state and unread-message badge, three preference checkboxes,
 * the combined cache size, the app version, and buttons to clear the cache, check for updates and
 * open the about and collection screens. onCreate registers loginReceiver in InitData, then builds
 * the views in InitView. The receiver keeps the header and badge current through handleMsg and
 * loaded, and onDestroy unregisters it. When a user is logged in and the message executor service
 * is started, messages are fetched on a background thread and the count passed in the launching
 * intent's "SENDINT" extra is shown at once.
 */
package com.smart.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.android.pushservice.PushManager;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.smart.app.BroadcastKey;
import com.smart.app.MyApplication;
import com.smart.main.ShowMsgActivity;
import com.smart.main.SmartGetUserMsgExecutorService;
import com.smart.main.UpdateManager;
import com.smart.tools.FileUtil;
import com.smart.tools.SharedPreferencesUtil;
import com.smart.user.UserLogin;
import com.smart.zjk.R;

import java.io.File;
import java.text.DecimalFormat;

public class SettingActivity extends Activity implements View.OnClickListener {
	private TextView userName, messageCount, collection, version;
	private ImageView header;
	private View cleanBt, updataBt, loadingView, aboutBt;
	private CheckBox isHardDecoding;
	private CheckBox isAutoPlay;
	private CheckBox pushNeed;
	private TextView cacheSize;
	private ImageButton backBt;
	private UpdateManager updateManager;

	private UpdateManager.ChooseListener cListener = new UpdateManager.ChooseListener() {

		@Override
		public void ChooseCallBack(int i) {

		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting_layout);
		InitData();
		InitView();
		// Both conditions must hold; otherwise the badge keeps its layout state until a
		// "user_message_data" broadcast arrives.
		if (MyApplication.getApp().getCurrentUser() != null
				&& SmartGetUserMsgExecutorService.getInstance().isStart()) {
			// getData runs on its own thread so the UI thread is not blocked while onCreate
			// finishes.
			new Thread() { public void run() { SmartGetUserMsgExecutorService.getInstance().getData(); } }.start();
			handleMsg(getIntent().getIntExtra("SENDINT", 0));

		}
	}

	private void InitView() {
		messageCount = (TextView) findViewById(R.id.message_count);
		// With no current user this shows a "please log in first" toast and opens UserLogin;
		// otherwise it opens the message list.
		findViewById(R.id.message).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (MyApplication.getApp().getCurrentUser() == null) {
					Toast.makeText(SettingActivity.this, "请先登录", Toast.LENGTH_SHORT).show();
					Intent intent = new Intent(SettingActivity.this, UserLogin.class);
					startActivity(intent);
				} else {
					Intent intent = new Intent(SettingActivity.this, ShowMsgActivity.class);
					startActivity(intent);
				}

			}
		});
		backBt = (ImageButton) findViewById(R.id.back_bt);
		backBt.setOnClickListener(this);
		header = (ImageView) findViewById(R.id.personal_header);
		userName = (TextView) findViewById(R.id.loader_prompt);
		// When no user is set, the label keeps the text from the layout.
		if (MyApplication.getApp().getCurrentUser() != null) {
			userName.setText(MyApplication.getApp().getCurrentUser().getName());
		}
		loadingView = findViewById(R.id.personal_loading);
		// The header area opens login or the personal page, depending on the same current-user
		// check.
		loadingView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (MyApplication.getApp().getCurrentUser() == null) {
					Intent intent = new Intent(SettingActivity.this, UserLogin.class);
					startActivity(intent);
				} else {
					Intent intent = new Intent(SettingActivity.this, PersionalActivity.class);
					startActivity(intent);
				}
			}
		});
		collection = (TextView) findViewById(R.id.collection);
		isHardDecoding = (CheckBox) findViewById(R.id.settig_hard_decoding);
		// The stored value defaults to false when never saved, and it is applied before the
		// listener is attached, so restoring it does not write the preference back.
		isHardDecoding.setChecked((Boolean) SharedPreferencesUtil.getData(this, "is_hard_decoding", false));
		isHardDecoding.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
				if (arg1) {
					SharedPreferencesUtil.saveData(SettingActivity.this, "is_hard_decoding", true);
				} else {
					SharedPreferencesUtil.saveData(SettingActivity.this, "is_hard_decoding", false);
				}
			}
		});
		isAutoPlay = (CheckBox) findViewById(R.id.settig_auto_play);
		isAutoPlay.setChecked((Boolean) SharedPreferencesUtil.getData(this, "isauto_play", false));
		isAutoPlay.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
				if (arg1) {
					SharedPreferencesUtil.saveData(SettingActivity.this, "isauto_play", true);
				} else {
					SharedPreferencesUtil.saveData(SettingActivity.this, "isauto_play", false);
				}
			}
		});
		pushNeed = (CheckBox) findViewById(R.id.push_need_check);
		// Push defaults to on. The value is restored before the listener exists, so opening the
		// screen never starts or stops the push service; only a user toggle does.
		pushNeed.setChecked((Boolean) SharedPreferencesUtil.getData(this, "push_need", true));
		pushNeed.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
				if (arg1) {
					SharedPreferencesUtil.saveData(SettingActivity.this, "push_need", true);
					// Saving the flag and starting or stopping push together keeps the preference
					// and the service in step.
					StartService();
				} else {
					SharedPreferencesUtil.saveData(SettingActivity.this, "push_need", false);
					StopService();
				}
			}
		});

		// Total bytes in three places: the image loader's disk cache, the APK folder and the
		// collection folder. The clean button clears these same three.
		long size = FileUtil.getFolderSize(ImageLoader.getInstance().getDiskCache().getDirectory())
				+ FileUtil.getFolderSize(new File(FileUtil.APK_PATH))
				+ FileUtil.getFolderSize(new File(FileUtil.COLLEC));

		cacheSize = (TextView) findViewById(R.id.cache_size);
		// Bytes are divided by 1024 twice to get megabytes, formatted with grouping and up to two
		// decimals; for example 5,767,168 bytes gives 5.5 and the label reads "5.5M".
		cacheSize.setText(String.valueOf(new DecimalFormat("###,###,###.##").format(size / 1024f / 1024f)) + "M");
		cleanBt = findViewById(R.id.setting_clean);
		updataBt = findViewById(R.id.setting_updata);
		version = (TextView) findViewById(R.id.version);
		version.setText("V" + getVersionName());
		aboutBt = findViewById(R.id.setting_about);

		collection.setOnClickListener(this);
		cleanBt.setOnClickListener(this);
		updataBt.setOnClickListener(this);
		aboutBt.setOnClickListener(this);

		updateManager = new UpdateManager(this, cListener);
	}

	/**
	 * Asks whether to log out. On "yes" it clears the current user and resets the header, name
	 * label and badge to the logged-out look.
	 */
	private void showDialog() {
		new AlertDialog.Builder(this).setTitle("提示").setTitle("是否退出当前账户")
				.setPositiveButton("是", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface arg0, int arg1) {
						MyApplication.getApp().setCurrentUser(null);
						header.setBackgroundResource(R.drawable.personal_header_bg);
						userName.setText("登录账号");
						messageCount.setVisibility(View.GONE);
						messageCount.setText("");
					}
				}).setNegativeButton("取消", null).show();
	}

	private void InitData() {
		// loginReceiver tells these two actions apart, so any action added here needs a branch
		// there.
		IntentFilter myIntentFilter = new IntentFilter(BroadcastKey.LOGIN_ACTION);
		myIntentFilter.addAction("user_message_data");
		// 注册广播
		registerReceiver(loginReceiver, myIntentFilter);
	}

	/**
	 * Reads versionName of this app's own package from PackageManager for the "V" label.
	 */
	private String getVersionName() {
		PackageInfo packageInfo = null;
		PackageManager pm = getPackageManager();
		try {
			packageInfo = pm.getPackageInfo(getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return packageInfo.versionName;
	}

	private BroadcastReceiver loginReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context arg0, Intent intent) {
			// Broadcasts receive on the UI thread after onCreate has returned, so the views from
			// InitView exist here. A message broadcast carries its count in "SENDINT", defaulting
			// to 0, which hides the badge.
			if (intent.getAction().equals("user_message_data")) {
				int num = intent.getIntExtra("SENDINT", 0);
				handleMsg(num);
			} else {
				// Any other registered action refreshes the header from whether a user is
				// currently set.
				loaded(MyApplication.getApp().getCurrentUser() != null ? true : false);
			}
		}
	};

	/**
	 * -1 and 0 hide and clear the badge. Any other value, for example 3, is shown as its decimal
	 * text "3".
	 */
	private void handleMsg(int num) {
		if (num == -1 || num == 0) {
			messageCount.setVisibility(View.GONE);
			messageCount.setText("");
		} else {
			messageCount.setVisibility(View.VISIBLE);
			messageCount.setText(num + "");
		}
	}

	/**
	 * The logged-in branch reads the current user's name, so callers pass true only when a user is
	 * set.
	 */
	private void loaded(boolean isLogin) {

		if (isLogin) {
			header.setBackgroundResource(R.drawable.personal_header_bg);
			userName.setText(MyApplication.getApp().getCurrentUser().getName());
		} else {
			header.setBackgroundResource(R.drawable.load);
			userName.setText("登录账号");
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the registerReceiver call in InitData.
		unregisterReceiver(loginReceiver);
	}

	@Override
	public void onClick(View view) {
		// Clearing runs only after the dialog is confirmed. The label is set straight to "0.00M"
		// rather than measuring the folders again.
		if (view == cleanBt) {
			new AlertDialog.Builder(this).setTitle("提示").setMessage("是否清除缓存")
					.setPositiveButton("清除", new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface arg0, int arg1) {
							ImageLoader.getInstance().clearDiskCache();
							FileUtil.deleteFile(FileUtil.APK_PATH);
							FileUtil.deleteFile(FileUtil.COLLEC);
							cacheSize.setText("0.00M");
						}
					}).setNegativeButton("取消", null).show();

		} else if (view == updataBt) {
			updateManager.checkUpdateInfo();
		} else if (view == backBt) {
			finish();
		} else if (view == aboutBt) {
			Intent intent = new Intent(this, VodAboutActivity.class);
			startActivity(intent);
		} else if (view == collection) {
			Intent intent = new Intent(this, VodCollectionActivity.class);
			startActivity(intent);
		}
	}

	// 打开百度推送服务
	private void StartService() {
		final String PUSH_API_KEY = "YOUR_BAIDU_PUSH_API_KEY";
		PushManager.startWork(getApplicationContext(), 0, PUSH_API_KEY);
	}

	// 关闭百度推送服务
	private void StopService() {
		PushManager.stopWork(getApplicationContext());
	}
}
