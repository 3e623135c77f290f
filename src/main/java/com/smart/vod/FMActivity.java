/*
 * Plays a list of live audio streams in an FMView that is added full screen to the layout root.
 * onCreate returns early if the Vitamio library check fails; otherwise it builds the view and
 * starts a background LoadTask, while the handler built with this activity and the static
 * accessors give outside helpers access to the list, the index and the share tools. playLive is
 * reached from a returned result or from playItem. It selects an entry by index and hands that
 * entry's title and URL to the view.
 */
package com.smart.vod;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.Toast;

import com.smart.entity.Live;
import com.smart.entity.LiveList;
import com.smart.zjk.R;
import com.talsano.share.ShareTools;

import io.vov.vitamio.LibsChecker;
import io.vov.vitamio.entiy.AudioInfo;
import io.vov.vitamio.entiy.AudioInfoList;
import io.vov.vitamio.fm.FMView;

import java.util.ArrayList;
import java.util.List;

import unnamed.FMHandler;
import unnamed.FMControllerAdapter;
import unnamed.LoadTask;

public class FMActivity extends Activity {
	private ViewGroup rootView;
	private FMView fmView;
	private LiveList liveList;
	/**
	 * -1 means nothing is selected yet, so the first playLive call with any index of 0 or above
	 * takes the updatePosition branch.
	 */
	private int currentIndex;
	
	/**
	 * Only RESULT_CODE is checked in onActivityResult; the request code is not compared there.
	 */
	public static final int REQUEST_CODE = 1;
	public static final int RESULT_CODE = 2;
	
	public static final int MSG_LOAD_DONE = 1;
	public static final int MSG_LOAD_FAILED = 2;

	@SuppressLint("HandlerLeak")
	private Handler handler = new FMHandler(this);

	private ShareTools shareTools;
	
	public FMActivity() {
		this.rootView = null;
		this.fmView = null;
		this.liveList = null;
		this.currentIndex = -1;
	}

	/**
	 * These static accessors take the activity as an argument so that helper classes outside it
	 * can read and set its private state.
	 */
	public static FMView getFmView(FMActivity activity) {
		return activity.fmView;
	}

	public static LiveList getLiveList(FMActivity activity) {
		return activity.liveList;
	}

	public static void setLiveList(FMActivity activity, LiveList liveList) {
		activity.liveList = liveList;
	}

	public static void setCurrentIndex(FMActivity activity, int currentIndex) {
		activity.currentIndex = currentIndex;
	}

	public static int getCurrentIndex(FMActivity activity) {
		return activity.currentIndex;
	}

	public static void setShareTools(FMActivity activity, ShareTools shareTools) {
		activity.shareTools = shareTools;
	}

	public static ShareTools getShareTools(FMActivity activity) {
		return activity.shareTools;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fm_main_layout);

		AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);// 获取音频服务

		// Returning here leaves rootView and fmView null and starts no load.
		if (!LibsChecker.checkVitamioLibs(this))// 检测Vitamio解析库是否可以用
			return;

		rootView = (ViewGroup) findViewById(R.id.root_view);
		fmView = new FMView(this);
		fmView.setActivity(this);
		// The controller adapter is given this activity, so player callbacks can reach the list
		// and index through the static accessors.
		fmView.setFMController(new FMControllerAdapter(this));
		rootView.addView(fmView, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);

		startLoading();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back stops the player before finishing, and returning true keeps the default back
		// handling from also running.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			fmView.stop();
			this.finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	private void startLoading() {
		// The loading indicator is shown before the thread starts, and the load itself runs off
		// the UI thread.
		fmView.showLoading(true);
		new Thread(new LoadTask(this)).start();
	}

	public static Handler getHandler(FMActivity activity) {
		return activity.handler;
	}

	public static AudioInfoList getAudioInfoList(FMActivity activity) {
		return activity.buildAudioInfoList();
	}

	/**
	 * Builds one AudioInfo per Live entry, using the title for both name and author and the live
	 * URL as the stream path; a null or empty list yields an AudioInfoList with no items.
	 */
	private AudioInfoList buildAudioInfoList() {
		List<AudioInfo> listInfos = new ArrayList<AudioInfo>();

		if ((null != liveList) && (liveList.size() > 0)) {
			for (int x = 0; x < liveList.size(); x++) {
				AudioInfo audioInfo = new AudioInfo();
				Live live = liveList.getDataList().get(x);
				audioInfo.setName(live.getTitle());
				audioInfo.setAuthor(live.getTitle());
				audioInfo.setUrl(live.getLiveurl());

				listInfos.add(audioInfo);
			}
		}

		/**统一初始化音频信息列表*/
		return new AudioInfoList(listInfos);
	}

	/**
	 * Keeps the field and the view's highlighted position in step, so later reads of currentIndex
	 * match what the view shows.
	 */
	private void updatePosition(int index) {
		currentIndex = index;
		fmView.setCurrentPosition(index);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == FMActivity.RESULT_CODE) {
			// If the extra "current" is missing, the index defaults to -1.
			int index = data.getIntExtra("current", -1);
			playLive(index);
		}
	}

	public static void playItem(FMActivity activity, int index) {
		activity.playLive(index);
	}
	
	/**
	 * Whether or not the index is new, the stream is reloaded. The same index only adds a "正在播放"
	 * toast, while a different one first moves the position, e.g. from 2 to 5 before entry 5 is
	 * loaded.
	 */
	private void playLive(int index) {
		if (currentIndex == index)
			Toast.makeText(FMActivity.this, "正在播放", Toast.LENGTH_SHORT).show();
		else
			updatePosition(index);

		fmView.showLoading(true);
		fmView.pause();
		// currentIndex equals index after either branch above, so this reads the requested entry.
		fmView.setHost(liveList
				.getDataList().get(currentIndex).getTitle());
		fmView.setPath(liveList
				.getDataList().get(currentIndex).getLiveurl());
	}
}
