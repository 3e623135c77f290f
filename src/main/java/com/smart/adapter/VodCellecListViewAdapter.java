/*
 * Binds News items to vod_news_list_itme rows showing the title, relative post time and a
 * thumbnail taken from the first image URL. The click and comment count views exist in the layout
 * but are hidden. A ViewHolder cached in the row's tag spares repeated view lookups on recycled
 * rows.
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
import com.smart.adapter.base.AdapterBase;
import com.smart.entity.News;
import com.smart.tools.DateUtil;
import com.smart.zjk.R;

import java.util.List;

public class VodCellecListViewAdapter extends AdapterBase<News> {
	
	private LayoutInflater inflater;
	
	/**
	 * Disk cache only; failed loads fall back to vod_default, the same drawable used when there is
	 * no URL.
	 */
	private DisplayImageOptions type_normal_options = new DisplayImageOptions.Builder()
	.showImageOnLoading(R.drawable.img_loading_normal) // 设置图片在下载期间显示的图片
	.showImageOnFail(R.drawable.vod_default) // 设置图片加载失败时显示的图片
	.cacheInMemory(false).cacheOnDisk(true)
	.build(); // 构建完成
	
	
	public VodCellecListViewAdapter(Activity context,List<News> cellecs){
		// Keeps only the inflater; the starting list goes to the base class through appendToList.
		this.inflater = context.getLayoutInflater();
		appendToList(cellecs);
	}
	
	private class ViewHolder{
		ImageView img;
		TextView title;
		TextView posttime;
		TextView clickcount;
		TextView commentcount;
	}
	

	@Override
	protected View getExView(int position, View convertView, ViewGroup parent) {
		// Local holder, so each call works only on the row it is binding.
		ViewHolder normal = null;
		if (null == convertView) {
			convertView = inflater.inflate(R.layout.vod_news_list_itme, null);
			normal = new ViewHolder();
			normal.img = (ImageView) convertView.findViewById(R.id.vod_image);
			normal.title = (TextView) convertView.findViewById(R.id.vod_title);
			normal.posttime = (TextView) convertView.findViewById(R.id.vod_posttime);
			normal.clickcount = (TextView) convertView.findViewById(R.id.vod_click_count);
			normal.commentcount = (TextView) convertView.findViewById(R.id.vod_comment_count);
			convertView.setTag(normal);
		} else {
			normal = (ViewHolder) convertView.getTag();			
		}
		// No null check: getItem must return an item for every shown position.
		News news = getItem(position);
		normal.title.setText(news.getTitle());
		// getSubTime receives posttime unscaled, with no multiplication by 1000.
		normal.posttime.setText(DateUtil.getSubTime(news.getPosttime()));
		// Both counts are set INVISIBLE on every bind, so their space is kept but nothing shows.
		normal.clickcount.setVisibility(View.INVISIBLE);
		normal.commentcount.setVisibility(View.INVISIBLE);
		// Only the first image URL is used. An empty list or an empty first URL both fall back to
		// vod_default, and a recycled row drops the previous item's picture and any load still
		// under way. getImageurls must not return null.
		if(news.getImageurls().size() > 0){
			String strPicUrl = news.getImageurls().get(0);
			if(strPicUrl == null || strPicUrl.length() == 0){
				ImageLoader.getInstance().cancelDisplayTask(normal.img);
				normal.img.setImageDrawable(null);
				normal.img.setBackgroundResource(R.drawable.vod_default);
			}else{
				ImageLoader.getInstance().displayImage(strPicUrl, normal.img, type_normal_options);
			}
		}else{
			ImageLoader.getInstance().cancelDisplayTask(normal.img);
			normal.img.setImageDrawable(null);
			normal.img.setBackgroundResource(R.drawable.vod_default);
		}
		return convertView;
	}
	
	/**
	 * Left empty, so this adapter adds no action for onReachBottom.
	 */
	@Override
	protected void onReachBottom() {

	}
	

}
