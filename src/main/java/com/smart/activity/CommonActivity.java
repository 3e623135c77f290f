/*
 * Shows one post with its author, time, text and images or video thumbnail as a scrolling list
 * header, and below it a paged list of comments with a box for sending new ones. Network calls run
 * on plain threads, and each one posts a Message whose what code tells mHandler, on the main
 * thread, how to merge the result into mComments and the adapter. getData runs once at creation
 * behind a progress dialog, onRefresh and onLoadMore follow pull gestures, and onClick sends a
 * comment. The isSendCommenting flag keeps to one comment send at a time.
 */
package com.smart.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.smart.adapter.CommentListAdapter;
import com.smart.app.MyApplication;
import com.smart.cvms.HttpApi;
import com.smart.cvms.VideoThumbLoader;
import com.smart.dialog.Alb_full;
import com.smart.dialog.FullScreenDialog;
import com.smart.dialog.PlayVideoDialog;
import com.smart.entity.BaoLiao;
import com.smart.entity.Comment;
import com.smart.entity.CommentList;
import com.smart.fragment.MsgWhat;
import com.smart.tools.DateUtil;
import com.smart.tools.HLog;
import com.smart.tools.ImageUtil;
import com.smart.tools.StringUtils;
import com.smart.user.UserLogin;
import com.smart.view.Mygridview;
import com.smart.view.XListView;
import com.smart.zjk.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Listens to its own XListView for pull-to-refresh and load-more, and to the comment send button
 * through onClick.
 */
public class CommonActivity extends BaseActivity implements XListView.IXListViewListener, View.OnClickListener{

	private XListView listview;
	
	/**
	 * The post shown here, read from the intent extras in initData; aid caches its id for every
	 * comment request.
	 */
	private BaoLiao mBaoLiao;

	private TextView nickname, posttime;
	private ImageView headimage;

	private TextView titleView;
	private ImageButton backButton;
	private ImageView commendButton;// 评论按钮
	private EditText commendText;// 评论输入框
	private CommentListAdapter commentListAdapter;

	private LinearLayout contentView;

	private TextView content;

	/*****************多张展示*******************/
	private GridAdapter1 adapter;
	private Mygridview mygridview;// 多张展示布局
	/**
	 * Holds the image grid; it stays hidden except when the post has no video and at least one
	 * non-empty image URL.
	 */
	private View imageParentView;
	
	private ImageView contentImage;// 缩略图
	private ImageView playImage;

	private DisplayImageOptions options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.img_loading_normal).showImageOnFail(R.drawable.img_loading_normal)
			.cacheInMemory(false).cacheOnDisk(true).considerExifParams(true).build();

	private DisplayImageOptions type_first_options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.img_loading_normal)
			.showImageOnFail(R.drawable.vod_first_default).cacheInMemory(false).cacheOnDisk(true).build();

	private DisplayImageOptions type_normal_options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.img_loading_normal)
			.showImageOnFail(R.drawable.vod_default).cacheInMemory(false).cacheOnDisk(true).build();

	/**
	 * Created on first use by ShowProgressDialog and reused after that.
	 */
	private ProgressDialog selectorDialog = null;
	
	private Integer aid;// 爆料id

	/**
	 * Every comment loaded so far; the id of its last entry is the paging cursor for onLoadMore.
	 */
	private List<Comment> mComments = new ArrayList<Comment>();

	/**
	 * Set when a send starts and cleared by either send result message, so a second tap meanwhile
	 * only shows a toast.
	 */
	private boolean isSendCommenting = false;
	/**
	 * Minimum comment length: "a" is rejected, "ab" is sent.
	 */
	private static final int TEXT_NUM = 2;
	
	// 异步数据返回显示
	private Handler mHandler = new Handler() {
		// Runs on the main thread and branches on msg.what; the load branches return early on null
		// data after calling onLoad themselves, and every other path reaches the onLoad at the
		// end.
		@Override
		public void handleMessage(Message msg) {
			CommentList initdata;
			try {
				// First load from getData; closes the progress dialog that getData opened.
				if (msg.what == MsgWhat.VOD_INIT) {
					CancleProgressDialog();
					initdata = (CommentList) msg.obj;
					if (initdata == null) {
						HLog.i(HLog.COMMENT, "getCommentInfosList  count= null");
						onLoad();
						return;
					}
					// An empty result leaves the current list unchanged.
					if (initdata.size() > 0) {
						HLog.i(HLog.COMMENT, "getCommentInfosList  count=" + initdata.getDataList().size());
						mComments.addAll(initdata.getDataList());
						// Clearing the adapter before appending leaves it holding exactly what
						// mComments holds.
						if (commentListAdapter.getCount() > 0) {
							commentListAdapter.clear();
						}
						commentListAdapter.appendToList(mComments);
					}
				} else if (msg.what == MsgWhat.VOD_REFRESH) {

					initdata = (CommentList) msg.obj;
					if (initdata == null) {
						onLoad();
						return;
					}
					// A refresh replaces the whole list with the newly fetched first page.
					if (initdata.size() > 0) {
						mComments.clear();
						commentListAdapter.clear();
						mComments.addAll(initdata.getDataList());
						commentListAdapter.appendToList(mComments);
					}

				} else if (msg.what == MsgWhat.VOD_LOADMORE) {
					initdata = (CommentList) msg.obj;
					if (initdata == null) {
						onLoad();
						return;
					}
					// mComments keeps the full history, while the adapter is given only the new
					// page.
					if (initdata.size() > 0) {

						mComments.addAll(initdata.getDataList());

						commentListAdapter.appendToList(initdata.getDataList());
					}
				} else if (msg.what == MsgWhat.COMMENT_SEND_OK) {
					Toast.makeText(MyApplication.getApp(), R.string.comment_send_ok, Toast.LENGTH_SHORT).show();
					commendText.setText("");
					isSendCommenting = false;
				} else if (msg.what == MsgWhat.COMMENT_SEND_ERROR) {
					Toast.makeText(MyApplication.getApp(), R.string.comment_send_error, Toast.LENGTH_SHORT).show();
					isSendCommenting = false;
				} else if (msg.what == MsgWhat.VOD_OTHER) {
					CancleProgressDialog();
				}
			} catch (Exception e) {
				HLog.e(MyApplication.getApp().getTag(), e.getMessage());
			}
			onLoad();
		}

	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_common);
		initData();
		if (mBaoLiao != null) {
			initView();
		}
		getData();
	}

	private void initData() {
		// The post arrives as a Serializable extra under the key "SENDOBJECT".
		mBaoLiao = (BaoLiao) getIntent().getExtras().getSerializable("SENDOBJECT");
		aid = mBaoLiao.getId();
	}

	/**
	 * Builds the post header view and attaches it, together with the comment adapter, to the list.
	 */
	private void initView() {
		titleView = (TextView) findViewById(R.id.vodTitle_txt);
		titleView.setText("详情");
		backButton = (ImageButton) findViewById(R.id.btn_menu);
		backButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		commendButton = (ImageView) findViewById(R.id.comment_send);
		commendButton.setOnClickListener(this);
		commendText = (EditText) findViewById(R.id.comment_edittext);
		// Inflated apart from the activity layout because it becomes the list header, so the post
		// scrolls along with the comments.
		contentView = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.activity_common_content, null);

		headimage = (ImageView) contentView.findViewById(R.id.talkabout_headimage);
		// An empty icon URL gets the bundled avatar; otherwise the image loads through
		// ImageLoader, and its listener rounds the bitmap or falls back to the avatar.
		if (mBaoLiao.getIcon().isEmpty()) {
			headimage.setImageBitmap(ImageUtil.getRoundImage(BitmapFactory.decodeResource(CommonActivity.this.getResources(), R.drawable.user_icon)));
		} else {
			ImageLoader.getInstance().displayImage(mBaoLiao.getIcon(), headimage, new ImageLoadingListener() {

				@Override
				public void onLoadingStarted(String imageUri, View view) {
					((ImageView) view).setImageResource(R.drawable.user_icon);

				}

				@Override
				public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
					((ImageView) view).setImageResource(R.drawable.user_icon);

				}

				@Override
				public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
					// A completed load with no bitmap still shows the default avatar.
					if (loadedImage != null)
						((ImageView) view).setImageBitmap(ImageUtil.getRoundImage(loadedImage));
					else
						((ImageView) view).setImageResource(R.drawable.user_icon);

				}

				@Override
				public void onLoadingCancelled(String imageUri, View view) {

				}

			});
		}

		// Puts the rounded default avatar in place right away; the listener above may later
		// replace it with the loaded icon.
		headimage.setImageBitmap(ImageUtil.getRoundImage(BitmapFactory.decodeResource(CommonActivity.this.getResources(), R.drawable.user_icon)));

		nickname = (TextView) contentView.findViewById(R.id.talkabout_nickname);
		nickname.setText(mBaoLiao.getUserName());

		posttime = (TextView) contentView.findViewById(R.id.talkabout_posttime);
		posttime.setText(DateUtil.getSubTime(mBaoLiao.getPostime()));

		content = (TextView) contentView.findViewById(R.id.talkabout_text_content);
		// Lets a long description scroll inside its TextView.
		content.setMovementMethod(ScrollingMovementMethod.getInstance());
		content.setText(mBaoLiao.getDescription());
		
		imageParentView=contentView.findViewById(R.id.talkabout_image);
		imageParentView.setVisibility(View.GONE);
		contentImage = (ImageView) contentView.findViewById(R.id.talkabout_image_content);
		mygridview = (Mygridview) contentView.findViewById(R.id.common_gridviwe);

		String vodid = mBaoLiao.getVodid();

		// A post counts as a video only when vodid is non-null, non-empty and not the literal text
		// "null"; for example, "null" takes the image branch.
		if ((vodid != null) && (!vodid.equals("null")) && (!TextUtils.isEmpty(vodid))) {

			// For a video, the first image URL serves as the thumbnail, which VideoThumbLoader
			// fills in the background.
			if (mBaoLiao.getImageurls().size() < 1) {
				// 视频无缩略图
				imageParentView.setVisibility(View.GONE);
			} else {
				// 视频缩略图
				imageParentView.setVisibility(View.GONE);
				contentImage.setVisibility(View.VISIBLE);
				contentImage.setTag(mBaoLiao.getImageurls().get(0));
				VideoThumbLoader.getInstance().showThumbByAsynctack(mBaoLiao.getImageurls().get(0), contentImage, null);
			}
		} else {
			// With no video, an empty URL list or an empty first URL hides the image area
			// completely.
			if ((mBaoLiao.getImageurls().size() < 1) || (mBaoLiao.getImageurls().get(0).isEmpty())) {
				// 无图片
				imageParentView.setVisibility(View.GONE);
			} else {
				// 多张图片
				imageParentView.setVisibility(View.VISIBLE);
				contentImage.setVisibility(View.VISIBLE);
				// The grid shows every image URL, and tapping a cell opens Alb_full at that
				// position.
				adapter = new GridAdapter1(CommonActivity.this, mBaoLiao);
				mygridview.setAdapter(adapter);
				mygridview.setVisibility(View.VISIBLE);

				mygridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						new Alb_full(CommonActivity.this, mBaoLiao, position).show();
					}
				});
			}
		}

		// For a video, a tap plays the first URL in PlayVideoDialog, or shows a toast if there is
		// none; otherwise a tap shows the first image full screen with the description.
		contentImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if ((vodid != null) && (!vodid.equals("null")) && (!TextUtils.isEmpty(vodid))) {
					if (mBaoLiao.getImageurls() != null && (mBaoLiao.getImageurls().size() > 0) && (!mBaoLiao.getImageurls().get(0).isEmpty())) {
						new PlayVideoDialog(CommonActivity.this, mBaoLiao.getImageurls().get(0)).show();
					} else {
						Toast.makeText(CommonActivity.this, "视频不存在", Toast.LENGTH_SHORT).show();
					}
				} else {
					new FullScreenDialog(CommonActivity.this, mBaoLiao.getImageurls().get(0), mBaoLiao.getDescription()).show();
				}
			}
		});

		playImage = (ImageView) contentView.findViewById(R.id.talkabout_image_play);
		// The play overlay follows the same video check as the click handler.
		if ((vodid == null) || vodid.equals("null") || TextUtils.isEmpty(vodid)) {
			playImage.setVisibility(View.GONE);
		} else {
			playImage.setVisibility(View.VISIBLE);
		}

		listview = (XListView) findViewById(R.id.list_view);
		listview.addHeaderView(contentView);
		// Both pull gestures are enabled, and they reach onRefresh and onLoadMore through
		// setXListViewListener.
		listview.setPullLoadEnable(true);
		listview.setPullRefreshEnable(true);
		listview.setXListViewListener(this);
		// The adapter is built over mComments, which the handler keeps in step with it.
		commentListAdapter = new CommentListAdapter(this, mComments);
		listview.setAdapter(commentListAdapter);
	}

	private void getData() {
		// The dialog is closed by the VOD_INIT or, on a failure, the VOD_OTHER branch of mHandler.
		ShowProgressDialog();
		// The request runs off the main thread; the result, or the exception, goes back to
		// mHandler as a single message.
		new Thread() {
			public void run() {
				Message msg = new Message();
				try {
					CommentList datalist = HttpApi.getCommentInfosList(aid);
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

	@Override
	public void onRefresh() {

		new Thread() {
			public void run() {
				Message msg = new Message();
				try {
					CommentList datalist = HttpApi.getCommentInfosList(aid);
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
				if (mComments.size() == 0) {
					try {
						CommentList datalist = HttpApi.getCommentInfosList(aid);
						msg.what = MsgWhat.VOD_LOADMORE;
						msg.obj = datalist;

					} catch (Exception e) {
						e.printStackTrace();
						msg.what = MsgWhat.VOD_OTHER;
						msg.obj = e;
					}
				} else {
					Comment last = mComments.get(mComments.size() - 1);
					if (last != null) {
						// The comment id is a string; for example, a last id of "57" leads to
						// getMoreCommentInfosList(aid, 57).
						Integer nLastID = Integer.parseInt(last.getId());
						try {
							CommentList datalist = HttpApi.getMoreCommentInfosList(aid, nLastID);
							msg.what = MsgWhat.VOD_LOADMORE;
							msg.obj = datalist;

						} catch (Exception e) {
							e.printStackTrace();
							msg.what = MsgWhat.VOD_OTHER;
							msg.obj = e;
						}
					} else {
						// A null last entry sends VOD_OTHER with no payload, which closes the
						// dialog and stops the list indicators.
						msg.what = MsgWhat.VOD_OTHER;
					}
				}
				mHandler.sendMessage(msg);
			}
		}.start();

	}

	/**
	 * The dialog is indeterminate and cannot be cancelled by the user.
	 */
	public void ShowProgressDialog() {
		if (selectorDialog == null) {
			selectorDialog = ProgressDialog.show(this, null, "正在加载，请稍候...", true, false);
		}
		selectorDialog.show();
	}

	/**
	 * Expects ShowProgressDialog to have run first; onCreate meets this through getData.
	 */
	public void CancleProgressDialog() {
		selectorDialog.cancel();
	}

	/**
	 * Ends whichever pull indicator is active and stamps the current time as the last refresh.
	 */
	protected void onLoad() {
		listview.stopRefresh();
		listview.stopLoadMore();
		String refreshTime = StringUtils.getDateFromLongTime(System.currentTimeMillis());
		listview.setRefreshTime(refreshTime);
	}

	/********************************
	 * 多图
	 *********************************/
	public class GridAdapter1 extends BaseAdapter {
		private LayoutInflater inflater;
		private BaoLiao item;

		/**
		 * Grid adapter with one cell for each image URL of the given post.
		 */
		public GridAdapter1(Context context, BaoLiao item) {
			inflater = LayoutInflater.from(context);
			this.item = item;
		}

		@Override
		public int getCount() {
			// A null URL list yields an empty grid.
			return (item.getImageurls() != null ? item.getImageurls().size() : 0);
		}

		@Override
		public Object getItem(int position) {
			// Returns the URL at the position, or the position itself when the list is null.
			return (item.getImageurls() != null ? item.getImageurls().get(position) : position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// Inflates and caches the cell views only when no recycled view is passed in.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.item_published_grida, parent, false);
				holder = new ViewHolder();
				holder.image = (ImageView) convertView.findViewById(R.id.item_grida_image);
				holder.progress = convertView.findViewById(R.id.common_load_progressbar);
				holder.progress.setVisibility(View.VISIBLE);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			if (item.getImageurls() != null) {
				// Loads the URL with type_first_options, giving the cell's progress view and the
				// vod_first_default fallback to ImageUtil.
				ImageUtil.loadImage(item.getImageurls().get(position), holder.image, type_first_options, holder.progress, R.drawable.vod_first_default, false,
						holder.image);
			}
			return convertView;
		}

		@SuppressWarnings("unused")
		public class ViewHolder {
			public ImageView image;
			View progress;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.comment_send:
			// A user who is not logged in is sent to UserLogin instead.
			if (MyApplication.getApp().getCurrentUser() != null) {//已经登陆了
				final String content = commendText.getText().toString();
				// Sends only non-empty text of at least TEXT_NUM characters, and only when no send
				// is already running.
				if (!TextUtils.isEmpty(content) && content.length() >= TEXT_NUM && !isSendCommenting) {
					isSendCommenting = true;
					new Thread() {
						public void run() {
							// The send runs off the main thread, and its boolean result is posted
							// as COMMENT_SEND_OK or COMMENT_SEND_ERROR.
							if (HttpApi.sentComment(content, mBaoLiao.getId())) {
								mHandler.sendEmptyMessage(MsgWhat.COMMENT_SEND_OK);
							} else {
								mHandler.sendEmptyMessage(MsgWhat.COMMENT_SEND_ERROR);
							}
						}
					}.start();
				} else {
					// Tells the user either that a send is already running or that the text is too
					// short.
					if (isSendCommenting) {
						Toast.makeText(MyApplication.getApp(), R.string.comment_sending, Toast.LENGTH_SHORT).show();
					} else {
						Toast.makeText(MyApplication.getApp(), R.string.comment_at_least_number, Toast.LENGTH_SHORT).show();
					}
				}
			} else {
				Intent intent = new Intent(this, UserLogin.class);
				startActivity(intent);
			}
			break;
		}
	}

}
