/*
 * Fills an icon grid of eight cells, taking cell n's image from entry n of a typed resource array
 * and, when a caption list is given, its caption from entry n of that list. The type passed to the
 * constructor picks the cell layout: 0 an icon with a caption, 2 the bottom icon-with-caption
 * layout, and any other value an icon alone. Views are recycled through a ViewHolder kept as the
 * tag.
 */
package com.smart.adapter;

import android.content.Context;
import android.content.res.TypedArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.smart.zjk.R;

import java.util.List;

public class HomePageGridViewAdapter extends BaseAdapter {

	private Context mContext;
	private List<String> mListStr;
	/**
	 * Fixed per adapter, so every cell of one grid uses the same layout and a recycled holder
	 * always has the right fields.
	 */
	private int type = 0;
	private TypedArray imgs;

	public HomePageGridViewAdapter(Context context, List<String> list,
			TypedArray ta, int t) {
		mContext = context;
		mListStr = list;
		imgs = ta;
		type = t;
	}

	@Override
	public int getCount() {
		// Fixed at eight, so the image array, and the caption list when present, must hold at
		// least eight entries; List.get past the end throws IndexOutOfBoundsException.
		return 8;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder mHolder;
		if (convertView == null) {
			mHolder = new ViewHolder();
			switch (type) {
			case 0:
				convertView = LayoutInflater.from(mContext).inflate(
						R.layout.homepage_gv_item, null);
				mHolder.mImageView = (ImageView) convertView
						.findViewById(R.id.gv_img);
				mHolder.mTextView = (TextView) convertView
						.findViewById(R.id.gv_textview);
				break;
			// Java matches case labels by value, so putting default before case 2 still sends type
			// 2 to its own branch.
			default:
				convertView = LayoutInflater.from(mContext).inflate(
						R.layout.homepage_gv_item1, null);
				mHolder.mImageView = (ImageView) convertView
						.findViewById(R.id.gv_img1);
				// Only the image is looked up here; mTextView stays null for this layout.
				break;
			case 2:
				convertView = LayoutInflater.from(mContext).inflate(
						R.layout.homepage_gv_item_bottom, null);
				mHolder.mImageView = (ImageView) convertView
						.findViewById(R.id.gv_img_bottom);
				mHolder.mTextView = (TextView) convertView
						.findViewById(R.id.gv_textview_bottom);
				break;

			}

			convertView.setTag(mHolder);
		} else {
			mHolder = (ViewHolder) convertView.getTag();
		}

		mHolder.mImageView.setImageDrawable(imgs.getDrawable(position));
		// A null list skips captions, and the image-only layout needs this because it leaves
		// mTextView null.
		if (mListStr != null) {
			mHolder.mTextView.setText(mListStr.get(position));
		}
		return convertView;
	}

	class ViewHolder {
		ImageView mImageView;
		TextView mTextView;
	}
}
