/*
 * Plays a list of programs for the id passed in the intent. A background thread fetches the list,
 * the Handler fills the list view and starts the first entry, and the completion listener steps
 * through the list, wrapping back to the start. currentItem and the adapter's highlighted row are
 * updated together on each change of program, whether from a tap, a load or a completion. MyPlayer
 * switches the video between a portrait box one third of the screen high and landscape full
 * screen. A battery receiver shows the charge level on the player, and the share button fetches
 * share records and opens sharing for the record whose id matches. initPlayer must run before
 * initData, because initData calls the player.
 */
package com.smart.lunbo;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.talsano.share.ShareTools;
import com.smart.activity.BaseActivity;
import com.smart.cvms.HttpApi;
import com.smart.entity.Live_share;
import com.smart.entity.LunboProgram;
import com.smart.entity.LunboProgramList;
import com.smart.fragment.MsgWhat;
import com.smart.player.SmartMediaPlayer;
import com.smart.tools.OkHttpClientManager;
import com.smart.zjk.R;
import com.squareup.okhttp.Request;

import io.vov.vitamio.LibsChecker;
import io.vov.vitamio.MediaPlayer;

import java.util.ArrayList;
import java.util.List;

public class LunboPlayerActivity extends BaseActivity implements
		View.OnClickListener {

	private String title;
	private int id;
	private View mView;
	private TextView mTitle;
	private ImageView mBack;
	private ImageView mshare;
	private MyPlayer player;
	/**
	 * One third of the display height in pixels, computed once in initView and reused when leaving
	 * full screen; a 1920 px tall screen gives 640.
	 */
	private int nTempHeight;
	private AudioManager mAudioManager;
	private BatteryReceiver mBatteryReceiver;
	private List<LunboProgram> mList;
	private ListView mListView;
	private RelativeLayout loading;
	private ProgressBar loadBar;
	private TextView msgTV;
	private RelativeLayout header;
	private ShareTools mShareTools;
	private ProgramListAdapter programListAdapter;
	/**
	 * Index in mList of the program now playing; a tap on the same index does not restart it, and
	 * the completion listener advances it.
	 */
	private int currentItem = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lunbo_player);
		// When the Vitamio check fails, setup stops here, so no views are wired and no data is
		// loaded.
		if (!LibsChecker.checkVitamioLibs(this))
			return;
		title = getIntent().getStringExtra("SENDTITLE");
		// id defaults to 0 when the extra is absent; it is sent as text in the list request and
		// matched against share record ids.
		id = getIntent().getIntExtra("SENDINT", 0);
		initView();
		initPlayer();
		initData();
		player.IsLive(false);
		player.setOnCompletionListener(completionListener);
		getData();
	}

	/**
	 * Releases any earlier player before making a new one, so only one player is bound to the
	 * container.
	 */
	private void initPlayer() {
		if (player != null) {
			player.release();
		}
		player = null;
		player = new MyPlayer(this);
		player.attach(findViewById(R.id.mp_container), this);
	}

	private void initView() {

		header = (RelativeLayout) findViewById(R.id.player_header);
		mTitle = (TextView) findViewById(R.id.vodTitle_txt);
		mTitle.setText(title);

		mView = findViewById(R.id.mp_container);

		mBack = (ImageView) findViewById(R.id.btn_menu);
		mBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				exit();

			}
		});
		mshare = (ImageView) findViewById(R.id.btn_share);
		mshare.setVisibility(View.VISIBLE);
		mshare.setOnClickListener(this);

		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		nTempHeight = dm.heightPixels / 3;
		RelativeLayout.LayoutParams mParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, nTempHeight);

		mView.setLayoutParams(mParams);
		// Starts in windowed portrait, the same state OnFullScreen restores when leaving full
		// screen.
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		mAudioManager = (AudioManager) getSystemService(AUDIO_SERVICE);

		mListView = (ListView) findViewById(R.id.list_view);
		loading = (RelativeLayout) findViewById(R.id.loading);
		loadBar = (ProgressBar) findViewById(R.id.loadbar);
		msgTV = (TextView) findViewById(R.id.msg_tv);
		mList = new ArrayList<LunboProgram>();

		msgTV.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				getData();

			}
		});
		
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// A tap on the playing row only shows a toast; a tap on any other row switches the
				// source and moves the highlight.
				if (currentItem != position) {
					currentItem = position;
					player.setVideoPath(mList.get(position).getUrl());
					programListAdapter.setPosition(position);
				} else {
					Toast.makeText(LunboPlayerActivity.this, "正在播放", Toast.LENGTH_SHORT).show();
				}
			}

		});

	}

	/**
	 * Shows the loading state, then runs the request off the main thread; the result or the
	 * exception goes to mHandler so the views are changed on the main thread. Runs at startup and
	 * again when the error text is tapped.
	 */
	private void getData() {
		showLoading();
		new Thread() {

			@Override
			public void run() {
				// A message is sent on every path: VOD_INIT with the list, or VOD_OTHER with the
				// exception.
				Message msg = new Message();
				try {
					LunboProgramList datalist = HttpApi
							.getLunboProgramList(id + "");
					msg.what = MsgWhat.VOD_INIT;
					msg.obj = datalist;

				} catch (Exception e) {
					e.printStackTrace();
					msg.what = MsgWhat.VOD_OTHER;
					msg.obj = e;
				}
				mHandler.sendMessage(msg);
			}

		}.start();
	}

	/**
	 * Hides the list and the error text and shows the loading panel with its spinner; each change
	 * is made only when the view is not already in that state.
	 */
	private void showLoading() {
		if (mListView.getVisibility() == View.VISIBLE) {
			mListView.setVisibility(View.GONE);
		}

		if (loading.getVisibility() == View.GONE) {
			loading.setVisibility(View.VISIBLE);
		}

		if (loadBar.getVisibility() == View.GONE) {
			loadBar.setVisibility(View.VISIBLE);
		}

		if (msgTV.getVisibility() == View.VISIBLE) {
			msgTV.setVisibility(View.GONE);
		}

	}

	private void hideLoading() {

		if (mListView.getVisibility() == View.GONE) {
			mListView.setVisibility(View.VISIBLE);
		}

		if (loading.getVisibility() == View.VISIBLE) {
			loading.setVisibility(View.GONE);
		}

	}

	/**
	 * Leaves the loading panel visible but swaps the spinner for the message text, whose click
	 * listener calls getData again.
	 */
	private void loadingError() {
		loadBar.setVisibility(View.GONE);
		if (msgTV.getVisibility() == View.GONE) {
			msgTV.setVisibility(View.VISIBLE);
		}

		msgTV.setText("加载失败，点击重新加载");
	}

	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(android.os.Message msg) {

			if (msg.what == MsgWhat.VOD_INIT) {

				LunboProgramList initdata = (LunboProgramList) msg.obj;
				// A null or empty list counts as a failure; otherwise mList is refilled, a new
				// adapter is set, and the first program is started and highlighted with
				// currentItem reset to 0.
				if (initdata == null || initdata.size() == 0) {
					loadingError();
				} else {
					hideLoading();
					mList.clear();
					mList.addAll(initdata.getDataList());
					// The adapter keeps a reference to mList itself, so it reads the list filled
					// just above.
					programListAdapter = new ProgramListAdapter(LunboPlayerActivity.this, mList);
					mListView.setAdapter(programListAdapter);
					player.setVideoPath(mList.get(0).getUrl());
					programListAdapter.setPosition(0);
					currentItem = 0;
				}

			} else if (msg.what == MsgWhat.VOD_OTHER) {
				loadingError();
			}
		};

	};

	// Plays the next program when one finishes, wrapping back to the first
	private MediaPlayer.OnCompletionListener completionListener = new MediaPlayer.OnCompletionListener() {

		@Override
		public void onCompletion(MediaPlayer mp) {
			if (mList != null || mList.size() > 0) {
				// With three programs, finishing index 1 plays index 2, and finishing index 2
				// (size - 1) wraps to index 0; the highlight is moved before the new source is
				// set.
				if (currentItem != mList.size() - 1) {
					programListAdapter.setPosition(currentItem+1);
					player.setVideoPath(mList.get(currentItem + 1).getUrl());
					currentItem += 1;
				} else {
					programListAdapter.setPosition(0);
					player.setVideoPath(mList.get(0).getUrl());
					currentItem = 0;
				}
			}
		}
	};

	/**
	 * Shows each program's name and marks the row at currentPosition as selected; setPosition
	 * redraws the rows so the mark follows the playing program.
	 */
	private class ProgramListAdapter extends BaseAdapter {

		private List<LunboProgram> lunboProgramLists;
		private LayoutInflater inflater;
		private int currentPosition = 0;

		public ProgramListAdapter(Context context,
				List<LunboProgram> lunboPrograms) {
			lunboProgramLists = lunboPrograms;
			inflater = LayoutInflater.from(context);
		}

		public void setPosition(int position) {
			currentPosition = position;
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return lunboProgramLists.size();
		}

		@Override
		public Object getItem(int position) {
			return lunboProgramLists.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@SuppressLint( { "InflateParams", "ResourceAsColor" })
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			TextView programName;
			// The name TextView is stored as the row's tag, so recycled rows skip findViewById.
			if (convertView == null) {
				convertView = inflater.inflate(
						R.layout.lunbo_program_list_item, null);
				programName = (TextView) convertView
						.findViewById(R.id.lunbo_program_name);
				convertView.setTag(programName);

			} else {
				programName = (TextView) convertView.getTag();
			}
			programName.setText(lunboProgramLists.get(position).getName());
			// Selection is set in both branches because a recycled row keeps the state of the row
			// it last showed.
			if (currentPosition == position) {
				programName.setSelected(true);
			} else {
				programName.setSelected(false);
			}
			return convertView;
		}

	}

	/**
	 * BATTERY_CHANGED is a sticky broadcast, so the receiver also gets the current level soon
	 * after registering.
	 */
	private void initData() {
		mBatteryReceiver = new BatteryReceiver();
		IntentFilter filter = new IntentFilter("android.intent.action.BATTERY_CHANGED");
		registerReceiver(mBatteryReceiver, filter);
		player.setLiveName(title);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Pausing and resuming the player follow the activity's visibility.
		player.pause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		player.resume();
	}

	/**
	 * Also when the activity goes without exit(), e.g. the system destroys or recreates it; after
	 * exit() the second unregister throws and is ignored.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		releaseReceiverAndPlayer();
	}

	@Override
	public void onBackPressed() {
		// Back first leaves full screen and only exits when the player is already windowed.
		if (player.isFullScreen()) {
			player.ExitFullScreen();
		} else {
			exit();
		}
	}

	/**
	 * The player is released before finish.
	 */
	private void exit() {
		releaseReceiverAndPlayer();
		finish();
	}

	/** Any exception from unregistering is ignored. */
	private void releaseReceiverAndPlayer() {
		if (mBatteryReceiver != null) {
			try {
				unregisterReceiver(mBatteryReceiver);
			} catch (Exception ex) {
			}
		}
		player.release();
	}

	private class BatteryReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Missing extras give level 0 and scale 100; a level of 45 on a scale of 50 gives 90%.
			// A scale of 0 leaves the percent at 0, and results above 100 are capped.
			int level = intent.getIntExtra("level", 0);
			int scale = intent.getIntExtra("scale", 100);
			int percent = 0;
			if (scale > 0)
				percent = level * 100 / scale;
			if (percent > 100)
				percent = 100;
			if (player != null) {
				player.setBatteryLevel(String.valueOf(percent) + "%");
			}
		}
	}

	private class MyPlayer extends SmartMediaPlayer {
		public MyPlayer(Context context) {
			super(context);
		}

		/**
		 * The branch is chosen from isFullScreen() before super.OnFullScreen runs. The true branch
		 * restores the header, the one-third height and portrait; the false branch hides the
		 * header, fills the parent and turns to landscape. An exception is printed, and super is
		 * still called.
		 */
		@Override
		public void OnFullScreen(View temView) {
			try {
				if (player.isFullScreen()) {
					if (header.getVisibility() == View.GONE)
						header.setVisibility(View.VISIBLE);
					RelativeLayout.LayoutParams mParams = new RelativeLayout.LayoutParams(
							RelativeLayout.LayoutParams.MATCH_PARENT,
							nTempHeight);
					temView.setLayoutParams(mParams);
					getWindow()
							.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
					getWindow()
							.addFlags(
									WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
				} else {
					if (header.getVisibility() == View.VISIBLE)
						header.setVisibility(View.GONE);
					RelativeLayout.LayoutParams mParams = new RelativeLayout.LayoutParams(
							RelativeLayout.LayoutParams.MATCH_PARENT,
							RelativeLayout.LayoutParams.MATCH_PARENT);
					temView.setLayoutParams(mParams);
					getWindow().clearFlags(
							WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
					getWindow().addFlags(
							WindowManager.LayoutParams.FLAG_FULLSCREEN);
					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
				}
			} catch (Exception ex) {
				System.out.println(ex.getMessage());
			}
			super.OnFullScreen(temView);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The share button calls getdata, which fetches share records, not getData, which loads
		// the program list.
		case R.id.btn_share:
			getdata();
			break;
		}
	}

	private List<Live_share> mListData = new ArrayList<Live_share>();

	/**
	 * Scans every record and keeps the last one whose id equals this program id; if none match,
	 * empty strings are passed to openShare.
	 */
	private void gotoshare() {
		String imageurl = "";
		String wapurl = "";
		for (Live_share liveshare : mListData) {
			if (liveshare.getId() == id) {
				imageurl = liveshare.getPicurl();
				wapurl = liveshare.getUrl();
			}
		}
		mShareTools = new ShareTools(LunboPlayerActivity.this);
		mShareTools.openShare(title, wapurl, imageurl);
	}

	/**
	 * Created on the first ShowProgressDlg call and reused after that.
	 */
	private ProgressDialog selectorDialog = null;

	private void getdata() {
		ShowProgressDlg();
		String url = "http://www.tvstation.example/do/myapi/live_fenx_url.php";
		OkHttpClientManager.getAsyn(url,
				new OkHttpClientManager.ResultCallback<List<Live_share>>() {
					@Override
					public void onError(Request request, Exception e) {
						CancleProgressDlg();
					}

					@Override
					public void onResponse(List<Live_share> response) {

						// On a null or empty response nothing is shared, but the dialog is still
						// cancelled; otherwise mListData is replaced by the response list itself.
						if (response != null && response.size() > 0) {
							mListData.clear();
							mListData = response;
							gotoshare();
						}
						CancleProgressDlg();

					}
				});
	}

	/**
	 * Shows an indeterminate dialog that cannot be cancelled by the user; it is built on the first
	 * call and shown again on later calls.
	 */
	public void ShowProgressDlg() {
		if (selectorDialog == null) {
			selectorDialog = ProgressDialog.show(this, null,
					"正在加载，请稍候...", true, false);
		}
		selectorDialog.show();
	}

	/**
	 * Called from both request callbacks; it relies on ShowProgressDlg having run first so that
	 * selectorDialog is set.
	 */
	public void CancleProgressDlg() {
		selectorDialog.cancel();
	}
}
