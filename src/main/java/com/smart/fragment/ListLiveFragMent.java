/*
 * Shows one channel's live programme list for one date, loading only once the fragment is both
 * created and has its view. SetInitPara must run first to set the channel, date and today flag.
 * onCreateView builds or reuses the root view and makes a new adapter over the shared programs
 * list. Loading is handed to ProgramLoadThread and DateLoadThread, while a LiveHandler and a
 * LiveRefreshTask run refreshes; these reach private state through the static accessors.
 * closeThread sets stopped to halt further requests, and currentId tracks the programme with state
 * 1 so that a change of the playing programme can be detected.
 */
package com.smart.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.smart.adapter.LivePlayerListViewAdapter;
import com.smart.app.Extra;
import com.smart.entity.LiveProgram;
import com.smart.tools.DateUtil;
import com.smart.zjk.R;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import unnamed.DateLoadThread;
import unnamed.ItemClickListener;
import unnamed.LiveHandler;
import unnamed.LiveRefreshTask;
import unnamed.MessageClickListener;
import unnamed.ProgramLoadThread;

public class ListLiveFragMent extends Fragment {

	private List<LiveProgram> programs;
	private String channel;
	private String date;
	/**
	 * Tag views passed in by SetInitPara and handed out through getTags; the fragment itself does
	 * not read them.
	 */
	private List<Object> tags;
	
	private boolean isToday;
	private boolean created;
	/**
	 * Id of the programme with state 1 from the last check; -1 means none, so the first check that
	 * finds a playing programme reports a change.
	 */
	private int currentId = -1;
	/**
	 * Set by SetInitPara and read only through isNeedsRefresh.
	 */
	private boolean needsRefresh = false;
	
	private boolean refreshing;
	/**
	 * Set by closeThread and cleared by SetInitPara; while it is true, requestData starts no
	 * thread and no date-view broadcast is sent.
	 */
	private boolean stopped = false;
	/**
	 * True only after showList; cleared when a request starts or an error is shown.
	 */
	private boolean loaded = false;
	/**
	 * Becomes true once onCreateView has bound the views; before that loadData returns early,
	 * since showLoading would touch null views.
	 */
	private boolean viewReady = false;
	/**
	 * Set by getTimeUntilNext when the playing programme is last or cannot be found.
	 */
	private boolean reachedEnd = false;
	
	private View rootView;
	
	private ProgressBar loadingBar;
	
	private ListView listView;
	private RelativeLayout loadingLayout;
	private TextView messageView;
	
	/**
	 * Row index set through setPlayingIndex and used by changeLiveProgram(false).
	 */
	private int playingIndex;
	
	private LivePlayerListViewAdapter liveAdapter;
	
	@SuppressLint("HandlerLeak")
	private Handler handler = new LiveHandler(this);
	
	private Runnable refreshRunnable = new LiveRefreshTask(this);
	
	// Static accessors used by the helper classes of this fragment

	public static LivePlayerListViewAdapter getLiveAdapter(ListLiveFragMent fragment) {
		return fragment.liveAdapter;
	}

	public static List getPrograms(ListLiveFragMent fragment) {
		return fragment.programs;
	}

	public static List getTags(ListLiveFragMent fragment) {
		return fragment.tags;
	}

	public static String getDate(ListLiveFragMent fragment) {
		return fragment.date;
	}

	public static String getChannel(ListLiveFragMent fragment) {
		return fragment.channel;
	}

	public static void setPlayingIndex(ListLiveFragMent fragment, int playingIndex) {
		fragment.playingIndex = playingIndex;
	}

	public static boolean isNeedsRefresh(ListLiveFragMent fragment) {
		return fragment.needsRefresh;
	}

	public static void setCreated(ListLiveFragMent fragment, boolean created) {
		fragment.created = created;
	}

	public static boolean isCreated(ListLiveFragMent fragment) {
		return fragment.created;
	}

	public static boolean isLoaded(ListLiveFragMent fragment) {
		return fragment.loaded;
	}

	public static boolean isStopped(ListLiveFragMent fragment) {
		return fragment.stopped;
	}

	public static boolean isToday(ListLiveFragMent fragment) {
		return fragment.isToday;
	}

	public static void setRefreshing(ListLiveFragMent fragment, boolean refreshing) {
		fragment.refreshing = refreshing;
	}

	public static boolean isRefreshing(ListLiveFragMent fragment) {
		return fragment.refreshing;
	}

	public static boolean isReachedEnd(ListLiveFragMent fragment) {
		return fragment.reachedEnd;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		created = true;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		
		// The root view is built once and kept when the view is re-created, so programs and the
		// child views survive; only the adapter and listeners are made again below.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.live_play_list, null);
			
			listView = (ListView) rootView.findViewById(R.id.list_view);
			loadingLayout = (RelativeLayout) rootView.findViewById(R.id.loading);
			loadingBar = (ProgressBar) rootView.findViewById(R.id.loadbar);
			messageView = (TextView) rootView.findViewById(R.id.msg_tv);
			
			programs = new ArrayList<LiveProgram>();
		}
		ViewGroup parent = (ViewGroup) rootView.getParent();
		// A reused rootView may still be attached to its old container, and a View can have only
		// one parent, so it is detached before being returned.
		if (parent != null) parent.removeView(rootView);
		
		messageView.setOnClickListener(new MessageClickListener(this));
		liveAdapter = new LivePlayerListViewAdapter(getActivity(), programs,
				listView);
		listView.setAdapter(liveAdapter);
		listView.setOnItemClickListener(new ItemClickListener(this));
		
		viewReady = true;
		
		return rootView;
	}

	public void SetInitPara(String channelCode, String date,
			boolean needsRefresh, List<Object> tagViews) {
		channel = channelCode;
		this.needsRefresh = needsRefresh;
		this.date = date;
		tags = tagViews;
		// date must be non-null; isToday is true only if the string equals DateUtil.dateToString
		// of the current date, so the caller must use that same format.
		isToday = date.equals(DateUtil.dateToString(new Date()));
		
		// Clears an earlier closeThread so that new requests can run.
		stopped = false;
	}



	@Override
	public void onResume() {
		super.onResume();
		
		// Loads on resume only when the fragment is marked visible to the user.
		if (getUserVisibleHint()) 
			loadData();
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// This hint can arrive before onCreate or onCreateView; loadData then returns without
		// effect, and onResume loads later.
		if (isVisibleToUser) {
			loadData();
		}
	}

	public static void triggerLoadData(ListLiveFragMent fragment) {
		fragment.loadData();
	}

	private void loadData() {
		// Both flags are needed: created comes from onCreate or setIsInit, viewReady from
		// onCreateView.
		if (!created || !viewReady) return;
		showLoading();
		new ProgramLoadThread(this).start();
	}

	public static void triggerRequestData(ListLiveFragMent fragment, boolean showLoading) {
		fragment.requestData(showLoading);
	}
	
	private void requestData(boolean showLoading) {
		if (showLoading) showLoading();
		
		// loaded stays false until showList runs again.
		if (!stopped) {
			loaded = false;
			new DateLoadThread(this).start();
		}
	}

	public static Handler getHandler(ListLiveFragMent fragment) {
		return fragment.handler;
	}

	public static Runnable getRefreshRunnable(ListLiveFragMent fragment) {
		return fragment.refreshRunnable;
	}

	public static int findIndexOfUrl(ListLiveFragMent fragment, String url) {
		return fragment.indexOfUrl(url);
	}

	/**
	 * Returns the first programme whose URL equals url, or -1 when none does.
	 */
	private int indexOfUrl(String url) {
		for (int i = 0; i < programs.size(); i++) {
			if (programs.get(i).getUrl().equals(url)) return i;
		}
		return -1;
	}

	private int indexOfId(List<LiveProgram> programs, int id) {
		for (int i = 0; i < programs.size(); i++) {
			if (programs.get(i).getId() == id) return i;
		}
		return -1;
	}

	public static boolean checkCurrentIdChanged(ListLiveFragMent fragment, List programs) {
		return fragment.updateCurrentId(programs);
	}

	/**
	 * Stores the new id and returns true only when it differs, e.g. currentId -1 and playing id 7
	 * gives true, and a second call with 7 gives false; a list with no playing programme sets -1,
	 * which also counts as a change.
	 */
	private boolean updateCurrentId(List<LiveProgram> programs) {
		int newCurId = findPlayingId(programs);
		if (currentId != newCurId) {
			currentId = newCurId;
			return true;
		}
		else {
			return false;
		}
	}

	/**
	 * Takes the first programme with state 1, or -1 when no programme has it.
	 */
	private int findPlayingId(List<LiveProgram> programs) {
		for (int i = 0; i < programs.size(); i++) {
			if (programs.get(i).getState() == 1) {
				return programs.get(i).getId();
			}
		}
		return -1;
	}

	public void closeThread() {
		this.stopped = true;
		// Drops any refresh still queued on the handler; a refresh already running is not
		// interrupted.
		handler.removeCallbacks(refreshRunnable);
	}

	public static long timeUntilNext(ListLiveFragMent fragment) {
		return fragment.getTimeUntilNext();
	}

	/**
	 * Finds the playing programme by currentId; with 5 programmes and the current one at index 2,
	 * it returns the time until index 3 starts. At index 4 or when not found (-1), it sets
	 * reachedEnd and returns the time until 24:00:00.
	 */
	private long getTimeUntilNext() {
		int curIdx = indexOfId(programs, currentId);
		if (curIdx < programs.size() - 1 && curIdx >= 0) {
			return DateUtil.getTimeDifference(programs.get(curIdx + 1).getTime());
		}
		else {
			reachedEnd = true;
			return DateUtil.getTimeDifference("24:00:00");
		}
	}

	/**
	 * Hides the list and the message, and shows the loading layout with its progress bar.
	 */
	private void showLoading() {
		if (listView.getVisibility() == View.VISIBLE) {
			listView.setVisibility(View.GONE);
		}
		if (loadingLayout.getVisibility() == View.GONE) {
			loadingLayout.setVisibility(View.VISIBLE);
		}
		if (loadingBar.getVisibility() == View.GONE) {
			loadingBar.setVisibility(View.VISIBLE);
		}
		if (messageView.getVisibility() == View.VISIBLE) {
			messageView.setVisibility(View.GONE);
		}
	}

	public static void callShowList(ListLiveFragMent fragment) {
		fragment.showList();
	}

	private void showList() {
		if (listView.getVisibility() == View.GONE) {
			listView.setVisibility(View.VISIBLE);
		}
		if (loadingLayout.getVisibility() == View.VISIBLE) {
			loadingLayout.setVisibility(View.GONE);
		}
		loaded = true;
	}

	public static void callShowError(ListLiveFragMent fragment) {
		fragment.showError();
	}

	/**
	 * Hides only the progress bar and shows the retry message; list visibility is left as it was.
	 */
	private void showError() {
		loaded = false;
		loadingBar.setVisibility(View.GONE);
		if (messageView.getVisibility() == View.GONE) {
			messageView.setVisibility(View.VISIBLE);
		}
		messageView.setText("加载失败，点击重试");
	}

	public void changeLiveProgramState(int index) {
		liveAdapter.changeData(index);
	}

	/**
	 * true targets the row of currentId, which is -1 when nothing is playing; false targets the
	 * index stored through setPlayingIndex.
	 */
	public void changeLiveProgram(boolean currentPlaying) {
		if (currentPlaying) {
			changeLiveProgramState (indexOfId(programs, currentId));
		}
		else {
			changeLiveProgramState(this.playingIndex);
		}
	}

	public static void callSendDateViewBroadcast(ListLiveFragMent fragment) {
		fragment.sendDateViewBroadcast();
	}

	/**
	 * Skipped after closeThread; sendProgramBroadcast below has no such check.
	 */
	private void sendDateViewBroadcast() {
		if (!stopped) {
			Intent broadcastIntent = new Intent(Extra.ACTION_REFRESH_DATEVIEW);
			getActivity().sendBroadcast(broadcastIntent);
		}
	}

	public static void callSendProgramBroadcast(ListLiveFragMent fragment) {
		fragment.sendProgramBroadcast();
	}

	private void sendProgramBroadcast() {
		Intent broadcastIntent = new Intent(Extra.ACTION_REFRESH_CUR_PLAY_PROGRAM);
		getActivity().sendBroadcast(broadcastIntent);
	}

	public void reLoadData() {
		loadData();
	}

	/**
	 * Writes the created flag directly; false makes loadData return early until it is set again.
	 */
	public void setIsInit(boolean isInit) {
		this.created = isInit;
	}
}
