/*
 * Shows a pull-to-refresh list of image news items for the column set through SetInitPara, and
 * opens VodImageContent with a slide animation for a tapped item. Initial load, refresh and
 * load-more each run HttpApi on a background thread, passing colId. Each posts a Message to
 * mHandler, which updates items_list and the adapter on the main thread and then stops the list
 * animations. The first load runs once, only after the view exists and while the fragment is
 * visible, gated by isInit and isCreate.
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

import com.smart.adapter.VodImageListViewAdapter;
import com.smart.app.MyApplication;
import com.smart.cvms.HttpApi;
import com.smart.entity.ImageNews;
import com.smart.entity.ImageNewsList;
import com.smart.tools.HLog;
import com.smart.tools.StringUtils;
import com.smart.view.XListView;
import com.smart.vod.content.VodImageContent;
import com.smart.zjk.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Silenced because mHandler is an anonymous inner Handler that keeps a reference to this fragment.
 */
@SuppressLint("HandlerLeak")
public class ListImageFragMent extends Fragment implements XListView.IXListViewListener  {
	
	protected XListView listview;
	protected View rootView;
	/**
	 * Shared by the adapter, the handler and the load-more thread; its last item's id is the
	 * paging key.
	 */
	private List<ImageNews> items_list = new ArrayList<ImageNews>();
	private VodImageListViewAdapter vodImageAdapter;
	
	private ProgressDialog selectorDialog = null;
	private Activity mActivity;
	/**
	 * The column id sent with every list request; it stays null unless SetInitPara runs before a
	 * load.
	 */
	private Integer colId;
	
	/**
	 * Both flags must be true for getData to start the first load, and isInit is cleared once that
	 * load starts.
	 */
	private boolean isCreate = false;
	private boolean isInit;	//是否是首次初始化

	/**
	 * Stores the column id for later requests; the activity passed here is replaced by
	 * getActivity() in onCreate.
	 */
	public void SetInitPara(Activity c, Integer colID)
	{
		mActivity = c;
		colId = colID;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		isInit = true;
		// This overwrites any activity passed to SetInitPara with the fragment's host activity.
		mActivity = this.getActivity();
	}
	
	@SuppressLint("InflateParams")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
			
		// The view and its listeners are created once and reused when the fragment's view is
		// rebuilt.
		if (rootView == null) {
			rootView = inflater.inflate(
					R.layout.vod_image_news_list, null);
			listview = (XListView) rootView.findViewById(R.id.list_view);
			
			listview.setDivider(null); //去掉分界线
			listview.setPullLoadEnable(true);
			listview.setPullRefreshEnable(true);
			listview.setXListViewListener(this);
		}
		
		// The cached view is detached from any previous parent, since a view cannot be added to a
		// second container.
		ViewGroup parent = (ViewGroup) rootView.getParent();
		if (parent != null) {
			parent.removeView(rootView);
		}
		
		// A new adapter wraps the same items_list each time, so loaded rows survive view
		// recreation.
		vodImageAdapter = new VodImageListViewAdapter(mActivity, items_list);
		listview.setAdapter(vodImageAdapter);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				ImageNews imagenew = (ImageNews) parent.getAdapter().getItem(
						position);
				// A null item shows a toast and opens nothing.
				if (imagenew == null) {
					Toast.makeText(mActivity, "选中的图片新闻异常!",
							Toast.LENGTH_SHORT).show();
					return;
				}

				Intent intent = new Intent(mActivity,VodImageContent.class);
				Bundle bundle = new Bundle();
				bundle.putInt("VODIMAGEID",  imagenew.getId());	//图片ID
				bundle.putSerializable("VODIMAGEOBJECT", imagenew);	//图片信息
				intent.putExtras(bundle);
				startActivity(intent);
				// Called right after startActivity, so the new screen slides in from the right
				// while this one slides out left.
				mActivity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
			}
		});
		
		isCreate = true;

		return rootView;
	}

	
	
	
	
	/**
	 * 数据加载停止
	 */
	protected void onLoad() {
		
		// Runs after every handled message, so the pull animations end on success or failure.
		listview.stopRefresh();
		listview.stopLoadMore();
		
	    String refreshTime=StringUtils.getDateFromLongTime(System.currentTimeMillis());		
		listview.setRefreshTime(refreshTime);
		
	}
	
	@Override
	public void onResume() {// 此方法用于重启时的调用
		super.onResume();
		// Handles a fragment that is already visible on resume; getData's flags stop a second
		// initial load.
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
	 * 获取图片新闻列表数据
	 */
	private void getData() {
		// For example, a visibility hint that arrives before the view exists does nothing; the
		// load starts on the next call once isCreate is true.
		if (isInit && isCreate) {
			isInit = false; // 首次获取数据
			//显示滚轮
			ShowProgressDlg();

			new Thread() {
				@Override
				public void run() {

					// A failed request sends VOD_OTHER with the exception, which closes the dialog
					// and stops the pull animations.
					Message msg = new Message();
					try {
						
						ImageNewsList datalist = HttpApi.getImagesList(colId ); 
						msg.what = MsgWhat.VOD_INIT;
						msg.obj = datalist;
					} catch (Exception e) {
						e.printStackTrace();
						msg.what = MsgWhat.VOD_OTHER;
						msg.obj = e;
					}
					// The Handler belongs to the looper of the thread that constructed the
					// fragment, so the list is updated there.
					mHandler.sendMessage(msg);
				};
			}.start();
		}
	}
	
	/**
	 * 下拉刷新图片新闻列表数据
	 */
	@Override
	public void onRefresh() {
		new Thread() {
			@Override
			public void run() {
				Message msg = new Message();
				try {
					
					ImageNewsList datalist = HttpApi.getImagesList(colId); 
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
	 * 上拉加载更多图片新闻列表数据
	 */
	@Override
	public void onLoadMore() {
		new Thread() {
			@Override
			public void run() {

				Message msg = new Message();
				
				// With an empty list, load-more asks for the column's first page instead of a page
				// after some id.
				if(items_list.size()==0)
				{
					try {
						 
						ImageNewsList datalist = HttpApi.getImagesList(colId); 
						msg.what = MsgWhat.VOD_LOADMORE;
						msg.obj = datalist;
					} catch (Exception e) {
						e.printStackTrace();
						msg.what = MsgWhat.VOD_OTHER;
						msg.obj = e;
					}
				}
				else
				{
					ImageNews last = items_list.get(items_list.size() - 1);
					if (last != null) {
						Integer nLastID = last.getId();
						try {
							 
							// Requests items of the same column that come after the last loaded
							// id.
							ImageNewsList datalist = HttpApi.getMoreImagesList(colId, nLastID); 
							msg.what = MsgWhat.VOD_LOADMORE;
							msg.obj = datalist;
						} catch (Exception e) {
							e.printStackTrace();
							msg.what = MsgWhat.VOD_OTHER;
							msg.obj = e;
						}
					} else {
						// A null last item sends VOD_OTHER with no exception attached.
						msg.what = MsgWhat.VOD_OTHER;					
					}

				}

				mHandler.sendMessage(msg);
			};
		}.start();

	}
	
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			try {
				if (msg.what == MsgWhat.VOD_INIT) {
					//关闭加载提示框
					CancleProgressDlg();

					ImageNewsList initdata = (ImageNewsList) msg.obj;
					// A null list ends the animations and returns early, skipping the final
					// onLoad.
					if (initdata == null) {
						onLoad();
						return;
					}

					if (initdata.size() > 0) {

						// The new items are added to items_list, then the adapter is cleared and
						// refilled with the full list; an empty page changes nothing.
						items_list.addAll(initdata.getDataList());

						if (vodImageAdapter.getCount() > 0) {
							vodImageAdapter.clear();
						}
						vodImageAdapter.appendToList(items_list);
					}

				} else if (msg.what == MsgWhat.VOD_REFRESH) {
					ImageNewsList data = (ImageNewsList) msg.obj;
					if (data == null) {
						onLoad();
						return;
					}
					if (data.size() > 0) {
						// A non-empty refresh replaces all rows, while an empty one keeps the old
						// rows.
						items_list.clear();
						vodImageAdapter.clear();
						items_list.addAll(data.getDataList());
						vodImageAdapter.appendToList(items_list);
					}
				} else if (msg.what == MsgWhat.VOD_LOADMORE) {
					ImageNewsList moredata = (ImageNewsList) msg.obj;
					if (moredata == null) {
						onLoad();
						return;
					}
					if (moredata.size() > 0) {
						items_list.addAll(moredata.getDataList());
						// Only the new page goes to the adapter, since it already holds the
						// earlier rows.
						vodImageAdapter.appendToList(moredata.getDataList());
					}
				} else if (msg.what == MsgWhat.VOD_OTHER) {
					CancleProgressDlg();
				}
			} catch (Exception ex) {
				// Errors while handling a message are logged with the app tag, and onLoad still
				// runs.
				HLog.e(MyApplication.getApp().getTag(), ex.getMessage());
			}
			onLoad();
		}
	};
	
	/**
	 * 提示框
	 */
	private void ShowProgressDlg() {

		// The dialog is created once and shown again on later calls after it has been cancelled.
		if (selectorDialog == null) {
			selectorDialog = ProgressDialog.show(this.getActivity(), null,
					"正在加载，请稍候...", true, false);
		}
		selectorDialog.show();
	}

	/**
	 * 取消进度框
	 */
	private void CancleProgressDlg() {
		// Requires the dialog created by ShowProgressDlg. The initial-load and failure messages
		// reach this.
		selectorDialog.cancel();
	}
	
}
