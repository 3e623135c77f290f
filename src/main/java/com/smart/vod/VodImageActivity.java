/*
 * Sets up a tabbed image screen whose tabs and pages are not built here: initViews only finds the
 * tab strip, cursor, arrows and pager, sizes the cursor to half the screen and wires the title and
 * back button. onCreate then shows a blocking progress dialog and starts an ImageLoadThread with
 * this activity. The static accessors hand the pager, tab group, inflater, button width, fragments
 * list and adapter slot to code outside the class. The nested pager adapter and the two listeners
 * keep pager and tabs in step in the same way as the collection screen, but nothing in this class
 * attaches them.
 */
package com.smart.vod;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.smart.fragment.ListImageFragMent;
import com.smart.view.SyncHorizontalScrollView;
import com.smart.zjk.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.ImageHandler;
import unnamed.ImageBackClickListener;
import unnamed.ImageLoadThread;

public class VodImageActivity extends FragmentActivity {
	private RelativeLayout				navLayout;			//导航菜单的父窗体
	private SyncHorizontalScrollView	navScroll;			//导航菜单的滑动条
	private RadioGroup					navGroup;			//导航菜单栏
	private ImageView					cursor;				//导航菜单的滑块
	private ImageView					leftArrow;			//导航菜单向左提示箭头
	private ImageView					rightArrow;			//导航菜单向右提示箭头
	private int							itemWidth;			//导航菜单栏按钮宽度为屏幕的宽度二分之一
	private LayoutInflater				inflater;			//获取LayoutInflater对象
	private ViewPager					viewPager;			//页面滑动效果
	/**
	 * Created in onCreate before loading starts, and read or filled through getFragments.
	 */
	private List<ListImageFragMent>		fragments;
	/**
	 * Set from outside through setPagerAdapter; initViews leaves it null.
	 */
	private ImagePagerAdapter			pagerAdapter;
	private int							cursorOffset = 0;	//滑动块当前距第一个按钮的位置
	private ProgressDialog				progressDialog = null;
	private ImageButton					menuButton = null;
	private TextView 					titleText = null;
	
	@SuppressLint("HandlerLeak")
	public Handler	handler = new ImageHandler(this);
	
	public VodImageActivity() {
		super();
	}

	/**
	 * Static accessors give outside code access to private views and state, each taking the
	 * activity to read from.
	 */
	public static SyncHorizontalScrollView getNavScroll(
			VodImageActivity activity) {
		return activity.navScroll;
	}

	public static RadioGroup getNavGroup(VodImageActivity activity) {
		return activity.navGroup;
	}

	public static int getItemWidth(VodImageActivity activity) {
		return activity.itemWidth;
	}

	public static LayoutInflater getInflater(VodImageActivity activity) {
		return activity.inflater;
	}

	public static ViewPager getViewPager(VodImageActivity activity) {
		return activity.viewPager;
	}

	/**
	 * The only way the adapter field is assigned in this class.
	 */
	public static void setPagerAdapter(VodImageActivity activity,
			ImagePagerAdapter pagerAdapter) {
		activity.pagerAdapter = pagerAdapter;
	}

	public static ImagePagerAdapter getPagerAdapter(VodImageActivity activity) {
		return activity.pagerAdapter;
	}
	
	public static List<ListImageFragMent> getFragments(VodImageActivity activity) {
		return activity.fragments;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.vod_image_layout);
		// Created before loadData so getFragments returns a list, not null, once the load thread
		// is running.
		fragments = new ArrayList<ListImageFragMent>();
		// Views must be found before loadData, since the accessors the load code uses return these
		// fields.
		initViews();
		loadData();
	}
	
	private void initViews(){
		navLayout = (RelativeLayout) findViewById(R.id.rl_nav);
		navScroll = (SyncHorizontalScrollView) findViewById(R.id.mhsv);
		navGroup = (RadioGroup) findViewById(R.id.rg_nav_content);
		cursor = (ImageView) findViewById(R.id.cursor);
		leftArrow = (ImageView) findViewById(R.id.iv_nav_left);
		rightArrow = (ImageView) findViewById(R.id.iv_nav_right);
		viewPager = (ViewPager)findViewById(R.id.vPager);
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		// 设置滑块宽度为屏幕的1/2
		itemWidth = dm.widthPixels / 2;
		ViewGroup.LayoutParams para = cursor.getLayoutParams();
		para.width = itemWidth;
		cursor.setLayoutParams(para);

		// Gets the full screen width, not itemWidth, along with the arrows it shows or hides.
		navScroll.InitParams(navLayout,leftArrow,rightArrow,VodImageActivity.this,dm.widthPixels);
		inflater = getLayoutInflater();
		
		titleText = (TextView) findViewById(R.id.vodTitle_txt);
		titleText.setText("广电之窗");
		menuButton = (ImageButton) findViewById(R.id.btn_menu);
		menuButton.setOnClickListener(new ImageBackClickListener(this));
	}
	
    public void ShowProgressDialog() {
		if (progressDialog == null) {
			progressDialog = ProgressDialog.show(this, null, "正在加载，请稍候...",true,false);
		}
		progressDialog.show();
	}
	
	public void CancleProgressDialog() {
		progressDialog.cancel();
	}
    
	/**
	 * Shows the dialog before the thread starts; CancleProgressDialog assumes this order, since
	 * the dialog is null until first shown.
	 */
	private void loadData(){
		ShowProgressDialog();
		new ImageLoadThread(this).start();
	}
	
	/**
	 * Holds the list by reference, so the count follows the list's current size; getItem returns
	 * the stored fragment and creates nothing.
	 */
	public class ImagePagerAdapter extends FragmentPagerAdapter{
		private List<ListImageFragMent> fragments;       //定义一个ArrayList来存放Fragment
		
		public ImagePagerAdapter(FragmentManager fm){   //ViewPagerAdapter的构造方法
			super(fm);
		}
		
		public ImagePagerAdapter(FragmentActivity fragmentActivity, List<ListImageFragMent> fragments) {
			super(fragmentActivity.getSupportFragmentManager());   //ViewPagerAdapter的构造方法
			this.fragments = fragments;
		}
		
		@Override
		public Fragment getItem(int position) {   	 //返回指定位置的页面
			return fragments.get(position);
		}
		
		@Override
		public int getCount() {  		 	 //页面的总个数
			return fragments.size();
		}
		
	}
	
	public class ImagePageListener implements ViewPager.OnPageChangeListener{  //ViewPager切换页面时的监听器
		
		public void onPageScrollStateChanged(int arg0) {   //滑动状态改变时的事件
		}

		public void onPageScrolled(int arg0, float arg1, int arg2) {   //当页面被滑动时的事件
			
		}

		public void onPageSelected(int position) {  	 //当页面切换之后的事件
			// Positions past the last tab button are ignored; performClick checks the button and
			// so routes through the check listener.
			if (navGroup != null && navGroup.getChildCount() > position) {
				((RadioButton) navGroup.getChildAt(position)).performClick();
			}
		}
	}
	
	public class ImageCheckListener implements RadioGroup.OnCheckedChangeListener{  //RadioGroup点击事件监听器
		
		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) { 
			// Works only if each button's id equals its child index; an id with no child at that
			// index, such as -1, does nothing.
			if (navGroup.getChildAt(checkedId) != null) {
				//移动滑块的特效
				TranslateAnimation animation = new TranslateAnimation(cursorOffset,((RadioButton) navGroup.getChildAt(checkedId)).getLeft(), 0, 0);
				animation.setInterpolator(new LinearInterpolator());
				animation.setDuration(100);
				animation.setFillAfter(true);
				//移动滑块
				cursor.startAnimation(animation);
				//切换当前显示的页面
				viewPager.setCurrentItem(checkedId);
				// Stored so the next slide starts where this one ended.
				cursorOffset = ((RadioButton) navGroup.getChildAt(checkedId)).getLeft(); //更新滑块偏移值
				if (checkedId > 0) {
					// Target is the chosen button's left edge minus button 1's, or 0 minus button
					// 1's left edge for tab 1, so tab n at width w gives (n−1)·w; needs a button
					// at index 1.
					navScroll.smoothScrollTo((checkedId > 1 ? ((RadioButton) navGroup.getChildAt(checkedId)).getLeft():0) - ((RadioButton) navGroup.getChildAt(1)).getLeft(), 0);
				}
			}
		}
	}

}
