/*
 * Shows one channel's program list for one date and keeps the highlighted program in step with the
 * clock. Fetches run on plain background threads and post VOD_INIT, VOD_REFRESH or VOD_OTHER
 * messages to SmartHandle, which forwards them to the hosting LivePlayerActivity; handleMessage
 * here turns those messages into list updates and, for today's date, sends VOD_TIME. Each VOD_TIME
 * posts either changeProgramRunnable, which steps through programs locally, or refreshRunAble,
 * which refetches. The loop ends when a fetch fails or comes back empty, when stopThread is set,
 * or when changeProgramRunnable has no next program. SetInitPara must run before the view is first
 * created, because the handler keeps the date it had then.
 */
package com.smart.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.smart.adapter.LivePlayerListViewAdapter;
import com.smart.cvms.HttpApi;
import com.smart.entity.LiveProgram;
import com.smart.entity.LiveProgramList;
import com.smart.player.LivePlayerActivity;
import com.smart.tools.DateUtil;
import com.smart.zjk.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ListFragMent extends Fragment{
	/**
	 * True from onCreate until the first non-empty VOD_INIT; getData fetches only while this and
	 * isCreate are both set, so later loads go through reFreshData, the retry click or setIsInit.
	 */
	private boolean isInit;
	/**
	 * Index in mList that the isXuNi schedule has reached; -1 until chosen, then raised by one on
	 * each changeProgramRunnable run.
	 */
	private int curLiveProgramId = -1;
	/**
	 * -1 means the user has not picked an item, which isCur reports.
	 */
	private int curPlayProgramIndex = -1;  //当前播放节目的的位置
	private String id;
	private View rootView;
	private ListView mListView;
	private RelativeLayout loading;
	private boolean isFirst = false;
	private ProgressBar loadBar;
	private TextView msgTV;
	private boolean isCreate = false;
	/**
	 * Set by hideLoading, cleared by loadingError, loadingNoData and reFreshData; the message view
	 * retries only while it is false.
	 */
	private boolean isSuccess = false;
	private LivePlayerListViewAdapter mAdapter;
	private List<LiveProgram> mList;
	/**
	 * Set by closeThread and cleared by SetInitPara; both runnables and reFreshData check it
	 * before doing any work.
	 */
	private boolean stopThread = false;
	private String playDate;
	/**
	 * Set as a side effect of getDelayTime when there is no next program; refreshRunAble reads and
	 * clears it.
	 */
	private boolean isLastProgram = false;
	
	/**
	 * Read only in VOD_INIT when isFirst is false: index 0 is parsed as a boolean, index 1 is
	 * compared with playDate and index 2 is used as a url.
	 */
	private List<Object> list;
	private ListLiveCallBack mCallBack;
	private boolean isPlayDate;
	private boolean isRefreshing = false;
	private boolean isXuNi = false;  //虚拟id
	private int isLunBo = 0;
	@SuppressLint("HandlerLeak")
	private SmartHandle mHandler;
	/**
	 * Result of checkIdIsRight; it decides whether the next refresh waits for the next program or
	 * retries after 5000 ms, and whether that refresh shows the loading view.
	 */
	private boolean isIdRight;
	
	public interface ListLiveCallBack{
		void dataLoadOk(String url);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		isInit = true;
	}
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		
		// The root view is built once and reused whenever the fragment's view is recreated.
		if(rootView == null){
			rootView = inflater.inflate(R.layout.live_play_list, null);
			mListView = (ListView)rootView.findViewById(R.id.list_view);
			loading = (RelativeLayout)rootView.findViewById(R.id.loading);
			loadBar = (ProgressBar)rootView.findViewById(R.id.loadbar);
			msgTV = (TextView)rootView.findViewById(R.id.msg_tv);
			mList = new ArrayList<LiveProgram>();
			mHandler = new SmartHandle((LivePlayerActivity)getActivity(), playDate);
		}
		// A View can have only one parent, so the reused root is detached from its old container;
		// adding it again otherwise throws IllegalStateException.
		ViewGroup parent = (ViewGroup) rootView.getParent(); 
		if (parent != null) 
		{ 
		       parent.removeView(rootView); 
		}
		msgTV.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View arg0) {
				// Retries only after a failure: a fresh first load while isInit is still set,
				// otherwise a refresh that shows the loading view.
				if(!isSuccess){
					if (isInit) {
						getData();
					} else {
						reFreshData(true);
					}
				}
			}
		});
		// The adapter is rebuilt for each view but wraps the same mList, so programs loaded
		// earlier show up again.
		mAdapter = new LivePlayerListViewAdapter(getActivity(), mList, R.layout.live_player_list_item, isLunBo);
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapter, View arg1,
					int position, long arg3) {
				// Items with state 2 or 3 ignore clicks. The broadcast sends SEND_BOOLEAN false,
				// while the timed broadcast in changeProgramRunnable sends true.
				if(mList.get(position).getState() != 2 && mList.get(position).getState() != 3){
					curPlayProgramIndex = position;
					changeLiveProgramState(position, false);
					Intent intent = new Intent("program_url");
					intent.putExtra("SENDURL", mList.get(position).getUrl());
					intent.putExtra("SENDINT", mList.get(position).getState());
					intent.putExtra("SEND_BOOLEAN", false);
					getActivity().sendBroadcast(intent);
				}
			}
		});
		isCreate = true;
		return rootView;
	}
	
	public void SetInitPara(String id,String playDate,boolean isFirst,List<Object> mList,int isLunBo){
		this.id = id;
		this.isFirst = isFirst;
		this.playDate = playDate;
		this.list = mList;
		this.isLunBo = isLunBo;
		
		// playDate must not be null; isPlayDate is true only when it equals today's date as
		// formatted by DateUtil.dateToString.
		this.isPlayDate = playDate.equals(DateUtil.dateToString(new Date()));
		stopThread = false;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// setUserVisibleHint can arrive before onCreateView; getData then does nothing, because
		// isCreate is still false.
		if(getUserVisibleHint()){
			getData();
		}
	}
	
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		if(isVisibleToUser){
			getData();
		}
	}
	
	private void getData(){
		if(isInit && isCreate){
			showLoading();
			new Thread(){
				public void run() {
					Message msg = new Message();
					try {
						// Views may only be touched on the main thread, so the result or the
						// exception is handed to mHandler instead of being applied here.
						LiveProgramList datalist = HttpApi.getLiveProgramList(id, playDate, true, isXuNi);
						msg.what = MsgWhat.VOD_INIT;
						msg.obj = datalist;
					} catch (Exception e) {
						e.printStackTrace();
						msg.what = MsgWhat.VOD_OTHER;
						msg.obj = e;
					}
					mHandler.sendMessage(msg);
				};
			}.start();
		}
	}
	
	
	/**
	 * isRefreshing stops overlapping fetches. It is set when a fetch starts here and cleared only
	 * when a VOD_REFRESH or VOD_OTHER message is handled.
	 */
	private Runnable refreshRunAble = new Runnable(){
		@Override
		public void run(){
			if(!stopThread){
				if(!isRefreshing){
					// When getDelayTime found no next program, the wait ran until 24:00:00, so the
					// date view is told to refresh instead of this list being refetched.
					if (isLastProgram) {
						refreshDateView();
						isLastProgram = false;
					} else {
						isRefreshing = true;
						reFreshData(isIdRight ? true : false);
					}
				}
			}
		}
	};
	
	/**
	 * Advances one program, broadcasts its url with SEND_BOOLEAN true, then sends VOD_TIME, which
	 * schedules the next step. The chain continues until stopThread is set or the last program
	 * is reached.
	 */
	private Runnable changeProgramRunnable = new Runnable(){
		@Override
		public void run(){
			// With 5 programs and curLiveProgramId at 4, the guard fails, no VOD_TIME is sent and
			// the chain stops.
			if(!stopThread && curLiveProgramId < mList.size() - 1){
				curLiveProgramId++;
				mAdapter.changeData(curLiveProgramId, true, curPlayProgramIndex);
				Intent intent = new Intent("program_url");
				intent.putExtra("SENDURL", mList.get(curLiveProgramId).getUrl());
				intent.putExtra("SENDINT", mList.get(curLiveProgramId).getState());
				intent.putExtra("SEND_BOOLEAN", true);
				getActivity().sendBroadcast(intent);
				Message m = new Message();
				m.what = MsgWhat.VOD_TIME;
				mHandler.sendMessage(m);
			}
		}
	};
	
    private void reFreshData(boolean isShowLoading){
    	if(isShowLoading){
    		showLoading();
    	}
		// When stopThread is set, the loading view can still appear, but no fetch starts and no
		// message clears it.
		if(!stopThread){
			isSuccess = false;
			new Thread(){
				public void run() {
					Message msg = new Message();
					LiveProgramList datalist;
					try {
						datalist = HttpApi.getLiveProgramList(id, playDate, false, isXuNi);
						msg.what = MsgWhat.VOD_REFRESH;
						msg.obj = datalist;
					} catch (Exception e) {
						e.printStackTrace();
						msg.what = MsgWhat.VOD_OTHER;
						msg.obj = e;
					}
					mHandler.sendMessage(msg);
				};
			}.start();
		}
	}

    
    
    public void handleMessage(Message msg){
    	if(msg.what == MsgWhat.VOD_TIME){   //到点要切换新的节目
    		if(isXuNi){
    			mHandler.postDelayed(changeProgramRunnable, getDelayTime());
    		}else{
    			// A playable current slot waits until the next program's start time; otherwise
    			// this polls again after 5000 ms.
    			mHandler.postDelayed(refreshRunAble, isIdRight ? getDelayTime() : 5000);
    		}
    	}else if(msg.what == MsgWhat.VOD_INIT){  //第一次加载数据
			LiveProgramList initdata = (LiveProgramList)msg.obj;
			if(initdata != null && initdata.size() != 0){
				hideLoading();
				isSuccess = true;
				isInit = false;
				
				mList.clear();
				// Type 2 on today's date adds one extra entry after the fetched programs, with id
				// equal to their count and state 1. getCurLiveId picks it unless an earlier entry
				// also has state 1.
				if (isPlayDate && isLunBo == 2) {
					mList.addAll(initdata.getDataList());
					LiveProgram data = new LiveProgram();
					data.setId(initdata.getDataList().size());
					data.setName("直播信号");
					data.setTime("08:20:20");
					data.setEnable(true);
					data.setPlaying(true);
					data.setUrl("null");
					data.setState(1);
					mList.add(data);
				}else {
					mList.addAll(initdata.getDataList());
				}
				
				mAdapter.notifyDataSetChanged();
				if(!isFirst && !Boolean.parseBoolean(list.get(0).toString())){
					if(isPlayDate){
						changeLiveProgramState(-1, false);
					}else{
						if(playDate.equals(list.get(1).toString())){
							changeLiveProgramState(getPositionByUrl(list.get(2).toString()), false);
						}
					}
				}	
				if(isPlayDate){
					if (isXuNi) {
						if (isFirst && mCallBack != null) {
							// Posted so it runs after this message is handled; getIdByTime can
							// return -1 before the first program starts.
							mHandler.post(new Runnable() {
								@Override
								public void run() {
									curLiveProgramId = getIdByTime();
									if (curLiveProgramId >= 0) { // -1 before the first program starts
										mCallBack.dataLoadOk(mList.get(curLiveProgramId).getUrl());
									}
								}
							});
						}
					} else {
						isIdRight = checkIdIsRight(mList);
					}
					// Only today's list starts the VOD_TIME loop; other dates load once.
					Message m = new Message();
					m.what = MsgWhat.VOD_TIME;
					mHandler.sendMessage(m);
				}
				mListView.setSelection(getCurLiveId());   //设置高亮的id
			}else{
				loadingNoData();
			}
		}else if(msg.what == MsgWhat.VOD_TIME_OK){
			
		}else if(msg.what == MsgWhat.VOD_REFRESH){
			isRefreshing = false;
			LiveProgramList initdata = (LiveProgramList)msg.obj;
			if(initdata != null && initdata.size() != 0 ){
				hideLoading();
				if (isXuNi || isLunBo == 2) {
					mList.clear();
					if (isPlayDate && isLunBo == 2) {
						mList.addAll(initdata.getDataList());
						LiveProgram data = new LiveProgram();
						data.setId(initdata.getDataList().size());
						data.setName("直播信号");
						data.setTime("08:20:20");
						data.setEnable(true);
						data.setPlaying(true);
						data.setUrl("null");
						data.setState(1);
						mList.add(data);
					} else {
						mList.addAll(initdata.getDataList());
					}
					refreshCurPlayProgram();
					mAdapter.notifyDataSetChanged();
				} else {
					// Other types replace the list only when the slot for the current time is
					// playable. The index comes from the current mList, because getIdByTime reads
					// the field, and is then looked up in the fetched list.
					isIdRight = checkIdIsRight(initdata.getDataList());
					if (isIdRight) {
						mList.clear();
						mList.addAll(initdata.getDataList());
						refreshCurPlayProgram();
						mAdapter.notifyDataSetChanged();
					} 
				}
				// An empty result takes the else branch and sends no VOD_TIME, so the timer loop
				// stops until a new fetch succeeds.
				Message m = new Message();
				m.what = MsgWhat.VOD_TIME;
				mHandler.sendMessage(m);
			}else{
				loadingNoData();
			}
		}else if(msg.what == MsgWhat.VOD_OTHER){
			isRefreshing = false;
			loadingError();
		}
    }
    
    /**
     * Returns the first matching position or -1; each entry's url must be non-null, since equals
     * is called on it.
     */
    private int getPositionByUrl(String url){
    	for(int i = 0; i < mList.size(); i++){
			if(mList.get(i).getUrl().equals(url)){
				return i;
			}
		}
		return -1;
    }
    
    private int getPositionById(List<LiveProgram> mList,int id){
    	for (int i = 0; i < mList.size(); i++) {
			if (mList.get(i).getId() == id) {
				return i;
			}
		}
		return -1;
    }

    /**
     * 判断 当前id 在 当前时间是否可播
     */
    private boolean checkIdIsRight(List<LiveProgram> mList){
    	// The list parameter hides the field. An index of -1 gives false without reading the list.
    	int rightId = getIdByTime();
    	return rightId >= 0 && mList.get(rightId).isEnable();
    }
    
    
    /**
     * Returns the index before the first entry that fails DateUtil.checkTime: with results true,
     * true, false it returns 1. It returns -1 if the first entry fails and size-1 if none fail.
     */
    private int getIdByTime() {
		for (int i = 0; i < mList.size(); i++) {
			if (!DateUtil.checkTime(mList.get(i).getTime())) {
				return i - 1;
			}
		}
		return mList.size()-1;
	}
    
    
    private int getCurLiveId(){
		for(int i = 0; i < mList.size(); i++){
			if(mList.get(i).getState()== 1){
				return i;
			}
		}
		// Falls back to 0, the top row, when no entry has state 1.
		return 0;
	}
    
    public void closeThread(){
    	stopThread = true;
    }
    
    /**
     * With 5 programs and index 2, the result is the time difference to program 3's time. Index 4
     * or -1 sets isLastProgram and measures to 24:00:00 instead.
     */
    private long getDelayTime(){
    	int index =0;
    	if (isXuNi) {
			index = curLiveProgramId;
		} else {
			index = getIdByTime();
		}
    	long timeDifference;
		if(index < mList.size()-1 && index >= 0){
			timeDifference = DateUtil.getTimeDifference(mList.get(index+1).getTime());
		}else {  //当天日期的24点时，刷新页面，执行到下一天的00：00
			isLastProgram = true;
			timeDifference = DateUtil.getTimeDifference("24:00:00");
		}
		return timeDifference;
    }
    
    public long getSeekTime(){
    	long seekTime = 0 ;
		if(curLiveProgramId < mList.size()-1 && curLiveProgramId >= 0){
			// The difference is negated, so a start time in the past gives a positive seek. The
			// last program and -1 both give 0.
			seekTime = -DateUtil.getTimeDifference(mList.get(curLiveProgramId).getTime());
		}
		return seekTime;
	}

	private void showLoading(){
		if (mListView.getVisibility() == View.VISIBLE) {
			mListView.setVisibility(View.GONE);
		}
		if (loading.getVisibility() == View.GONE) {
			loading.setVisibility(View.VISIBLE);
		}
		if (loadBar.getVisibility() == View.GONE) {
			loadBar.setVisibility(View.VISIBLE);
		}
		if(msgTV.getVisibility() == View.VISIBLE){
			msgTV.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Leaves loadBar and msgTV as they were; showLoading resets them on the next load.
	 */
	private void hideLoading() {
		isSuccess = true;
		if (mListView.getVisibility() == View.GONE) {
			mListView.setVisibility(View.VISIBLE);
		}
		if (loading.getVisibility() == View.VISIBLE) {
			loading.setVisibility(View.GONE);
		}
	}
	
	/**
	 * The loading container stays visible, and msgTV becomes the clickable retry target.
	 */
	private void loadingError(){
		isSuccess = false;
		loadBar.setVisibility(View.GONE);
		if(msgTV.getVisibility() == View.GONE){
			msgTV.setVisibility(View.VISIBLE);
		}
		msgTV.setText("加载失败，点击重试");
	}
	
	private void loadingNoData(){
		isSuccess = false;
		loadBar.setVisibility(View.GONE);
		if(msgTV.getVisibility() == View.GONE){
			msgTV.setVisibility(View.VISIBLE);
		}
		msgTV.setText("无数据，点击重试");
	}
	
	/**
	 * Only the isXuNi path passes isLive to the adapter; the other path uses the position alone.
	 */
	public void changeLiveProgramState(int position,boolean isLive){
		if (isXuNi) {
			mAdapter.changeData(position, isLive);
		} else {
			mAdapter.changeDateNotXuNi(position);
		}
	}
	
	public boolean isCur(){
		return curPlayProgramIndex != -1;
	}
	
	public void changeLiveProgram(boolean isLive){
		if(isLive){
			// Live mode highlights the scheduled program; otherwise the item the user last clicked
			// is highlighted again.
			changeLiveProgramState(isXuNi ? curLiveProgramId : getIdByTime(), true);
		}else{
			changeLiveProgramState(curPlayProgramIndex, false);
		}
	}
	
	private void refreshDateView(){
		if (!stopThread) {
			Intent intent = new Intent("dateview");
			getActivity().sendBroadcast(intent);
		}
	}
	
	private void refreshCurPlayProgram(){
		Intent intent = new Intent("program");
		getActivity().sendBroadcast(intent);
	}
	
	public void reLoadData(){
		getData();
	}
	
	/**
	 * Setting true lets getData and reLoadData run a full first load again.
	 */
	public void setIsInit(boolean isInit){
		this.isInit = isInit;
	}
	
	public void setCanllBack(ListLiveCallBack mListLiveCallBack){
		this.mCallBack = mListLiveCallBack;
	}
	
	/**
	 * Holds the activity through a WeakReference so that queued messages and delayed runnables do
	 * not keep it alive; messages arriving after it is collected are dropped.
	 */
	private static class SmartHandle extends Handler {
		private final WeakReference<LivePlayerActivity> mActivity;
		private String date;

		public SmartHandle(LivePlayerActivity activity, String date) {
			this.mActivity = new WeakReference<LivePlayerActivity>(activity);
			this.date = date;
		}

		@Override
		public void handleMessage(Message msg) {
			if (mActivity.get() != null) {
				mActivity.get().handleMessage(msg, this.date);
			}
		}
	}
}
