/*
 * Shows a news list for one column id in an XListView and opens a tapped item in SinglePlayer. The
 * first fetch runs once, when the fragment is both created and visible: onResume and
 * setUserVisibleHint both call getData, which the isInit and isCreate flags guard. getData,
 * onRefresh and onLoadMore each fetch on a new background thread and post a Message to mHandler.
 * mHandler runs on the main thread, updates items_list and the adapter according to the message
 * type, and ends by calling onLoad.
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

import com.smart.adapter.BianminListViewAdapter;
import com.smart.app.MyApplication;
import com.smart.cvms.HttpApi;
import com.smart.entity.News;
import com.smart.entity.NewsList;
import com.smart.player.SinglePlayer;
import com.smart.tools.HLog;
import com.smart.tools.StringUtils;
import com.smart.view.XListView;
import com.smart.zjk.R;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("HandlerLeak")
public class ListBianminFragMent extends Fragment implements
		XListView.IXListViewListener {
	/**
	 * Set in onCreate and cleared by the first getData, so the initial fetch happens at most once
	 * per onCreate.
	 */
	private boolean isInit; // 是否初始化
	protected View rootView; // 当前Fragment的View
	protected XListView listview;
	private BianminListViewAdapter vodNewsAdapter;
	private List<News> items_list = new ArrayList<News>();
	private Activity mActivity;
	private ProgressDialog selectorDialog = null;
	private boolean isCreate = false; // 是否已被创建
	/**
	 * Column id passed to every HttpApi call. It is set through SetInitPara, which takes mActivity
	 * from getActivity() rather than from its Activity argument.
	 */
	private Integer colId;

	public void SetInitPara(Activity c, Integer colID) {
		mActivity = this.getActivity();
		this.colId = colID;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		isInit = true; // 初始化状态具备
	}

	@SuppressWarnings("deprecation")
	@SuppressLint("InflateParams")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		mActivity = this.getActivity();
		// 全局只有一个RootView
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.vod_news_list, null);
			listview = (XListView) rootView.findViewById(R.id.list_view);
			// 上拉刷新功能
			listview.setPullLoadEnable(true);
			listview.setPullRefreshEnable(true);
			listview.setXListViewListener(this);
		}

		// The cached rootView can still be attached to the container of an earlier view, and
		// returning a view that already has a parent would make the framework throw when it adds
		// the view.
		ViewGroup parent = (ViewGroup) rootView.getParent();
		if (parent != null) {
			parent.removeView(rootView);
		}
		// A fresh adapter is built from items_list on each view creation, so items already loaded
		// show again without a new fetch.
		vodNewsAdapter = new BianminListViewAdapter(mActivity, items_list);
		listview.setAdapter(vodNewsAdapter);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				News news = (News) parent.getAdapter().getItem(position);

				if (news != null) {

					Intent intent = new Intent(mActivity, SinglePlayer.class);
					// Only the item's id is used, appended to a fixed page address; the player
					// title is left empty.
					intent.putExtra("target_address",
							"http://www.citynews.example/share/bencandy.php?aid="
									+ news.getId());
					intent.putExtra("player_title", "");
					startActivity(intent);

				} else {
					Toast.makeText(mActivity, "新闻内容不存在!", Toast.LENGTH_SHORT)
							.show();
				}

			}
		});
		// Only from this point can getData start; a visibility hint that arrives before the view
		// exists does nothing.
		isCreate = true;
		return rootView;
	}

	private void ShowProgressDlg() {
		if (selectorDialog == null) {
			selectorDialog = ProgressDialog.show(getActivity(), null,
					"正在加载，请稍候...", true, false);
		}
		selectorDialog.show();
	}

	private void CancleProgressDlg() {
		// Reached on VOD_INIT and VOD_OTHER; getData shows the dialog before any request, so it
		// exists here.
		selectorDialog.cancel();
	}

	protected void onLoad() {
		listview.stopRefresh();
		listview.stopLoadMore();
		String time = StringUtils.getDateFromLongTime(System
				.currentTimeMillis());
		listview.setRefreshTime(time);
	}

	@Override
	public void onResume() {
		super.onResume();
		if (getUserVisibleHint()) { // 主要看此方法，初始化数据
			getData(); // 获取数据
		}
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);

		if (isVisibleToUser) { // 主要看此方法，初始化数据
			getData(); // 获取数据
		}
	}

	/**
	 * @Description 获取初始数据
	 */
	private void getData() {
		// Example: setUserVisibleHint(true) before onCreateView finds isCreate false and returns,
		// and the onResume that follows sees both flags true and fetches.
		if (isInit && isCreate) {
			isInit = false;// 初始化状态失效
			// 显示进度条

			ShowProgressDlg();
			new Thread() {
				public void run() {
					Message msg = new Message();
					try {
						NewsList datalist = HttpApi.getNewsList(colId);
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

	@Override
	public void onRefresh() {
		// 下拉刷新
		new Thread() {
			public void run() {
				Message msg = new Message();
				try {
					NewsList datalist = HttpApi.getNewsList(colId);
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

	@Override
	public void onLoadMore() {
		// 上拉加载更多
		new Thread() {
			public void run() {
				Message msg = new Message();
				// 如果是第一次拉内容
				if (items_list.size() == 0) {
					try {
						NewsList datalist = HttpApi.getNewsList(colId);
						msg.what = MsgWhat.VOD_LOADMORE;
						msg.obj = datalist;
					} catch (Exception e) {
						e.printStackTrace();
						msg.what = MsgWhat.VOD_OTHER;
						msg.obj = e;

					}
				} else {
					// Paging is keyed by the id of the last item held; for example, a list ending
					// at id 120 passes 120 to getMoreNewsList.
					News last = items_list.get(items_list.size() - 1);
					if (last != null) {
						Integer nLastID = last.getId();
						try {
							NewsList moredata = HttpApi.getMoreNewsList(colId,nLastID);
							msg.what = MsgWhat.VOD_LOADMORE;
							msg.obj = moredata;

						} catch (Exception e) {
							e.printStackTrace();
							msg.what = MsgWhat.VOD_OTHER;
							msg.obj = e;

						}

					} else {
						// A null last item yields VOD_OTHER with no obj, which the handler treats
						// like a failed request.
						msg.what = MsgWhat.VOD_OTHER;

					}

				}
				mHandler.sendMessage(msg);
			};
		}.start();

	}

	// 异步加载数据
	private Handler mHandler = new Handler() {
		@SuppressWarnings("unchecked")
		public void handleMessage(Message msg) {
			try {
				if (msg.what == MsgWhat.VOD_INIT) {
					CancleProgressDlg();
					NewsList initdata = (NewsList) msg.obj;
					// 如果初始化的时候没有数据，则快捷一下
					if (initdata == null) {
						onLoad();
						return;
					}
					// items_list is extended, then the adapter is cleared and refilled from it, so
					// both hold the same items.
					if (initdata.size() > 0) // 说明有了新的数据
					{
						items_list.addAll(initdata.getDataList());
						// 直接更新数据
						if (vodNewsAdapter.getCount() > 0) {
							vodNewsAdapter.clear();
						}
						vodNewsAdapter.appendToList(items_list);
					}
				} else if (msg.what == MsgWhat.VOD_REFRESH) {
					NewsList data = (NewsList) msg.obj;
					if (data == null) {
						onLoad();
						return;
					}
					// An empty refresh result keeps the current items; only a non-empty one
					// replaces them.
					if (data.size() > 0) {
						items_list.clear();
						vodNewsAdapter.clear();
						items_list.addAll(data.getDataList());
						vodNewsAdapter.appendToList(items_list);
					}
				} else if (msg.what == MsgWhat.VOD_LOADMORE) {
					NewsList moredata = (NewsList) msg.obj;
					if (moredata == null) {
						onLoad();
						return;
					}
					if (moredata.size() > 0) {
						// Only the new page is appended to the adapter, while items_list keeps the
						// full set that paging reads.
						items_list.addAll(moredata.getDataList());
						vodNewsAdapter.appendToList(moredata.getDataList());
					}
				} else if (msg.what == MsgWhat.VOD_OTHER) {
					// 网络异常
					CancleProgressDlg();
				}
			} catch (Exception e) {
				// An exception while applying a result is logged, and control still falls through
				// to onLoad.
				HLog.e(MyApplication.getApp().getTag(), e.getMessage());

			}
			// Every path ends the pull indicators, because the early returns for null data call
			// onLoad themselves.
			onLoad();
		}
	};

}
