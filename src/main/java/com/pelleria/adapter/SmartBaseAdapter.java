/*
 * Generic list adapter base that serves items from the supplied list by position. For each row,
 * getView obtains a SmartViewHolder for the item layout, reusing convertView when one is given,
 * and passes it with the item to the subclass's convert to bind, then returns the holder's view.
 */
package com.pelleria.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

public abstract class SmartBaseAdapter<T> extends BaseAdapter
{
	protected Context mContext;
	protected List<T> mDatas;
	protected LayoutInflater mInflater;
	/**
	 * Set to the row being drawn just before convert runs, so a subclass can read the current
	 * position inside convert.
	 */
	protected int curPosition = 0;
	protected final int mItemLayoutId;

	public SmartBaseAdapter(Context context, List<T> mDatas, int itemLayoutId)
	{
		this.mContext = context;
		this.mInflater = LayoutInflater.from(mContext);
		this.mDatas = mDatas;
		this.mItemLayoutId = itemLayoutId;
	}

	@Override
	public int getCount()
	{
		return mDatas.size();
	}

	@Override
	public T getItem(int position)
	{
		return mDatas.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		// Row ids are plain positions, so an item's id changes when the list is reordered.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent)
	{
		curPosition = position;
		final SmartViewHolder viewHolder = getViewHolder(position,
				convertView, parent);

		convert(viewHolder, getItem(position));

		return viewHolder.getConvertView();

	}

	public abstract void convert(SmartViewHolder smartViewHolder, T item);

	private SmartViewHolder getViewHolder(int position, View convertView,
			ViewGroup parent)
	{
		return SmartViewHolder.get(mContext, convertView, parent,
				mItemLayoutId, position);
	}
}
