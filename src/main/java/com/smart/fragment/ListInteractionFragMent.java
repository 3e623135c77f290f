/*
 * Shows a pull-to-refresh, load-more list of BaoLiao items for one column id, fetching each page
 * on a background thread and passing the result to mHandler on the main thread as a message tagged
 * VOD_INIT, VOD_REFRESH, VOD_LOADMORE or VOD_OTHER. items_list is shared by the handler, the
 * load-more thread (which reads its last element) and the adapter built in onCreateView. The first
 * fetch starts only after onCreate and onCreateView have both run and the page is visible, and
 * isInit keeps it from repeating. Tapping an item opens CommonActivity with that item and raises
 * its hit count both on screen and on the server.
 */
package com.smart.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Toast;

import com.smart.activity.CommonActivity;
import com.smart.adapter.InteractionAdapter;
import com.smart.app.MyApplication;
import com.smart.cvms.HttpApi;
import com.smart.entity.BaoLiao;
import com.smart.entity.BaoLiaoList;
import com.smart.entity.Result_data;
import com.smart.tools.HLog;
import com.smart.tools.OkHttpClientManager;
import com.smart.tools.StringUtils;
import com.smart.view.XListView;
import com.smart.zjk.R;
import com.squareup.okhttp.Request;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("HandlerLeak")
public class ListInteractionFragMent extends Fragment implements
		XListView.IXListViewListener {
	protected View rootView;
	protected XListView listview;
	private Activity mActivity;
	private InteractionAdapter interactionAdapter;
	private List<BaoLiao> items_list = new ArrayList<BaoLiao>();
	/**
	 * Column id passed to every HttpApi list call; it stays null until SetInitPara is called.
	 */
	private Integer colId;
	/**
	 * Set in onCreate and cleared by the first getData call, so the initial load runs once per
	 * fragment instance.
	 */
	private boolean isInit;
	private ProgressDialog selectorDialog = null;
	/**
	 * Set at the end of onCreateView; getData checks it so that a visibility change arriving
	 * before listview and the adapter exist does not start a load.
	 */
	private boolean isCreate = false;
	// Handler 更新消息
	private Handler mHandler = new Handler() {
		// Runs on the main thread. For each tag, a null payload only stops the list's spinners and
		// an empty page leaves the current items as they are; onLoad runs on every path, including
		// after a caught exception.
		public void handleMessage(Message msg) {
			try {
				if (msg.what == MsgWhat.VOD_INIT) {
					// The initial load is the one that shows the dialog, so VOD_INIT closes it
					// here.
					CancleProgressDlg();
					BaoLiaoList initdata = (BaoLiaoList) msg.obj;
					if (initdata == null) {
						onLoad();
						return;
					} else {
						if (initdata.size() > 0) {
							// New items are appended to items_list, then the adapter is emptied
							// and refilled from the whole list.
							items_list.addAll(initdata.getDataList());
							if (interactionAdapter.getCount() > 0) {
								interactionAdapter.clear();
							}
							interactionAdapter.appendToList(items_list);
						}
					}
				} else if (msg.what == MsgWhat.VOD_REFRESH) { // 下拉刷新
					BaoLiaoList data = (BaoLiaoList) msg.obj;
					if (data == null) {
						onLoad();
						return;
					} else {
						if (data.size() > 0) {
							// A refresh replaces rather than extends: the backing list and the
							// adapter are both emptied before the new page goes in.
							items_list.clear();
							interactionAdapter.clear();
							items_list.addAll(data.getDataList());
							interactionAdapter.appendToList(items_list);
						}
					}
				} else if (msg.what == MsgWhat.VOD_LOADMORE) { // 加载更多
					BaoLiaoList moredata = (BaoLiaoList) msg.obj;
					if (moredata == null) {
						onLoad(); // 停止加载
						return;
					} else {
						if (moredata.size() > 0) {
							// items_list keeps every loaded item, and its last id drives the next
							// onLoadMore, while the adapter only receives the new page.
							items_list.addAll(moredata.getDataList());
							interactionAdapter.appendToList(moredata
									.getDataList());
						}
					}
				} else if (msg.what == MsgWhat.VOD_OTHER) {
					// 加载失败时关闭加载对话框
					if (selectorDialog != null) {
						selectorDialog.cancel();
					}
				}
			} catch (Exception e) {
				// Any failure while applying a result is logged and swallowed, so the spinners are
				// still stopped below.
				HLog.e(MyApplication.getApp().getTag(), e.getMessage());
			}
			onLoad();
		}
	};

	public void SetInitPara(Activity activity, Integer colID) {
		// mActivity comes from getActivity() rather than the parameter, and onCreateView sets it
		// again.
		mActivity = getActivity();
		this.colId = colID;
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
		mActivity = getActivity();
		// The root view is inflated once and kept; if the old root is still inside a parent, it is
		// detached so it can be returned again.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.vod_news_list, null);
			listview = (XListView) rootView.findViewById(R.id.list_view);
			listview.setPullLoadEnable(true);
			listview.setPullRefreshEnable(true);
			listview.setXListViewListener(this);
		}
		ViewGroup parent = (ViewGroup) rootView.getParent();
		if (parent != null) {
			parent.removeView(rootView);
		}
		// The adapter is rebuilt on every onCreateView, always over the same items_list.
		interactionAdapter = new InteractionAdapter(mActivity, items_list);
		listview.setAdapter(interactionAdapter);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				BaoLiao news = (BaoLiao) parent.getAdapter().getItem(position);
				if (news != null) {
					// The count is raised locally and the row redrawn before startsethit informs
					// the server, so the list shows the new count without waiting for the request.
					news.setHits(news.getHits() + 1);
					Intent intent = new Intent(mActivity, CommonActivity.class);
					Bundle bundle = new Bundle();
					bundle.putSerializable("SENDOBJECT", news);
					intent.putExtras(bundle);
					startActivity(intent);
					interactionAdapter.notifyDataSetChanged();
					startsethit(news);
				} else {
					Toast.makeText(mActivity, "内容不存在!", Toast.LENGTH_SHORT).show();
				}
			}
		});
		isCreate = true;
		return rootView;
	}

	/**
	 * Ends both the pull-refresh and the load-more animations and stamps the header with the
	 * current time as formatted by StringUtils.
	 */
	protected void onLoad() {
		listview.stopRefresh();
		listview.stopLoadMore();
		String refreshTime = StringUtils.getDateFromLongTime(System
				.currentTimeMillis());
		listview.setRefreshTime(refreshTime);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Handles a page that is already visible when resumed; setUserVisibleHint handles later
		// page switches, and getData's flags stop the two from loading twice.
		if (getUserVisibleHint()) {
			getData();
		}
	}

	// 设置浏览次数
	private void startsethit(BaoLiao news) {
		String url = "http://www.newsportal.example/do/myapi/baoliao_hits.php?id="
				+ news.getId();
		// Asynchronous GET keyed by the item's id; the list does not wait for its result.
		OkHttpClientManager.getAsyn(url, new OkHttpClientManager.ResultCallback<Result_data>() {
			@Override
			public void onError(Request request, Exception e) {
			}

			@Override
			public void onResponse(Result_data response) {
				if (response != null) {
					response.getStatus();
				}
			}
		});
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		if (isVisibleToUser) {
			getData();
		}
	}

	/**
	 * Needs both flags, e.g. visible before onCreateView means isCreate is false and nothing
	 * happens; onResume then retries.
	 */
	private void getData() {
		if (isInit && isCreate) {
			isInit = false;
			ShowProgressDlg();
			new Thread() {
				public void run() {
					Message msg = new Message();
					try {
						BaoLiaoList datalist = HttpApi
								.getInteractionInfosList(colId);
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

	@Override
	public void onRefresh() {
		// Always refetches the first page, whatever isInit is, and tags it VOD_REFRESH so the
		// handler replaces the list.
		new Thread() {
			public void run() {
				Message msg = new Message();
				try {
					BaoLiaoList datalist = HttpApi
							.getInteractionInfosList(colId);
					msg.what = MsgWhat.VOD_REFRESH;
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

	@Override
	public void onLoadMore() {
		new Thread() {
			public void run() {
				Message msg = new Message();
				// With nothing loaded, load-more falls back to the first page; otherwise it asks
				// for items after the last one's id, e.g. last id 57 calls
				// getMoreInteractionInfosList(colId, 57).
				if (items_list.size() == 0) { // 重新刷新
					try {
						BaoLiaoList datalist = HttpApi
								.getInteractionInfosList(colId);
						msg.what = MsgWhat.VOD_LOADMORE;
						msg.obj = datalist;
					} catch (Exception e) {
						e.printStackTrace();
						msg.what = MsgWhat.VOD_OTHER;
						msg.obj = e;
					}
				} else {
					BaoLiao last = items_list.get(items_list.size() - 1);
					if (last != null) {
						Integer nLastID = last.getId();
						try {
							BaoLiaoList datalist = HttpApi
									.getMoreInteractionInfosList(colId,
											nLastID);
							msg.what = MsgWhat.VOD_LOADMORE;
							msg.obj = datalist;
						} catch (Exception e) {
							e.printStackTrace();
							msg.what = MsgWhat.VOD_OTHER;
							msg.obj = e;
						}
					} else {
						// A null last element yields VOD_OTHER with no payload, which only stops
						// the spinners.
						msg.what = MsgWhat.VOD_OTHER;
					}
				}
				mHandler.sendMessage(msg);
			}
		}.start();
	}

	private void ShowProgressDlg() {
		// Created once, indeterminate and not cancelable by the user, then reused by later calls.
		if (selectorDialog == null) {
			selectorDialog = ProgressDialog.show(getActivity(), null,
					"正在加载，请稍候...", true, false);
		}
		selectorDialog.show();
	}

	private void CancleProgressDlg() {
		selectorDialog.cancel();
	}
}
