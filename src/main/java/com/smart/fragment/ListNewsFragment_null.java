/*
 * Shows a pull-to-refresh list of news items, fetched either by column id or by a search title,
 * and opens a vote, web or player screen for the tapped item. The first load runs once after both
 * onCreate and onCreateView have run, and it is started from onResume or setUserVisibleHint.
 * Pull-down refresh and column-mode paging run on background threads that post their results to
 * mHandler, which updates items_list and the adapter on the main thread. In search mode, paging
 * and onRefash use OkHttpClientManager callbacks instead. items_list is shared by the adapter, the
 * click handler (which passes it to the next screen) and each load path that receives data.
 */
package com.smart.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Toast;

import com.smart.adapter.VodNewsListViewAdapter_null;
import com.smart.app.MyApplication;
import com.smart.cvms.HttpApi;
import com.smart.entity.News;
import com.smart.entity.NewsList;
import com.smart.entity.Results;
import com.smart.player.NewsPlayer;
import com.smart.tools.HLog;
import com.smart.tools.OkHttpClientManager;
import com.smart.tools.StringUtils;
import com.smart.user.UserLogin;
import com.smart.view.XListView;
import com.smart.zjk.R;
import com.smart.zjk.ShowWapActivity;
import com.smart.zjk.VoteActivity;
import com.squareup.okhttp.Request;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

@SuppressLint("HandlerLeak")
public class ListNewsFragment_null extends Fragment implements
		XListView.IXListViewListener {

	protected View rootView;
	protected XListView listview;
	private VodNewsListViewAdapter_null vodNewsAdapter;

	/**
	 * Backing list of every loaded item; it is also passed whole to the vote and player screens
	 * along with a position index.
	 */
	private List<News> items_list = new ArrayList<News>();

	private Activity mActivity;
	private ProgressDialog selectorDialog = null;
	/**
	 * isInit and isCreate together gate getData: isInit is set in onCreate and cleared by the
	 * first fetch, isCreate is set once the view exists, so the initial load happens once per
	 * fragment creation even though both onResume and setUserVisibleHint call it.
	 */
	private boolean isInit;
	/**
	 * A non-null colId selects column mode; when it is null, title drives the search requests
	 * instead.
	 */
	private Integer colId;
	private String title;

	private boolean isCreate = false;

    public ListNewsFragment_null() {
    }

    public ListNewsFragment_null(Activity activity, Integer colID) {
		mActivity = getActivity();
		colId = colID;
	}

	public void SetInitPara(Activity activity, Integer colID) {
		mActivity = getActivity();
		colId = colID;
	}

	public void SetInitPara(Activity activity, String newsTitle) {
		mActivity = getActivity();
		title = newsTitle;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		isInit = true;
	}

	@SuppressLint("InflateParams") @Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);

		mActivity = getActivity();

		// rootView is kept across view recreations, so the inflate and listener setup run only the
		// first time.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.vod_news_list, null);
			listview = (XListView) rootView.findViewById(R.id.list_view);
			listview.setPullLoadEnable(true);
			listview.setPullRefreshEnable(true);
			listview.setXListViewListener(this);
		}
		// 缓存的rootView需要判断是否已经被加过parent，
		// 如果有parent需要从parent删除，要不然会发生这个rootview已经有parent的错误

		ViewGroup parent = (ViewGroup) rootView.getParent();
		if (parent != null) {
			parent.removeView(rootView);
		}

		// A new adapter is bound each time over the same items_list, so items already loaded
		// reappear after the view is recreated.
		vodNewsAdapter = new VodNewsListViewAdapter_null(mActivity,items_list);
		listview.setAdapter(vodNewsAdapter);

		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				News news = (News) parent.getAdapter().getItem(position);
				if (news != null) {
					// Branch order: vote items come first and need a logged-in user, then
					// image-live items open a web page, then hd-live and ordinary items open
					// NewsPlayer; only the hd-live path adds the livetype and wapurl extras.
					if(news.getIfVote() == 1){

						if(MyApplication.getApp().getCurrentUser() == null){
							Toast.makeText(getActivity(), "请先登陆", Toast.LENGTH_SHORT).show();
							getActivity().startActivity(new Intent(getActivity(),UserLogin.class));
						}else{
							Intent intent = new Intent(mActivity,VoteActivity.class);
							Bundle bundle = new Bundle();
							bundle.putInt("SENDINT", news.getId());
							// SENDTEPY is "live" only when vodid is non-null, non-empty and not
							// the literal text "null"; for example, a vodid of "null" from the
							// server still gives "news".
							if(news.getVodid() != null && !news.getVodid().isEmpty() && news.getVodid() != "" && !"null".equals(news.getVodid()))
								bundle.putString("SENDTEPY", "live");
							else
								bundle.putString("SENDTEPY", "news");
							// The position sent on is one less than the clicked list position,
							// while items_list is sent in full.
							bundle.putInt("position", position-1);
							bundle.putSerializable("SENDOBJECT", (Serializable) items_list);
							intent.putExtras(bundle);
							startActivity(intent);
						}
					}else{
						if(news.getIfimglive() == 1){
							Intent intent = new Intent(mActivity, ShowWapActivity.class);
							Bundle bundle = new Bundle();
							if(news.getImageurls() != null && news.getImageurls().size() >0)
								bundle.putString("send_string", news.getImageurls().get(0));
							bundle.putString("SENDTITLE", news.getTitle());
							bundle.putString("SENDURL", news.getJumpurl());
							intent.putExtras(bundle);
							startActivity(intent);
						}
						else if(news.getIfhdlive() == 1){
							Intent intent = new Intent(mActivity, NewsPlayer.class);
							Bundle bundle = new Bundle();
							bundle.putInt("SENDINT", news.getId());
							if(news.getVodid() != null && !news.getVodid().isEmpty() && news.getVodid() != "" && !"null".equals(news.getVodid()))
								bundle.putString("SENDTEPY", "live");
							else
								bundle.putString("SENDTEPY", "news");
							bundle.putString("livetype", "ifhdlive");
							bundle.putString("wapurl", news.getIframeurl());
							bundle.putInt("position", position-1);
							bundle.putSerializable("SENDOBJECT", (Serializable) items_list);
							intent.putExtras(bundle);
							startActivity(intent);
						}else{
							Intent intent = new Intent(mActivity, NewsPlayer.class);
							Bundle bundle = new Bundle();
							bundle.putInt("SENDINT", news.getId());
							if(news.getVodid() != null && !news.getVodid().isEmpty() && news.getVodid() != "" && !"null".equals(news.getVodid()))
								bundle.putString("SENDTEPY", "live");
							else
								bundle.putString("SENDTEPY", "news");
							bundle.putInt("position", position-1);
							bundle.putSerializable("SENDOBJECT", (Serializable) items_list);
							intent.putExtras(bundle);
							startActivity(intent);
						}
					}
				} else {
					Toast.makeText(mActivity, "新闻内容不存在!", Toast.LENGTH_SHORT).show();
				}
			}
		});

		isCreate = true;
		return rootView;
	}

	/**
	 * The dialog is created on first use and reused afterwards.
	 */
	private void ShowProgressDlg() {
		if (selectorDialog == null)
			selectorDialog = ProgressDialog.show(getActivity(), null, "正在加载，请稍候...", true, false);
		selectorDialog.show();
	}

	/**
	 * selectorDialog is only created in ShowProgressDlg, so this must follow it; only the VOD_INIT
	 * and VOD_OTHER branches call it.
	 */
	private void CancleProgressDlg() {
		selectorDialog.cancel();
	}

	/**
	 * Ends both pull gestures and stamps the header with the current time; the handler calls it
	 * after every message, whether data arrived or not.
	 */
	protected void onLoad() {
		listview.stopRefresh();
		listview.stopLoadMore();
		String refreshTime = StringUtils.getDateFromLongTime(System.currentTimeMillis());
		listview.setRefreshTime(refreshTime);
	}


	/**
	 * Applies background results: VOD_INIT appends to items_list and rebuilds the adapter from the
	 * full list, VOD_REFRESH replaces both, VOD_LOADMORE appends only the new page, and VOD_OTHER
	 * just closes the dialog.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			try {
				if (msg.what == MsgWhat.VOD_INIT) {
					CancleProgressDlg();
					NewsList initdata = (NewsList) msg.obj;
					// A null list means nothing came back; the pull indicators still stop before
					// returning.
					if (initdata == null){
						onLoad();
						return;
					}
					// An empty result leaves the list as it was.
					if (initdata.size() > 0) {
						items_list.addAll(initdata.getDataList());
						if (vodNewsAdapter.getCount() > 0) vodNewsAdapter.clear();
						vodNewsAdapter.appendToList(items_list);
					}
				} else if (msg.what == MsgWhat.VOD_REFRESH) {
					/////刷新
					NewsList data = (NewsList) msg.obj;
					if (data == null) {
						onLoad();
						return;
					}
					if (data.size() > 0) {
						items_list.clear();
						vodNewsAdapter.clear();
						items_list.addAll(data.getDataList());
						vodNewsAdapter.appendToList(items_list);
					}
				} else if (msg.what == MsgWhat.VOD_LOADMORE) {
					///////加载更多
					NewsList moredata = (NewsList) msg.obj;
					if (moredata == null) {
						onLoad();
						return;
					}
					if (moredata.size() > 0) {
						items_list.addAll(moredata.getDataList());
						vodNewsAdapter.appendToList(moredata.getDataList());
					}
				} else if (msg.what == MsgWhat.VOD_OTHER) {
					CancleProgressDlg();
				}
			} catch (Exception e) {
				// Any exception during the update is logged, and onLoad below still runs.
				HLog.e(MyApplication.getApp().getTag(), e.getMessage());
			}
			onLoad();
		}

		;
	};

		 
	/**
	 * Search-only reload through an async callback: status 1 replaces the list with the results,
	 * while any other status broadcasts "search_null" and empties the list; errors are ignored.
	 */
	public void onRefash() {
		OkHttpClientManager.getAsyn("http://www.citynews.example/do/myapi/search.php?title=" + title,
				new OkHttpClientManager.ResultCallback<Results<News>>() {
					@Override
					public void onError(Request request, Exception e) {
					}

					@Override
					public void onResponse(Results<News> response) {
						if (response != null) {
							if (response.getStatus() == 1) {
								items_list.clear();
								items_list.addAll(response.getList());
								if (vodNewsAdapter.getCount() > 0) vodNewsAdapter.clear();
								vodNewsAdapter.appendToList(items_list);
							}else{
								Intent intent = new Intent("search_null");
								mActivity.sendBroadcast(intent);
								items_list.clear();
								vodNewsAdapter.clear();
								vodNewsAdapter.appendToList(items_list);
							}
						}
					}
				});
	}

	@Override
	public void onResume() {
		super.onResume();
		// Only a visible fragment loads here; hidden pages wait for setUserVisibleHint(true).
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
		// For example, with onResume followed by setUserVisibleHint(true), the first call fetches
		// and clears isInit, and the second does nothing.
		if (isInit && isCreate) {
			isInit = false;
			ShowProgressDlg();
			new Thread() {
				public void run() {
					Message msg = new Message();
					try {
						// Fetch errors become a VOD_OTHER message carrying the exception, so the
						// dialog still closes.
						if (colId != null) {
                            NewsList datalist = HttpApi.getNewsList(colId);
							msg.what = MsgWhat.VOD_INIT;
							msg.obj = datalist;
						} else {
                            NewsList datalist = HttpApi.getsearchNewsList(title);
							msg.what = MsgWhat.VOD_INIT;
							msg.obj = datalist;
						}
					} catch (Exception e) {
						e.printStackTrace();
						msg.what = MsgWhat.VOD_OTHER;
						msg.obj = e;
					}
					mHandler.sendMessage(msg);
				}
				;
			}.start();
		}
	}

	
	/**
	 * Pull-down refresh fetches the first page again off the main thread and posts VOD_REFRESH,
	 * which replaces items_list.
	 */
	@Override
	public void onRefresh() {
		new Thread() {
			public void run() {
				Message msg = new Message();
				try {
					if (colId != null) {
                        NewsList datalist = HttpApi.getNewsList(colId);
						msg.what = MsgWhat.VOD_REFRESH;
						msg.obj = datalist;
					} else {
                        NewsList datalist = HttpApi.getsearchNewsList(title);
						msg.what = MsgWhat.VOD_REFRESH;
						msg.obj = datalist;
					}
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
		// The search mode (no colId) pages here, after the id of the last item held; the
		// column mode uses the thread below.
		if (colId == null) {
			// With no items yet, a blank News is used, so the request carries that object's id as
			// the cursor.
			News last = new News();
			if (!items_list.isEmpty())
				last = items_list.get(items_list.size() - 1);
			if(last != null){
				Integer nLastID = last.getId();
				// The last item's id is the paging cursor, and the title is URL-encoded here; both
				// callbacks call onLoad so the footer stops either way.
				OkHttpClientManager.getAsyn("http://www.citynews.example/do/myapi/search.php?title=" + Uri.encode(title) + "&id=" + nLastID,
						new OkHttpClientManager.ResultCallback<Results<News>>() {
							@Override
							public void onError(Request request, Exception e) {
								onLoad();
							}

							@Override
							public void onResponse(Results<News> response) {
								onLoad();
								if (response != null && response.getStatus() == 1) {
									items_list.addAll(response.getList());
									// The adapter is rebuilt from the whole items_list, not just
									// the new page.
									if (vodNewsAdapter.getCount() > 0) vodNewsAdapter.clear();
									vodNewsAdapter.appendToList(items_list);
								}
							}
						});
				// search paging is done by the request above alone
				return;
			}
		}

		// Reached in column mode, or in search mode with a null last item: with an empty list it
		// loads the first page, otherwise it asks for items after the last item's id.
		new Thread() {
			public void run() {
				Message msg = new Message();
			if (items_list.size() == 0) {
					try {
						if (colId != null) {
                            NewsList datalist = HttpApi.getNewsList(colId);
							msg.what = MsgWhat.VOD_LOADMORE;
							msg.obj = datalist;
						} else {
                            NewsList datalist = HttpApi.getsearchNewsList(title);
							msg.what = MsgWhat.VOD_LOADMORE;
							msg.obj = datalist;
						}
					} catch (Exception e) {
						e.printStackTrace();
						msg.what = MsgWhat.VOD_OTHER;
						msg.obj = e;
					}
				} else {
					News last = items_list.get(items_list.size() - 1);
					if (last != null) {
						Integer nLastID = last.getId();
						try {
							if (colId != null) {
                                NewsList datalist = HttpApi.getMoreNewsList(colId, nLastID);
								msg.what = MsgWhat.VOD_LOADMORE;
								msg.obj = datalist;
							} else {
                                NewsList datalist = HttpApi.getMoresearchNewsList(title, nLastID);
								msg.what = MsgWhat.VOD_LOADMORE;
								msg.obj = datalist;
							}
						} catch (Exception e) {
							e.printStackTrace();
							msg.what = MsgWhat.VOD_OTHER;
							msg.obj = e;
						}
					} else {
						// A null last item still posts VOD_OTHER, so the handler stops the pull
						// indicators.
						msg.what = MsgWhat.VOD_OTHER;
					}
				}
				mHandler.sendMessage(msg);
			};
		}.start();
	}
}
