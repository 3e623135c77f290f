/*
 * Binds Live channel items to list rows that show the channel title and a rounded-corner picture.
 * A single ViewHolder field is reassigned on every getExView call, either to a new holder for a
 * fresh row or to the one in the recycled view's tag, and is then read within that same call.
 * Pictures load through Universal Image Loader with disk caching and a 6 px corner radius. Rows
 * without a picture URL get a fixed background instead.
 */
package com.smart.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.smart.adapter.base.AdapterBase;
import com.smart.entity.Live;
import com.smart.zjk.R;

import java.util.List;

public class BroadcastListViewAdapter extends AdapterBase<Live> {

	private LayoutInflater inflater;
	/**
	 * Shared across calls but only meaningful inside one getExView call; it always refers to the
	 * row currently being bound.
	 */
	private ViewHolder holder;
	private DisplayImageOptions options = new DisplayImageOptions.Builder()
			.showImageOnLoading(R.drawable.img_loading_normal) // 设置图片下载期间显示的图片
			.showImageOnFail(R.drawable.vod_first_default) // 设置图片加载或解码过程中发生错误显示的图片
			.cacheInMemory(false) // 设置下载的图片是否缓存在内存中
			.cacheOnDisk(true) // 设置下载的图片是否缓存在SD卡中
			.displayer(new RoundedBitmapDisplayer(6)) // 设置成圆角图片
			.build();

	/**
	 * The starting items go to the base class through appendToList.
	 */
	public BroadcastListViewAdapter(Activity context, List<Live> l) {

		inflater = context.getLayoutInflater();
		appendToList(l);
	}

	@Override
	protected View getExView(int position, View convertView, ViewGroup parent) {

		if (convertView == null) {
			holder = new ViewHolder();
			// Inflated with no parent, so the root's layout_* attributes in live_list_item are
			// ignored.
			convertView = inflater.inflate(R.layout.live_list_item, null);
			holder.img = (ImageView) convertView.findViewById(R.id.channel_image);
			holder.title = (TextView) convertView.findViewById(R.id.channel_title);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		Live live = getItem(position);
		// A null item leaves a recycled row showing the previous channel's title and picture.
		if (live != null) {
			String strTitle = live.getTitle();
			holder.title.setText(strTitle);
			// A URL present here goes to displayImage, which shows img_loading_normal while the
			// image loads and vod_first_default if it fails.
			String strUrl = live.getPicurl();
			// A null or empty picture URL sets vod_first_default as the background and starts no
			// download; a recycled row drops the previous item's picture and any load still under way.
			if (strUrl == null || strUrl.length() == 0) {
				ImageLoader.getInstance().cancelDisplayTask(holder.img);
				holder.img.setImageDrawable(null);
				holder.img.setBackgroundResource(R.drawable.vod_first_default);
			} else
				ImageLoader.getInstance().displayImage(strUrl, holder.img, options);
		}

		return convertView;
	}

	@Override
	protected void onReachBottom() {

	}

	/**
	 * Caches the two child views so a recycled row skips findViewById.
	 */
	private class ViewHolder {
		ImageView img;
		TextView title;
	}
}
