/*
 * Binds News items to list rows that show a title, a description and a picture taken from the
 * item's first image URL, loaded through Universal Image Loader. Each row is inflated once, and
 * its views are kept in a ViewHolder stored in the view's tag, so a recycled row skips the
 * findViewById lookups. If an item has no image URLs, or its first URL is null or empty, the row
 * shows vod_default and no download starts.
 */
package com.smart.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.smart.adapter.base.AdapterBase;
import com.smart.entity.News;
import com.smart.zjk.R;

import java.util.List;

public class BianminListViewAdapter extends AdapterBase<News> {

	/**
	 * With the memory cache off and the disk cache on, a row scrolled back into view decodes its
	 * picture again from the disk copy rather than downloading it.
	 */
	private DisplayImageOptions type_normal_options = new DisplayImageOptions.Builder()
			.showImageOnLoading(R.drawable.img_loading_normal) // 设置图片下载期间显示的图片
			.showImageOnFail(R.drawable.vod_default) // 设置图片加载或解码过程中发生错误显示的图片
			.cacheInMemory(false) // 设置下载的图片是否缓存在内存中
			.cacheOnDisk(true) // 设置下载的图片是否缓存在SD卡中
			.build();

	private LayoutInflater inflater;

	/**
	 * Takes the inflater from the activity and passes the starting items to the base class through
	 * appendToList.
	 */
	public BianminListViewAdapter(Activity context, List<News> list) {

		inflater = context.getLayoutInflater();
		appendToList(list);
	}

	@SuppressLint("InflateParams")
	@Override
	protected View getExView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder;
		if (convertView == null) {
			// With a null parent, the layout_* attributes on the item layout's root are not
			// applied; the SuppressLint annotation silences that lint warning.
			convertView = inflater.inflate(R.layout.bianmin_list_itme, null);
			holder = new ViewHolder();
			holder.img = (ImageView) convertView.findViewById(R.id.vod_image);
			holder.title = (TextView) convertView.findViewById(R.id.vod_title);
			holder.description = (TextView) convertView
					.findViewById(R.id.vod_description);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		News news = getItem(position);
		// For a null item the row is returned unchanged, so a recycled view keeps the previous
		// item's text and picture.
		if (news != null) {
			// getImageurls() must not return null, because size() is called on it before any
			// check.
			int nCount = news.getImageurls().size();
			holder.title.setText(news.getTitle());
			holder.description.setText(news.getDescription());

			// Only index 0 is shown; an item with three URLs displays the first and ignores the
			// other two.
			if (nCount > 0) {
				String strPicUrl = news.getImageurls().get(0);
				if (strPicUrl == null || strPicUrl.length() == 0)
					holder.img.setImageResource(R.drawable.vod_default);
				else
					ImageLoader.getInstance().displayImage(strPicUrl, holder.img,
							type_normal_options);

			} else
				holder.img.setImageResource(R.drawable.vod_default);
		}

		return convertView;
	}

	@Override
	protected void onReachBottom() {

	}

	private class ViewHolder {
		ImageView img;
		TextView title;
		TextView description;
	}
}
