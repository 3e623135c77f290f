/*
 * Builds a settings screen. Two check boxes start from the shared-preference flags
 * "is_hard_decoding" and "isauto_play" (false when unset) and are handed to their own change
 * listeners. A cache figure sums three folders and shows the total in megabytes, and a version
 * label shows the installed package's version name. One click handler serves the back button, the
 * clear-cache row (behind a confirmation dialog), the update row and the about row. The title view
 * is also registered there but matches no branch.
 */
package com.smart.vod;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.autoupdatesdk.BDAutoUpdateSDK;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.smart.activity.VodAboutActivity;
import com.smart.main.UpdateManager;
import com.smart.tools.FileUtil;
import com.smart.tools.SharedPreferencesUtil;
import com.smart.zjk.R;

import java.io.File;
import java.text.DecimalFormat;

import unnamed.SettingChooseListener;
import unnamed.HardDecodingCheckedListener;
import unnamed.AutoPlayCheckedListener;
import unnamed.ClearCacheClickListener;
import unnamed.UpdateCheckCallback;

public class VodSettingActivity extends Activity implements View.OnClickListener{
	private ImageView		menuButton;         //返回按钮
	private TextView		titleText;          //页面标题
	private CheckBox		hardDecodingBox;    //硬解码转换按钮
	private CheckBox		autoPlayBox;        //自动播放按钮
	private View            cleanView;          //清除缓存按钮
	private View			updateView;         //软件更新按钮
	private View            aboutView;          //关于按钮
	private TextView 		cacheSizeText;      //缓存大小
	private TextView		versionText;
	private UpdateManager	updateManager;
	
	/**
	 * Built at construction and passed to the UpdateManager created at the end of initViews.
	 */
	private UpdateManager.ChooseListener chooseListener = new SettingChooseListener(this);
	
	/**
	 * Exposes the cache label so code outside this class can change the shown size.
	 */
	public static TextView getCacheSizeText(VodSettingActivity activity) {
		return activity.cacheSizeText;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.vod_setting);
		initViews();
	}
	
	private void initViews(){
		menuButton = (ImageView) findViewById(R.id.btn_menu);
		titleText = (TextView) findViewById(R.id.vodTitle_txt);
		titleText.setText("设置");
		
		hardDecodingBox = (CheckBox) findViewById(R.id.settig_hard_decoding);
		// The stored value is cast to Boolean, so the key must hold a boolean; the default false
		// is used when it is missing.
		hardDecodingBox.setChecked((Boolean) SharedPreferencesUtil.getData(this, "is_hard_decoding", false));
		hardDecodingBox.setOnCheckedChangeListener(new HardDecodingCheckedListener(this));
		
		autoPlayBox = (CheckBox) findViewById(R.id.settig_auto_play);
		autoPlayBox.setChecked((Boolean) SharedPreferencesUtil.getData(this, "isauto_play", false));
		autoPlayBox.setOnCheckedChangeListener(new AutoPlayCheckedListener(this));
		
		long cacheSize = 0;
		long apkSize   = FileUtil.getFolderSize(ImageLoader.getInstance().getDiskCache().getDirectory());
		File apkDir    = new File(FileUtil.APK_PATH);
		apkSize       += FileUtil.getFolderSize(apkDir);
		File collecDir = new File(FileUtil.COLLEC);
		// Total bytes = image-loader disk cache + APK folder + collection folder; apkSize already
		// holds the first two.
		cacheSize     += apkSize + FileUtil.getFolderSize(collecDir);
		cacheSizeText  = (TextView) findViewById(R.id.cache_size);
		DecimalFormat decimalFormat= new DecimalFormat("###,###,###.##");
		// Bytes to megabytes in float, then formatted with thousands grouping and at most two
		// decimals: 3,670,016 bytes gives "3.5", 0 gives "0".
		String size = decimalFormat.format(cacheSize/1024f/1024f)+"";
		cacheSizeText.setText(String.valueOf(size)+"M");
		
		cleanView = findViewById(R.id.setting_clean);
		updateView = findViewById(R.id.setting_updata);
		versionText = (TextView) findViewById(R.id.version);
		versionText.setText("V"+getVersionName());
		aboutView = findViewById(R.id.setting_about);
		
		menuButton.setOnClickListener(this);
		titleText.setOnClickListener(this);
		cleanView.setOnClickListener(this);
		updateView.setOnClickListener(this);
		aboutView.setOnClickListener(this);
		
		// Created once per screen with the listener above.
		updateManager = new UpdateManager(this,chooseListener);
	}

	@Override
	public void onClick(View v) {
		// Views are told apart by reference to the fields set in initViews; any other view, such
		// as the title, falls through with no action.
		if(v == menuButton){
			finish();
		}else if(v == cleanView){
			// "取消" has no listener, so it only closes the dialog; only "清除" runs the clearing
			// listener.
			new AlertDialog.Builder(VodSettingActivity.this).setTitle("提示").setMessage("是否清除缓存").setPositiveButton("清除", new ClearCacheClickListener(this)).setNegativeButton("取消", null).show();
		}else if(v == updateView){
			// Given the application context; the result goes to UpdateCheckCallback, which holds
			// this activity.
			BDAutoUpdateSDK.cpUpdateCheck(this.getApplicationContext(), new UpdateCheckCallback(this));
		}else if(v == aboutView){
			Intent intent = new Intent(this,VodAboutActivity.class);
			startActivity(intent);
		}
	}
	
	/**
	 * Reads versionName from this app's own package info, with flags 0; on NameNotFoundException
	 * the trace is printed.
	 */
	private String getVersionName() {   
	       PackageInfo packageInfo = null;
	       PackageManager packageManager = getPackageManager();   
			try {
				packageInfo = packageManager.getPackageInfo(getPackageName(), 0);
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
	       return packageInfo.versionName;   
	   }
}
