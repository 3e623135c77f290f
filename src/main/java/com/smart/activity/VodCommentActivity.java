/*
 * Shows the comments for one item, whose id arrives as the "aid" intent extra, in a
 * pull-to-refresh list. The first load runs once from InitView behind a progress dialog, and later
 * loads come from pull-to-refresh. Both fetch on a plain background thread and post the result or
 * the exception to mHandler. The handler updates items_list and the adapter on the main thread,
 * then ends the list's refresh state through onLoad.
 */
package com.smart.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.smart.adapter.CommentListAdapter;
import com.smart.app.MyApplication;
import com.smart.cvms.HttpApi;
import com.smart.entity.Comment;
import com.smart.entity.CommentList;
import com.smart.fragment.MsgWhat;
import com.smart.tools.HLog;
import com.smart.tools.StringUtils;
import com.smart.view.XListView;
import com.smart.zjk.R;

import java.util.ArrayList;
import java.util.List;

public class VodCommentActivity extends Activity implements XListView.IXListViewListener {
	private ImageButton backBt;
	private TextView title;
	private XListView mXListView;
	private CommentListAdapter commentListAdapter;
	/**
	 * Item id taken from the intent, or 0 when the extra is missing; it is passed unchanged to
	 * every fetch.
	 */
	private Integer aid;
	private List<Comment> items_list = new ArrayList<Comment>();
	private ProgressDialog selectorDialog = null;// 加载等待 dialog
	/**
	 * isInit and isCreate together gate getData: the initial load runs only after the views exist,
	 * and only once, because getData clears isInit.
	 */
	private boolean isInit;
	private boolean isCreate = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.vod_comment_layout);
		isInit = true;
		aid = this.getIntent().getIntExtra("aid", 0);
		InitView();
	}

	private void InitView() {
		this.backBt = (ImageButton) this.findViewById(R.id.btn_menu);
		backBt.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				finish();
			}
		});
		this.title = (TextView) this.findViewById(R.id.vodTitle_txt);
		title.setText(R.string.comment);
		mXListView = (XListView) findViewById(R.id.commont_list_view);
		// Only pull-to-refresh is enabled, so onLoadMore has nothing to do.
		mXListView.setPullLoadEnable(false);
		mXListView.setPullRefreshEnable(true);
		mXListView.setXListViewListener(this);
		commentListAdapter = new CommentListAdapter(this, items_list);
		mXListView.setAdapter(commentListAdapter);
		isCreate = true;
		getData();
	}

	public void ShowProgressDialog() {
		if (selectorDialog == null) {
			// The dialog is indeterminate and not cancelable, so the back key cannot dismiss it;
			// it is created once and reused on later calls.
			selectorDialog = ProgressDialog.show(VodCommentActivity.this, null, "正在加载，请稍候...", true, false);
		}
		selectorDialog.show();
	}

	public void CancleProgressDialog() {
		selectorDialog.cancel();
	}

	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			try {
				if (msg.what == MsgWhat.VOD_INIT) {
					// Only the initial load shows the dialog; its result or a failure cancels it.
					CancleProgressDialog();
					CommentList initdata = (CommentList) msg.obj;
					if (initdata == null) {
						HLog.i(HLog.COMMENT, "getCommentInfosList  count= null");
						VodCommentActivity.this.onLoad();
						return;
					}
					if (initdata != null && initdata.size() > 0) {
						HLog.i(HLog.COMMENT, "getCommentInfosList  count=" + initdata.getDataList().size());
						// The initial rows are added to items_list, the adapter is emptied, and
						// then the whole items_list is appended, so the adapter is rebuilt from
						// the collected list.
						items_list.addAll(initdata.getDataList());
						if (commentListAdapter.getCount() > 0) {
							commentListAdapter.clear();
						}
						commentListAdapter.appendToList(items_list);
					}
				} else if (msg.what == MsgWhat.VOD_REFRESH) {
					CommentList data = (CommentList) msg.obj;
					if (data == null) {
						VodCommentActivity.this.onLoad();
						return;
					}
					if (data != null && data.size() > 0) {
						// A refresh replaces the rows: both the backing list and the adapter are
						// cleared before the new data is added. An empty result leaves the old
						// rows in place.
						items_list.clear();
						commentListAdapter.clear();
						items_list.addAll(data.getDataList());
						commentListAdapter.appendToList(items_list);
					}
				} else if (msg.what == MsgWhat.VOD_OTHER) {
					CancleProgressDialog();
				}
			} catch (Exception e) {
				HLog.e(MyApplication.getApp().getTag(), e.getMessage());
			}
			// This runs after every message that did not already return on a null result, so the
			// refresh spinner also stops when an exception was caught above.
			VodCommentActivity.this.onLoad();
		}
	};

	@Override
	public void onRefresh() {

		// The network call runs off the main thread, and its result reaches the UI only through
		// mHandler.
		new Thread() {
			@Override
			public void run() {
				Message msg = new Message();
				try {
					CommentList datalist = HttpApi.getCommentInfosList_news(aid);
					msg.what = MsgWhat.VOD_REFRESH;
					msg.obj = datalist;
				} catch (Exception e) {
					e.printStackTrace();
					// A failure is sent as VOD_OTHER with the exception as obj. The handler then
					// closes the dialog, if still open, and stops the refresh.
					msg.what = MsgWhat.VOD_OTHER;
					msg.obj = e;
				}
				mHandler.sendMessage(msg);
			}

		}.start();
	}

	@Override
	public void onLoadMore() {

	}

	protected void onLoad() {
		mXListView.stopRefresh();
		mXListView.stopLoadMore();
		// Stamps the pull header with the current time, as formatted by StringUtils.
		String refreshTime = StringUtils.getDateFromLongTime(System.currentTimeMillis());
		mXListView.setRefreshTime(refreshTime);
	}

	private void getData() {
		if (isInit && isCreate) {
			isInit = false;
			ShowProgressDialog();
			new Thread() {
				@Override
				public void run() {
					Message msg = new Message();
					try {
						CommentList datalist = HttpApi.getCommentInfosList_news(aid);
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
}
