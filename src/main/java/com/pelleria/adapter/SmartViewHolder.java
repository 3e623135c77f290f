/*
 * Recycles one list row: get inflates the layout and stores the new holder in the view's tag, or
 * takes the holder back from a recycled view and updates its position. getView caches children by
 * id, and the setters return the holder for chaining.
 */
package com.pelleria.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Holds the views of one list row: the row is inflated once, kept in its tag and reused, and its
 * child views are looked up once.
 */
public class SmartViewHolder {

    /**
     * Filled lazily by getView.
     */
    private final SparseArray<View> mViews = new SparseArray<View>();
    private final View mConvertView;
    private int mPosition;

    private SmartViewHolder(Context context, ViewGroup parent, int layoutId, int position) {
        mPosition = position;
        // attachToRoot is false: the parent only supplies layout params, and the list adds the
        // returned view itself.
        mConvertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        mConvertView.setTag(this);
    }

    public static SmartViewHolder get(Context context, View convertView, ViewGroup parent,
            int layoutId, int position) {
        if (convertView == null || !(convertView.getTag() instanceof SmartViewHolder))
            return new SmartViewHolder(context, parent, layoutId, position);
        SmartViewHolder holder = (SmartViewHolder) convertView.getTag();
        // A recycled view now serves another row, so the position is refreshed on each bind.
        holder.mPosition = position;
        return holder;
    }

    public View getConvertView() {
        return mConvertView;
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        View view = mViews.get(viewId);
        if (view == null) {
            view = mConvertView.findViewById(viewId);
            mViews.put(viewId, view);
        }
        // Unchecked cast: asking for the wrong view type throws ClassCastException at the caller's
        // assignment.
        return (T) view;
    }

    public SmartViewHolder setText(int viewId, String text) {
        TextView view = getView(viewId);
        view.setText(text);
        return this;
    }

    public SmartViewHolder setTextColor(int viewId, int color) {
        TextView view = getView(viewId);
        view.setTextColor(color);
        return this;
    }

    public SmartViewHolder setImageResource(int viewId, int resId) {
        ImageView view = getView(viewId);
        view.setImageResource(resId);
        return this;
    }

    public int getPosition() {
        return mPosition;
    }

}
