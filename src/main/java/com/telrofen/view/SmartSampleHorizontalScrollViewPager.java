package com.telrofen.view;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * Row of plain item views above a ViewPager, with a coloured block under the item of the current
 * page. Tapping an item shows its page; turning a page moves the selection and the block.
 */
public class SmartSampleHorizontalScrollViewPager extends LinearLayout implements SmartHorizontalTabScrollView.ViewPagerCallBack {
	private SmartHorizontalTabScrollView mScrollView;
	private ViewPager mViewPager;

	public SmartSampleHorizontalScrollViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		mScrollView = new SmartHorizontalTabScrollView(context);
		mScrollView.setnScreenWitdh(context.getResources().getDisplayMetrics().widthPixels);
		mScrollView.setHorizontalScrollBarEnabled(false);
		mScrollView.setBackgroundColor(Color.WHITE);
		mScrollView.setViewPagerCallBack(this);
		addView(mScrollView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		mViewPager = new ViewPager(context);
		// FragmentPagerAdapter attaches its pages by the container's id.
		mViewPager.setId(View.generateViewId());
		addView(mViewPager, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
	}

	public SmartSampleHorizontalScrollViewPager(Context context) {
		this(context, null);
	}

	/** Width of each item and of the block, in pixels; set before adding items. */
	public void setScrollViewItemWidth(int width) {
		mScrollView.setScrollTabWidth(width);
	}

	public void setScrollBlockHeight(int height) {
		mScrollView.setnBottomScrollHeight(height);
	}

	/** @param color colour value of the block */
	public void setSrollBlockColor(int color) {
		mScrollView.setnScrollTabColor(color);
	}

	/** Adds an item for the next page. */
	public void addScrollViewItem(View item) {
		mScrollView.addItem(item);
	}

	public void setViewPagerAdapter(FragmentPagerAdapter adapter) {
		mViewPager.setAdapter(adapter);
		mViewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int index) {
				mScrollView.changeRadioGroup(index);
			}
		});
		mScrollView.changeRadioGroup(mViewPager.getCurrentItem());
	}

	public int getCurrentItem() {
		return mViewPager.getCurrentItem();
	}

	public void setCurrentItem(int index) {
		mViewPager.setCurrentItem(index);
	}

	@Override
	public void setViewPagerCurrentItem(int index) {
		mViewPager.setCurrentItem(index);
	}
}
