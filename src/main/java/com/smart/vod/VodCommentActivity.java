/*
 * Shows the comments for one article, whose id comes from the "aid" extra (0 if absent), in an
 * XListView with pull-to-refresh on and load-more off. On creation it shows a blocking progress
 * dialog and starts a CommentLoadThread, while a pull-to-refresh starts a CommentRefreshThread.
 * Both threads and the CommentHandler are handed this activity and reach its comment list,
 * adapter, article id and handler through the static accessors. onLoad closes the refresh and
 * load-more headers and stamps the current time on the list.
 */
package com.smart.vod;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ImageButton;
import android.widget.TextView;

import com.smart.adapter.CommentListAdapter;
import com.smart.entity.Comment;
import com.smart.tools.StringUtils;
import com.smart.view.XListView;
import com.smart.zjk.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.CommentHandler;
import unnamed.CommentBackClickListener;
import unnamed.CommentLoadThread;
import unnamed.CommentRefreshThread;

public class VodCommentActivity extends Activity implements XListView.IXListViewListener{
	private List<Comment>		comments;		//视频评论
	private ImageButton			menuButton;		//返回按钮
	private TextView			titleText;		//页面标题
	private XListView			listView;		//评论数据列表
	private CommentListAdapter	adapter;		//适配器
	private ProgressDialog		progressDialog = null;
	/**
	 * Set only once the adapter is attached in initViews; with pendingLoad it gates loadData.
	 */
	private boolean				listReady = false;
	private Integer				articleId;
	/**
	 * Set in onCreate and cleared when a load starts, so each onCreate starts at most one initial
	 * load.
	 */
	private boolean				pendingLoad;
    
    @SuppressLint("HandlerLeak")
	private Handler				handler = new CommentHandler(this);
	
    public VodCommentActivity() {
		super();
		// Allocated in the constructor so the adapter, built later in initViews, is created over
		// this same list object.
		comments = new ArrayList<Comment>();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.vod_comment_layout);
		pendingLoad = true;
		articleId = this.getIntent().getIntExtra("aid", 0);
		initViews();
	}
	
    private void initViews(){
    	menuButton = (ImageButton) findViewById(R.id.btn_menu);
    	menuButton.setOnClickListener(new CommentBackClickListener(this));
    	titleText = (TextView) findViewById(R.id.vodTitle_txt);
    	titleText.setText(R.string.comment);
    	listView = (XListView) findViewById(R.id.commont_list_view);
    	listView.setPullLoadEnable(false);
    	listView.setPullRefreshEnable(true);
    	listView.setXListViewListener(this);
    	// The adapter receives the list that getComments returns.
    	adapter = new CommentListAdapter(this,comments);
    	listView.setAdapter(adapter);
    	listReady = true;
    	// Called last so the load starts only after the list view has its adapter and listener.
    	loadData();
    }
    
    public void ShowProgressDialog() {
		if (progressDialog == null) {
			progressDialog = ProgressDialog.show(this, null, "正在加载，请稍候...",true,false);
		}
		progressDialog.show();
	}
	
	public void CancleProgressDialog() {
		progressDialog.cancel();
	}

	@Override
	public void onRefresh() {
		 // Each pull starts a new thread; nothing here stops a second pull while one is running.
		 new CommentRefreshThread(this).start();
	}

	@Override
	public void onLoadMore() {
		
	}
	
	/**
	 * Ends both header and footer animations and shows the current time as the last refresh time.
	 */
	public void onLoad() {
		listView.stopRefresh();
		listView.stopLoadMore();
		String time = StringUtils.getDateFromLongTime(System.currentTimeMillis());
		listView.setRefreshTime(time);
	}

	public static List<Comment>	getComments(VodCommentActivity activity) {
		return activity.comments;
	}

	public static CommentListAdapter getAdapter(VodCommentActivity activity) {
		return activity.adapter;
	}

	public static Integer getArticleId(VodCommentActivity activity) {
		return activity.articleId;
	}
	
	private void loadData() {
		// Runs only when both a load is pending and the list is ready; the flag is cleared before
		// the dialog and thread start.
		if (pendingLoad && listReady) {
			pendingLoad = false;
			ShowProgressDialog();
			new CommentLoadThread(this).start();
		}
	}

	public static Handler getHandler(VodCommentActivity activity) {
		return activity.handler;
	}
	
	
}
