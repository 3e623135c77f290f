/*
 * Combines a horizontal tab strip (SmartHorizontalTabScrollView) with a ViewPager below it and
 * keeps the two in step. The strip calls setViewPagerCurrentItem when a tab is chosen. The
 * page-change listener installed by setViewPagerAdapter calls changeRadioGroup when the user
 * swipes, so either side drives the other. Most public setters forward styling and tab buttons to
 * the strip. The header row also holds left and right arrow images, which are handed to the strip
 * for showAndHideArrow to toggle.
 */
package com.telrofen.view;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;

import java.util.List;

public class SmartHorizontalTabScrollViewPager extends RelativeLayout implements SmartHorizontalTabScrollView.ViewPagerCallBack {
	private Context mContext;
	private RelativeLayout mRelativeLayout;
	private ViewPager mViewPager;
	protected SmartHorizontalTabScrollView mScrollView;
	private int nScreenWidth;
	private ImageView  mLeftArrow, mRightArrow;

	public SmartHorizontalTabScrollViewPager(Context context,
			AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mContext = context;
		// Full display width in pixels, read once at construction and handed to the strip.
		nScreenWidth = ((WindowManager) mContext
				.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay()
				.getWidth();

		initView();
	}

	public SmartHorizontalTabScrollViewPager(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public SmartHorizontalTabScrollViewPager(Context context) {
		this(context, null);
	}

	private void initView() {
		LayoutParams mRLParams = new LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		mRelativeLayout = new RelativeLayout(mContext);
		mRelativeLayout.setGravity(Gravity.CENTER_VERTICAL);
		// Fixed id so the ViewPager can be placed BELOW this header row; it must match the 123
		// used in that rule further down.
		mRelativeLayout.setId(123);

		LayoutParams mHYSParams = new LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		mHYSParams.rightMargin = 5;
		mScrollView = new SmartHorizontalTabScrollView(mContext);
		mScrollView.setnScreenWitdh(nScreenWidth);
		mScrollView.setHorizontalScrollBarEnabled(false);
		mScrollView.setBackgroundColor(Color.WHITE);
		mScrollView.setViewPagerCallBack(this);
		mRelativeLayout.addView(mScrollView, mHYSParams);
		addView(mRelativeLayout, mRLParams);

		LayoutParams mLAParams = new LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		mLAParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
		mLAParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
		mLeftArrow = new ImageView(mContext);
		mLeftArrow.setVisibility(View.GONE);
		mRelativeLayout.addView(mLeftArrow, mLAParams);

		// The mRLParams variable is reused for three different param objects. Each addView keeps
		// the object it received, so reassigning the variable does not change earlier children.
		mRLParams= new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		mRightArrow = new ImageView(mContext);
		mRightArrow.setVisibility(View.GONE);
		mRLParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
		mRLParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
		mRightArrow = new ImageView(mContext);
		mRelativeLayout.addView(mRightArrow, mRLParams);
		
		// The strip gets the arrow views that were added to the header row, so showAndHideArrow
		// acts on the visible ones.
		mScrollView.setmLeftArrow(mLeftArrow);
		mScrollView.setmRightArrow(mRightArrow);
		
		
		mRLParams=new LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);
		mRLParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
		// ALIGN_PARENT_BOTTOM together with BELOW 123 stretches the pager from under the header
		// down to the bottom edge.
		mRLParams.addRule(RelativeLayout.BELOW, 123);
		mViewPager= new ViewPager(mContext);
		mViewPager.setId(2015);
		mViewPager.setBackgroundColor(Color.WHITE);
		addView(mViewPager, mRLParams);
		
		
	}
	/**设置箭头图片
	 * @param resIdLeft
	 * @param resIdRight
	 */
	public void setArrowBg(int resIdLeft,int resIdRight) {
		mLeftArrow.setBackgroundResource(resIdLeft);
		mRightArrow.setBackgroundResource(resIdRight);
	}
	/**设置ViewPager背景色
	 * @param resId 色值
	 */
	public void setViewPagerBgColor(int resId){
		if(mViewPager!=null){
			mViewPager.setBackgroundColor(resId);
		}
	}
	/**设置ViewPager Adapter
	 * @param mPagerAdapter
	 */
	public void setViewPagerAdapter(FragmentPagerAdapter mPagerAdapter){
		// Adapter and listener are installed together. A null adapter does nothing, so the
		// swipe-to-tab link only exists after a non-null adapter is set.
		if(mViewPager!=null&&mPagerAdapter!=null){
			mViewPager.setAdapter(mPagerAdapter);
			mViewPager.setOnPageChangeListener(new ViewChangeListener());
		}
	}
	/**
	 * 设置水平滚动条的背景
	 * 
	 * @param resId
	 */
	public void setHoriScrollBgColor(int resId) {
		mScrollView.setBackgroundResource(resId);
	}
	/**
	 * 设置底部滚动条宽度
	 * @param mWidth
	 */
	public void setBottomScrollWidth(int mWidth){
		mScrollView.setScrollTabWidth( mWidth);
	}
	/**
	 * 设置滚动条高度
	 * @param nBottomScrollHeight
	 */
	public void setnBottomScrollHeight(int nBottomScrollHeight) {
		mScrollView.setnBottomScrollHeight(nBottomScrollHeight);
	}
	/**设置底部滚动条颜色
	 * @param resId
	 */
	public void setScrollTabColor(int resId){
		mScrollView.setnScrollTabColor(resId);
	}
	/**
	 * 添加一个新的单选
	 * @param mRadioButton
	 */
	public void addRadioButton(RadioButton mRadioButton) {
		mScrollView.addRadioButton(mRadioButton);
	}
	/**
	 * 添加单选按钮list
	 * @param mRadioButtonList
	 */
	public void addRadioButton(List<RadioButton> mRadioButtonList) {
		// Appends each button to the strip in list order.
		for(int i=0;i<mRadioButtonList.size();i++){
			mScrollView.addRadioButton( mRadioButtonList.get(i));
		}
		
	}
	/**更改单选
	 * @param index
	 */
	public void changeRadioGroup(int index) {
		mScrollView.changeRadioGroup(index);
	}
	/**
	 * 是否显示和隐藏箭头
	 */
	public void showAndHideArrow(){
		mScrollView.showAndHideArrow();	
	}
	
	/**
	 * 获得当前ViewPager 第几项
	 * @return
	 */
	public int getCurrentItem(){
		return mViewPager.getCurrentItem();
	}

	/**
	 * Called by the strip when a tab is selected. Moving the pager then fires onPageSelected,
	 * which calls back into the strip's changeRadioGroup with the same index.
	 */
	@Override
	public void setViewPagerCurrentItem(int index) {
		if(mViewPager!=null){
			
		}
		mViewPager.setCurrentItem(index);
	}
	private class ViewChangeListener implements
		ViewPager.OnPageChangeListener {

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			/**
			 * Swipe path: the newly selected page picks the matching tab, e.g. settling on page 2
			 * calls changeRadioGroup(2).
			 */
			@Override
			public void onPageSelected(int index) {

				changeRadioGroup(index);
			}

		}
}
