/*
 * Extends BaseAdapter directly and holds its own list of Comment rows for a live-comment view.
 * Each row shows a round avatar, a username passed through StringUtils.hidePhoneNumber, the
 * content, a formatted post time, and an optional attached picture inside a container that is
 * hidden when the comment has no picture URL. getView inflates a row once and reuses it through
 * the LiveViewHolder in its tag. The avatar goes through a loading listener that rounds the
 * bitmap, and the attached picture goes through ImageUtil.loadImage with a progress view.
 */
package com.smart.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.smart.entity.Comment;
import com.smart.tools.DateUtil;
import com.smart.tools.ImageUtil;
import com.smart.tools.StringUtils;
import com.smart.zjk.R;

import java.util.ArrayList;
import java.util.List;

public class CommentlistAdapter_live extends BaseAdapter {
    private DisplayImageOptions type_first_options = new DisplayImageOptions.Builder()
			.showImageOnLoading(R.drawable.img_loading_normal) // 设置图片下载期间显示的图片
			.showImageOnFail(R.drawable.vod_first_default) // 设置图片加载或解码过程中发生错误显示的图片
			.cacheInMemory(false) // 设置下载的图片是否缓存在内存中
			.cacheOnDisk(true) // 设置下载的图片是否缓存在SD卡中
			.build();

	/**
	 * The constructor replaces this empty list with the caller's list reference rather than a
	 * copy, so a null argument makes getCount throw.
	 */
	private List<Comment> mListData = new ArrayList<Comment>();
	private LayoutInflater inflater;

	public CommentlistAdapter_live(Context context, List<Comment> newList) {

		inflater = LayoutInflater.from(context);
		this.mListData = newList;
	}

	@Override
	public int getCount() {

		return mListData.size();
	}

	@Override
	public Object getItem(int position) {

		return mListData.get(position);
	}

	/**
	 * The row id is the position itself, so ids are not stable when items are inserted or removed.
	 */
	@Override
	public long getItemId(int arg0) {

		return arg0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		LiveViewHolder viewholder;
		if (convertView == null) {

			// Passing parent with attachToRoot false keeps the root's layout params from
			// comment_list_item without adding the row to the list.
			convertView = inflater.inflate(R.layout.comment_list_item, parent,
					false);
			viewholder = new LiveViewHolder();
			viewholder.image = (ImageView) convertView.findViewById(R.id.comment_live_img);
			viewholder.progress = convertView.findViewById(R.id.live_load_progressbar);
			viewholder.relative_img = convertView.findViewById(R.id.relative_img);
			viewholder.icon = (ImageView) convertView.findViewById(R.id.talk_headimage);
			viewholder.content= (TextView) convertView.findViewById(R.id.comment_list_item_content);
			viewholder.username=(TextView) convertView.findViewById(R.id.comment_list_item_username);
			viewholder.posttime=(TextView) convertView.findViewById(R.id.comment_list_item_time);
			// The progress view is made visible only on first inflation; a reused row keeps
			// whatever visibility it had from its last bind.
			viewholder.progress.setVisibility(View.VISIBLE);
			convertView.setTag(viewholder);
		}else {
			viewholder = (LiveViewHolder) convertView.getTag();
		}

		// The avatar shows comment_user_head when loading starts, when it fails or when the bitmap
		// is null. A loaded bitmap is rounded by ImageUtil.getRoundImage before it is set. A
		// cancelled load changes nothing, so a cancelled recycled row keeps the image it was last
		// given.
		ImageLoader.getInstance().displayImage(mListData.get(position).getIcon(), viewholder.icon,type_first_options, new ImageLoadingListener() {
			
			@Override
			public void onLoadingStarted(String arg0, View view) {
				
				((ImageView)view).setImageResource(R.drawable.comment_user_head);
			}
			
			@Override
			public void onLoadingFailed(String arg0, View view, FailReason arg2) {
				
				((ImageView)view).setImageResource(R.drawable.comment_user_head);
			}
			
			@Override
			public void onLoadingComplete(String arg0, View view, Bitmap loadedImage) {
				
				if (loadedImage != null) {
					((ImageView)view).setImageBitmap(ImageUtil.getRoundImage(loadedImage));
				} else {
					
					((ImageView)view).setImageResource(R.drawable.comment_user_head);
				}
			}
			
			@Override
			public void onLoadingCancelled(String arg0, View arg1) {
				
				
			}
		});
		viewholder.content.setText(mListData.get(position).getContent());
		// The username is masked by hidePhoneNumber before display, since usernames may be phone
		// numbers.
		viewholder.username.setText(StringUtils.hidePhoneNumber(mListData.get(position).getUsername()));
		viewholder.posttime.setText(DateUtil.getNewTime(mListData.get(position).getPosttime()));
		// The picture container is shown only when furl is non-null and non-empty; otherwise GONE
		// removes it from the layout so the row takes no space for it.
		if (mListData.get(position).getFurl()!=null&&!(mListData.get(position).getFurl().isEmpty())&&!(mListData.get(position).getFurl().equals(""))) {
			viewholder.relative_img.setVisibility(View.VISIBLE);
			// Hands the URL, target view, options, progress view and the vod_first_default
			// fallback to ImageUtil.loadImage, with the target view passed a second time as the
			// last argument.
			ImageUtil.loadImage(mListData.get(position).getFurl(), viewholder.image, 
					type_first_options, viewholder.progress,R.drawable.vod_first_default, 
					false, viewholder.image);
		}else {
			viewholder.relative_img.setVisibility(View.GONE);
		}
		return convertView;
	}

	/**
	 * Public fields hold every child view that getView binds, so none is looked up again on reuse.
	 */
	public class LiveViewHolder {
		
		public ImageView image, icon;
		public View progress,relative_img;
		public TextView content,username,posttime;
	}
}
