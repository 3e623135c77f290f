/*
 * Binds News items to list rows in one of three layouts chosen by getItemViewType: a headline row
 * with one large picture, a three-picture row, and a standard row with a thumbnail, title,
 * relative post time and hit count. getExView first takes the type. It then either inflates that
 * layout and tags a matching holder, or casts the recycled row's tag to the holder for that type,
 * and finally binds the item. Pictures come from Universal Image Loader with two option sets that
 * differ in their failure drawable. Headline and standard rows show a vote marker when ifVote is
 * 1.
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

public class VodNewsListViewAdapter extends AdapterBase<News> {
	
	private LayoutInflater inflater;
	
	/**
	 * Used for the headline picture and all three pictures of a three-picture row; failures show
	 * vod_first_default.
	 */
	private DisplayImageOptions type_first_options = new DisplayImageOptions.Builder()
	.showImageOnLoading(R.drawable.img_loading_normal) // 设置图片在下载期间显示的图片
	.showImageOnFail(R.drawable.vod_first_default) // 设置图片加载失败时显示的图片
	.cacheInMemory(false).cacheOnDisk(true)
	.build(); // 构建完成
	
	/**
	 * Used only for standard-row thumbnails; failures show vod_default.
	 */
	private DisplayImageOptions type_normal_options = new DisplayImageOptions.Builder()
	.showImageOnLoading(R.drawable.img_loading_normal) // 设置图片在下载期间显示的图片
	.showImageOnFail(R.drawable.vod_default) // 设置图片加载失败时显示的图片
	.cacheInMemory(false).cacheOnDisk(true)
	.build(); // 构建完成
	
	
	public VodNewsListViewAdapter(Activity context,List<News> cellecs){
		this.inflater = context.getLayoutInflater();
		appendToList(cellecs);
	}
	
	/**
	 * These codes are also the list's view-type indices, so each must stay within 0 to
	 * getViewTypeCount() - 1.
	 */
	private static final int TYPE_FIRST = 0; /* 有图片的新闻 */
	private static final int TYPE_THREE = 1; /* 有三张照片的新闻 */
	private static final int TYPE_NORMAL = 2; /* 普通新闻  */
	
	private class FirstViewHolder{
		ImageView img;
		TextView title;
	}
	
	private class ThreePicHolder{
		TextView title;
		ImageView img1;
		ImageView img2;
		ImageView img3;
	}
	
	private class ViewHolder{
		ImageView img;
		TextView title;
		TextView posttime;
		TextView clickcount;
	}

	/**
	 * 根据不同的数据类型返回不同的view
	 */
	@Override
	protected View getExView(int position, View convertView, ViewGroup parent) {
		// Only the holder matching type is set by the branches below; the other two stay null.
		FirstViewHolder first = null;
		ViewHolder normal = null;
		ThreePicHolder threePic = null;
		// The type is read first because it decides both which layout to inflate and which holder
		// class a recycled tag is cast to.
		int type = getItemViewType(position);
		if (null == convertView) {
			switch (type) {
			case TYPE_FIRST:
				convertView = inflater.inflate(R.layout.vod_news_list_first_item, null);
				first = new FirstViewHolder();
				first.img = (ImageView) convertView.findViewById(R.id.vod_first_image);
				first.title = (TextView) convertView.findViewById(R.id.vod_first_title);
				convertView.setTag(first);
				break;
			case TYPE_THREE:
				convertView = inflater.inflate(R.layout.vod_news_list_three_pic, null);
				threePic = new ThreePicHolder();
				threePic.title = (TextView) convertView.findViewById(R.id.vod_three_pic_title);
				threePic.img1 = (ImageView) convertView.findViewById(R.id.vod_three_pic_image1);
				threePic.img2 = (ImageView) convertView.findViewById(R.id.vod_three_pic_image2);
				threePic.img3 = (ImageView) convertView.findViewById(R.id.vod_three_pic_image3);
				convertView.setTag(threePic);
				break;
			case TYPE_NORMAL:
				convertView = inflater.inflate(R.layout.vod_news_list_itme, null);
				normal = new ViewHolder();
				normal.img = (ImageView) convertView.findViewById(R.id.vod_image);
				normal.title = (TextView) convertView.findViewById(R.id.vod_title);
				normal.posttime = (TextView) convertView.findViewById(R.id.vod_posttime);
				normal.clickcount = (TextView) convertView.findViewById(R.id.vod_click_count);
				convertView.setTag(normal);
				break;
			default:
				break;
			}
			
		} else {
			// The casts rely on the list handing back only views created for the same view type as
			// this position.
			switch (type) {
			case TYPE_FIRST:
				first = (FirstViewHolder)convertView.getTag();	
				break;
			case TYPE_THREE:
				threePic = (ThreePicHolder)convertView.getTag();
				break;
			case TYPE_NORMAL:
				normal = (ViewHolder)convertView.getTag();	
				break;
			default:
				break;
			}		
		}
		News news = getItem(position);
		if(news != null){
			// getImageurls must not return null; its size decides which picture slots load and
			// which fall back.
			int nCount = news.getImageurls().size();
			switch (type) {
			case TYPE_FIRST:
				String strTitle = news.getTitle();
				first.title.setText(strTitle);
				if(nCount > 0){
					String strPicUrl = news.getImageurls().get(0);
					if(strPicUrl == null || strPicUrl.length() == 0){
						// A null or empty first URL, like an empty list, shows vod_first_default
						// without loading.
						first.img.setImageResource(R.drawable.vod_first_default);
					}else{
						ImageLoader.getInstance().displayImage(strPicUrl, first.img, type_first_options);
					}
				}else{
					first.img.setImageResource(R.drawable.vod_first_default);
				}
				// The vote marker is looked up on every bind since the holder does not cache it;
				// GONE removes its space when ifVote is not 1.
				if(news.getIfVote() == 1){
					convertView.findViewById(R.id.first_new_vote_tv).setVisibility(View.VISIBLE);
				}else{
					convertView.findViewById(R.id.first_new_vote_tv).setVisibility(View.GONE);
				}		
				break;
			case TYPE_THREE:
				String strTitle2 = news.getTitle();
				threePic.title.setText(strTitle2);
				if( nCount > 0){
					// Slot i loads URL i when it exists and is non-empty, otherwise it shows
					// vod_default: with two URLs, img1 and img2 load and img3 gets vod_default.
					for (int i = 0; i < 3; i++) {
						if(nCount > i){
							String strPicUrl = news.getImageurls().get(i);
							if(strPicUrl == null || strPicUrl.length() == 0){
								if(i == 0){
									threePic.img1.setImageResource(R.drawable.vod_default);
								}else if(i == 1){
									threePic.img2.setImageResource(R.drawable.vod_default);
								}else if(i == 2){
									threePic.img3.setImageResource(R.drawable.vod_default);
								}
							}else{
								if(i == 0){
									ImageLoader.getInstance().displayImage(strPicUrl, threePic.img1, type_first_options);
								}else if(i == 1){
									ImageLoader.getInstance().displayImage(strPicUrl, threePic.img2, type_first_options);
								}else if(i == 2){
									ImageLoader.getInstance().displayImage(strPicUrl, threePic.img3, type_first_options);
								}
							}
						}else{
							if(i == 0){
								threePic.img1.setImageResource(R.drawable.vod_default);
							}else if(i == 1){
								threePic.img2.setImageResource(R.drawable.vod_default);
							}else if(i == 2){
								threePic.img3.setImageResource(R.drawable.vod_default);
							}
						}
					}
				}else{
					threePic.img1.setImageResource(R.drawable.vod_default);
					threePic.img2.setImageResource(R.drawable.vod_default);
					threePic.img3.setImageResource(R.drawable.vod_default);
				}		
				break;
			case TYPE_NORMAL:
				normal.title.setText(news.getTitle());
				// getSubTime receives posttime unscaled.
				normal.posttime.setText(DateUtil.getSubTime(news.getPosttime()));
				// Shown as the bare number, e.g. 12 hits gives 12.
				normal.clickcount.setText(String.valueOf(news.getHits()));
				if(nCount > 0){
					String strPicUrl = news.getImageurls().get(0);
					if(strPicUrl == null || strPicUrl.length() == 0){
						normal.img.setImageResource(R.drawable.vod_default);
					}else{
						ImageLoader.getInstance().displayImage(strPicUrl, normal.img, type_normal_options);
					}
				}else{
					normal.img.setImageResource(R.drawable.vod_default);
				}
				if(news.getIfVote() == 1){
					convertView.findViewById(R.id.new_vote_tv).setVisibility(View.VISIBLE);
				}else{
					convertView.findViewById(R.id.new_vote_tv).setVisibility(View.GONE);
				}	
				break;
			default:
				break;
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

	/**
	 * Position 0 yields TYPE_FIRST (0) and any other position yields TYPE_NORMAL (2), e.g.
	 * position 5 gives 2.
	 */
	@Override
	/**
	 * 根据位置返回ItemType类型：第一条为TYPE_FIRST，其余为TYPE_NORMAL。
	 */
	public int getItemViewType(int position) {
		return position == 0 ? TYPE_FIRST : TYPE_NORMAL;
	}


	/**
	 * 3 gives room for all three type codes 0, 1 and 2.
	 */
	@Override
	public int getViewTypeCount() {
		return 3;
	}
	

}
