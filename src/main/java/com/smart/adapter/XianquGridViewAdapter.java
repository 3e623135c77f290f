/*
 * Fills each grid cell with a county's title and picture, and Universal Image Loader loads the
 * picture asynchronously into the cell's image view.
 */
package com.smart.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.pelleria.adapter.SmartBaseAdapter;
import com.pelleria.adapter.SmartViewHolder;
import com.smart.entity.Xianqu;
import com.smart.zjk.R;

import java.util.List;

/**
 * 直通县区宫格适配器，显示县区图片和名称
 */
public class XianquGridViewAdapter extends SmartBaseAdapter<Xianqu> {

	/**
	 * Shows a loading placeholder and a default picture on failure, and caches on disk but not in
	 * memory.
	 */
	private DisplayImageOptions options = new DisplayImageOptions.Builder()
			.showImageOnLoading(R.drawable.img_loading_normal)
			.showImageOnFail(R.drawable.vod_default).cacheInMemory(false)
			.cacheOnDisk(true).build();

	public XianquGridViewAdapter(Context context, List<Xianqu> list) {
		super(context, list, R.layout.zjk_main_gridview_item);
	}

	@Override
	public void convert(SmartViewHolder helper, Xianqu item) {
		helper.setText(R.id.itemName, item.getTitle());
		// The image view comes from the holder's cache, so a recycled cell reuses it.
		ImageLoader.getInstance().displayImage(item.getPicurl(), (ImageView) helper.getView(R.id.itemImage), options);
	}
}
