/*
 * Shows a subject page made of a header picture and title plus a list of its articles, all loaded
 * from one endpoint, with SwipeRefreshLayout for refresh and FooterListView for paging. curType
 * records which action started the current request, and the shared getData reads it to pick the
 * URL and to decide whether to replace or extend mList. A successful response can also update the
 * header image, set the title view and broadcast the title. Tapping an article converts the whole
 * list into News objects and opens NewsPlayer at that position.
 */
package com.smart.fragment;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.smart.adapter.SubjectContentListViewAdapter;
import com.smart.entity.News;
import com.smart.entity.SubjectContent;
import com.smart.entity.SubjectContentResult;
import com.smart.player.NewsPlayer;
import com.smart.tools.DeviceUtil;
import com.smart.tools.OkHttpClientManager;
import com.smart.view.FooterListView;
import com.smart.zjk.R;
import com.telrofen.fragment.SmartFragment;
import com.squareup.okhttp.Request;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ListSubjectContentFragment extends SmartFragment implements SwipeRefreshLayout.OnRefreshListener {

	private FooterListView mListView;
	private SwipeRefreshLayout mRefreshLayout;
	private ProgressDialog mProgressDialog;
	private ImageView mImageViewSubject;
	private SubjectContentListViewAdapter mAdapter;
	//图片下载的Options
	private DisplayImageOptions type_normal_options = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.img_loading_normal)
		.showImageForEmptyUri(R.drawable.img_loading_normal)
		.showImageOnFail(R.drawable.default_load_image_fail_large)
		.cacheInMemory(false)
		.cacheOnDisk(true)
		.build();
	
	private List<SubjectContent> mList = new ArrayList<SubjectContent>();
	private int curType = -1;//0初始加载，1刷新，2加载更多
	private String id;
	/**
	 * The factory stores the subject id, which every request URL includes.
	 */
	public static ListSubjectContentFragment createFragment(String id){
		ListSubjectContentFragment fragment = new ListSubjectContentFragment();
		fragment.setParams(id);
		return fragment;
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// mRootView comes from SmartFragment and is built only once; the base class's onCreateView
		// result is what gets returned.
		if(mRootView == null){
			mRootView = inflater.inflate(R.layout.fragment_subject_content_layout, null);
			//初始化刷新控件
			mRefreshLayout = (SwipeRefreshLayout)mRootView.findViewById(R.id.SwipeRefresh_rl);
			mRefreshLayout.setOnRefreshListener(this);
			mRefreshLayout.setColorScheme(R.color.pl_primary,
					R.color.refresh_green,
					R.color.refresh_red, 
					R.color.refresh_yellow);
			//初始化专题头部
			mImageViewSubject = (ImageView) mRootView.findViewById(R.id.subject_content_image);
			ViewGroup.LayoutParams mParams = mImageViewSubject.getLayoutParams();
			// The header keeps a 16:7 ratio over the screen width minus 20dp: for example, a
			// 1080px width with 20dp equal to 60px gives (1080-60)*7/16 = 446 after integer
			// division.
			mParams.height =  ((DeviceUtil.getScreenWidth(getActivity()) - DeviceUtil.dip2px(getActivity(), 20)) * 7 / 16);
			//初始化listview
			mListView = (FooterListView)mRootView.findViewById(R.id.subject_content_list);
			mAdapter = new SubjectContentListViewAdapter(getActivity(), mList, R.layout.vod_news_list_itme);
			mListView.setAdapter(mAdapter);
			mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					SubjectContent t = mList.get(position);
					if (!String.valueOf(mList.get(position).getId()).isEmpty()) {
						Intent intent = new Intent(getActivity(), NewsPlayer.class);
						Bundle bundle = new Bundle();
						// NewsPlayer is given a News list, so each SubjectContent is copied into a
						// News with voting off and a fixed fname; the clicked position is passed
						// without any offset.
						List<News> mnews = new ArrayList<News>();
						for(int j=0; j<mList.size(); j++){
							News news = new News();
							news.setDescription("");
							news.setId(mList.get(j).getId());
							news.setIfVote(0);
							news.setPosttime(mList.get(j).getPosttime());
							news.setTitle(mList.get(j).getTitle());
							news.setVodid(mList.get(j).getVodid());
							news.addImageUrl(mList.get(j).getPicurl());
							news.setFname("专题");
							mnews.add(news);
                        }
						bundle.putInt("SENDINT", t.getId());
						// SENDTEPY is "live" only for a vodid that is non-null, non-empty and not
						// the literal text "null".
						if(mnews.get(position).getVodid() != null && !mnews.get(position).getVodid().isEmpty() && mnews.get(position).getVodid()!="" && !"null".equals(mnews.get(position).getVodid()))
							bundle.putString("SENDTEPY","live");
						else
							bundle.putString("SENDTEPY","news");
						bundle.putInt("position", position);
						bundle.putSerializable("SENDOBJECT", (Serializable) mnews);
						intent.putExtras(bundle);
						startActivity(intent);
					}
				}
			});
			mListView.setPullLoadEnable(true);
			mListView.setXListViewListener(new FooterListView.IXListViewListener() {
				
				@Override
				public void onLoadMore() {
					curType = 2;
					getData();
				}
			});
			ImageLoader.getInstance().displayImage("", mImageViewSubject, type_normal_options);
		}
		return super.onCreateView(inflater, container, savedInstanceState);
	}
	
	@Override
	protected void startGetData() {
		// The first load uses curType 0, so its result replaces mList.
		curType = 0;
		getData();
	}
	private void getData() {
		showProgressDialog();
		String url;
		// Load more sends the current item count as an offset: with 20 items held, the request
		// adds number=20; with none, it fetches the first page like a refresh.
		if(curType ==2 && mList.size()!=0)
			url = "http://www.citynews.example/do/myapi/ztlistshow.php?"+"id="+id+"&number="+mList.size();
		else
			url = "http://www.citynews.example/do/myapi/ztlistshow.php?"+"id="+id;
		OkHttpClientManager.getAsyn(url, new OkHttpClientManager.ResultCallback<SubjectContentResult<SubjectContent>>(){
			 
			@Override
			public void onError(Request request, Exception e) {
				loadFinish();
				showLoadFail();
			}

			@Override
			public void onResponse(SubjectContentResult<SubjectContent> response) {
				// loadFinish runs on both outcomes, so the spinner, footer and dialog are all
				// reset.
				loadFinish();
				if(response != null){
					if((response.getStatus() == 1) && (response.getAtclist() != null)){
						// Only load more keeps existing items; the initial load and refresh
						// replace them.
						if(curType != 2)
							mList.clear();
						mList.addAll(response.getAtclist());
						// The header image, title view and "title_change" broadcast change only
						// when the response carries both a picture and a title.
						if((response.getSpecial().getPicurl() !=null) && response.getSpecial().getTitle()!=null){
						ImageLoader.getInstance().displayImage(response.getSpecial().getPicurl(), mImageViewSubject, type_normal_options);
				    	Intent intent = new Intent("title_change");
						intent.putExtra("title", response.getSpecial().getTitle());
						mRootView.getContext().sendBroadcast(intent);
						TextView title = (TextView) mRootView.findViewById(R.id.subject_content_title);
						title.setText(response.getSpecial().getTitle());
						}
						mAdapter.notifyDataSetChanged();
					} else {
						// A status other than 1, or a missing atclist, shows a toast and leaves
						// the list unchanged.
						Toast.makeText(mRootView.getContext(), "无更多内容", Toast.LENGTH_SHORT).show();
					}	
				}
			}
		}, this);
	}
	private void loadFinish(){
		mRefreshLayout.setRefreshing(false);
		mListView.stopLoadMore();
		hideProgressDialog();
	}
	public void setParams(String id) {
		this.id = id;
	}
	@Override
	public void onRefresh() {
		curType = 1;
		getData();
	}
	 /**
	  * The dialog is created once and reused; it can be dismissed by a touch outside it or by
	  * back.
	  */
	 protected void showProgressDialog() {
		 if(mProgressDialog == null){
		    	mProgressDialog = new ProgressDialog(getActivity());
		    	mProgressDialog.setMessage("正在加载...");
		    	mProgressDialog.setCanceledOnTouchOutside(true);
		    	mProgressDialog.setCancelable(true);
		    }
		 	mProgressDialog.show();
	  }
	protected void hideProgressDialog(){
		// getData always shows the dialog before starting the request whose callbacks reach this,
		// so mProgressDialog exists by then.
		mProgressDialog.cancel();
    }
}
