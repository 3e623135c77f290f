/*
 * Displays a ViewPager with a row of dot indicators centred in a strip beneath it, one dot per
 * page, highlighting the current page. setViewPagerAdapter installs the adapter and builds the
 * dots from its page count. The page-change listener registered in initView then repaints the dots
 * whenever a page is selected. The dots are plain ImageViews placed inside a horizontal RadioGroup
 * that serves only as a container.
 */
package com.telrofen.view;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

public class SmartPlayViewPager extends RelativeLayout  {
	
	private ViewPager mViewPager;
	private RadioGroup mRadioGroup;
	/**
	 * Drawable ids for the normal and the current-page dot: the platform's radio button, off and on.
	 */
	private int nNavigationNodeResId=android.R.drawable.radiobutton_off_background;
	private int nNavigationNodeLightResId=android.R.drawable.radiobutton_on_background;
	private boolean isOpenImagePlay=false;
	
	public static final int LEFT = 0;
	public static final int CENTER = 1;
	public static final int RIGHT = 2;
	
	public SmartPlayViewPager(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		
		initView();
	}

	public SmartPlayViewPager(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public SmartPlayViewPager(Context context) {
		this(context, null);
	}

	private void initView() {
	
		LayoutParams mVPParams=new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		mVPParams.addRule(RelativeLayout.CENTER_IN_PARENT,RelativeLayout.TRUE);
		mViewPager=new ViewPager(getContext());
		// Id 110 lets the indicator strip below refer to the pager in its BELOW rule.
		mViewPager.setId(110);
		mViewPager.setOnPageChangeListener(new ViewChangeListener());
		
		LayoutParams mLPParams=new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
		mLPParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM,RelativeLayout.TRUE);	
		mLPParams.addRule(RelativeLayout.CENTER_VERTICAL,RelativeLayout.TRUE);
		mLPParams.addRule(RelativeLayout.BELOW,110);
		RelativeLayout mRelativeLayout=new RelativeLayout(getContext());
		mRelativeLayout.setPadding(10, 10, 10, 10);
		mRelativeLayout.setBackgroundColor(Color.TRANSPARENT);
		
		LayoutParams mRGParams=new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
		mRGParams.addRule(RelativeLayout.CENTER_IN_PARENT,RelativeLayout.TRUE);
		mRadioGroup=new RadioGroup(getContext());
		mRadioGroup.setOrientation(LinearLayout.HORIZONTAL);
		mRadioGroup.setGravity(Gravity.CENTER);
		mRelativeLayout.addView(mRadioGroup, mRGParams);
		addView(mViewPager, mVPParams);
		addView(mRelativeLayout, mLPParams);
	}
	
	 /**
     *  Create Navigation Node
     */
    private void createNavigationNode(int count) {	
        LinearLayout.LayoutParams mParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // A single page, or none, gets no dots. For count 3, three dots are added and only index 0
        // starts highlighted. Dots are appended without clearing, so another adapter call adds a
        // further set.
        if(count>1){
        	for (int i = 0; i < count; i++) {
	            ImageView iv = new ImageView(getContext());          
	            iv.setPadding(5, 5, 5, 5);
	            iv.setBackgroundResource(i==0?nNavigationNodeLightResId:nNavigationNodeResId);
	            mRadioGroup.addView(iv, mParams);
        }
        }
      
    }
    
    /**
     * 切换到当前Nav
     * @param index
     */
    private void changeNavigationNode(int index){
    	// Lights only the child whose index equals the page and dims the rest. With no dots the
    	// loop does nothing. The cast holds because createNavigationNode adds only ImageViews.
    	for(int i=0;i<mRadioGroup.getChildCount();i++){
    		ImageView iv=(ImageView) mRadioGroup.getChildAt(i);
    		iv.setBackgroundResource(i==index?nNavigationNodeLightResId:nNavigationNodeResId);
    	}
    }
 
    /**
	 *  设置PagerAdapter
	 * @param mAdapter
	 */
	public void setViewPagerAdapter(PagerAdapter mAdapter){
		if(mViewPager!=null){
			mViewPager.setAdapter(mAdapter);
			// mAdapter must be non-null, since getCount is called on it to size the dots.
			createNavigationNode(mAdapter.getCount());
		}
	}
	
	private class ViewChangeListener implements
	ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int arg0) {

		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		@Override
		public void onPageSelected(int index) {

			// For example, selecting page 2 lights dot 2 and resets every other dot to the off
			// drawable.
			changeNavigationNode(index);
		}

	}
	
   private Handler mHandler=new Handler(){
   	
   };

}
