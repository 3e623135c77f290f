/*
 * Lists LunboProgram entries for one id in a plain ListView, with a loading panel that switches
 * between a spinner and a tap-to-retry message. The fetch runs on a background thread once
 * onCreate and onCreateView have run and the page is visible. Its result reaches mHandler as
 * VOD_INIT or VOD_OTHER, and a successful result refills mList and installs a new
 * ProgramListAdapter. Tapping a row other than the current one passes its URL to the registered
 * onProgramItemClickListenor.
 */
package com.smart.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.smart.cvms.HttpApi;
import com.smart.entity.LunboProgram;
import com.smart.entity.LunboProgramList;
import com.smart.zjk.R;

import java.util.ArrayList;
import java.util.List;

public class ListLunboFragMent extends Fragment {

	private boolean isInit;
	private boolean isCreate = false;
	private ListView mListView;
	private View rootView;
	/**
	 * Argument for HttpApi.getLunboProgramList, set through SetInitPara.
	 */
	private String id;
	private List<LunboProgram> mList;
	private ProgramListAdapter programListAdapter;
	/**
	 * Index of the row treated as playing; it starts at 0, so tapping the first row before any
	 * other only shows the toast.
	 */
	private int currentItem = 0;
	// 显示加载中
	private RelativeLayout loading;
	// 加载进度条
	private ProgressBar loadBar;
	// 加载信息
	private TextView msgTV;

	// Handler 更新消息
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == MsgWhat.VOD_INIT) {
				LunboProgramList initdata = (LunboProgramList) msg.obj;
				// A null list and an empty list both count as failure and leave the retry message
				// on screen.
				if (initdata == null || initdata.size() == 0) {
					loadingError();
				} else {
					hideLoading();
					// mList is cleared and refilled in place, so the new adapter and the click
					// listener read the same list.
					mList.clear();
					mList.addAll(initdata.getDataList());
					programListAdapter = new ProgramListAdapter(mListView.getContext(),
							mList);
					mListView.setAdapter(programListAdapter);
				}
			} else if (msg.what == MsgWhat.VOD_OTHER) {
				loadingError();
			}
		}
	};

	/**
	 * Callback that receives the URL of a newly chosen program.
	 */
	public interface onProgramItemClickListenor {
		public void onItemClick(String programUrl);
	}

	private onProgramItemClickListenor clickListenor;

	public void setOnProgramItemClickListenor(
			onProgramItemClickListenor clickListenor) {
		this.clickListenor = clickListenor;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		isInit = true;
	}

	@SuppressLint("InflateParams")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		// The view and mList are created once and reused, so a rebuilt view keeps the loaded
		// items.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.live_play_list, null);
			mListView = (ListView) rootView.findViewById(R.id.list_view);
			loading = (RelativeLayout) rootView.findViewById(R.id.loading);
			loadBar = (ProgressBar) rootView.findViewById(R.id.loadbar);
			msgTV = (TextView) rootView.findViewById(R.id.msg_tv);
			mList = new ArrayList<LunboProgram>();
		}
		ViewGroup parent = (ViewGroup) rootView.getParent();
		if (parent != null) {
			parent.removeView(rootView);
		}
		// Retry sets isInit again so that getData runs; isCreate is already true by the time this
		// view can be tapped.
		msgTV.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 允许重新加载
				isInit = true;
				getData();
			}
		});
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Tapping the row at currentItem only shows a toast. Any other row becomes
				// currentItem and passes its URL to the listener, if one is set.
				if (currentItem != position) {
					currentItem = position;
					if (clickListenor != null) {
						clickListenor
								.onItemClick(mList.get(position).getUrl());
					}
				} else {
					Toast.makeText(getActivity(), "正在播放", Toast.LENGTH_SHORT)
							.show();
				}
			}
		});
		isCreate = true;
		return rootView;
	}

	public void SetInitPara(String id) {
		this.id = id;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Handles a page that is already visible when resumed; setUserVisibleHint handles later
		// switches, and the flags in getData stop a double load.
		if (getUserVisibleHint()) {
			getData();
		}
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		if (isVisibleToUser) {
			getData();
		}
	}

	private void getData() {
		// Runs only after onCreate and onCreateView; isInit is cleared at once, so only the retry
		// tap can start another load.
		if (isInit && isCreate) {
			isInit = false;
			showLoading();
			new Thread() {
				public void run() {
					Message msg = new Message();
					try {
						LunboProgramList datalist = HttpApi
								.getLunboProgramList(id);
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
	}

	// 显示加载中
	private void showLoading() {
		// Hides the list and the retry text and shows the panel with its spinner; each change is
		// made only when the current state differs.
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

	// 显示加载成功
	private void hideLoading() {
		if (mListView.getVisibility() == View.GONE) {
			mListView.setVisibility(View.VISIBLE);
		}
		// Hides the whole loading panel but leaves the spinner's own visibility as it is.
		if (loading.getVisibility() == View.VISIBLE) {
			loading.setVisibility(View.GONE);
		}
	}

	// 显示加载失败
	private void loadingError() {
		// The loading panel stays visible; only its spinner is hidden and the message becomes the
		// tap target for a retry.
		loadBar.setVisibility(View.GONE);
		if (msgTV.getVisibility() == View.GONE) {
			msgTV.setVisibility(View.VISIBLE);
		}
		msgTV.setText("加载失败，点击重试");
	}

	/**
	 * Reads the fragment's mList by reference, so it reflects later in-place changes to that list.
	 */
	private class ProgramListAdapter extends BaseAdapter {

		private List<LunboProgram> lunboProgramLists;
		private LayoutInflater inflater;

		public ProgramListAdapter(Context context,
				List<LunboProgram> lunboPrograms) {
			this.lunboProgramLists = lunboPrograms;
			inflater = LayoutInflater.from(context);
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
			// The row position doubles as the item id.
			return position;
		}

		@SuppressLint("InflateParams")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			TextView programName;
			if (convertView == null) {
				convertView = inflater.inflate(
						R.layout.lunbo_program_list_item, null);
				programName = (TextView) convertView
						.findViewById(R.id.lunbo_program_name);
				// The name view is stored as the row's tag, so recycled rows skip findViewById.
				convertView.setTag(programName);
			} else {
				programName = (TextView) convertView.getTag();
			}
			programName.setText(lunboProgramLists.get(position).getName());
			return convertView;
		}

	}
}
