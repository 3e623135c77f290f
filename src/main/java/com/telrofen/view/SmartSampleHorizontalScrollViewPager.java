package com.telrofen.view;

import android.content.Context;
import android.support.v4.app.FragmentPagerAdapter;
import android.util.AttributeSet;
import android.view.View;

/**
 * Row of plain item views above a ViewPager, with a coloured block under the item of the current
 * page. Tapping an item shows its page; turning a page moves the selection and the block.
 */
public class SmartSampleHorizontalScrollViewPager extends SmartHorizontalTabScrollViewPager {

	public SmartSampleHorizontalScrollViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** Width of each item and of the block, in pixels; set before adding items. */
	public void setScrollViewItemWidth(int width) {
		setBottomScrollWidth(width);
	}

	public void setScrollBlockHeight(int height) {
		setnBottomScrollHeight(height);
	}

	/** @param color colour value of the block */
	public void setSrollBlockColor(int color) {
		setScrollTabColor(color);
	}

	/** Adds an item for the next page. */
	public void addScrollViewItem(View item) {
		mScrollView.addItem(item);
	}

	@Override
	public void setViewPagerAdapter(FragmentPagerAdapter adapter) {
		super.setViewPagerAdapter(adapter);
		changeRadioGroup(getCurrentItem());
	}

	public void setCurrentItem(int index) {
		setViewPagerCurrentItem(index);
	}
}
