/*
 * Shows one column's news items in an XListView with pull-to-refresh and load-more. Worker threads
 * fetch pages through HttpApi and post VOD_* messages to mHandler, which keeps items_list and the
 * adapter in step on the main thread. The first page loads only once, after onCreate has set
 * isInit and onCreateView has set isCreate, and only when onResume or setUserVisibleHint reports
 * the fragment visible. Item flags decide whether a tap opens a vote screen, a web page or the
 * news player. The root view is cached, so a later onCreateView reuses it along with the items
 * already loaded.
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
public class ListNewsFragMent extends Fragment implements XListView.IXListViewListener{
	/**
	 * Items shown so far. The whole list is passed to the screens opened from a tap.
	 */
	private List<News> items_list = new ArrayList<News>();
	private VodNewsListViewAdapter vodNewsAdapter;
	protected XListView listview;
	/**
	 * Column id used by every fetch. It is set by the constructor or SetInitPara and stays null
	 * with the no-argument constructor.
	 */
	private Integer colId ;
	private ProgressDialog selectorDialog = null;
	protected View rootView;
	/**
	 * isCreate becomes true once the view exists. isInit is true from onCreate until the first
	 * load starts.
	 */
	private boolean isCreate =false;
	private boolean isInit;
	private Activity mActivity;


	public ListNewsFragMent() {
	}

	/**
	 * mActivity is set again in onCreateView, once the fragment is attached.
	 */
	public ListNewsFragMent(Activity activity,Integer colID) {
		super();
		mActivity = this.getActivity();
		this.colId = colID;
	}
	public void SetInitPara(Activity activity,Integer colID){
		mActivity = this.getActivity();
		this.colId = colID;
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);		
		isInit=true;
	}
	
	@SuppressLint("InflateParams")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		mActivity = this.getActivity();
			if(rootView==null){
				rootView  =inflater.inflate( R.layout.vod_news_list, null); 
				listview = (XListView) rootView.findViewById(R.id.list_view);
				listview.setPullLoadEnable(true);
				listview.setPullRefreshEnable(true);
				listview.setXListViewListener(this);
			}			
			// the cached root view may still be attached to an old parent
			ViewGroup parent = (ViewGroup) rootView.getParent();
			if(parent!=null)
			{
				parent.removeView(rootView);
			}
			// A new adapter over the same items_list makes items loaded earlier show again on the
			// cached view.
			vodNewsAdapter = new VodNewsListViewAdapter(mActivity, items_list);
			listview.setAdapter(vodNewsAdapter);
			listview.setOnItemClickListener(new AdapterView.OnItemClickListener() { 
				@Override 
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) { 					
					// A vote item asks for login first. An image-live item opens ShowWapActivity
					// with its first image, title and jump address. An HD-live item opens
					// NewsPlayer with its iframe address. Any other item opens NewsPlayer.
					News news = (News) parent.getAdapter().getItem(position); 
					if(news!=null){
						if(news.getIfVote()==1){
							if(MyApplication.getApp().getCurrentUser()==null){
								Toast.makeText(getActivity(), "请先登陆", Toast.LENGTH_SHORT).show();
								getActivity().startActivity(new Intent(getActivity(),UserLogin.class));
							}else{
								Intent intent = new Intent(mActivity,VoteActivity.class);
								Bundle bundle = new Bundle();							
								bundle.putInt("SENDINT", news.getId());
								// The type is "live" when vodid is non-empty and not the text
								// "null", and "news" otherwise.
								if(news.getVodid()!=null&&!news.getVodid().isEmpty()&&news.getVodid()!=""&&!"null".equals(news.getVodid())){
									bundle.putString("SENDTEPY", "live");
								}else{
									bundle.putString("SENDTEPY", "news");
								}
								// the list view has a header row, so item positions are shifted by one
								bundle.putInt("position", position-1);
								bundle.putSerializable("SENDOBJECT", (Serializable) items_list);		
								intent.putExtras(bundle);
								startActivity(intent);
							}							
						}else{
							if(news.getIfimglive()==1){							
								Intent intent = new Intent(mActivity,ShowWapActivity.class);
								Bundle bundle = new Bundle();
								if(news.getImageurls()!=null && news.getImageurls().size()>0){
									bundle.putString("send_string", (String) news.getImageurls().get(0));
								}
								bundle.putString("SENDTITLE", news.getTitle());	
								bundle.putString("SENDURL", news.getJumpurl());	
								intent.putExtras(bundle);
								startActivity(intent);
							}else if(news.getIfhdlive()==1){
								Intent intent = new Intent(mActivity,NewsPlayer.class);
								Bundle bundle = new Bundle();
								bundle.putInt("SENDINT", news.getId());
								if(news.getVodid()!=null&&!news.getVodid().isEmpty()&&news.getVodid()!=""&&!"null".equals(news.getVodid())){
									bundle.putString("SENDTEPY", "live");
								}else{
									bundle.putString("SENDTEPY", "news");
								}
								bundle.putString("livetype", "ifhdlive");
								bundle.putString("wapurl", news.getIframeurl());
								bundle.putInt("position", position-1);
								bundle.putSerializable("SENDOBJECT", (Serializable) items_list);		
								intent.putExtras(bundle);
								startActivity(intent);
							}else{
								Intent intent = new Intent(mActivity,NewsPlayer.class);
								Bundle bundle = new Bundle();							
								bundle.putInt("SENDINT", news.getId());
								if(news.getVodid()!=null&&!news.getVodid().isEmpty()&&news.getVodid()!=""&&!"null".equals(news.getVodid())){
									bundle.putString("SENDTEPY", "live");
								}else{
									bundle.putString("SENDTEPY", "news");
								}
								bundle.putInt("position", position-1);
								bundle.putSerializable("SENDOBJECT", (Serializable) items_list);		
								intent.putExtras(bundle);
								startActivity(intent);
							}
							
						}						
					}else{
						Toast.makeText(mActivity, "新闻内容不存在!", Toast.LENGTH_SHORT).show();
					}	
				} 
			}); 
			// Set only after the view and listeners are ready, so a later getData can start the
			// first load.
			isCreate=true;
		return rootView;
	}

	private void ShowProgressDlg(){
		// Created on first use, then reused for later loads.
		if(selectorDialog == null){
			selectorDialog = ProgressDialog.show(getActivity(), null,"正在加载，请稍候...", true, false);
		}
		selectorDialog.show();
	}
	private void CancleProgressDlg(){
		selectorDialog.cancel();
	}
	/**
	 * Stops both indicators and stamps the refresh-time label with the current time.
	 */
	protected void onLoad() {
		listview.stopRefresh();
		listview.stopLoadMore();
		String refreshTime = StringUtils.getDateFromLongTime(System.currentTimeMillis()); 
		listview.setRefreshTime(refreshTime); 
	}
	

	

	@Override
	public void onResume() {
		super.onResume();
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

	// loads the first page only once, after the view exists
	private void getData() {
		// isInit is cleared before the thread starts, so a second visible call does not load
		// again.
		if(isInit&&isCreate){
			isInit=false;
			ShowProgressDlg();
			new Thread(){
				public void run() {
					Message msg = new Message();
					try {
						NewsList datalist = HttpApi.getNewsList(colId);
						msg.what=MsgWhat.VOD_INIT;					
						msg.obj = datalist;
					} catch (Exception e) {
						e.printStackTrace();
						msg.what=MsgWhat.VOD_OTHER;
						msg.obj = e;
					}
					mHandler.sendMessage(msg);
				}			
			}.start();}
	}


	@Override
	public void onRefresh() {
		new Thread(){
			public void run() {
				Message msg = new Message();
				try {
					NewsList datalist = HttpApi.getNewsList(colId);
					msg.what=MsgWhat.VOD_REFRESH;
					msg.obj = datalist;
				} catch (Exception e) {
					e.printStackTrace();
					msg.what=MsgWhat.VOD_OTHER;
					msg.obj=e;
				}
				mHandler.sendMessage(msg);
			}			
		}.start();
	}


	@Override
	public void onLoadMore() {
		new Thread(){
			public void run() {
				Message msg = new Message();
				if(items_list.size()==0){
					try {
						NewsList datalist = HttpApi.getNewsList(colId);
						msg.what=MsgWhat.VOD_LOADMORE;
						msg.obj=datalist;						
					} catch (Exception e) {
						e.printStackTrace();
						msg.what=MsgWhat.VOD_OTHER;
						msg.obj=e;
					}					
				}else{
					// page on from the id of the last shown item
					News  last = items_list.get(items_list.size()-1);
					if(last!=null){
						Integer nLastID = last.getId();					
						try {
							NewsList datalist =HttpApi.getMoreNewsList(colId,nLastID);						
							msg.what=MsgWhat.VOD_LOADMORE;
							msg.obj = datalist;						
						} catch (Exception e) {
							e.printStackTrace();
							msg.what=MsgWhat.VOD_OTHER;
							msg.obj=e;
						}
					}else{
						msg.what=MsgWhat.VOD_OTHER;
					}
				}				
				mHandler.sendMessage(msg);
			}		
		}.start();
	}

	private Handler mHandler = new Handler(){
		public void handleMessage(Message msg) {
			try{
				// Appends the page to items_list. The adapter is then cleared and given the whole
				// items_list, so it matches the list.
				if(msg.what==MsgWhat.VOD_INIT){
					CancleProgressDlg();
					NewsList initdata = (NewsList)msg.obj;
					if(initdata==null)
					{
						onLoad();
						return;
					}
					if(initdata.size()>0){					
						items_list.addAll(initdata.getDataList());
						if(vodNewsAdapter.getCount()>0){
							vodNewsAdapter.clear();
						}
						vodNewsAdapter.appendToList(items_list);
					}				
				}else if(msg.what==MsgWhat.VOD_REFRESH){
					NewsList data = (NewsList)msg.obj;
					if(data==null)
					{
						onLoad();
						return;
					}
					// An empty refresh answer keeps the current items.
					if(data.size()>0){
						items_list.clear();
						vodNewsAdapter.clear();
						items_list.addAll(data.getDataList());
						vodNewsAdapter.appendToList(items_list);
					}				
				}else if(msg.what==MsgWhat.VOD_LOADMORE){
					NewsList moredata = (NewsList)msg.obj;
					if(moredata==null)
					{
						onLoad();
						return;
					}
					// Only the new page goes to the adapter, because it already holds the earlier
					// items.
					if(moredata.size()>0){									
						items_list.addAll(moredata.getDataList());
						vodNewsAdapter.appendToList(moredata.getDataList());
					}				
				}else if(msg.what==MsgWhat.VOD_OTHER){					
					// On failure, this only cancels the dialog, and the list stays as it was.
					CancleProgressDlg();
				}
			}catch (Exception e){
				HLog.e(MyApplication.getApp().getTag(), e.getMessage());
			}
			// Reached by every branch that did not return early. The null-data returns call onLoad
			// themselves.
			onLoad();
		}
	};

}
