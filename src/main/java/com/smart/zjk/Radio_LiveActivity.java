/*
 * Plays a live radio stream from the intent's URL in a SmartMediaPlayer subclass. In portrait, the
 * player fills a third of the screen height. A battery broadcast receiver sends the charge
 * percentage to the player for display. The player subclass switches between that portrait box and
 * landscape full screen by changing layout params, window flags and orientation. Back first leaves
 * full screen; otherwise exit unregisters the receiver, releases the player and finishes.
 */
package com.smart.zjk;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.media.AudioManager;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.smart.activity.BaseActivity;
import com.smart.player.SmartMediaPlayer;

import io.vov.vitamio.LibsChecker;

public class Radio_LiveActivity extends BaseActivity{
	
	private String title = "";
	private String liveurl = "";
	private ProgressDialog selectorDialog = null;
	private AudioManager  mAudioManager;
	private RelativeLayout header;
	private  View mView;
	private TextView mTitle;
	private ImageView mBack;  // 返回按钮
	private MyPlayer player;
	private int nTempHeight;
	private BatteryReceiver mBatteryReceiver;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_radio__live);
		
		// If checkVitamioLibs returns false, onCreate returns before any view, player or receiver
		// is set up.
		if (!LibsChecker.checkVitamioLibs(this)) {
			return;
		}

		title = getIntent().getStringExtra("SENDTITLE");
		liveurl = getIntent().getStringExtra("SENDURL");
		// Order matters: initView computes nTempHeight and the views, initPlayer attaches to the
		// container, and initData then calls setLiveName on the new player.
		initView();
		initPlayer();
		initData();
		player.IsLive(true);
		player.setVideoPath(liveurl);
	}
	
	private void initPlayer(){
		// Any earlier player is released before a new one replaces it.
		if(player!=null){
			player.release();
		}
		player = null;
		player = new MyPlayer(this);
		player.attach(findViewById(R.id.mp_container), Radio_LiveActivity.this);
	}
	
	private void initView() {
		header = (RelativeLayout)findViewById(R.id.radio_header);
		mTitle = (TextView) findViewById(R.id.vodTitle_txt);
		mTitle.setText(title);
		mView = findViewById(R.id.mp_container);
		mBack = (ImageView) findViewById(R.id.btn_menu);
		mBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				exit();
			}
		});
		DisplayMetrics dm = new DisplayMetrics();   
        getWindowManager().getDefaultDisplay().getMetrics(dm); 
        // Portrait player height is one third of the display, e.g. 1920 px tall gives 640 px.
        // OnFullScreen reuses this value to restore the box.
        nTempHeight = dm.heightPixels/3;
        
        RelativeLayout.LayoutParams mParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT, nTempHeight);
		mView.setLayoutParams(mParams);
		
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		mAudioManager = (AudioManager)getSystemService(Context.AUDIO_SERVICE);   

	}
	
	private void initData(){
		mBatteryReceiver = new BatteryReceiver();
		IntentFilter filter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
		registerReceiver(mBatteryReceiver, filter);
		player.setLiveName(title);
	}

	@Override
	protected void onPause() {
		super.onPause();
		player.pause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		player.resume();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	private class BatteryReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Percent is level*100/scale in integer math, e.g. level 45 of scale 50 gives 90. A
			// scale of 0 leaves it at 0, avoiding division by zero, and results above 100 are
			// capped.
			int level = intent.getIntExtra("level", 0);
			int scale = intent.getIntExtra("scale", 100);
			int percent = 0;
			if (scale > 0) {
				percent = level * 100 / scale ;
			}
			if (percent > 100) {
				percent = 100;
			}
			if (player != null )
				player.setBatteryLevel(percent + "%");
		}
	}
	
	@Override
	public void onBackPressed() {
		// Back first leaves full screen and only exits when already in the portrait box.
		if (player.isFullScreen())
			player.ExitFullScreen();
		else
			exit();
	}
	
	private void exit()  {
		if (mBatteryReceiver != null){
			try{
				// Any exception thrown while unregistering the receiver is ignored, so the player
				// is still released and the activity still finishes.
				unregisterReceiver(mBatteryReceiver);
				}catch (Exception e) {}
		}
		player.release();
		finish();
	}
	
	@SuppressWarnings("deprecation")
	public void ShowProgressDlg() {
		if (selectorDialog == null)
			selectorDialog = ProgressDialog.show(this, null, "正在加载，请稍候...", true, false);
		selectorDialog.show();
	}
	/**
	 * Requires ShowProgressDlg to have run first, since selectorDialog starts null.
	 */
	public void CancleProgressDlg() {		selectorDialog.cancel();	}
	
	private class MyPlayer extends SmartMediaPlayer{
		public MyPlayer(Context context) {
			super(context);
		}
		@Override
		public void OnFullScreen(View container) {
			try {
				// If the player is currently full screen, restore the header, the nTempHeight box
				// and portrait. Otherwise hide the header and go full-window landscape. Either way
				// the superclass handler runs afterwards.
				if (player.isFullScreen()) {
					
					if(header.getVisibility()==View.GONE){
						header.setVisibility(View.VISIBLE);
					}
					RelativeLayout.LayoutParams mParams = 
							new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.FILL_PARENT, nTempHeight);
					container.setLayoutParams(mParams);

					getWindow().clearFlags(
							WindowManager.LayoutParams.FLAG_FULLSCREEN);
					getWindow().addFlags(
							WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);

					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

				} else {
					if(header.getVisibility()==View.VISIBLE){
						header.setVisibility(View.GONE);
					}
					RelativeLayout.LayoutParams mParams = new RelativeLayout.LayoutParams(
							RelativeLayout.LayoutParams.FILL_PARENT,
							RelativeLayout.LayoutParams.FILL_PARENT);
					container.setLayoutParams(mParams);

					getWindow().clearFlags(
							WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
					getWindow()
							.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
				}
			} catch (Exception ex) {
				System.out.println(ex.getMessage());
			}
			super.OnFullScreen(container);
		}
	}
	
}
