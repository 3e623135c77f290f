package com.smart.adapter.base;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A list adapter over its own copy of the items. Subclasses build the rows in getExView;
 * onReachBottom is called when the last row is bound.
 */
public abstract class AdapterBase<T> extends BaseAdapter {

    private final List<T> mList = new ArrayList<T>();

    public List<T> getList() {
        return mList;
    }

    /** Adds the items after the present ones and refreshes the list. */
    public void appendToList(List<T> list) {
        if (list != null)
            mList.addAll(list);
        notifyDataSetChanged();
    }

    public void clear() {
        mList.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public T getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (position == getCount() - 1)
            onReachBottom();
        return getExView(position, convertView, parent);
    }

    protected abstract View getExView(int position, View convertView, ViewGroup parent);

    protected abstract void onReachBottom();

}
