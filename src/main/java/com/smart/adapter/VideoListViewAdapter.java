/*
 * Binds Col items to video_list_item rows showing the name as the title, a description and a
 * picture loaded by Universal Image Loader. getExView inflates a row and caches its views in a
 * ViewHolder stored as the row's tag, or reuses the tag of a recycled row. It then fills the row
 * from getItem(position).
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
import com.smart.entity.Col;
import com.smart.zjk.R;

import java.util.List;

public class VideoListViewAdapter extends AdapterBase<Col> {
	
	private LayoutInflater inflater;
	
	/**
	 * Disk cache only, shared by every row.
	 */
	private DisplayImageOptions options = new DisplayImageOptions.Builder()
	.showImageOnLoading(R.drawable.img_loading_normal) // 设置图片在下载期间显示的图片
	.showImageOnFail(R.drawable.vod_first_default) // 设置图片加载失败时显示的图片
	.cacheInMemory(false).cacheOnDisk(true)
	.build(); // 构建完成
	
	
	/**
	 * Only the Activity's inflater is kept; the list is handed to the base class by appendToList.
	 */
	public VideoListViewAdapter(Activity context,List<Col> cellecs){
		this.inflater = context.getLayoutInflater();
		appendToList(cellecs);
	}
	
	private class ViewHolder{
		ImageView img; 
		TextView title;
		TextView descrip;
	}
	
	/**
	 * Reassigned on every call and holds only the last bound row's views.
	 */
	private ViewHolder holder;
	@Override
	@SuppressLint("InflateParams") 
	protected View getExView(int position, View convertView, ViewGroup parent) {
		if (null == convertView) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.video_list_item, null);
			holder.img = (ImageView) convertView.findViewById(R.id.channel_image);
			holder.title = (TextView) convertView.findViewById(R.id.channel_title);
			holder.descrip = (TextView) convertView.findViewById(R.id.channel_descrip);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();			
		}
		Col mcol = getItem(position);
		// A null item leaves every view of the row as it was.
		if(mcol!=null){
			String strTitle = mcol.getName();
			String strdescrip = mcol.getDescrip();
			holder.title.setText(strTitle);
			String strUrl = mcol.getPicurl();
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
			holder.descrip.setText(strdescrip);
		}
		
		return convertView;
	}
	
	@Override
	protected void onReachBottom() {

	}
	

}
