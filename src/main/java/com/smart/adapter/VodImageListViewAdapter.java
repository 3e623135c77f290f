/*
 * Binds ImageNews items to vod_image_list_item rows with a description text and a picture loaded
 * by Universal Image Loader. getExView inflates and tags a ViewHolder for a new row or reuses the
 * tagged one. It then fills the row from getItem(position).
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
import com.smart.entity.ImageNews;
import com.smart.zjk.R;

import java.util.List;

public class VodImageListViewAdapter extends AdapterBase<ImageNews> {
	
	private LayoutInflater inflater;
	
	/**
	 * Disk cache only; failed loads show vod_first_default, the same drawable used for a missing
	 * URL.
	 */
	private DisplayImageOptions options = new DisplayImageOptions.Builder()
	.showImageOnLoading(R.drawable.img_loading_normal) // 设置图片在下载期间显示的图片
	.showImageOnFail(R.drawable.vod_first_default) // 设置图片加载失败时显示的图片
	.cacheInMemory(false).cacheOnDisk(true)
	.build(); // 构建完成
	
	
	public VodImageListViewAdapter(Activity context,List<ImageNews> cellecs){
		this.inflater = context.getLayoutInflater();
		appendToList(cellecs);
	}
	
	/**
	 * Caches the two views so findViewById runs once per inflated row.
	 */
	private class ViewHolder{
		ImageView img;
		TextView description;
		
	}
	

	@Override
	protected View getExView(int position, View convertView, ViewGroup parent) {
		// Local holder, assigned in both branches before use.
		ViewHolder holder;
		if (null == convertView) {
			convertView = inflater.inflate(R.layout.vod_image_list_item, null);
			holder = new ViewHolder();
			holder.img = (ImageView) convertView.findViewById(R.id.vod_image_list_item_image);
			// The description is written into the view with id vod_image_list_item_title_new.
			holder.description = (TextView) convertView.findViewById(R.id.vod_image_list_item_title_new);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();			
		}
		ImageNews images = getItem(position);
		// A null item leaves the recycled row's previous text and picture in place.
		if(images != null){
			String strDesription = images.getDescription();
			holder.description.setText(strDesription);
			String strUrl = images.getPicurl();
			// A missing or empty picture URL shows the default drawable and does not start a load;
			// a recycled row drops the previous item's picture and any load still under way.
			if(strUrl == null || strUrl.length() == 0) {
				ImageLoader.getInstance().cancelDisplayTask(holder.img);
				holder.img.setImageDrawable(null);
				holder.img.setBackgroundResource(R.drawable.vod_first_default);
			}
			else {
				ImageLoader.getInstance().displayImage(strUrl, holder.img, options);
			}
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
