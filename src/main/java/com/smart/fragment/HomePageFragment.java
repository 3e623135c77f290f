/*
 * Builds the home screen as a pull-to-refresh ListView with the ad rows as its items and three
 * header views above them: an auto-scrolling image carousel, a scrolling line of emergency
 * headlines, and a grid of shortcuts with one ad image. getData fetches the content with four
 * asynchronous requests, on first load and again on pull-to-refresh. Each callback fills one of
 * the shared lists or views and then calls loadFinish, which refreshes the list and ends the
 * spinner. Taps on carousel pages, headlines, the ad image and grid cells turn the loaded entries
 * into Intents, often packing the whole list as News objects so the player can page through them.
 */
package com.smart.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.smart.activity.FMActivity;
import com.smart.activity.HostActivity;
import com.smart.activity.NewsActivity;
import com.smart.activity.VodActivity;
import com.smart.activity.VodTVNews;
import com.smart.activity.VodVideoColActivity;
import com.smart.adapter.HomePageAdapter;
import com.smart.adapter.HomePageGridViewAdapter;
import com.smart.app.MyApplication;
import com.smart.entity.Adv;
import com.smart.entity.EmergencyFirst;
import com.smart.entity.Index_img;
import com.smart.entity.News;
import com.smart.entity.Results;
import com.smart.lunbo.LunboActivity;
import com.smart.player.NewsPlayer;
import com.smart.player.SinglePlayer;
import com.smart.tools.DeviceUtil;
import com.smart.tools.OkHttpClientManager;
import com.smart.user.UserLogin;
import com.smart.view.EmergencyView;
import com.smart.view.UploadTypeDialog;
import com.smart.zjk.R;
import com.smart.zjk.ShowWapActivity;
import com.smart.zjk.VoteActivity;
import com.smart.zjk.ZT_showActivity;
import com.telrofen.fragment.SmartFragment;
import com.squareup.okhttp.Request;
import com.viewpagerindicator.CirclePageIndicator;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class HomePageFragment extends SmartFragment implements
		SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {
	/**
	 * Address the shake-game grid cell opens in SinglePlayer; the current user's name and password
	 * are appended to it as username and password query parameters.
	 */
	public static final String yaoyaole_url="http://www.citymedia.example/share/shake.php";
	/**
	 * Shared by the center ad image and every carousel page: a placeholder while loading, a larger
	 * fallback image on failure, and caching on disk only, not in memory.
	 */
	private DisplayImageOptions type_normal_options = new DisplayImageOptions.Builder()
	.showImageOnLoading(R.drawable.img_loading_normal)
	.showImageOnFail(R.drawable.default_load_image_fail_large)
	.cacheInMemory(false).cacheOnDisk(true).build();
	private ListView mListView;
	private HomePageAdapter mAdapter;
	/**
	 * Ad rows shown by the list adapter; the first request clears and refills this list in place
	 * instead of replacing it, so the adapter keeps working on the same list object.
	 */
	private List<Adv> mListData = new ArrayList<Adv>();
	/**
	 * Ads from the lmid=5 request; only the first entry is displayed and clicked, as the center
	 * image.
	 */
	private List<Adv> mListData_center = new ArrayList<Adv>();
	/**
	 * Carousel entries and their inflated pages; createTopView keeps the two lists index-aligned,
	 * so onClick can map a tapped page back to its entry.
	 */
	private List<Index_img> mListIndex = new ArrayList<Index_img>();
	private List<View> mListV = new ArrayList<View>();
	private SwipeRefreshLayout mRefreshLayout;
	private ViewPager vp;
	private TopImgViewPagerAdapter mTopAdapter;
	private CirclePageIndicator ci;
	private GridView mGridView;
	private EmergencyView emergencyView;
	/**
	 * Latest emergency entries; this stays null until the first successful response, which is why
	 * the click handler checks it before indexing.
	 */
	private List<EmergencyFirst> emergencyList;
	private HomePageGridViewAdapter mGVAdapter;
	private Context mContext;
	public HomePageFragment() {
	}
	/**
	 * Stores a context for starting activities; when the no-argument constructor is used,
	 * onCreateView takes it from the host activity instead.
	 */
	public HomePageFragment(Context mContext){
		this.mContext = mContext;	
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if (mContext == null) mContext = getActivity();
		// The view tree is built only once and kept in mRootView, so returning to this fragment
		// reuses the same headers, adapters and listeners.
		if (mRootView == null) {
			mRootView = inflater
					.inflate(R.layout.fragment_homepage_layout, null);
			// Two empty placeholder ads give the list two rows until the first ad response clears
			// and replaces them.
			Adv mAdv = new Adv();
			Adv mAdv1 = new Adv();
			mListData.add(mAdv);
			mListData.add(mAdv1);
			mAdapter = new HomePageAdapter(getActivity(), mListData);
			mGVAdapter = new HomePageGridViewAdapter(getActivity(), Arrays
					.asList(mContext.getResources().getStringArray(R.array.homepage_grid_strs)),mContext.getResources().obtainTypedArray(R.array.homepage_grid_imgs), 0);
			mListView = (ListView) mRootView.findViewById(R.id.hp_listview);
			// 头部View
			RelativeLayout mHeaderView = (RelativeLayout) LayoutInflater.from(
					getActivity()).inflate(R.layout.home_top_layout, null);
			// The carousel height is fixed at 16:9 of the screen width using integer math; for
			// example, a 1080 px wide screen gives 1080*9/16 = 607 px.
			mHeaderView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, DeviceUtil.getScreenWidth(getActivity())*9/16));
			ci = (CirclePageIndicator) mHeaderView.findViewById(R.id.index_home);
			vp = (ViewPager) mHeaderView.findViewById(R.id.scroll_prompt_home);
			
			// The adapter wraps mListV, which stays empty until the carousel response fills it
			// through createTopView.
			mTopAdapter = new TopImgViewPagerAdapter(mListV);
			mListView.addHeaderView(mHeaderView);
			//显示突发事件的view
			emergencyView = new EmergencyView(getActivity());
			emergencyView.setEmergencyOnClickListener(new EmergencyView.EmergencyOnClickListener() {
				
				@Override
				public void onclick(int currentCount) {
					// currentCount is the index of the tapped headline; the bounds check stops a
					// tap before data has loaded, or an index past a shorter list, from reaching
					// get().
					if(emergencyList != null && currentCount >= 0 && currentCount < emergencyList.size()){
						// Entries with iftype "1" open a subject page by their jump URL; all
						// others open the news player.
						if(emergencyList.get(currentCount).getIftype().equals("1")){
							Intent intent = new Intent(getActivity(), ZT_showActivity.class);
							intent.putExtra("send_string", "fragment_subject_content");
							intent.putExtra("send_int_string", emergencyList.get(currentCount).getJumpurl());
							startActivity(intent);
						}else{
						Intent intent = new Intent(mContext,
								NewsPlayer.class);
						Bundle bundle = new Bundle();
						List<News> mnews = new ArrayList<News>();
						// Every headline is converted, not just the tapped one, so the player
						// receives the full list plus the position of the current item.
						for (int i = 0; i < emergencyList.size(); i++) {
							News news = new News();
							news.setDescription("");
							news.setId(emergencyList.get(i).getId());
							news.setIfVote(0);
							news.setPosttime(0L);
							news.setTitle(emergencyList.get(i).getTitle());
							news.setVodid(null);
							news.setFname(emergencyList.get(i).getFname());
							mnews.add(news);
						}
						bundle.putInt("SENDINT", emergencyList.get(currentCount).getId());
						// "live" is sent only for a non-empty vodid other than the text "null";
						// since each News built above gets a null vodid, this handler sends
						// "news".
						if (!(mnews.get(currentCount).getVodid() == null
								|| mnews.get(currentCount).getVodid().isEmpty()
								|| mnews.get(currentCount).getVodid() == "" || "null".equals(mnews
								.get(currentCount).getVodid()))) {
							bundle.putString("SENDTEPY", "live");
						} else {
					        bundle.putString("SENDTEPY", "news");
						}
						bundle.putInt("position", currentCount);
						bundle.putSerializable("SENDOBJECT",
								(Serializable) mnews);
						intent.putExtras(bundle);
						startActivity(intent);
						}
					}	

				}
			});
			mListView.addHeaderView(emergencyView);
			// 中间部分view也就是gridview加图片
			LinearLayout mCenterView = (LinearLayout) LayoutInflater.from(
					getActivity()).inflate(R.layout.homepage_first_part, null);
			mGridView = (GridView) mCenterView
					.findViewById(R.id.homegpage_gridview);
            // Four columns sized from the screen width; a 1080 px screen gives 270 px per column.
            mGridView.setColumnWidth(DeviceUtil.getScreenWidth(mContext)/4);
			mGridView.setAdapter(mGVAdapter);
			mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					Intent intent = new Intent();
                    // Positions follow the order of the homepage_grid_strs array; positions 0
                    // through 6 each have their own target, and any later cell opens HostActivity.
                    if(position==0){
                    	
                    	intent.setClass(mContext, LunboActivity.class);
     					mContext.startActivity(intent);
                    }
					else if (position == 1) {
						intent.setClass(mContext, VodVideoColActivity.class);
						mContext.startActivity(intent);
					} else if (position == 2) {
		    	    	intent.setClass(mContext, FMActivity.class);
						mContext.startActivity(intent);
					} else if (position == 3) {
						Intent newsintent = new Intent(mContext, NewsActivity.class)
						.putExtra("vod_title","直通县区").putExtra("vod_id", 127);
						mContext.startActivity(newsintent);
					}
					else if (position == 4) {
						// The shake game needs a logged-in user, whose credentials go into the
						// URL; without one, a toast is shown and the login screen opened.
						if (MyApplication.getApp().getCurrentUser() != null) {
							intent = new Intent(mContext,SinglePlayer.class);
							intent.putExtra("target_address", yaoyaole_url + "?username="
									+ MyApplication.getApp().getCurrentUser().getName()+"&password="
									+MyApplication.getApp().getCurrentUser().getPassword());
							intent.putExtra("player_title", "摇摇乐");
							mContext.startActivity(intent);
						} else {
							Toast.makeText(mContext, "请先登录", Toast.LENGTH_SHORT).show();
							mContext.startActivity(new Intent(mContext,UserLogin.class));
						}
					} else if (position == 5) {
						Intent newsintent = new Intent(mContext, VodActivity.class)
						.putExtra("vod_title","微视频").putExtra("vod_id", 91);
						mContext.startActivity(newsintent);
					} else if (position == 6) {
				       // The news cell first asks for a source: 1 opens TV news, 2 and 3 open the
				       // two newspaper pages in SinglePlayer, and any other status does nothing.
				       new UploadTypeDialog(new UploadTypeDialog.ClickListener() {
						
						@Override
						public void ClickType(int status) {
                            Intent intent = new Intent();
							switch (status) {
							//电视新闻
							case 1:
                    	    	intent.setClass(mContext, VodTVNews.class);
								mContext.startActivity(intent);											
								break;			
							case 2:
								intent.setClass(mContext, SinglePlayer.class);
								intent.putExtra("target_address", "http://szbk.zjknews.com/shtml/index_zjkrb.shtml");
								intent.putExtra("player_title", "日报");
								mContext.startActivity(intent);
								break;
							case 3:
								intent.setClass(mContext, SinglePlayer.class);
								intent.putExtra("target_address", "http://szbk.zjknews.com/shtml/index_zjkwb.shtml");
								intent.putExtra("player_title", "晚报");
								mContext.startActivity(intent);
								break;
							}
						}
					}).show(getChildFragmentManager(), "news");
					}
					else {
						intent.setClass(mContext, HostActivity.class);
						mContext.startActivity(intent);
					}
				}
			});
			mImageView = (ImageView) mCenterView
					.findViewById(R.id.gg_top);
			// Tapping the center image acts only on the first center ad, and does nothing until
			// that list has loaded.
			mImageView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					if(mListData_center.size()>0){
						if(mListData_center.get(0).getIftype().equals("1")){
							Intent intent = new Intent(mContext, ZT_showActivity.class);
							intent.putExtra("send_string", "fragment_subject_content");
							intent.putExtra("send_int_string", mListData_center.get(0).getJumpurl());
							mContext.startActivity(intent);
						}else{
							Intent intent = new Intent(mContext,
									NewsPlayer.class);
							Bundle bundle = new Bundle();
							List<News> mnews = new ArrayList<News>();
							News news = new News();
							news.setDescription("");
							// Unlike the headline handler, this builds a one-item list carrying
							// the ad's own vodid, so the choice between "live" and "news" depends
							// on the data.
							news.setId(Integer.valueOf(mListData_center.get(0).getId()));
							news.setIfVote(0);
							news.setPosttime(0L);
							news.setTitle(mListData_center.get(0).getTitle());
							news.setVodid(mListData_center.get(0).getVodid());
							news.setFname(mListData_center.get(0).getFname());
							mnews.add(news);
							bundle.putInt("SENDINT", Integer.valueOf(mListData_center.get(0).getId()));
							if (!(mListData_center.get(0).getVodid() == null
									|| mListData_center.get(0).getVodid().isEmpty()
									|| mListData_center.get(0).getVodid() == "" || "null".equals(mListData_center
									.get(0).getVodid()))) {
								bundle.putString("SENDTEPY", "live");
							} else {
						        bundle.putString("SENDTEPY", "news");
							}
							bundle.putInt("position", 0);
							bundle.putSerializable("SENDOBJECT",
									(Serializable) mnews);
							intent.putExtras(bundle);
							mContext.startActivity(intent);
						}
					}	
				}
			});
			mListView.addHeaderView(mCenterView);
			// Headers appear in the order they were added (carousel, headlines, grid section), and
			// all three are added before setAdapter, which ListView requires on releases before
			// Android 4.4.
			mListView.setAdapter(mAdapter);
			mRefreshLayout = (SwipeRefreshLayout) mRootView
					.findViewById(R.id.hp_refresh_layout);
			mRefreshLayout.setOnRefreshListener(this);
			mRefreshLayout.setColorScheme(R.color.pl_primary,
					R.color.refresh_green, R.color.refresh_red,
					R.color.refresh_yellow);
		}
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	protected void startGetData() {

		// Initial load; onRefresh below issues the same four requests.
		getData(0);
	}
	@Override
	public void onRefresh() {
		// Called by the SwipeRefreshLayout when the user pulls down.
		getData(1);
	}

	/**
	 * 请求正文数据
	 */
	private void getData(final int type) {
		// Fires four independent requests whose callbacks may finish in any order; each onError
		// and onResponse calls loadFinish once, on success or failure.
		OkHttpClientManager
				.getAsyn("http://www.citymedia.example/do/myapi/index_gg.php",
						new OkHttpClientManager.ResultCallback<Results<Adv>>() {

							@Override
							public void onError(Request request, Exception e) {
								loadFinish();

							}

							@Override
							public void onResponse(Results<Adv> response) {
								// Only status 1 replaces the ads; a null or other-status response
								// keeps the current rows but still counts toward loadFinish.
								if (response != null) {
									if (response.getStatus() == 1) {
										mListData.clear();
										mListData.addAll(response.getList());
										response.getList().size();
									} 
								}
								loadFinish();
							}
						});
		
		OkHttpClientManager
		.getAsyn("http://www.citymedia.example/do/myapi/index_gg.php?lmid=5",
				new OkHttpClientManager.ResultCallback<Results<Adv>>() {

					@Override
					public void onError(Request request, Exception e) {
						loadFinish();

					}

					@Override
					public void onResponse(Results<Adv> response) {
						if (response != null) {
							if (response.getStatus() == 1) {
								mListData_center.clear();
								mListData_center.addAll(response.getList());
								// The center image is loaded only when at least one ad came back;
								// otherwise it keeps what it showed before.
								if (!mListData_center.isEmpty()) {
									ImageLoader.getInstance()
									.displayImage(mListData_center.get(0).getPicurl(), mImageView, type_normal_options);
								}
							} 
						}
						loadFinish();
					}
				});

		// 请求突发事件数据
		OkHttpClientManager
				.getAsyn("http://www.citymedia.example/do/myapi/index_contingency.php",
						new OkHttpClientManager.ResultCallback<Results<EmergencyFirst>>() {

							@Override
							public void onError(Request request, Exception e) {
								loadFinish();
							}

							@Override
							public void onResponse(Results<EmergencyFirst> response) {
                                if(response != null){
                                	if(response.getStatus() == 1){
                                		// The list is kept for the click handler, and its titles
                                		// go to the scrolling view; an empty list yields null
                                		// titles, so the view keeps its previous text.
                                		emergencyList = response.getList();
                                		List<String> strings = getEmergencyStringList(response.getList());
                                		if( strings != null){
                                emergencyView.setTextList(strings);
                                		}
                                	}
                                }

								loadFinish();
							}
						},this);

		// 请求轮播图数据
		OkHttpClientManager.getAsyn("http://www.citymedia.example/do/myapi/index_top.php",
				new OkHttpClientManager.ResultCallback<Results<Index_img>>() {

					@Override
					public void onError(Request request, Exception e) {
						loadFinish();
					}

					@Override
					public void onResponse(Results<Index_img> response) {
						if (response != null && response.getStatus() == 1) {
							// Old pages leave the pager before createTopView rebuilds mListV; then
							// the adapter is reattached and the indicator rebound at page 0 before
							// auto and cycle scrolling restart.
							vp.removeAllViewsInLayout();
							mListIndex.clear();
							mListIndex.addAll(response.getList());
							createTopView();
							vp.setAdapter(mTopAdapter);
							ci.notifyDataSetChanged();
							ci.setViewPager(vp, 0);
							ci.startAutoScroll();
							ci.startCycleScroll();
							
							mTopAdapter.notifyDataSetChanged();
						}
						loadFinish();
					}
				});
	}

	/**
	 * 每完成两个请求刷新一次列表并结束刷新状态
	 */
	private int loadCount = 0;
	/**
	 * loadCount is never reset, so it counts callbacks across every load: each call increments it,
	 * and every even count updates the list and stops the spinner. With four callbacks per load,
	 * counts 2 and 4 trigger on the first load and 6 and 8 on the next, so the spinner stops once
	 * any two callbacks of a round have arrived.
	 */
	private void loadFinish() {
		loadCount++;
		if (loadCount != 0 && loadCount % 2 == 0) {
			mAdapter.notifyDataSetChanged();
			mRefreshLayout.setRefreshing(false);
		}
	}

	/**
	 * 创建轮播view
	 */
	private void createTopView() {
		// Rebuilds all pages from scratch so page i always belongs to mListIndex entry i; each
		// page routes its taps to this fragment's onClick.
		mListV.clear();
		for (int i = 0; i < mListIndex.size(); i++) {
			View iv = LayoutInflater.from(vp.getContext()).inflate(
					R.layout.homepage_large_item, null);
			ImageLoader.getInstance().displayImage(mListIndex.get(i).getPicurl(), (ImageView)iv.findViewById(R.id.homepage_large_iv), type_normal_options);
			((TextView)iv.findViewById(R.id.homepage_large_tv)).setText(mListIndex.get(i).getTitle());
			((TextView)iv.findViewById(R.id.homepage_large_tv)).setVisibility(View.VISIBLE);
			iv.findViewById(R.id.vp_text_bg).setVisibility(View.VISIBLE);
			// Vote entries (ifvote 1) show the flag badge; all others hide it.
			if(mListIndex.get(i).getIfvote() == 1){
				iv.findViewById(R.id.homepage_large_flag).setVisibility(View.VISIBLE);
			}else{
				iv.findViewById(R.id.homepage_large_flag).setVisibility(View.GONE);
			}
			iv.setOnClickListener(this);
			mListV.add(iv);
		}
	}
	@Override
	public void onClick(View v) {
		 
		// Finds the tapped page by identity in mListV and uses the same index into mListIndex. The
		// checks run in a fixed priority: iftype "1", then ifvote, then ifimglive, then ifhdlive,
		// else a plain news item; for example, an entry with both ifvote 1 and ifimglive 1 opens
		// the vote screen.
		for(int i = 0 ;i<mListV.size();i++){
			if(mListV.get(i)== v){
				if(mListIndex.get(i).getIftype().equals("1")){
					Intent intent = new Intent(getActivity(), ZT_showActivity.class);
					intent.putExtra("send_string", "fragment_subject_content");
					intent.putExtra("send_int_string", mListIndex.get(i).getJumpurl());
					startActivity(intent);
				}else if(mListIndex.get(i).getIfvote() == 1){
					// Voting requires a logged-in user; otherwise a toast is shown and the login
					// screen opened.
					if(MyApplication.getApp().getCurrentUser() != null){
						Intent intent = new Intent(getActivity(),
								VoteActivity.class);
						Bundle bundle = new Bundle();
						List<News> mnews = new ArrayList<News>();
						for (int j = 0; j < mListIndex.size(); j++) {
							News news = new News();
							news.setDescription("");
							news.setId(mListIndex.get(j).getId());
							news.setIfVote(mListIndex.get(j).getIfvote());							
							news.setPosttime(mListIndex.get(j).getPosttime());
							news.setTitle(mListIndex.get(j).getTitle());
							news.setVodid(mListIndex.get(j).getVodid());
							news.addImageUrl(mListIndex.get(j).getPicurl());
							news.setFname(mListIndex.get(j).getFname());
							mnews.add(news);
						}
						bundle.putInt("SENDINT", mListIndex.get(i).getId());
						if (!(mnews.get(i).getVodid() == null
								|| mnews.get(i).getVodid().isEmpty()
								|| mnews.get(i).getVodid() == "" || "null".equals(mnews.get(i).getVodid()))) {
							bundle.putString("SENDTEPY", "live");
						} else {
					        bundle.putString("SENDTEPY", "news");
						}
						bundle.putInt("position", i);
						bundle.putSerializable("SENDOBJECT", (Serializable) mnews);
						intent.putExtras(bundle);
						startActivity(intent);
					}else{
						Toast.makeText(getActivity(), "请先登陆", Toast.LENGTH_SHORT).show();
						getActivity().startActivity(new Intent(getActivity(),
								UserLogin.class));
					}
				}else if(mListIndex.get(i).getIfimglive() == 1){
					Intent intent;
					intent = new Intent(getActivity(), ShowWapActivity.class);
					Bundle bundle = new Bundle();
					// The picture URL is passed only when it is non-empty, so otherwise the
					// receiver gets no send_string extra.
					if(mListIndex.get(i).getPicurl() != null
							&& mListIndex.get(i).getPicurl().length()>0)
					   bundle.putString("send_string", mListIndex.get(i).getPicurl());
					bundle.putString("SENDTITLE", mListIndex.get(i).getTitle());
					bundle.putString("SENDURL", mListIndex.get(i).getJumpurl());
					intent.putExtras(bundle);
					startActivity(intent);
					}else if(mListIndex.get(i).getIfhdlive() == 1){
						Intent intent = new Intent(getActivity(),
								NewsPlayer.class);
						Bundle bundle = new Bundle();
						bundle.putInt("SENDINT", mListIndex.get(i).getId());
						if (!(mListIndex.get(i).getVodid() == null
								|| mListIndex.get(i).getVodid().isEmpty()
								|| mListIndex.get(i).getVodid() == "" || "null".equals(mListIndex
								.get(i).getVodid()))) {
							bundle.putString("SENDTEPY", "live");
						} else {
					        bundle.putString("SENDTEPY", "news");
						}
						List<News> mnews = new ArrayList<News>();
						for (int j = 0; j < mListIndex.size(); j++) {
							News news = new News();
							news.setDescription("");
							news.setId(mListIndex.get(j).getId());
							news.setIfVote(mListIndex.get(j).getIfvote());							
							news.setPosttime(mListIndex.get(j).getPosttime());
							news.setTitle(mListIndex.get(j).getTitle());
							news.setVodid(mListIndex.get(j).getVodid());
							news.addImageUrl(mListIndex.get(j).getPicurl());
							news.setFname(mListIndex.get(j).getFname());
							mnews.add(news);
						}
						// Live-broadcast entries also pass a livetype marker and their iframe URL
						// to the player, on top of the usual list and position.
						bundle.putString("livetype", "ifhdlive");
						bundle.putString("wapurl", mListIndex.get(i).getIframeurl());
						bundle.putInt("position", i);
						bundle.putSerializable("SENDOBJECT", (Serializable) mnews);
						intent.putExtras(bundle);
						startActivity(intent);
					}else{
					// Default path: the player receives all carousel entries as News, with the
					// tapped index as position and the vodid check choosing "live" or "news".
					Intent intent = new Intent(getActivity(),
							NewsPlayer.class);
					Bundle bundle = new Bundle();
					List<News> mnews = new ArrayList<News>();
					for (int j = 0; j < mListIndex.size(); j++) {
						News news = new News();
						news.setDescription("");
						news.setId(mListIndex.get(j).getId());
						news.setIfVote(mListIndex.get(j).getIfvote());							
						news.setPosttime(mListIndex.get(j).getPosttime());
						news.setTitle(mListIndex.get(j).getTitle());
						news.setVodid(mListIndex.get(j).getVodid());
						news.addImageUrl(mListIndex.get(j).getPicurl());
						news.setFname(mListIndex.get(j).getFname());
						mnews.add(news);
					}
					bundle.putInt("SENDINT", mListIndex.get(i).getId());
					if (!(mnews.get(i).getVodid() == null
							|| mnews.get(i).getVodid().isEmpty()
							|| mnews.get(i).getVodid() == "" || "null".equals(mnews.get(i).getVodid()))) {
						bundle.putString("SENDTEPY", "live");
					} else {
				        bundle.putString("SENDTEPY", "news");
					}
					bundle.putInt("position", i);
					bundle.putSerializable("SENDOBJECT", (Serializable) mnews);
					intent.putExtras(bundle);
					startActivity(intent);
					}
					
			}
		}
	}

	/**
	 * 取出突发事件的标题，列表为空时返回null
	 */
	public List<String> getEmergencyStringList(List<EmergencyFirst> emergencys){
		// Titles are collected in list order; a null or empty input returns null instead of an
		// empty list, which the emergency callback uses to skip updating the view.
		List<String> strings = new ArrayList<String>();
		if(emergencys != null && emergencys.size()>=1){
			for(EmergencyFirst e:emergencys){
				strings.add(e.getTitle());
			}
		}else{
			strings=null;
		}
		return strings;
	}
	/**
	 * The center ad image, found in onCreateView and filled from the first entry of the lmid=5
	 * response.
	 */
	private ImageView mImageView;
}
