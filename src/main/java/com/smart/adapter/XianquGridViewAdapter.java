package com.smart.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.smart.entity.Xianqu;
import com.smart.zjk.R;

import java.util.List;

/**
 * 直通县区宫格适配器，显示县区图片和名称
 */
public class XianquGridViewAdapter extends BaseAdapter {

	private List<Xianqu> list;
	private LayoutInflater inflater;
	private DisplayImageOptions options = new DisplayImageOptions.Builder()
			.showImageOnLoading(R.drawable.img_loading_normal)
			.showImageOnFail(R.drawable.vod_default).cacheInMemory(false)
			.cacheOnDisk(true).build();

	public XianquGridViewAdapter(Context context, List<Xianqu> list) {
		this.list = list;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.zjk_main_gridview_item, null);
			holder = new ViewHolder();
			holder.image = (ImageView) convertView.findViewById(R.id.itemImage);
			holder.name = (TextView) convertView.findViewById(R.id.itemName);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Xianqu item = list.get(position);
		holder.name.setText(item.getTitle());
		ImageLoader.getInstance().displayImage(item.getPicurl(), holder.image, options);
		return convertView;
	}

	private class ViewHolder {
		ImageView image;
		TextView name;
	}
}
