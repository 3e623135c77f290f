/*
 * Fills subject content rows through SmartBaseAdapter with the title, post time, hit count and a
 * picture. Universal Image Loader fetches the picture, or a fallback drawable is shown when no URL
 * is set.
 */
package com.smart.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.smart.entity.SubjectContent;
import com.smart.tools.DateUtil;
import com.smart.tools.StringUtils;
import com.smart.zjk.R;
import com.pelleria.adapter.SmartBaseAdapter;
import com.pelleria.adapter.SmartViewHolder;

import java.util.List;

public class SubjectContentListViewAdapter extends SmartBaseAdapter<SubjectContent> {
	
	/**
	 * Disk cache only; used for every row's picture.
	 */
	private DisplayImageOptions type_normal_options = new DisplayImageOptions.Builder()
	.showImageOnLoading(R.drawable.img_loading_normal) // 设置图片在下载期间显示的图片
	.showImageOnFail(R.drawable.default_load_image_fail_large) // 设置图片加载失败时显示的图片
	.cacheInMemory(false).cacheOnDisk(true)
	.build(); // 构建完成
	
	public SubjectContentListViewAdapter(Context context,
			List<SubjectContent> mDatas, int itemLayoutId) {
		super(context, mDatas, itemLayoutId);
	}

	@Override
	public void convert(SmartViewHolder helper, SubjectContent item) {
		helper.setText(R.id.vod_title, item.getTitle());
		// posttime is multiplied by 1000 before formatting, with no special case for missing
		// times.
		helper.setText(R.id.vod_posttime, DateUtil.getDateThree(item.getPosttime()*1000));
		// Produces text such as 浏览:12次 for 12 hits.
		helper.setText(R.id.vod_click_count, "浏览:" + item.getHits() + "次");
		// A null or empty URL sets the failure drawable directly and starts no load.
		if(item.getPicurl() ==null || StringUtils.isEmpty(item.getPicurl())){
			helper.setImageResource(R.id.vod_image, R.drawable.default_load_image_fail_large);
		}else{		
			ImageLoader.getInstance().displayImage(item.getPicurl(), (ImageView) helper.getView(R.id.vod_image), type_normal_options);
		}
	}
	
}
