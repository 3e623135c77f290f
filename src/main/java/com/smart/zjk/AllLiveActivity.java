/*
 * Lists live channels. onCreate builds the view and starts a worker thread that calls
 * HttpApi.getLiveList(1), and the result goes to mHandler on the main thread. The handler binds a
 * LiveListViewAdapter and an item click handler. A tap on a channel records a play through
 * HttpApi.sendPlayRecord and opens DeTuLiveActivity with the channel's picture URL, title and
 * stream URL. Two component-callback objects are registered in onCreate, and the activity's own
 * configuration and memory overrides have empty bodies.
 */
package com.smart.zjk;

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
import com.smart.tools.HLog;

import java.util.List;

public class AllLiveActivity extends BaseActivity {
	private ImageButton backbt = null;
	private TextView title = null;
	private ListView channellist = null;
	private ProgressDialog selectorDialog = null;
	private LiveListViewAdapter mAdapter = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_all_live);
		InitView();
		InitData();
		// Configuration
		ViewComponentCallbacks1 callback = new ViewComponentCallbacks1();
		registerComponentCallbacks(callback);

		// Configuration and Memmory
		ViewComponentCallbacks2 callback2 = new ViewComponentCallbacks2();
		registerComponentCallbacks(callback2);
	}

	/**
	 * Receives configuration changes and low-memory events from the activity; both methods have
	 * empty bodies.
	 */
	public static class ViewComponentCallbacks1 implements
			ComponentCallbacks {
		@Override
		public void onConfigurationChanged(Configuration newConfig) {
		}

		@Override
		public void onLowMemory() {
		}
	}

	/**
	 * ComponentCallbacks2 adds onTrimMemory, which gets a trim level; all three methods here are
	 * empty.
	 */
	public static class ViewComponentCallbacks2 implements
			ComponentCallbacks2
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

	private void InitView() {
		title = (TextView) findViewById(R.id.vodTitle_txt);
		title.setText("全景直播");
		channellist = (ListView) findViewById(R.id.alllive_list);
		backbt = (ImageButton) findViewById(R.id.btn_menu);
		backbt.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}

		});
	}

	/**
	 * The indeterminate, non-cancelable dialog is built on the first call and reused on later
	 * calls.
	 */
	public void ShowProgressDialog() {
		if (selectorDialog == null) {
			selectorDialog = ProgressDialog.show(AllLiveActivity.this, null,
					"正在加载，请稍候...", true, false);
		}
		selectorDialog.show();
	}

	public void CancleProgressDialog() {
		selectorDialog.cancel();
	}

	@SuppressLint("HandlerLeak")
	Handler mHandler = new Handler() {
		// The dialog is cancelled first, whatever the result. Only a VOD_INIT message with a
		// non-null, non-empty list binds the adapter; an empty list or a VOD_OTHER error leaves
		// the ListView without an adapter.
		public void handleMessage(Message message) {
			CancleProgressDialog();
			try {
				if (message.what == MsgWhat.VOD_INIT) {
					LiveList list = (LiveList) message.obj;
					if (list != null && list.size() > 0) {
						DisposeChannels(list.getDataList());
					}
				}

			} catch (Exception e) {
				HLog.e(MyApplication.getApp().getTag(),
						e.getMessage());
			}
		}

		// A new adapter replaces any earlier one. The click handler takes the channel from
		// parent.getAdapter(), so pos indexes the same list the adapter shows.
		private void DisposeChannels(List<Live> livelist){
			if (channellist != null) {
				mAdapter = new LiveListViewAdapter(AllLiveActivity.this,
						livelist);
				channellist.setAdapter(mAdapter);
				channellist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
						Adapter adapter = parent.getAdapter();
						Live channel = (Live) adapter.getItem(pos);
						if (channel != null) {
							// The play record is sent before the player opens. The extras are
							// SENDTEPY for the picture URL, SENDTITLE for the title and SENDURL
							// for the stream URL.
							HttpApi.sendPlayRecord(channel.getId());
							Intent intent = new Intent(AllLiveActivity.this,
									DeTuLiveActivity.class);
							intent.putExtra("SENDTEPY", channel.getPicurl());
							Log.i("AA", ""+channel.getId());
							intent.putExtra("SENDTITLE", channel.getTitle());
							intent.putExtra("SENDURL", channel.getLiveurl());
							startActivity(intent);
						} else {
							Toast.makeText(AllLiveActivity.this, "直播频道不存在!",
									Toast.LENGTH_SHORT).show();
						}
					}
				});
			}
		}
	};

	/**
	 * Runs once from onCreate; the progress dialog stays up until mHandler gets the VOD_INIT or
	 * VOD_OTHER message.
	 */
	private void InitData() {
		ShowProgressDialog();
		new Thread() {
			public void run() {
				Message message = new Message();
				try {
					LiveList list = HttpApi.getLiveList(1);
					message.what = MsgWhat.VOD_INIT;
					message.obj = list;
				} catch (Exception e) {
					e.printStackTrace();
					// The exception goes into the message, but the handler only cancels the dialog
					// for this message type.
					message.what = MsgWhat.VOD_OTHER;
					message.obj = e;
				}
				mHandler.sendMessage(message);
			}
		}.start();
	}

	// Configuration and memory events are ignored here.
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
	}

	@Override
	public void onLowMemory() {
	}
}
