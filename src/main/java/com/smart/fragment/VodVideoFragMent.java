/*
 * Lists the sub-columns of one video column and, when an entry is tapped, starts VodVideoActivity
 * with that entry's id and name. SetInitPara must supply the column id first. Once the view exists
 * and the fragment is visible, InitData asks the host activity to show its progress dialog,
 * fetches the list on a background thread and hands the result to mHandler. The handler dismisses
 * the host dialog and, for a non-empty result, fills the ListView with a VideoListViewAdapter. The
 * host must be one of the two VodVideoColActivity classes, because both calls cast to them.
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
import android.widget.Toast;

import com.smart.activity.VodVideoActivity;
import com.smart.activity.VodVideoColActivity;
import com.smart.adapter.VideoListViewAdapter;
import com.smart.app.MyApplication;
import com.smart.cvms.HttpApi;
import com.smart.entity.Col;
import com.smart.entity.ColList;
import com.smart.tools.HLog;
import com.smart.zjk.R;

import java.util.List;

public class VodVideoFragMent extends Fragment{

	private VideoListViewAdapter mAdapter = null;
	private ListView channellist = null;
	private int colId;
	private View rootView;
	private boolean isInit;
	private boolean isCreate = false;
    
	/**
	 * Must run before the first InitData, because the background thread reads colId.
	 */
	public void SetInitPara(Integer colID){
		 colId = colID;
	}
	
	@SuppressLint("InflateParams")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		// The view is inflated once and then reused, so a list that is already filled survives
		// when the view is recreated.
		if (rootView == null) {
			rootView = inflater.inflate(
					R.layout.zjk_video_col_fragment_layout, null);
			channellist = (ListView) rootView.findViewById(R.id.channel_list);
		}

		ViewGroup parent = (ViewGroup) rootView.getParent();
		if (parent != null) {
			parent.removeView(rootView);
		}
	
		isCreate = true;
		return rootView;
	}


	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		isInit = true; 
	}
	@Override
	public void onResume() {
		super.onResume();
		if (getUserVisibleHint()) {
			InitData();
		}
	}


	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		if (isVisibleToUser) {
			InitData();
		}
	}

	@SuppressLint("HandlerLeak")
	Handler mHandler = new Handler() {
		private void DisposeCols(List<Col> collist) {
			if (channellist != null) {
				// Builds a new adapter for each result; the click handler reads its item back
				// through the parent's adapter, so it always matches the list being shown.
				mAdapter = new VideoListViewAdapter(getActivity(), collist);
				channellist.setAdapter(mAdapter);
				channellist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						Col col = (Col) parent.getAdapter()
								.getItem(position);
						if (col != null) {
							Intent intent = new Intent(getActivity(),
									VodVideoActivity.class);
							intent.putExtra("col", col.getId());
							intent.putExtra("col_name",col.getName());
							getActivity().startActivity(intent);
						} else {
							Toast.makeText(getActivity(), "视屏频道不存在!",
									Toast.LENGTH_SHORT).show();
						}
					}
				});
			}
		}
		@Override
		public void handleMessage(Message msg) {
			// The host dialog is dismissed for every message, success or failure; when the
			// fragment has no activity, this step does nothing.
			if (getActivity() instanceof VodVideoColActivity) {
				((VodVideoColActivity) getActivity()).CancleProgressDialog();
			} else if (getActivity() != null) { // the other version's column screen
				((com.smart.vod.VodVideoColActivity) getActivity()).CancleProgressDialog();
			}
			try {
				if (msg.what == MsgWhat.VOD_INIT) {
					ColList cols = (ColList) msg.obj;
					// A null or empty list leaves the ListView as it was.
					if (cols != null && cols.size() > 0) {

						DisposeCols(cols.getDataList());

					}
				}
			} catch (Exception e) {
				HLog.e(MyApplication.getApp().getTag(), e.getMessage());
			}
		}
	};

	private void InitData() {

		if (isInit && isCreate) {
			// Cleared before the thread starts, so the list is fetched at most once per instance.
			// The host activity is either version's VodVideoColActivity.
			isInit = false;
			if (getActivity() instanceof VodVideoColActivity) {
				((VodVideoColActivity) getActivity()).ShowProgressDialog();
			} else {
				((com.smart.vod.VodVideoColActivity) getActivity()).ShowProgressDialog();
			}
			new Thread() {

				@Override
				public void run() {
					Message msg = new Message();
					try {
						// Runs off the main thread; any exception becomes a VOD_OTHER message, so
						// the handler still receives one message and can dismiss the dialog.
						ColList cols = HttpApi.getColColLists(colId);
						msg.what = MsgWhat.VOD_INIT;
						msg.obj = cols;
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
}
