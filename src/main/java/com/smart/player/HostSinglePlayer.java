/*
 * Shows the web page for one host item whose numeric id arrives in the launching extras, and lets
 * the user like it, share it, and go back. Likes are capped at three per calendar day by a counter
 * kept in shared preferences under "good_count", which onCreate zeroes when the stored
 * "current_date" is not today. A like click checks the counter, calls HttpApi.getHostGood on a
 * worker thread, and posts the new total to mHandler. The handler updates the display and saves
 * the incremented counter on the main thread. finish hands back whether any like succeeded.
 */
package com.smart.player;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.talsano.share.ShareTools;
import com.smart.cvms.HttpApi;
import com.smart.entity.Host;
import com.smart.tools.SharedPreferencesUtil;
import com.smart.tools.StringUtils;
import com.smart.view.MyWebView;
import com.smart.zjk.R;

public class HostSinglePlayer extends Activity {

	/**
	 * Message.what value for the main thread when the server reports a new like total.
	 */
	private static final int GET_HOST_HINT_Ok = 1;
	/**
	 * Set true by mHandler after a successful like; finish returns it under HAVEGOOD.
	 */
	private boolean haveGood=false;
	public static final String HAVEGOOD = "have_good";
	public static final String PLAYER_TITLE = "player_title";
	public static final String ID = "id";
	public static final String GOOD_COUNT = "count";
	public static final String OBJECT = "object";
	private long gCount;
	private int mid;
	private ImageView back;
	private MyWebView web;
	private CheckBox collectBt;
	private ImageButton shareBt;
	private TextView good;
	private TextView goodCount;
	private String webUrl;
	private  String titleText;
	private Host mHost;
	private ShareTools shareTools;
	/**
	 * Loaded from preferences on each like click, then incremented and saved back by mHandler.
	 */
	private int currentCount;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.host_singplayer_layout);
		initView();
		// The stored date defaults to 0 on first run. When it is not today, it is replaced with
		// now and the counter is zeroed, so a user who hit 3 yesterday gets 3 fresh likes today.
		long shareCurrentDate=(Long) SharedPreferencesUtil.getData(this, "current_date", 0l);
		if(!StringUtils.isToday(shareCurrentDate)){
			SharedPreferencesUtil.saveData(this, "current_date", System.currentTimeMillis());
			SharedPreferencesUtil.saveData(this, "good_count", 0);
			
		}
		
		
	}
	@SuppressLint("SetJavaScriptEnabled")
	public void initView() {
		 Intent intent=getIntent();
		 Bundle bundle=intent.getExtras();
		 // A missing id yields -1. webUrl then stays null and no page is loaded.
		 mid=bundle.getInt(ID, -1);
		 if(mid!=-1){
			webUrl="http://www.tv-share.example/share/showplay.php?aid="+mid;
		 }
		 
		 mHost= (Host) bundle.getSerializable(OBJECT);
		 gCount=intent.getLongExtra(GOOD_COUNT, -1);
		
		back = (ImageView) findViewById(R.id.btn_menu);
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		web = (MyWebView) findViewById(R.id.saoyisao_web);
		if(webUrl!=null){
          web.loadUrl(webUrl);
		}
		good=(TextView) findViewById(R.id.host_good);
		good.setOnClickListener(new View.OnClickListener() {

			
			@Override
			public void onClick(View arg0) {
				 currentCount=(Integer) SharedPreferencesUtil.getData(
							HostSinglePlayer.this, "good_count", 0);
					// The counter read here only grows when a like succeeds, so failed network
					// calls do not use up the daily allowance.
					if(currentCount<3){
						new Thread(
								new Runnable() {
									
									@Override
									public void run() {
										// The network call runs off the main thread. A result of
										// -1 sends no message, so a failed like gives no feedback.
										int mcount=HttpApi.getHostGood(mid);
										if (mcount != -1) {
											
											Message msg = mHandler
													.obtainMessage();
											msg.what = GET_HOST_HINT_Ok;
											msg.obj = mcount;
											mHandler.sendMessage(msg);
										}
									}
								}).start();
					}else{
						Toast.makeText(HostSinglePlayer.this, "一天只能点赞3次", Toast.LENGTH_SHORT).show();
					}
				
			}
		});
		goodCount=(TextView) findViewById(R.id.host_good_count);
		goodCount.setText(gCount+"");
		collectBt=(CheckBox) findViewById(R.id.btn_collect);
		// Collecting is not offered on this screen.
		collectBt.setVisibility(View.INVISIBLE);
		shareTools = new ShareTools(this);
		shareBt=(ImageButton) findViewById(R.id.btn_share);
		shareBt.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// Shares the host's title, the page URL, and its first image URL.
				shareTools.openShare(mHost.getTitle(), webUrl, mHost.getImageurls().get(0));				
			}
		});
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back first steps through the WebView's history and only leaves the activity when there
		// is none.
		if (keyCode == KeyEvent.KEYCODE_BACK && web.canGoBack()) {
			web.goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			if (msg.what == GET_HOST_HINT_Ok) {
				Toast.makeText(HostSinglePlayer.this, "点赞成功", Toast.LENGTH_SHORT).show();
				// msg.obj is the boxed int total returned by HttpApi.getHostGood.
				goodCount.setText(msg.obj+"");
				haveGood=true;
				currentCount++;
				
				SharedPreferencesUtil.saveData(HostSinglePlayer.this, "good_count", currentCount);
			}
		}
	};
	@Override
	public void onActivityResult(int reqestCode, int resultCode, Intent data) {

		// Request code 1 returns an "action" string. "reflesh" reloads the page, "openby" opens
		// webUrl in another app, and anything else is ignored.
		if (reqestCode == 1 && resultCode == RESULT_OK) {
			String action = data.getStringExtra("action");
			if (action == null || action.equals("")) {
				return;
			}

			if (action.equals("reflesh")) {
				web.reload();
			} else if (action.equals("openby")) {
				Uri uri = Uri.parse(webUrl);
				Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				startActivity(intent);
			}
		}
	}
	@Override
	public void finish() {
		Intent intent = new Intent();
		intent.putExtra(HAVEGOOD, haveGood);
		// The result code is 1, not RESULT_OK, and always carries the like flag.
		setResult(1, intent);
		super.finish();
	}
}
