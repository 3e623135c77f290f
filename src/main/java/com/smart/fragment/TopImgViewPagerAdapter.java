package com.smart.fragment;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * Pages of a carousel: one given view per page. The list is kept, not copied: refill it and call
 * notifyDataSetChanged.
 */
public class TopImgViewPagerAdapter extends PagerAdapter {

    private final List<View> mViews;

    public TopImgViewPagerAdapter(List<View> views) {
        mViews = views;
    }

    @Override
    public int getCount() {
        return mViews.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = mViews.get(position);
        if (view.getParent() instanceof ViewGroup)
            ((ViewGroup) view.getParent()).removeView(view);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    /** The pages are rebuilt whenever the list changes. */
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

}
