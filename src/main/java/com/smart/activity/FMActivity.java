/*
 * Plays radio channels from a list fetched at start-up. A worker thread loads the broadcast list
 * and posts it to the main-thread handler, which fills the channel list view, gives the same
 * entries to the SimpleFMView playlist, and then plays the channel passed in by FMListActivity.
 * Each channel change made from this screen goes through setPath: list taps, next/previous in the
 * player, and a choice returned from BroadcastList. setPath keeps `current` in step with the
 * player's position and loads that entry's title, stream, picture and play record. One index
 * addresses mliveList, the adapter and the player playlist, so all three must keep the same order.
 */
package com.smart.activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.ComponentCallbacks;
import android.content.ComponentCallbacks2;
import android.content.Intent;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.talsano.share.ShareTools;
import com.smart.adapter.RadioListViewAdapter;
import com.smart.app.MyApplication;
import com.smart.cvms.HttpApi;
import com.smart.entity.Live;
import com.smart.entity.LiveList;
import com.smart.fragment.MsgWhat;
import com.smart.tools.DeviceUtil;
import com.smart.tools.HLog;
import com.smart.view.BroadcastList;
import com.smart.zjk.R;

import io.vov.vitamio.LibsChecker;
import io.vov.vitamio.entiy.AudioInfo;
import io.vov.vitamio.entiy.AudioInfoList;
import io.vov.vitamio.fm.SimpleFMView;

import java.util.ArrayList;
import java.util.List;

/**  
 *
 * @func 广播
 */
public class FMActivity extends BaseActivity{

	private ImageButton backbt = null;
	private TextView title = null;
	private ListView channellist = null;
	private ProgressDialog selectorDialog = null;
	private RadioListViewAdapter mAdapter = null;
	
	private ViewGroup mainView = null;
	private SimpleFMView fmView = null;
	
	/**
	 * Stays -1 until setPath first picks a channel. While it is -1, setPath does not refresh it
	 * from the player, so the first choice is compared against -1.
	 */
	private int current = -1;
	
	/** 频道列表*/
	private LiveList mliveList=null;
	private ShareTools shareTools;
	
	private static final int GET_LIST_OK = 1; 
	private static final int GET_LIST_NO = 2;
	/**
	 * Passed to startActivityForResult when BroadcastList opens; onActivityResult does not check
	 * it.
	 */
	public static final int REQUEST_CODE =1;
	/**
	 * onActivityResult acts only on this result code and ignores any other.
	 */
	public static final int RESULT_CODE =2;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_radio);
		AudioManager am = (AudioManager) this.getSystemService(AUDIO_SERVICE);
		// When the Vitamio check fails, onCreate returns before any view, player or data load is
		// set up.
		if (!LibsChecker.checkVitamioLibs(this))
		{
			return;
		}
		mainView = (ViewGroup) findViewById(R.id.radio_view);
		fmView = new SimpleFMView(this);
		fmView.setActivity(this);
		fmView.setFMController(new SimpleFMView.FMController() {
			
			// Without a loaded list, BroadcastList opens with no extras at all, not even the
			// current position.
			public void onShowList() {
				Intent intent = new Intent(FMActivity.this, BroadcastList.class);
				if(mliveList !=null){
					Bundle bundle = new Bundle();
					bundle.putSerializable("live_list", mliveList);
					bundle.putInt("current", fmView.getCurrentPosition());
					intent.putExtras(bundle);
				}
				startActivityForResult(intent, REQUEST_CODE);
			}
			
			// Title, stream url and picture all come from the entry at the player's current
			// position, so they index mliveList the same way setPath does.
			public void onShare() {
				shareTools = new ShareTools(FMActivity.this);
				String content = mliveList.getDataList().get(fmView.getCurrentPosition()).getTitle();
				String url = mliveList.getDataList().get(fmView.getCurrentPosition()).getLiveurl();
				String imageurl = mliveList.getDataList().get(fmView.getCurrentPosition()).getPicurl();
				shareTools.openShare(content, url, imageurl);
			}
			
			public void onPhone() {
			}
			
			
			// Wraps around: with 5 channels and position 4, the next call is setPath(0); otherwise
			// it moves up one.
			public void onNext() {
				int total = mliveList.getDataList().size();
				current = fmView.getCurrentPosition();
				if (current == total-1) {
					setPath(0);
					
				} else {
					setPath(current+1);					
				}
			}
			
			
			public void onCollect() {
				
			}
			
			// Wraps the other way: with 5 channels and position 0, the next call is setPath(4).
			public void onPrevious() {
				int total = mliveList.getDataList().size();
				current = fmView.getCurrentPosition();
				if (current == 0) {
					setPath(total-1);					
				} else {
					setPath(current-1);					
				}
			}
			// Stops playback before finishing, like the back button and the back key.
			public void onBack() {
				fmView.stop();
				finish();
			}
		});
		// The player's height comes from the screen width with integer division first, e.g. width
		// 1080 gives 1080/64 = 16, then 16*18 = 288 pixels rather than 303.75.
		mainView.addView(fmView, ViewGroup.LayoutParams.MATCH_PARENT, DeviceUtil.getScreenWidth(getApplicationContext())/64*18);
		// InitView must find the list view before data arrives, since DisposeChannels fills it
		// from the handler.
		InitView();
		InitData();
		ViewComponentCallbacks1 callBacks = new ViewComponentCallbacks1();
		// Both callback classes have empty bodies, so registering them adds no behaviour.
		registerComponentCallbacks (callBacks);
		ViewComponentCallbacks2 callBacks2 = new ViewComponentCallbacks2();
		registerComponentCallbacks (callBacks2);
	}
	
	/**
	 * Switches playback to the entry at pos. It also raises the app-wide flag that the FM service
	 * is running.
	 */
	private void setPath(int pos) {
		if(MyApplication.getApp().isFmServiceIsRunning()==false){
			MyApplication.getApp().setFmServiceIsRunning(true);
		}
		// Re-selecting the playing channel only shows a toast; the stream is not reloaded and no
		// play record is sent. The player's position counts, since the notification and lock
		// screen move it without this screen.
		if(current != -1){
			current = fmView.getCurrentPosition();
		}
		if(current == pos){
			Toast.makeText(FMActivity.this, "正在播放", Toast.LENGTH_SHORT).show();
			return;
		}
		// Updates `current` and the player's position first, because every lookup below reads
		// mliveList at `current`.
		setCurrentPosition(pos);
		fmView.showLoading(true);
		// The player is paused before it gets the new host, stream path and picture. It shows
		// loading until the new stream takes over.
		fmView.pause();
		fmView.setHost(mliveList.getDataList().get(current).getTitle());
		fmView.setPath(mliveList.getDataList().get(current).getLiveurl());
		fmView.setFMImage(mliveList.getDataList().get(current).getPicurl());
		HttpApi.sendPlayRecord(mliveList.getDataList().get(current).getId());
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_CODE) {
			// The chosen index arrives under BroadcastList.CURRENT, with -1 when the extra is
			// missing.
			setPath(data.getIntExtra(BroadcastList.CURRENT, -1));
		}
	}

	
	/**
	 * Keeps this screen's index and the player's position equal; setPath relies on both.
	 */
	private void setCurrentPosition(int position){
		current = position;
		fmView.setCurrentPosition(position);
	}

	private void InitView() {		

		title = (TextView) findViewById(R.id.vodTitle_txt);
		title.setText(R.string.broadcast);
		channellist=(ListView) findViewById(R.id.radio_list);

		backbt = (ImageButton) findViewById(R.id.btn_menu);
		
		// Stops the player before finishing, so leaving this screen ends playback.
		backbt.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View arg0) {
				fmView.stop();
				FMActivity.this.finish();
			}
		});
	}

	/** 打开对话框. */
	public void ShowProgressDialog() {
		// Built once and then reused. ProgressDialog.show already displays it and makes it
		// non-cancelable, so the show() below matters only on later calls.
		if (selectorDialog == null) {
			selectorDialog = ProgressDialog.show(this, null, "正在加载，请稍候...",
					true, false);
		}
		selectorDialog.show();
	}

	/** 关闭对话框. */
	public void CancleProgressDialog() {
		// Requires ShowProgressDialog to have run first; InitData shows it before starting the
		// thread whose message triggers this.
		selectorDialog.cancel();
	};

	private void InitData() {

		ShowProgressDialog();
		// The network fetch runs off the main thread. The outcome goes into one Message: VOD_INIT
		// with the list, or VOD_OTHER with the exception.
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
	//处理获取的list
	@SuppressLint("HandlerLeak")
	Handler mHandler = new Handler() {
		// The handler is created as a field while the activity is built on the main thread, so
		// this runs there and may touch views.
		@Override
		public void handleMessage(Message msg) {
			// The dialog closes first, whatever the message says.
			CancleProgressDialog();
			try {
				if (msg.what == MsgWhat.VOD_INIT) {
					LiveList mlist = ((LiveList) msg.obj);

					// A null or empty list changes nothing and leaves the player's loading state
					// on; a failed fetch (null) says so.
					if (mlist != null && mlist.size() > 0) {
						// The list is stored before the adapter and playlist are built, so taps
						// and next/previous index the same data.
						mliveList=mlist;
						DisposeChannels(mlist.getDataList());
						if(mliveList != null){
							fmView.showLoading(false);
							fmView.setList(getPlayStringList());
						}
						// the channel chosen in FMListActivity plays once the list is here
						Live chosen = (Live) getIntent().getSerializableExtra("SENDOBJECT");
						// The loop compares ids and does not stop at a match, so each matching
						// entry is passed to setPath in turn. With no chosen extra or no match,
						// nothing starts playing.
						for (int i = 0; chosen != null && i < mlist.size(); i++) {
							if (mlist.getDataList().get(i).getId() == chosen.getId()) {
								setPath(i);
							}
						}
					} else if (mlist == null) {
						Toast.makeText(FMActivity.this, "数据加载失败", Toast.LENGTH_SHORT).show();
					}
				} else if (msg.what == MsgWhat.VOD_OTHER) {
					Toast.makeText(FMActivity.this, "数据加载失败", Toast.LENGTH_SHORT).show();
				}
			} catch (Exception e) {
				// Any exception while handling the result, such as a bad cast of msg.obj, is only
				// logged under the app tag.
				HLog.e(MyApplication.getApp().getTag(), e.getMessage());
			}
		}

		private void DisposeChannels(List<Live> livelist) {
			
			if (channellist != null) {
				mAdapter = new RadioListViewAdapter(FMActivity.this,livelist);
				channellist.setAdapter(mAdapter);
				channellist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					public void onItemClick(AdapterView<?> parent, View view, int position,
							long id) {
						// A tap only selects the row; playback changes in setPath using the tapped
						// position as the index.
						channellist.setSelection(position);
						setPath(position);
					}
				});
			}
		}
	};
	
	// 将频道列表转换为播放列表
	private AudioInfoList getPlayStringList() {
		// Builds one AudioInfo per channel in list order, so playlist index i is mliveList entry
		// i. The title fills both name and author. With no list loaded, the playlist is empty.
		List<AudioInfo> playList = new ArrayList<AudioInfo>();
		if(mliveList !=null &&(mliveList.size())>0){
			for (int i = 0; i < (mliveList.size()); i++) {
				AudioInfo audioInfo = new AudioInfo();
				Live live = mliveList.getDataList().get(i);
				audioInfo.setName(live.getTitle());
				audioInfo.setAuthor(live.getTitle());
				audioInfo.setUrl(live.getLiveurl());
				playList.add(audioInfo);
			}
		}
		return new AudioInfoList(playList);
	}

	/**
	 * The body is empty, so this activity takes no action of its own on configuration changes.
	 */
	@Override
	public void onConfigurationChanged(Configuration config) {
	}

	@Override
	public void onLowMemory() {
	}
	
	/**
	 * Both nested callback classes are static and hold no state. Every method body is empty.
	 */
	public static class ViewComponentCallbacks1 implements ComponentCallbacks {
	@Override
	public void onConfigurationChanged(Configuration config) {
	}
	
	@Override
	public void onLowMemory() {
	}
	}
	
	public static class ViewComponentCallbacks2
	implements ComponentCallbacks2 {
	@Override
	public void onConfigurationChanged(Configuration config) {
	}
	
	
	@Override
	public void onTrimMemory(int level) {
	}
	@Override
	public void onLowMemory() {
	}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back stops playback, finishes and consumes the event; every other key goes to the
		// default handling.
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			fmView.stop();
			this.finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
