/*
 * Lists broadcast channels and hands the chosen one to the player screen. onCreate finds the
 * views, shows a progress dialog and starts a worker thread that fetches the broadcast list. The
 * result is posted to the main-thread handler, which fills a LiveListViewAdapter. A tap opens
 * FMActivity with the tapped Live under "SENDOBJECT". FMActivity fetches the list again and starts
 * the entry whose id matches. No playback happens on this screen.
 */
package com.smart.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.smart.adapter.LiveListViewAdapter;
import com.smart.app.MyApplication;
import com.smart.cvms.HttpApi;
import com.smart.entity.Live;
import com.smart.entity.LiveList;
import com.smart.fragment.MsgWhat;
import com.smart.tools.HLog;
import com.smart.zjk.R;

import java.util.List;

public class FMListActivity extends Activity{
	private ImageButton backbt;
	private TextView title;
	private ListView channellist;
	
	/**
	 * Created on the first ShowProgressDialog call and reused afterwards; CancleProgressDialog
	 * needs it non-null.
	 */
	private ProgressDialog selectorDialog = null;
	private LiveListViewAdapter mAdapter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.live_layout);
		InitView();
		InitData();
	}
	
	private void InitView() {

		title = (TextView) findViewById(R.id.vodTitle_txt);
		title.setText(R.string.broadcast);
		channellist=(ListView) findViewById(R.id.channel_list);

		backbt = (ImageButton) findViewById(R.id.btn_menu);
		
		backbt.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View arg0) {
				FMListActivity.this.finish();
			}
		});
	}

	private void InitData() {

		ShowProgressDialog();
		// The fetch runs off the main thread. Success posts VOD_INIT with the list; any exception
		// posts VOD_OTHER with the exception.
		new Thread() {
			@Override
			public void run() {
				Message msg = new Message();
				try {
					LiveList list = HttpApi.getBroadcastList();
					msg.what = MsgWhat.VOD_INIT;
					msg.obj = list;
				} catch (Exception e) {
					e.printStackTrace();
					msg.what = MsgWhat.VOD_OTHER;
					msg.obj = e;
				}
				mHandler.sendMessage(msg);
			}
		}.start();
	}
	/** 打开对话框. */
	public void ShowProgressDialog() {
		if (selectorDialog == null) {
			selectorDialog = ProgressDialog.show(this, null, "正在加载，请稍候...",
					true, false);
		}
		selectorDialog.show();
	}

	/** 关闭对话框. */
	public void CancleProgressDialog() {
		selectorDialog.cancel();
	};
	//处理获取的list
	@SuppressLint("HandlerLeak")
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// The dialog is closed first for both outcomes. Exceptions during handling are only
			// logged.
			CancleProgressDialog();
			try {
				if (msg.what == MsgWhat.VOD_INIT) {
					LiveList mlist = ((LiveList) msg.obj);

					// A null or empty list leaves the list view empty; a failed fetch (null) says so.
					if (mlist != null && mlist.size() > 0) {
						DisposeChannels(mlist.getDataList());
					} else if (mlist == null) {
						Toast.makeText(FMListActivity.this, "数据加载失败", Toast.LENGTH_SHORT).show();
					}
				} else if (msg.what == MsgWhat.VOD_OTHER) {
					Toast.makeText(FMListActivity.this, "数据加载失败", Toast.LENGTH_SHORT).show();
				}
			} catch (Exception e) {
				HLog.e(MyApplication.getApp().getTag(), e.getMessage());
			}
		}

		private void DisposeChannels(List<Live> livelist) {
			if (channellist != null) {
				mAdapter = new LiveListViewAdapter(FMListActivity.this,livelist);
				channellist.setAdapter(mAdapter);
				channellist.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// The Live comes from the adapter at the tapped position, so the adapter's
						// getItem decides what is sent.
						Live live = (Live) parent.getAdapter().getItem(position);
						if (live != null) {
							Intent intent = new Intent(FMListActivity.this, FMActivity.class);
							Bundle bundle = new Bundle();
							// FMActivity reads this same key and compares ids against its own
							// freshly fetched list.
							bundle.putSerializable("SENDOBJECT",live);
							intent.putExtras(bundle);
							// FMListActivity stays open underneath, so back from the player
							// returns here.
							FMListActivity.this.startActivity(intent);
						} else {
							Toast.makeText(FMListActivity.this, "直播频道不存在!", Toast.LENGTH_SHORT).show();
						}
					}
				});
			}
		}
	};
}
