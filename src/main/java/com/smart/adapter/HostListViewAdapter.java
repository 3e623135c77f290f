/*
 * Lists Host items kept by AdapterBase, with a large first row followed by compact rows. getExView
 * picks the layout from getItemViewType, then either inflates it with a new holder or reads the
 * holder back from the tag, and fills it from the item at that position. The holder fields first
 * and holder are shared across calls and reassigned on each one, so a row only uses the field set
 * for its own type in that call. Pictures come from the item's first image URL through
 * ImageLoader, with a default drawable when there is none.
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
import com.smart.entity.Host;
import com.smart.tools.StringUtils;
import com.smart.zjk.R;

import java.util.List;

/**
 * addapter用于显示某一类别的列表
 */
public class HostListViewAdapter extends AdapterBase<Host> {

	/**
	 * Taken from the activity in the constructor and used for every row inflation.
	 */
	private LayoutInflater inflater;

	FirstViewHolder first;

	private ViewHolder holder;

	/**
	 * Loading and failure drawables for row pictures, with disk caching on and memory caching off.
	 */
	private DisplayImageOptions options = new DisplayImageOptions.Builder()
			.showImageOnLoading(R.drawable.img_loading_normal)
			.showImageOnFail(R.drawable.vod_first_default).cacheInMemory(false)
			.cacheOnDisk(true).build();

	public HostListViewAdapter(Activity activity, List<Host> items) {
		inflater = activity.getLayoutInflater();
		// The initial items go into the base class's list, and getItem reads them back from there.
		appendToList(items);
	}

	@SuppressLint("InflateParams")
	@Override
	protected View getExView(int positon, View view, ViewGroup parent) {

		// Row 0 is type 0 and every other row is type 1, so a recycled view already has the
		// matching layout.
		int type = getItemViewType(positon);
		if (view == null) {
			switch (type) {
			case 0:
				first = new FirstViewHolder();
				view = inflater.inflate(R.layout.vod_news_list_first_item, null);
				first = new FirstViewHolder();
				first.img = (ImageView) view.findViewById(R.id.vod_first_image);
				first.title = (TextView) view
						.findViewById(R.id.vod_first_title);
				view.setTag(first);
				break;
			case 1:
				holder = new ViewHolder();
				view = inflater.inflate(R.layout.vod_news_list_itme, null);
				holder.img = (ImageView) view.findViewById(R.id.vod_image);
				holder.title = (TextView) view.findViewById(R.id.vod_title);
				holder.description = (TextView) view
						.findViewById(R.id.vod_posttime);
				holder.count = (TextView) view
						.findViewById(R.id.vod_click_count);
				view.setTag(holder);
				break;
			default:
				break;
			}

		} else {
			switch (type) {
			case 0:
				first = (FirstViewHolder) view.getTag();
				break;
			case 1:
				holder = (ViewHolder) view.getTag();

				break;

			default:
				break;
			}

		}

		// The item may be null, in which case the row is returned unfilled.
		Host item = getItem(positon);
		int nCount; // 显示ImageView的个数，目前跟已经下载下来的图片url的个数进行绑定
		String strTitle;
		if (item != null) {
			switch (type) {
			case 0:

				// The image URL list must be non-null, since its size is read directly.
				nCount = item.getImageurls().size();
				// Type 0 occurs only at position 0, so this check always passes here.
				if (positon == 0) {
					strTitle = item.getTitle();
					first.title.setText(strTitle);
					if (nCount > 0) {

						String strPicUrl = item.getImageurls().get(0);
						if (strPicUrl == null || strPicUrl.length() == 0) {
							first.img.setImageResource(R.drawable.vod_first_default);
						} else {
							ImageLoader.getInstance().displayImage(strPicUrl,
									first.img, options);
						}
					} else {
						// nCount == 0
						first.img.setImageResource(R.drawable.vod_first_default);
					}
				}
				break;
			case 1:

				strTitle = item.getTitle();
				holder.title.setText(strTitle);
				// Uses the first image URL, or null when the item has none.
				String strUrl = item.getImageurls().size() > 0 ? item
						.getImageurls().get(0) : null;
				if (strUrl == null || strUrl.length() == 0) {
					// A recycled row drops the previous item's picture and any load still under way.
					ImageLoader.getInstance().cancelDisplayTask(holder.img);
					holder.img.setImageDrawable(null);
					holder.img
							.setBackgroundResource(R.drawable.vod_first_default);
				} else {
					ImageLoader.getInstance().displayImage(strUrl, holder.img,
							options);
				}

				// Posttime is in seconds.
				holder.description.setText(StringUtils
						.getNomarDateFromlTime(item.getPosttime() * 1000));
				// Concatenating with an empty string produces text; passing the int hit count to
				// setText would be read as a string resource id.
				holder.count.setText("" + item.getHits());

				break;
			default:
				break;
			}
		}
		return view;
	}

	@Override
	protected void onReachBottom() {
		// 暂做保留
	}

	/**
	 * the first row uses the large layout, all others the normal one
	 */
	@Override
	public int getItemViewType(int position) {
		return position == 0 ? 0 : 1;
	}

	@Override
	public int getViewTypeCount() {
		// Matches the two values that getItemViewType returns.
		return 2;
	}

	private class FirstViewHolder {
		ImageView img;
		TextView title;
	}

	private class ViewHolder {
		ImageView img;
		TextView title;
		TextView description;
		TextView count;
	}
}
