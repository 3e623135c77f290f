package com.telrofen.view;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import com.smart.view.SyncHorizontalScrollView;

/**
 * Scrolling row of tabs with a coloured block under the current one. Tapping a tab selects it
 * and asks the ViewPagerCallBack to show its page; the arrows show while tabs are hidden at a side.
 */
public class SmartHorizontalTabScrollView extends SyncHorizontalScrollView {
	private LinearLayout mTabLayout;
	private View mScrollTab;
	private ViewPagerCallBack mViewPagerCallBack;
	/** Width of every tab and of the block; 0 lets each tab take its own width. */
	private int nScrollTabWidth;

	public interface ViewPagerCallBack {
		public void setViewPagerCurrentItem(int index);
	}

	public SmartHorizontalTabScrollView(Context context) {
		super(context, null);
		LinearLayout mContent = new LinearLayout(context);
		mContent.setOrientation(LinearLayout.VERTICAL);
		mTabLayout = new LinearLayout(context);
		mContent.addView(mTabLayout, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		mScrollTab = new View(context);
		mScrollTab.setBackgroundColor(Color.RED);
		mContent.addView(mScrollTab, new LinearLayout.LayoutParams(0, 4));
		addView(mContent);
	}

	public void setnScreenWitdh(int nScreenWitdh) {
		mScreenWidth = nScreenWitdh;
	}

	public void setViewPagerCallBack(ViewPagerCallBack mViewPagerCallBack) {
		this.mViewPagerCallBack = mViewPagerCallBack;
	}

	public void setmLeftArrow(ImageView mLeftArrow) {
		this.mLeftArrow = mLeftArrow;
	}

	public void setmRightArrow(ImageView mRightArrow) {
		this.mRightArrow = mRightArrow;
	}

	public void setScrollTabWidth(int nScrollTabWidth) {
		this.nScrollTabWidth = nScrollTabWidth;
		mScrollTab.getLayoutParams().width = nScrollTabWidth;
		mScrollTab.requestLayout();
	}

	public void setnBottomScrollHeight(int nBottomScrollHeight) {
		mScrollTab.getLayoutParams().height = nBottomScrollHeight;
		mScrollTab.requestLayout();
	}

	/** @param color colour value of the block */
	public void setnScrollTabColor(int color) {
		mScrollTab.setBackgroundColor(color);
	}

	public void addRadioButton(RadioButton mRadioButton) {
		addItem(mRadioButton);
	}

	/** Adds a tab at the end; its index is its page. */
	public void addItem(View item) {
		final int index = mTabLayout.getChildCount();
		mTabLayout.addView(item, new LinearLayout.LayoutParams(
				nScrollTabWidth > 0 ? nScrollTabWidth : ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		item.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				changeRadioGroup(index);
				if (mViewPagerCallBack != null) {
					mViewPagerCallBack.setViewPagerCurrentItem(index);
				}
			}
		});
	}

	/** Marks tab index as the current one, moves the block under it and scrolls it into view. */
	public void changeRadioGroup(int index) {
		View tab = mTabLayout.getChildAt(index);
		if (tab == null) {
			return;
		}
		for (int i = 0; i < mTabLayout.getChildCount(); i++) {
			View child = mTabLayout.getChildAt(i);
			child.setSelected(i == index);
			if (child instanceof CompoundButton) {
				((CompoundButton) child).setChecked(i == index);
			}
		}
		int left = nScrollTabWidth > 0 ? index * nScrollTabWidth : tab.getLeft();
		int width = nScrollTabWidth > 0 ? nScrollTabWidth : tab.getWidth();
		if (mScrollTab.getLayoutParams().width != width) {
			mScrollTab.getLayoutParams().width = width;
			mScrollTab.requestLayout();
		}
		mScrollTab.animate().translationX(left).setDuration(200);
		int viewWidth = getWidth() > 0 ? getWidth() : mScreenWidth;
		smoothScrollTo(left - (viewWidth - width) / 2, 0);
	}
}
