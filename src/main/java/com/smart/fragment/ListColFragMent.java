/*
 * Shows column info items for one column id in an XListView and routes a tapped item to a vote,
 * web page or player screen based on its flags. getData runs the first fetch once the fragment is
 * both created and visible. onRefresh and onLoadMore fetch on background threads, and mHandler
 * applies each result on the main thread to items_list and the adapter before calling onLoad.
 * items_list is shared by three parties: the handler, the click routing (which sends the whole
 * list to the next screen) and onLoadMore (which reads its last id on a worker thread).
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

import com.smart.adapter.VodNewsListViewAdapter;
import com.smart.app.MyApplication;
import com.smart.cvms.HttpApi;
import com.smart.entity.News;
import com.smart.entity.NewsList;
import com.smart.player.NewsPlayer;
import com.smart.tools.HLog;
import com.smart.tools.StringUtils;
import com.smart.user.UserLogin;
import com.smart.view.XListView;
import com.smart.zjk.R;
import com.smart.zjk.ShowWapActivity;
import com.smart.zjk.VoteActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

@SuppressLint("HandlerLeak")
public class ListColFragMent extends Fragment implements XListView.IXListViewListener {
	/**
	 * Set in onCreate and cleared by the first getData, so the initial fetch happens at most once
	 * per onCreate.
	 */
	private boolean isInit; // 是否初始化
	protected View rootView; // 当前Fragment的View
	protected XListView listview;
	private VodNewsListViewAdapter vodNewsAdapter;
	private List<News> items_list = new ArrayList<News>();
	private Activity mActivity;
	private ProgressDialog selectorDialog = null;
	private boolean isCreate = false; // 是否已被创建
	/**
	 * Column id for every HttpApi call. SetInitPara sets it and takes mActivity from
	 * getActivity(), ignoring its Activity argument.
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

		// A cached rootView may still sit in an earlier container, and returning a view that
		// already has a parent would make the framework throw when it is added.
		ViewGroup parent = (ViewGroup) rootView.getParent();
		if (parent != null) {
			parent.removeView(rootView);
		}
		// The adapter is rebuilt from items_list each time, so items already loaded reappear
		// without a fetch.
		vodNewsAdapter = new VodNewsListViewAdapter(mActivity, items_list);
		listview.setAdapter(vodNewsAdapter);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				News news = (News) parent.getAdapter().getItem(position);

				if (news != null) {
					// 判断是投票还是wap
					if (news.getIfVote() == 1) {

						// Voting needs a logged-in user; without one, the tap only opens UserLogin
						// and the vote screen is not started.
						if (MyApplication.getApp().getCurrentUser() == null) {
							// 会员信息没有登陆
							Toast.makeText(getActivity(), "请先登陆",
									Toast.LENGTH_SHORT).show();
							getActivity().startActivity(
									new Intent(getActivity(), UserLogin.class));

						} else {
							// 内部活动
							Intent intent = new Intent(mActivity,
									VoteActivity.class);

							Bundle bundle = new Bundle();
							bundle.putInt("SENDINT", news.getId());

							// SENDTEPY becomes news when vodid is null, empty or the text null,
							// and live otherwise.
							if (news.getVodid() == null
									|| news.getVodid().isEmpty()
									|| news.getVodid() == ""
									|| "null".equals(news.getVodid())) {
								// 取新闻内容的内容
								bundle.putString("SENDTEPY", "news");
							} else {
								bundle.putString("SENDTEPY", "live");
							}

							// The index sent is the list-view position minus one (tapping position
							// 3 sends 2), together with the whole items_list, whose ArrayList
							// class is Serializable.
							bundle.putInt("position", position - 1);
							bundle.putSerializable("SENDOBJECT",
									(Serializable) items_list);

							intent.putExtras(bundle);
							startActivity(intent);

						}

					} else if (news.getIfimglive() == 1) {
						// wap跳转
						Intent intent = new Intent(mActivity,
								ShowWapActivity.class);
						Bundle bundle = new Bundle();
						// The first image url, when there is one, becomes send_string; the title
						// and jump url are passed in every case.
						if (news.getImageurls() != null
								&& news.getImageurls().size() > 0) {
							bundle.putString("send_string", news.getImageurls()
									.get(0));
						}
						bundle.putString("SENDTITLE", news.getTitle());
						bundle.putString("SENDURL", news.getJumpurl());
						intent.putExtras(bundle);
						startActivity(intent);
					} else if (news.getIfhdlive() == 1) {
						Intent intent = new Intent(mActivity, NewsPlayer.class);

						Bundle bundle = new Bundle();
						bundle.putInt("SENDINT", news.getId());

						if (news.getVodid() == null
								|| news.getVodid().isEmpty()
								|| news.getVodid() == ""
								|| "null".equals(news.getVodid())) {
							// 取新闻内容的内容
							bundle.putString("SENDTEPY", "news");
						} else {
							bundle.putString("SENDTEPY", "live");
						}

						// Unlike the plain player branch, this one also passes livetype set to
						// ifhdlive and the item's iframe url as wapurl.
						bundle.putString("livetype", "ifhdlive");
						bundle.putString("wapurl", news.getIframeurl());

						bundle.putInt("position", position - 1);
						bundle.putSerializable("SENDOBJECT",
								(Serializable) items_list);

						intent.putExtras(bundle);
						startActivity(intent);

					} else {

						Intent intent = new Intent(mActivity, NewsPlayer.class);

						Bundle bundle = new Bundle();
						bundle.putInt("SENDINT", news.getId());

						if (news.getVodid() == null
								|| news.getVodid().isEmpty()
								|| news.getVodid() == ""
								|| "null".equals(news.getVodid())) {
							// 取新闻内容的内容
							bundle.putString("SENDTEPY", "news");
						} else {
							bundle.putString("SENDTEPY", "live");
						}

						bundle.putInt("position", position - 1);
						bundle.putSerializable("SENDOBJECT",
								(Serializable) items_list);

						intent.putExtras(bundle);
						startActivity(intent);

					}

				} else {
					Toast.makeText(mActivity, "新闻内容不存在!", Toast.LENGTH_SHORT)
							.show();
				}

			}
		});
		// Only from this point can getData fetch; an earlier visibility hint is ignored.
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
		// and the onResume after it sees both flags true and fetches.
		if (isInit && isCreate) {
			isInit = false;// 初始化状态失效
			// 显示进度条
			ShowProgressDlg();
			new Thread() {
				public void run() {
					Message msg = new Message();
					try {
						NewsList datalist = HttpApi.getColInfosList(colId);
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
					NewsList datalist = HttpApi.getColInfosList(colId);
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
						NewsList datalist = HttpApi.getColInfosList(colId);
						msg.what = MsgWhat.VOD_LOADMORE;
						msg.obj = datalist;
					} catch (Exception e) {
						e.printStackTrace();
						msg.what = MsgWhat.VOD_OTHER;
						msg.obj = e;

					}
				} else {
					// Paging uses the id of the last item held; for example, a list ending at id
					// 120 passes 120 to getMoreColInfosList.
					News last = items_list.get(items_list.size() - 1);
					if (last != null) {
						Integer nLastID = last.getId();
						try {
							NewsList moredata = HttpApi.getMoreColInfosList(
									colId, nLastID);

							msg.what = MsgWhat.VOD_LOADMORE;
							msg.obj = moredata;

						} catch (Exception e) {
							e.printStackTrace();
							msg.what = MsgWhat.VOD_OTHER;
							msg.obj = e;

						}

					} else {
						// A null last item posts VOD_OTHER with no obj, handled like a failed
						// request.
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
					// items_list is extended, then the adapter is cleared and refilled from it so
					// that the two match.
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
					// An empty refresh result keeps the current items; only a non-empty result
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
						// Only the new page goes to the adapter, while items_list keeps the full
						// set that paging and the click routing read.
						items_list.addAll(moredata.getDataList());
						vodNewsAdapter.appendToList(moredata.getDataList());
					}
				} else if (msg.what == MsgWhat.VOD_OTHER) {
					// 网络异常
					CancleProgressDlg();
				}
			} catch (Exception e) {
				// An exception while applying a result is logged, and the handler still reaches
				// onLoad.
				HLog.e(MyApplication.getApp().getTag(), e.getMessage());

			}
			// Every path ends the pull indicators, because the early returns for null data call
			// onLoad themselves.
			onLoad();
		}
	};

}
