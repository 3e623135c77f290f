/*
 * Shows the comment list for one item id, loaded page by page from a remote endpoint, and posts
 * new comments for that id. setId_ resets the list and marks the id as changed, and
 * loadCommentData then issues the first request. Swipe refresh and the list's load-more footer
 * issue it again with type set to REFRESH or MORE. The shared type field decides both the request
 * URL and how the callback merges results. The message view serves as loading text, empty notice
 * and retry button, and requests are tagged with this view so cancel() can drop them.
 */
package com.smart.view;

import android.content.Context;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.smart.adapter.CommentlistAdapter_live;
import com.smart.app.MyApplication;
import com.smart.dialog.Alb_full;
import com.smart.entity.BaoLiao;
import com.smart.entity.Comment;
import com.smart.entity.Results;
import com.smart.entity.UploadResult;
import com.smart.tools.OkHttpClientManager;
import com.smart.tools.StringUtils;
import com.smart.tools.ToastHelper;
import com.smart.user.UserLogin;
import com.smart.zjk.R;
import com.squareup.okhttp.Request;

import java.util.ArrayList;

/**
 * 封装评论视图
 */
public class CommentLayout extends FrameLayout implements SwipeRefreshLayout.OnRefreshListener, FooterListView.IXListViewListener {
	private RelativeLayout parentView;
	private SwipeRefreshLayout mRefreshView;
	private FooterListView mListView;
	private BaseAdapter mAdapter;
	private TextView msgView;

	/**
	 * Backs the adapter directly and is cleared and refilled in place, so each change is followed
	 * by notifyDataSetChanged.
	 */
	private ArrayList<Comment> mListData = new ArrayList<Comment>();
	/**
	 * The load callback reads this when the response arrives, not when the request was made, so it
	 * must be set before getData is called.
	 */
	private DATA_LOAD_TYPE type = DATA_LOAD_TYPE.INIT;
	/**
	 * Stays -1 until setId_ is called, so the first setId_ with any other id counts as a change.
	 */
	private int id_ = -1;

	private String url = "http://www.news-portal.example/do/myapi/live_conmmentlist.php";

	private Context context;

	// 是否是刷新错误，点击重新加载数据
	private boolean isDataLoadError = false;
	// id是否有改变
	private boolean isIdChange = false;

	/**
	 * 是否正在发送评论
	 */
	private boolean isSendCommentting;

	private CommentCallBack commentCallBack;

	public interface CommentCallBack {
		void onSuccess();

		void onFail();
	}

	/**
	 * 数据加载的方式
	 */
	private enum DATA_LOAD_TYPE {
		INIT, REFRESH, MORE;
	}

	public CommentLayout(Context context) {
		this(context, null);
	}

	public CommentLayout(Context context, AttributeSet attrs) {
		this(context, attrs, -1);
	}

	public CommentLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		init();
	}

	private void init() {
		parentView = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.comment_layout, null);
		mRefreshView = (SwipeRefreshLayout) parentView.findViewById(R.id.fragment_rl);
		mListView = (FooterListView) mRefreshView.findViewById(R.id.fragment_lv);
		msgView = (TextView) parentView.findViewById(R.id.comment_msg);

		mAdapter = new CommentlistAdapter_live(context, mListData);
		mListView.setAdapter(mAdapter);
		mListView.setPullLoadEnable(true);
		mListView.setXListViewListener(this);
		// Tapping a comment that carries an image URL opens that image in the full-screen viewer
		// as a one-image album; tapping a comment without one does nothing.
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (mListData.get(position).getFurl() == null || mListData.get(position).getFurl().isEmpty() || mListData.get(position).getFurl().equals("")) {
				} else {
					BaoLiao baoliao = new BaoLiao();
					// 清空
					baoliao.setDescription("");
					baoliao.addImageUrl(mListData.get(position).getFurl());
					new Alb_full(context, baoliao, 0).show();
				}
			}
		});
		// Pull-to-refresh stays off until a load response has been handled, so a refresh cannot
		// start before the first load answers.
		mRefreshView.setEnabled(false);
		mRefreshView.setOnRefreshListener(this);
		// Reloads only after an initial-load failure; while the text reads loading or no comments,
		// taps do nothing.
		msgView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (isDataLoadError) {
					getData();
				}

			}
		});
		this.addView(parentView, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	private void getData() {

		// Only the first load shows the loading text; refresh and load-more rely on their own
		// indicators.
		if (type == DATA_LOAD_TYPE.INIT) {
			showFirstLoadData();
		}
		isDataLoadError = false;
		// Tagged with this view so cancel(), which setId_ also calls, can drop the request.
		OkHttpClientManager.getAsyn(makeUrl(), getResultCallBack(), this);
	}

	private OkHttpClientManager.ResultCallback<Results<Comment>> getResultCallBack() {
		return new OkHttpClientManager.ResultCallback<Results<Comment>>() {

			@Override
			public void onError(Request request, Exception e) {
				ToastHelper.showToastShort("数据加载异常");
				dataLoadError();
			}

			@Override
			public void onResponse(Results<Comment> comlist) {
				// A null body or status 0 counts as failure, and dataLoadError shows it only for
				// the initial load.
				if (comlist == null || comlist.getStatus() == 0) {
					dataLoadError();
					return;
				}

				if (comlist.getList() != null && comlist.getList().size() > 0) {
					if (type == DATA_LOAD_TYPE.INIT) {
						mListView.setVisibility(View.VISIBLE);
					}
					// Refresh and the initial load replace the list; load-more appends the next
					// page after the last comment.
					if (type != DATA_LOAD_TYPE.MORE)
						mListData.clear();

					mListData.addAll(comlist.getList());
					mAdapter.notifyDataSetChanged();
					hideMsgView();
				} else {
					// For an empty page, load-more reports that there are no more comments and the
					// initial load shows the no-comments text. An empty refresh leaves the current
					// list as it was.
					if (type == DATA_LOAD_TYPE.MORE) {
						ToastHelper.showToastShort("无更多的评论");
					} else if (type == DATA_LOAD_TYPE.INIT) {
						showNoData();
					}
				}

				// Refresh is enabled after any handled response, but load-more stays on only while
				// at least one comment is held, because makeUrl pages from the last one.
				if (mListData.size() > 0) {
					mRefreshView.setEnabled(true);
					mListView.setPullLoadEnable(true);
				} else {
					mRefreshView.setEnabled(true);
					mListView.setPullLoadEnable(false);
				}

				isDataLoadError = false;
			}

			@Override
			public void onAfter() {
				// Stops both the refresh spinner and the footer's loading state.
				mRefreshView.setRefreshing(false);
				mListView.stopLoadMore();
			}

		};

	}

	/**
	 * Errors during refresh or load-more leave the list and message view untouched; only the
	 * initial load switches to the retry text.
	 */
	private void dataLoadError() {
		if (type == DATA_LOAD_TYPE.INIT) {
			isDataLoadError = true;
			showReData();
		}
	}

	private void showReData() {
		msgView.setVisibility(View.VISIBLE);
		msgView.setText("点击重新加载");
	}

	private void showNoData() {
		msgView.setVisibility(View.VISIBLE);
		msgView.setText("暂无评论");
	}

	private void showFirstLoadData() {
		msgView.setVisibility(View.VISIBLE);
		msgView.setText("评论数据加载中...");
	}

	private void hideMsgView() {
		msgView.setVisibility(View.GONE);
	}

	/**
	 * Load-more asks for comments after the last one held: with id_ 12 and a last comment id of
	 * 340 the query is ?aid=12&id=340. Every other case, including load-more on an empty list,
	 * asks for the first page with ?aid=12.
	 */
	private String makeUrl() {
		if (type == DATA_LOAD_TYPE.MORE && mListData.size() != 0)
			return new StringBuilder(url)
					.append("?aid=").append(id_).append("&id=")
					.append(mListData.get(mListData.size() - 1).getId())

				.toString();
		return new StringBuilder(url)
				.append("?aid=").append(id_).toString();
	}

	/**
	 * 检查评论是否是符合接口标准
	 * 
	 * @param commentContent
	 * @return
	 */
	private boolean checkCommentContent(String commentContent) {
		// 判断是否登录，如果没有登录，提示需要登录
		if (MyApplication.getApp().getCurrentUser() == null) {
			// With no logged-in user, the user sees a toast and the login screen opens, and
			// control falls through to the final return false.
			ToastHelper.showToastShort("请登录");
			// 跳转登录页面
			Intent intent = new Intent(getContext(), UserLogin.class);
			getContext().startActivity(intent);
		} else if (TextUtils.isEmpty(commentContent) || commentContent.length() < 2 || isSendCommentting) {
			if (isSendCommentting) {
				ToastHelper.showToastShort("正在发送中...");
			} else {
				ToastHelper.showToastShort("评论字数不能小于两个字");
			}
			return false;
		} else {
			return true;
		}
		return false;
	}

	/**
	 * 开始发送评论
	 * 
	 * @param commentContent
	 */
	private void startToSendComment(String commentContent) {
		// Set before posting and cleared in onAfter, so checkCommentContent rejects repeat sends
		// until this request finishes.
		isSendCommentting = true;
		// 调用评论接口
		OkHttpClientManager.Param[] params = new OkHttpClientManager.Param[] { new OkHttpClientManager.Param("uid", "" + MyApplication.getApp().getCurrentUser().getUid()), new OkHttpClientManager.Param("id", id_ + ""), new OkHttpClientManager.Param("content", commentContent) };
		// Tagged with this view, the same tag cancel() passes.
		OkHttpClientManager.postAsyn("http://www.news-portal.example/do/myapi/live_conmment.php", params, new OkHttpClientManager.ResultCallback<UploadResult>() {

			@Override
			public void onError(Request request, Exception e) {
				ToastHelper.showToastLong("评论失败，请稍后重试");
				if (commentCallBack != null) {
					commentCallBack.onFail();
				}
			}

			@Override
			public void onResponse(UploadResult upload) {
				// On success the callback's onSuccess runs. Any other outcome shows the server's
				// error text if there is one, or a generic failure message, and then calls onFail.
				if (upload != null && upload.isOK()) {
					ToastHelper.showToastShort("评论成功！请等待审核");
					if (commentCallBack != null) {
						commentCallBack.onSuccess();
					}
				} else if (upload != null && !StringUtils.isEmpty(upload.getErrMessage())) {
					ToastHelper.showToastLong(upload.getErrMessage());
					if (commentCallBack != null) {
						commentCallBack.onFail();
					}
				} else {
					ToastHelper.showToastLong("评论失败，请稍后重试");
					if (commentCallBack != null) {
						commentCallBack.onFail();
					}
				}
			}

			@Override
			public void onAfter() {
				// Cleared whatever the outcome, so the user can send again.
				isSendCommentting = false;
				super.onAfter();
			}

		}, CommentLayout.this);
	}

	/**
	 * 设置该文章的id
	 * 
	 * @param id
	 */
	public void setId_(int id) {
		// Only a different id resets state; setting the same id again keeps the loaded list and
		// does not mark it for reload.
		if (this.id_ != id) {
			isIdChange = true;

			// 刷新状态
			mListData.clear();
			mAdapter.notifyDataSetChanged();
			type = DATA_LOAD_TYPE.INIT;
			// Refresh and load-more stay off until the new id's first response. Pending requests
			// for the old id are then cancelled so their results do not land in the reset list.
			mRefreshView.setEnabled(false);
			mListView.setPullLoadEnable(false);

			// 取消请求
			cancel();
		}
		// Stored even when unchanged; makeUrl and the comment post both read it.
		this.id_ = id;
	}

	/**
	 * 加载评论
	 */
	public void loadCommentData() {
		// Fetches once per id change; repeated calls for the same id do nothing.
		if (isIdChange) {
			isIdChange = false;
			getData();
		}
	}

	/**
	 * 取消请求
	 */
	public void cancel() {
		OkHttpClientManager.cancelTag(this);
	}

	/**
	 * 发送评论
	 * 
	 * @param commentContent
	 */
	public void sendComment(String commentContent) {
		// Missing login, short content or an active send stop here, after the user has been told
		// why.
		if (checkCommentContent(commentContent))
			startToSendComment(commentContent);
	}

	/**
	 * 发送评论回调
	 * 
	 * @param commentCallBack
	 */
	public void setCommentCallBack(CommentCallBack commentCallBack) {
		this.commentCallBack = commentCallBack;
	}

	@Override
	public void onRefresh() {
		// Set before getData, which reads it to build the URL and to decide how the response is
		// merged.
		type = DATA_LOAD_TYPE.REFRESH;
		getData();
	}

	@Override
	public void onLoadMore() {
		// MORE makes makeUrl page from the last held comment and makes the callback append rather
		// than replace.
		type = DATA_LOAD_TYPE.MORE;
		getData();
	}
}
