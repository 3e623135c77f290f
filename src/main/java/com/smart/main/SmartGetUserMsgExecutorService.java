package com.smart.main;

import android.content.Intent;

import com.smart.app.MyApplication;
import com.smart.cvms.HttpApi;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

public class SmartGetUserMsgExecutorService {

	private static SmartGetUserMsgExecutorService mInstance;
	private ScheduledExecutorService mScheduledExecutorService;

	private Runnable mRunnable;
	private long delayTime = 15 * 1000;
	private boolean isStart = false;
	private OnGetDataCallBack mOnGetDataCallBack;

	public static final String USER_MESSAGE_DATA = "user_message_data";

	private SmartGetUserMsgExecutorService() {
		init();
	}

	public static SmartGetUserMsgExecutorService getInstance() {
		if (mInstance == null) {
			synchronized (SmartGetUserMsgExecutorService.class) {
				if (mInstance == null) {
					mInstance = new SmartGetUserMsgExecutorService();
				}
			}
		}
		return mInstance;
	}

	public void setOnCallBack(OnGetDataCallBack callBack) {
		this.mOnGetDataCallBack = callBack;
	}

	private void init() {
		mScheduledExecutorService = Executors.newScheduledThreadPool(1);
		mRunnable = new Runnable() {

			@Override
			public void run() {
				getData();
			}
		};
	}

	public void getData() {
		if (MyApplication.getApp().getCurrentUser() != null&&mOnGetDataCallBack!=null) {
			int data = parseJosn(HttpApi.getUserMsgCount(MyApplication.getApp().getCurrentUser().getUid()));
			if (MyApplication.getApp().getCurrentUser() != null) {//再一次判断是否已经登出
				if(data!=-1){
					mOnGetDataCallBack.onGetData(data);
					Intent intent = new Intent(SmartGetUserMsgExecutorService.USER_MESSAGE_DATA);
					intent.putExtra("SENDINT", data);
					MyApplication.getApp().sendBroadcast(intent);
				}	
			}
		}
	}

	private int parseJosn(JSONObject obj) {
		if (obj != null) {
			try {
				if (obj.getInt("status") == 1) {
					return obj.getInt("number");
				}else{
					return 0;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return -1;
	}

	public void stop() {
		if (!isStop()) {
			mScheduledExecutorService.shutdownNow();
			isStart = false;
		}
	}

	public void start() {
		isStart = true;
		// stop() shuts the executor down for good, so a restart needs a new one
		if (isStop()) {
			init();
		}
		mScheduledExecutorService.scheduleAtFixedRate(mRunnable, 0, delayTime, TimeUnit.MILLISECONDS);
	}

	public boolean isStop() {
		return mScheduledExecutorService.isShutdown();
	}

	public boolean isStart() {
		return isStart;
	}

	public interface OnGetDataCallBack {
		public void onGetData(int data);
	}
}
