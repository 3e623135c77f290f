/*
 * Shows a pull-to-refresh list of Host items loaded over HTTP, and opens HostSinglePlayer for a
 * tapped item. The first load, pull-down refresh and pull-up load-more each call HttpApi on a new
 * background thread. Each then posts a Message to mHandler, which updates items_list and the
 * adapter on the main thread and stops the XListView animations. The first load runs only once:
 * the view must exist and the fragment must be visible, tracked by isInit and isCreate. If the
 * player returns resultCode 1 with have_good set, the list is refreshed.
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

import com.smart.adapter.HostListViewAdapter;
import com.smart.app.MyApplication;
import com.smart.cvms.HttpApi;
import com.smart.entity.Host;
import com.smart.entity.HostList;
import com.smart.entity.News;
import com.smart.player.HostSinglePlayer;
import com.smart.tools.HLog;
import com.smart.tools.StringUtils;
import com.smart.view.XListView;
import com.smart.zjk.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The lint warning is silenced because mHandler is an anonymous inner Handler that holds a
 * reference to this fragment.
 */
@SuppressLint("HandlerLeak")
public class ListHostFragMent extends Fragment implements XListView.IXListViewListener {

	protected XListView listview;
	protected View rootView;
	/**
	 * The adapter, the handler and the load-more thread all read this one list; load-more pages
	 * from its last element.
	 */
	private List<Host> items_list = new ArrayList<Host>();
	private HostListViewAdapter hostListViewAdapter;

	private ProgressDialog selectorDialog = null;
	private Activity mActivity;

	/**
	 * isCreate becomes true once the view is built, and isInit stays true from onCreate until the
	 * first load starts; getData needs both to be true.
	 */
	private boolean isCreate = false;
	private boolean isInit; // 是否是首次初始化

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
		// The inflated view and its list listeners are kept across onCreateView calls, so a
		// recreated view reuses them instead of inflating again.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.vod_news_list, null);
			listview = (XListView) rootView.findViewById(R.id.list_view);
			listview.setPullLoadEnable(true);
			listview.setPullRefreshEnable(true);
			listview.setXListViewListener(this);
		}

		// A view that still has a parent cannot be added to a new container, so it is detached
		// from the old one first.
		ViewGroup parent = (ViewGroup) rootView.getParent();
		if (parent != null) {
			parent.removeView(rootView);
		}

		// A new adapter is made on each call, but it wraps the same items_list, so rows already
		// loaded stay visible.
		hostListViewAdapter = new HostListViewAdapter(mActivity, items_list);
		listview.setAdapter(hostListViewAdapter);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				Host host = (Host) parent.getAdapter().getItem(position);
				if (host != null) {
					Intent intent = new Intent(mActivity, HostSinglePlayer.class);
					Bundle bundle = new Bundle();
					bundle.putInt(HostSinglePlayer.ID, host.getId());
					bundle.putSerializable(HostSinglePlayer.OBJECT, host);
					bundle.putLong(HostSinglePlayer.GOOD_COUNT, host.getDiggNum());
					// Copies every host into a News list so the player gets the whole list; ifVote
					// is reset to 0 and vodid is left null for each copy.
					List<News> mnews = new ArrayList<News>();
					for (int j = 0; j < items_list.size(); j++) {
						News news = new News();
						news.setDescription(items_list.get(j).getDescription());
						news.setId(items_list.get(j).getId());
						news.setIfVote(0);
						news.setPosttime(items_list.get(j).getPosttime());
						news.setTitle(items_list.get(j).getTitle());
						news.setVodid(null);
						news.setFname(items_list.get(j).getFname());
						mnews.add(news);
					}
					// SENDINT carries the same host id as the ID extra.
					bundle.putInt("SENDINT", host.getId());
					// 列表带有下拉头，数据下标为 position - 1
					if (mnews.get(position - 1).getVodid() != null
							&& !mnews.get(position - 1).getVodid().isEmpty()
							&& mnews.get(position - 1).getVodid() != ""
							&& mnews.get(position - 1).getVodid() != "null") {
						bundle.putString("SENDTEPY", "live");
					} else {
						bundle.putString("SENDTEPY", "news");
					}
					// The index into SENDOBJECT for the tapped row; for example, list position 3
					// gives index 2.
					bundle.putInt("position", position - 1);
					bundle.putSerializable("SENDOBJECT", (Serializable) mnews);

					intent.putExtras(bundle);
					// The result comes back through onActivityResult, which checks only resultCode
					// and ignores this request code.
					startActivityForResult(intent, 1);// 跳转新闻点播
				} else {
					Toast.makeText(mActivity, "新闻内容不存在!", Toast.LENGTH_SHORT)
							.show();// 提示
				}

			}
		});

		isCreate = true;

		return rootView;
	}

	/**
	 * 提示框
	 */
	private void ShowProgressDlg() {

		if (selectorDialog == null) {
			selectorDialog = ProgressDialog.show(getActivity(), null, "正在加载，请稍候...", true,
					false);
		}
		// Once created, the dialog is reused, and show() displays it again after an earlier
		// cancel.
		selectorDialog.show();
	}

	/**
	 * 取消进度框
	 */
	private void CancleProgressDlg() {
		// Requires ShowProgressDlg to have run first. The VOD_INIT and VOD_OTHER paths call this,
		// and getData shows the dialog before any request.
		selectorDialog.cancel();
	}

	/**
	 * 数据加载停止
	 */
	protected void onLoad() {

		// Called after each handled message, so both pull animations stop whether the request
		// succeeded or failed.
		listview.stopRefresh();
		listview.stopLoadMore();

		String refreshTime = StringUtils.getDateFromLongTime(System
				.currentTimeMillis());
		listview.setRefreshTime(refreshTime);

	}

	@Override
	public void onResume() {// 此方法用于重启时的调用
		super.onResume();
		// This covers a fragment that is already visible when it resumes. setUserVisibleHint
		// covers pager switches, and getData's flags make repeated calls do nothing after the
		// first load.
		if (getUserVisibleHint()) {
			getData();
		}
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {// 当界面显示不为空是才加载数据
		super.setUserVisibleHint(isVisibleToUser);
		if (isVisibleToUser) {
			getData();
		}
	}

	/**
	 * 获取列表数据
	 */
	private void getData() {
		// For example, setUserVisibleHint(true) arriving before onCreateView finds isCreate false
		// and does nothing; the later onResume, with the hint still true, starts the load.
		if (isInit && isCreate) {
			isInit = false;// 首次获取数据
			// 显示滚轮
			ShowProgressDlg();
			new Thread() {
				@Override
				public void run() {

					// On failure msg.obj holds the exception. For VOD_OTHER the handler closes the
					// dialog and ends the loading animations.
					Message msg = new Message();
					try {
						HostList datalist = HttpApi.getHostList();
						msg.what = MsgWhat.VOD_INIT;
						msg.obj = datalist;
					} catch (Exception e) {
						e.printStackTrace();
						msg.what = MsgWhat.VOD_OTHER;
						msg.obj = e;
					}
					// The Handler is bound to the looper of the thread that built the fragment, so
					// handleMessage runs there and not on this worker thread.
					mHandler.sendMessage(msg);
				};
			}.start();
		}
	}

	/**
	 * 下拉刷新列表数据
	 */
	@Override
	public void onRefresh() {
		new Thread() {
			@Override
			public void run() {
				Message msg = new Message();
				try {
					HostList datalist = HttpApi.getHostList();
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

	/**
	 * 上拉加载更多列表数据
	 */
	@Override
	public void onLoadMore() {
		new Thread() {
			@Override
			public void run() {

				Message msg = new Message();

				// With an empty list, load-more fetches the first page, the same as the initial
				// load; otherwise it asks for hosts after the last id.
				if (items_list.size() == 0) {
					try {
						HostList datalist = HttpApi.getHostList();
						msg.what = MsgWhat.VOD_LOADMORE;
						msg.obj = datalist;
					} catch (Exception e) {
						e.printStackTrace();
						msg.what = MsgWhat.VOD_OTHER;
						msg.obj = e;
					}
				} else {
					Host last = items_list.get(items_list.size() - 1);
					if (last != null) {
						Integer nLastID = last.getId();
						try {
							HostList datalist = HttpApi
									.getMoreHostList(nLastID);
							msg.what = MsgWhat.VOD_LOADMORE;
							msg.obj = datalist;
						} catch (Exception e) {
							e.printStackTrace();
							msg.what = MsgWhat.VOD_OTHER;
							msg.obj = e;
						}
					} else {
						// If the last entry is null, VOD_OTHER is sent with no exception attached.
						msg.what = MsgWhat.VOD_OTHER;
					}

				}

				mHandler.sendMessage(msg);
			};
		}.start();

	}

	/**
	 * 监听返回，接收返回的数据，刷新数据
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only resultCode 1 with a true have_good extra triggers a refresh; any other result
		// leaves the list as it is.
		if (resultCode == 1) {
			if (data.getBooleanExtra("have_good", false)) {
				onRefresh();
			}
		}
	}

	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			try {
				if (msg.what == MsgWhat.VOD_INIT) {
					// 关闭加载提示框
					CancleProgressDlg();

					HostList initdata = (HostList) msg.obj;
					// On a null result, onLoad runs and the method returns early, which skips the
					// onLoad at the end.
					if (initdata == null) {
						onLoad();
						return;
					}

					if (initdata.size() > 0) {

						// The page is appended to items_list, then the adapter is cleared and
						// refilled with the whole list; an empty page changes nothing.
						items_list.addAll(initdata.getDataList());

						if (hostListViewAdapter.getCount() > 0) {
							hostListViewAdapter.clear();
						}
						hostListViewAdapter.appendToList(items_list);
					}

				} else if (msg.what == MsgWhat.VOD_REFRESH) {
					HostList data = (HostList) msg.obj;
					if (data == null) {
						onLoad();
						return;
					}
					if (data.size() > 0) {
						// A refresh replaces the contents only when the new page is non-empty, so
						// an empty response keeps the old rows.
						items_list.clear();
						hostListViewAdapter.clear();
						items_list.addAll(data.getDataList());
						hostListViewAdapter.appendToList(items_list);
					}
				} else if (msg.what == MsgWhat.VOD_LOADMORE) {
					HostList moredata = (HostList) msg.obj;
					if (moredata == null) {
						onLoad();
						return;
					}
					if (moredata.size() > 0) {
						items_list.addAll(moredata.getDataList());
						// Load-more passes only the new page to the adapter, because earlier rows
						// are already in it.
						hostListViewAdapter.appendToList(moredata.getDataList());
					}
				} else if (msg.what == MsgWhat.VOD_OTHER) {
					CancleProgressDlg();
				}
			} catch (Exception ex) {
				// Any failure while handling a message is logged with the app tag, then control
				// falls through to onLoad.
				HLog.e(MyApplication.getApp().getTag(), ex.getMessage());
			}

			onLoad();
		}
	};

}
