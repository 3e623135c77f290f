/*
 * Binds Live items to radio_list_item rows. Each row shows the title, a picture loaded by
 * Universal Image Loader with rounded corners, and a play icon that opens Radio_LiveActivity with
 * the item's title and radio URL. A ViewHolder kept in each row's tag avoids repeated view
 * lookups. The play icon's own tag carries the row's current position, so its single click
 * listener finds the right item after recycling. The icon is hidden when the radio URL is missing
 * or empty.
 */
package com.smart.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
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
import com.smart.zjk.Radio_LiveActivity;

import java.util.List;

public class RadioListViewAdapter extends AdapterBase<Live> {
	
	private LayoutInflater inflater;
	private Context mContext;
	
	/**
	 * Shared by every row: disk cache only, and corners rounded with a radius of 6 by
	 * RoundedBitmapDisplayer.
	 */
	private DisplayImageOptions options = new DisplayImageOptions.Builder()
	.showImageOnLoading(R.drawable.img_loading_normal) // 设置图片在下载期间显示的图片
	.showImageOnFail(R.drawable.vod_first_default) // 设置图片加载失败时显示的图片
	.cacheInMemory(false).cacheOnDisk(true)
	.displayer(new RoundedBitmapDisplayer(6))
	.build(); // 构建完成
	
	
	public RadioListViewAdapter(Activity context,List<Live> cellecs){
		this.inflater = context.getLayoutInflater();
		// The Activity is kept as a Context so the click listener can start the player from it.
		this.mContext=context;
		appendToList(cellecs);
	}
	
	private class ViewHolder{
		ImageView img;
		ImageView img_live;
		TextView title;
		
	}
	
	/**
	 * Reassigned on every getExView call, so it only points at the last bound row; the click
	 * listener does not read it.
	 */
	private ViewHolder holder;
	@Override
	protected View getExView(int position, View convertView, ViewGroup parent) {
		if (null == convertView) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.radio_list_item, null);
			holder.img = (ImageView) convertView.findViewById(R.id.channel_image);
			holder.img_live = (ImageView) convertView.findViewById(R.id.radio_live);
			holder.title = (TextView) convertView.findViewById(R.id.channel_title);
			
			holder.img_live.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View view) {
					// 视图可能被复用，位置取自当前绑定时设置的tag
					Live live=getItem((Integer) view.getTag());
					
					Intent intent = new Intent(mContext, Radio_LiveActivity.class);
					Bundle bundle=new Bundle();
					intent.putExtra("SENDTITLE", live.getTitle());
					intent.putExtra("SENDURL", live.getRadiourl());
					intent.putExtras(bundle);
					mContext.startActivity(intent);				
				}
			});
			
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();			
		}
		// Refreshed on every bind: a view built for position 0 and later reused for position 7
		// opens item 7 when clicked.
		holder.img_live.setTag(position);
		Live live = getItem(position);
		if(live!=null){
			String strTitle = live.getTitle();
			holder.title.setText(strTitle);
			String strUrl = live.getPicurl();
			// A missing or empty picture URL shows the default drawable instead of loading; a
			// recycled row drops the previous item's picture and any load still under way.
			if(strUrl == null || strUrl.length() == 0) {
				ImageLoader.getInstance().cancelDisplayTask(holder.img);
				holder.img.setImageDrawable(null);
				holder.img.setBackgroundResource(R.drawable.vod_first_default);
			}
			else {
				ImageLoader.getInstance().displayImage(strUrl, holder.img, options);
			}
			// INVISIBLE keeps the icon's space, so rows without a stream keep the same layout.
			if(live.getRadiourl() ==null||live.getRadiourl().length()==0||live.getRadiourl()=="")
			{
				holder.img_live.setVisibility(View.INVISIBLE);
			}
			else {
				holder.img_live.setVisibility(View.VISIBLE);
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
