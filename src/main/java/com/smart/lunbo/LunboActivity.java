/*
 * Shows a list of live channels fetched in the background and opens the matching player when a
 * channel is tapped. onCreate looks up the views, shows a progress dialog and starts a thread that
 * calls HttpApi.getLiveList. The thread posts the result or the exception to mHandler, which
 * closes the dialog on the main thread. For a non-empty list, the handler then installs an adapter
 * and a click listener. A tap logs a play record, pauses FM playback if it is running, and chooses
 * the target activity from the channel's live type.
 */
package com.smart.lunbo;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.ComponentCallbacks;
import android.content.ComponentCallbacks2;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.smart.activity.BaseActivity;
import com.smart.adapter.LiveListViewAdapter;
import com.smart.app.MyApplication;
import com.smart.cvms.HttpApi;
import com.smart.entity.Live;
import com.smart.entity.LiveList;
import com.smart.fragment.MsgWhat;
import com.smart.player.LivePlayerActivity;
import com.smart.tools.HLog;
import com.smart.zjk.DeTuLiveActivity;
import com.smart.zjk.R;

import io.vov.vitamio.fm.FMView;

import java.util.List;

public class LunboActivity extends BaseActivity {
	
	private ImageButton backbt = null;
	private TextView title = null;
	private ListView channellist = null;
	private ProgressDialog selectorDialog=null;
	private LiveListViewAdapter mAdapter = null;
	/****消息处理****/
	@SuppressLint("HandlerLeak")
	Handler mHandler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			
			// Closes the dialog for success and failure alike, which relies on ShowProgressDialog
			// having run first, as InitData ensures.
			CancleProgressDialog();
			
			
			try {
				if(msg.what == MsgWhat.VOD_INIT){
					/****初始化数据****/
					LiveList data = (LiveList)msg.obj;
					
					// A null or empty list leaves the ListView without an adapter, so no channels
					// appear.
					if(data!=null && data.size()>0){
						DisposeChannels(data.getDataList());
					}
				}else if(msg.what == MsgWhat.VOD_OTHER){
					
				}
			} 
			catch (Exception e) {
				// Any exception from the cast or from building the list is only logged.
				HLog.e(MyApplication.getApp().getTag(), e.getMessage());
			}
		}
		
		private void DisposeChannels(List<Live> livelist){
			
			if(channellist != null){
				mAdapter = new LiveListViewAdapter(LunboActivity.this,livelist);
				channellist.setAdapter(mAdapter);
				
				/****添加栏目列表响应事件****/
				channellist.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						
						// Reads the item through the clicked list's adapter, which is the mAdapter
						// set just above.
						Adapter listAdapter = parent.getAdapter();
						Live live = (Live)listAdapter.getItem(position); 
						
						if(live!=null){
							HttpApi.sendPlayRecord(live.getId());
							// Clears the running flag and pauses FM playback before any player
							// screen is started.
							if(MyApplication.getApp().isFmServiceIsRunning()){
								//暂停本地服务的播放器播放
								MyApplication.getApp().setFmServiceIsRunning(false);
								FMView.pauseFM(getApplicationContext());
							}
							// Type 1 opens DeTuLiveActivity. Type 0 opens LunboPlayerActivity when
							// the URL is empty and LivePlayerActivity otherwise. Type 2 opens
							// LivePlayerActivity with SENDTEPY set to 2, and any other type starts
							// nothing. Every launched intent carries the id, title and URL extras.
							if(live.getLivetype()==1)
							{
								Intent intent = new Intent(LunboActivity.this, DeTuLiveActivity.class);
								intent.putExtra("SENDINT", live.getId());
								Log.i("AA", live.getId()+"");
								intent.putExtra("SENDTITLE", live.getTitle());
								intent.putExtra("SENDURL", live.getLiveurl());
								startActivity(intent);
							}else if(live.getLivetype()==0)
							{
								Intent intent = new Intent(LunboActivity.this, live.getLiveurl().equals("")?
										LunboPlayerActivity.class:
											LivePlayerActivity.class);
								intent.putExtra("SENDINT", live.getId());
								Log.i("AA", live.getId()+"");
								intent.putExtra("SENDTITLE", live.getTitle());
								intent.putExtra("SENDURL", live.getLiveurl());
								startActivity(intent);
							}else if(live.getLivetype()==2)
							{
								Intent intent = new Intent(LunboActivity.this, LivePlayerActivity.class);
								intent.putExtra("SENDINT", live.getId());
								Log.i("AA", live.getId()+"");
								intent.putExtra("SENDTITLE", live.getTitle());
								intent.putExtra("SENDURL", live.getLiveurl());
								intent.putExtra("SENDTEPY", 2);
								startActivity(intent);
							}
							
						}
						else
							Toast.makeText(LunboActivity.this, "直播频道不存在!", Toast.LENGTH_SHORT).show();
					}
					
				});

			}
			
		}
	};
	
	/****创建activity****/
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.live_layout);

		/****初始化控件****/
		InitView();
		
		/****获取数据****/
		InitData();
		ViewComponentCallbacks1 callBacks = new ViewComponentCallbacks1();
		registerComponentCallbacks(callBacks);

		ViewComponentCallbacks2 callBacks2 = new ViewComponentCallbacks2();
		registerComponentCallbacks(callBacks2);
	}
	
	private void InitView(){
		title = (TextView)findViewById(R.id.vodTitle_txt);
		title.setText(R.string.live_title);
		
		channellist = (ListView)findViewById(R.id.channel_list);
		
		backbt = (ImageButton)findViewById(R.id.btn_menu);
		backbt.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				/****退出Activity****/
				LunboActivity.this.finish();
			}
		});
	}
	
	/*****显示/隐藏滚动条****/
	 public void ShowProgressDialog(){
		 // The dialog is created once and then reused; ProgressDialog.show already displays it, so
		 // the show call below matters only on later calls.
		 if(selectorDialog==null){
			 selectorDialog = ProgressDialog.show(this, null,  
					   "正在加载，请稍候...", true,false);   
		 }
		 selectorDialog.show();
	 }
	 
	 /**
	  * Throws NullPointerException if called before ShowProgressDialog has created the dialog.
	  */
	 public void CancleProgressDialog(){
		 selectorDialog.cancel();
	 }
	 
	 /****数据初始化****/
	private void InitData() {
		
		ShowProgressDialog();
		// The network call runs off the main thread, and its result returns through mHandler
		// because views may only be changed on the main thread.
		new Thread(){
			public void run() {
				// Both branches fill in what and obj, so each load sends exactly one message.
				Message msg = new Message();
				try {
					LiveList data = HttpApi.getLiveList();
					msg.what = MsgWhat.VOD_INIT;
					msg.obj  = data;
				} catch (Exception e) {
					e.printStackTrace();
					// On failure the exception travels as msg.obj under VOD_OTHER, which the
					// handler does not act on beyond closing the dialog.
					msg.what = MsgWhat.VOD_OTHER;
					msg.obj  = e;
				}
				mHandler.sendMessage(msg);
			};
		}.start();
	}
	@Override
	public void onConfigurationChanged(Configuration newConfig) {


	}

	@Override
	public void onLowMemory() {

	}
    /**
     * These nested classes are static, so they hold no reference to the activity; onCreate
     * registers one instance of each.
     */
    public static class ViewComponentCallbacks1 implements ComponentCallbacks
    {

		@Override
		public void onConfigurationChanged(Configuration newConfig) {
			

		}

		@Override
		public void onLowMemory() {


		}
    }

	/**
	 * ComponentCallbacks2 adds onTrimMemory to the two methods of ComponentCallbacks.
	 */
	public static class ViewComponentCallbacks2 implements ComponentCallbacks2
	{

		@Override
		public void onConfigurationChanged(Configuration newConfig) {


		}

		@Override
		public void onLowMemory() {

		}

		@Override
		public void onTrimMemory(int level) {

		}
	}
}
