/*
 * Shows the comments for one news item and lets a signed-in user post a new one. The News passed
 * in the intent supplies the title and the id used for every request. Each fetch (first load,
 * pull-to-refresh, load-more) runs HttpApi on a new background thread and posts the result to
 * mHandler as a message. The handler then updates mComments and the adapter on the UI thread.
 * mComments is the shared list: load-more reads its last element to choose the next page.
 * isSendCommenting lets only one comment upload run at a time.
 */
package com.smart.zjk;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.smart.activity.BaseActivity;
import com.smart.adapter.News_CommonListAdapter;
import com.smart.app.MyApplication;
import com.smart.cvms.HttpApi;
import com.smart.entity.Comment;
import com.smart.entity.CommentList;
import com.smart.entity.News;
import com.smart.fragment.MsgWhat;
import com.smart.tools.HLog;
import com.smart.tools.StringUtils;
import com.smart.user.UserLogin;
import com.smart.view.XListView;

import java.util.ArrayList;
import java.util.List;

public class Comm_NewsActivity extends BaseActivity implements XListView.IXListViewListener, View.OnClickListener {
	private XListView listview; 
	private News_CommonListAdapter commentListAdapter;
	/**
	 * Backing list of the comments fetched so far. Its last element gives the paging cursor for
	 * onLoadMore, so its order must match what the server returned.
	 */
	private List<Comment> mComments = new ArrayList<Comment>();
	private Integer aid; 
	private DisplayImageOptions options = new DisplayImageOptions.Builder()
			.showImageOnLoading(R.drawable.img_loading_normal).showImageOnFail(R.drawable.img_loading_normal).cacheInMemory(false).cacheOnDisk(true)
			.considerExifParams(true).build();
	private ProgressDialog selectorDialog = null;
	private TextView posttime;
	private ImageButton backButton;
	private ImageView commendButton;
	private LinearLayout contentView;
	private TextView titleView;
	private EditText commendText;
	private News mBaoLiao;
	/**
	 * Set to true when an upload thread starts. Only the COMMENT_SEND_OK and COMMENT_SEND_ERROR
	 * handler branches reset it, so a second tap during an upload shows a toast instead of
	 * starting another send.
	 */
	private boolean isSendCommenting = false;
	/**
	 * Minimum comment length in chars: "好" (length 1) is rejected and "好的" (length 2) is accepted.
	 */
	private static final int TEXT_NUM = 2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_common);
		initData();
		// Views and adapter are wired only when a News arrived in the intent.
		if (mBaoLiao != null) {
			initView();
		}
		getData();
	}

	private void initData() {
		mBaoLiao = (News) getIntent().getExtras().getSerializable("SENDOBJECT");
		 aid = mBaoLiao.getId();
	}

	@SuppressWarnings("deprecation")
	private void initView() {
		titleView = (TextView) findViewById(R.id.vodTitle_txt);
		titleView.setText("评论：" + mBaoLiao.getTitle());
		backButton = (ImageButton) findViewById(R.id.btn_menu);
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Comm_NewsActivity.this.finish();
			}
		});
		commendButton = (ImageView) findViewById(R.id.comment_send);
		commendButton.setOnClickListener(this);
		commendText = (EditText) findViewById(R.id.comment_edittext);
		// Inflated with no parent so it can be added as the list's scrolling header.
		contentView = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.news_common_content, null);
		listview = (XListView) findViewById(R.id.list_view);
		listview.addHeaderView(contentView);
		listview.setPullLoadEnable(true);
		listview.setPullRefreshEnable(true);
		listview.setXListViewListener(this);
		commentListAdapter = new News_CommonListAdapter(this, mComments);
		listview.setAdapter(commentListAdapter);
	}

	private void getData() {
		ShowProgressDialog();
		// The request runs off the UI thread. Success arrives as VOD_INIT with the CommentList in
		// obj; any exception arrives as VOD_OTHER carrying the exception.
		new Thread() {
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

	/**
	 * Created with the no-argument constructor during construction on the UI thread, so
	 * handleMessage runs on the UI thread and may touch views and the adapter.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			try {
				if (msg.what == MsgWhat.VOD_INIT) {
					CancleProgressDialog();
					
					CommentList initdata = (CommentList) msg.obj;
					// Branches that return early call onLoad themselves, because the return skips
					// the onLoad at the end of this method.
					if (initdata == null) {
						HLog.i(HLog.COMMENT, "getCommentInfosList  count= null");
						onLoad();
						return;
					}
					if (initdata.size() > 0) {
						HLog.i(HLog.COMMENT, "getCommentInfosList  count=" + initdata.getDataList().size());
						
						// The first page is appended to mComments, then the adapter is emptied and
						// refilled from the whole list, so the adapter never holds a duplicate of
						// itself.
						mComments.addAll(initdata.getDataList());
						if (commentListAdapter.getCount() > 0) {
							commentListAdapter.clear();
						}
						commentListAdapter.appendToList(mComments);
					}
				} else if (msg.what == MsgWhat.VOD_REFRESH) {

					CommentList data = (CommentList) msg.obj;
					if (data == null) {
						onLoad();
						return;
					}
					if (data.size() > 0) {
						// Refresh replaces rather than appends: mComments and the adapter are both
						// cleared before the new page is added.
						mComments.clear();
						commentListAdapter.clear();
						mComments.addAll(data.getDataList());
						commentListAdapter.appendToList(mComments);

					}
				} else if (msg.what == MsgWhat.VOD_LOADMORE) {

					CommentList data = (CommentList) msg.obj;
					if (data == null) {
						onLoad();
						return;
					}
					if (data.size() > 0) {
						mComments.addAll(data.getDataList());
						// Only the new page goes to the adapter, because it already holds the
						// earlier items. mComments receives the same page so both stay in step.
						commentListAdapter.appendToList(data.getDataList());
					}
				}else if(msg.what == MsgWhat.COMMENT_SEND_OK){
					isSendCommenting = false;
					Toast.makeText(MyApplication.getApp(), R.string.comment_send_ok, Toast.LENGTH_SHORT)
						.show();
				}else if(msg.what == MsgWhat.COMMENT_SEND_ERROR){
					isSendCommenting = false;
					Toast.makeText(MyApplication.getApp(), R.string.comment_send_error, Toast.LENGTH_SHORT)
							.show();
				}else if (msg.what == MsgWhat.VOD_OTHER) {
					CancleProgressDialog();
				}
			} catch (Exception e) {
				HLog.e(MyApplication.getApp().getTag(), e.getMessage());
			}
			// Stops both list spinners after every message that reaches the end of the try block.
			onLoad();
		}
	};

	@Override
	public void onRefresh() {
		new Thread() {
			public void run() {
				Message msg = new Message();
				try {
					CommentList datalist = HttpApi.getCommentInfosList_news(aid);
					msg.what = MsgWhat.VOD_REFRESH;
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

	@Override
	public void onLoadMore() {

		new Thread() {
			public void run() {
				Message msg = new Message();
				// With nothing loaded yet there is no cursor, so the first page is fetched
				// instead, but it is still tagged VOD_LOADMORE so it appends.
				if (mComments.size() == 0) {
					try {
						CommentList datalist = HttpApi.getCommentInfosList_news(aid);
						msg.what = MsgWhat.VOD_LOADMORE;
						msg.obj = datalist;
					} catch (Exception e) {
						e.printStackTrace();
						msg.what = MsgWhat.VOD_OTHER;
						msg.obj = e;
					}
				} else {
					// The last comment's id is parsed as an int and sent as the cursor. For
					// example, if the last id is "57", the next page is requested after 57.
					Comment last = mComments.get(mComments.size() - 1);
					if (last != null) {
						Integer nLastID = Integer.parseInt(last.getId());
						try {
							CommentList datalist = HttpApi.getMoreCommentInfosList_news(aid, nLastID);
							msg.what = MsgWhat.VOD_LOADMORE;
							msg.obj = datalist;
						} catch (Exception e) {
							e.printStackTrace();
							msg.what = MsgWhat.VOD_OTHER;
							msg.obj = e;
						}
					} else {
						// A null last entry sends VOD_OTHER with no obj, which only cancels the
						// dialog and ends the spinners.
						msg.what = MsgWhat.VOD_OTHER;
					}
				}
				mHandler.sendMessage(msg);
			}
		}.start();

	}

	public void ShowProgressDialog() {
		// The dialog is built once and reused by later calls.
		if (selectorDialog == null) {
			selectorDialog = ProgressDialog.show(this, null, "正在加载，请稍候...", true, false);
		}
		selectorDialog.show();
	}

	public void CancleProgressDialog() {
		// Requires ShowProgressDialog to have run first, since selectorDialog starts null.
		selectorDialog.cancel();
	}

	protected void onLoad() {
		listview.stopRefresh();
		listview.stopLoadMore();
		// The "last refreshed" label is set to the current time formatted by StringUtils.
		String refreshTime = StringUtils.getDateFromLongTime(System.currentTimeMillis());
		listview.setRefreshTime(refreshTime);
	}

	@Override
	public void onClick(View view) {
		if (view.getId() == R.id.comment_send) {
			// Without a signed-in user the login screen opens instead of sending.
			if(MyApplication.getApp().getCurrentUser()!=null){
				
				final String content = commendText.getText().toString();
				// Sends only when the text has at least TEXT_NUM chars and no upload is in
				// progress. The else branch tells these two failures apart.
				if(!TextUtils.isEmpty(content)&&content.length()>=TEXT_NUM&&!isSendCommenting){
					isSendCommenting = true;
					new Thread() {
						@Override
						public void run() {
							// Returns a boolean rather than throwing here. The outcome goes back
							// to the handler as an empty message, which shows a toast.
							if(HttpApi.sentComment_news(content, mBaoLiao.getId())){
								mHandler.sendEmptyMessage(MsgWhat.COMMENT_SEND_OK);
							} else {
								mHandler.sendEmptyMessage(MsgWhat.COMMENT_SEND_ERROR);
							}
						}
					}.start();
				} else {
					if(isSendCommenting){
						Toast.makeText(MyApplication.getApp(), R.string.comment_sending, Toast.LENGTH_SHORT)
								.show();
					} else {
						Toast.makeText(MyApplication.getApp(), R.string.comment_at_least_number, Toast.LENGTH_SHORT)
								.show();
					}
				}
			} else {
				Intent intent = new Intent(this, UserLogin.class);
				startActivity(intent);
			}
		}
	}
}
