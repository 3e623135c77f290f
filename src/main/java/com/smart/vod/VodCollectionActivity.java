/*
 * Runs a two-tab screen of saved items: each tab is a ColleNewFragment page in a ViewPager, and a
 * RadioGroup above it carries one half-screen-wide button per entry of titles, with a sliding
 * cursor under the checked one. The pager and the buttons keep each other in step. A swipe fires
 * onPageSelected, which clicks the matching button, and the check listener then animates the
 * cursor, sets the pager to that index and scrolls the tab strip. The back key first asks the page
 * being shown whether it will handle the press, and the screen closes only when it does not.
 */
package com.smart.vod;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.os.Bundle;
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
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.smart.fragment.ColleNewFragment;
import com.smart.tools.FileUtil;
import com.smart.view.SyncHorizontalScrollView;
import com.smart.zjk.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.CollectionBackClickListener;

/**
 * Activity holding the pager, the tab strip and the fragments list; the list is the same object
 * the adapter reads, so pages swapped in by instantiateItem are what onBackPressed sees.
 */
public class VodCollectionActivity extends FragmentActivity{
	private RelativeLayout				navLayout;			//导航菜单的父窗体
	private SyncHorizontalScrollView	navScroll;			//导航菜单的滑动条
	private RadioGroup					navGroup;			//导航菜单栏
	private ImageView					cursor;				//导航菜单的滑块
	private ImageView					leftArrow;			//导航菜单向左提示箭头
	private ImageView					rightArrow;			//导航菜单向右提示箭头
	private int							itemWidth;			//导航菜单栏按钮宽度为屏幕的宽度二分之一
	private LayoutInflater				inflater;			//获取LayoutInflater对象
	private ViewPager					viewPager;			//页面滑动效果
	private int							cursorOffset = 0;	//滑动块当前距第一个按钮的位置
	private ProgressDialog				progressDialog = null;
	private List<Fragment>				fragments;
	private ImageView					menuButton = null;
	private TextView 					titleText = null;
	/**
	 * Its length sets both the number of tab buttons and the number of pages.
	 */
	private static final String[] titles = new String[] {"新闻","视频" };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.vod_collection);
		// The same enter/exit pair is applied again in finish, so opening and closing this screen
		// use the same animations.
		overridePendingTransition(R.anim.activit_enter, R.anim.activit_exit);
		// Created before initViews because initFragments fills it and the adapter is built over
		// it.
		fragments = new ArrayList<Fragment>();
		initViews();
	}
	
	@SuppressLint("ResourceAsColor")
	private void initViews(){
		navLayout = (RelativeLayout) findViewById(R.id.rl_nav);
		navScroll = (SyncHorizontalScrollView) findViewById(R.id.mhsv);
		navGroup = (RadioGroup) findViewById(R.id.rg_nav_content);
		cursor = (ImageView) findViewById(R.id.cursor);
		leftArrow = (ImageView) findViewById(R.id.iv_nav_left);
		rightArrow = (ImageView) findViewById(R.id.iv_nav_right);
		viewPager = (ViewPager)findViewById(R.id.vPager);
		viewPager.setOnPageChangeListener(new CollectionPageListener());
		// Pages must exist before the adapter is attached, since getCount reads the list size at
		// once.
		initFragments();
		CollectionPagerAdapter pagerAdapter = new CollectionPagerAdapter(VodCollectionActivity.this,fragments);
		viewPager.setAdapter(pagerAdapter);
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		// 设置滑块宽度为屏幕的1/2
		itemWidth = dm.widthPixels / 2;
		ViewGroup.LayoutParams para = cursor.getLayoutParams();
		para.width = itemWidth;
		cursor.setLayoutParams(para);

		navScroll.InitParams(navLayout,leftArrow,rightArrow,VodCollectionActivity.this,dm.widthPixels);
		titleText = (TextView) findViewById(R.id.vodTitle_txt);
		titleText.setText(R.string.vod_collection);
		menuButton = (ImageView) findViewById(R.id.btn_menu);
		menuButton.setOnClickListener(new CollectionBackClickListener(this));
		inflater = getLayoutInflater();
		for (int i = 0; i < titles.length; i++) {
			RadioButton radioButton = (RadioButton) inflater.inflate(R.layout.nav_radiogroup_item, null);
			// The id equals the child index (0, 1), which lets the check listener use checkedId
			// directly in getChildAt.
			radioButton.setId(i); //设置该radiobutton的id
			radioButton.setTextSize(18.0f);
			radioButton.setText(titles[i]); //设置菜单的标题
	        //设置每个按钮的宽度
			radioButton.setLayoutParams(new ViewGroup.LayoutParams(itemWidth, ViewGroup.LayoutParams.MATCH_PARENT));
			navGroup.addView(radioButton);  //向RadioGroup中添加菜单项
		}
		navScroll.showAndHideArrow();
		// Checked before the listener is attached, so the first selection starts no cursor
		// animation and no page change; cursorOffset stays 0, matching the cursor's start under
		// button 0.
		navGroup.check(0);
		navGroup.setOnCheckedChangeListener(new CollectionCheckListener());
	}
	
	/**
	 * Builds one page per title: index 0 gets "news" with the news collection path and index 1
	 * gets "live" with the live collection path, and each index past 1 gets a page with no
	 * SetInitPara call.
	 */
	private void initFragments(){
		for (int i = 0; i < titles.length; i++) {
			ColleNewFragment fragment = new ColleNewFragment();
			if(i == 0){
				fragment.SetInitPara("news", FileUtil.COLLEC_NEWS_PATH);
			}else if(i == 1){
				fragment.SetInitPara("live", FileUtil.COLLEC_LIVE_PATH);
			}
			fragments.add(fragment);
		}
	}
	
	/**
	 * The dialog is built once, indeterminate and not cancelable by the user, then reused; each
	 * later call only shows it again.
	 */
	public void ShowProgressDialog() {
		if (progressDialog == null) {
			progressDialog = ProgressDialog.show(this, null, "正在加载，请稍候...",true,false);
		}
		progressDialog.show();
	}
	
	/**
	 * Expects ShowProgressDialog to have run first, since the dialog field is null until then; the
	 * instance is kept for the next show.
	 */
	public void CancleProgressDialog() {
		progressDialog.cancel();
	}
	
	class CollectionPagerAdapter extends FragmentPagerAdapter{
		private List<Fragment> fragments;       //定义一个ArrayList来存放Fragment
		
		//ViewPagerAdapter的构造方法
		public CollectionPagerAdapter(FragmentManager fm){
			super(fm);
		}
		
		//ViewPagerAdapter的构造方法
		public CollectionPagerAdapter(FragmentActivity fragmentActivity, List<Fragment> fragments) {
			super(fragmentActivity.getSupportFragmentManager());
			this.fragments = fragments;
		}
		
		//返回指定位置的页面
		@Override
		public Fragment getItem(int position) {
			return fragments.get(position);
		}
		
		//页面的总个数
		@Override
		public int getCount() {
			return fragments.size();
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// After a restore the pager shows the fragments the manager kept, not the ones built in
			// this screen's onCreate, so the list takes the shown one.
			Fragment f = (Fragment) super.instantiateItem(container, position);
			// Writes into the activity's own fragments list (the same reference passed in), so
			// after a restore that list points at the fragments actually on screen.
			fragments.set(position, f);
			return f;
		}
	}
	
    class CollectionPageListener implements ViewPager.OnPageChangeListener{  //ViewPager切换页面时的监听器
		
		//滑动状态改变时的事件
		public void onPageScrollStateChanged(int arg0) {  
			
		}

		//当页面被滑动时的事件
		public void onPageScrolled(int arg0, float arg1, int arg2) {
			
		}
		
		//当页面切换之后的事件
		public void onPageSelected(int position) {
			// Positions with no matching button are ignored; performClick checks the button, which
			// routes through CollectionCheckListener.
			if (navGroup != null && navGroup.getChildCount() > position) {
				((RadioButton) navGroup.getChildAt(position)).performClick();
			}
		}
	}
    
    class CollectionCheckListener implements RadioGroup.OnCheckedChangeListener{  //RadioGroup点击事件监听器
		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			// getChildAt returns null for an index out of range, including -1 when the group is
			// cleared, so such ids do nothing.
			if (navGroup.getChildAt(checkedId) != null) {  //标签项存在时
				//移动滑块的特效
				TranslateAnimation animation = new TranslateAnimation(cursorOffset,((RadioButton) navGroup.getChildAt(checkedId)).getLeft(), 0, 0);
				animation.setInterpolator(new LinearInterpolator());
				animation.setDuration(100);
				// Keeps the cursor drawn at the end position after the 100 ms run; the view itself
				// stays in place, hence cursorOffset is tracked by hand.
				animation.setFillAfter(true);
				//移动滑块
				cursor.startAnimation(animation);
				viewPager.setCurrentItem(checkedId);//切换当前显示的页面
				// Stored so the next animation starts from this button's left edge.
				cursorOffset = ((RadioButton) navGroup.getChildAt(checkedId)).getLeft(); //更新滑块偏移值
				if (checkedId > 0) {  //当前点击项大于0时让他滑动到某位置
					// The target is measured from button 1: for checkedId 1 it is 0 minus button
					// 1's left edge (−540 on a 1080-px screen), and for checkedId 2 or more it is
					// the button's left edge minus button 1's, one button width per step. Needs at
					// least two children, which checkedId > 0 guarantees here.
					navScroll.smoothScrollTo((checkedId > 1 ? ((RadioButton) navGroup.getChildAt(checkedId)).getLeft():0) - ((RadioButton) navGroup.getChildAt(1)).getLeft(), 0);
				}
			}
		}
	}

    @Override
    public void finish() {
	super.finish();
	// Applied after super.finish so the closing uses these animations instead of the default ones.
	overridePendingTransition(R.anim.activit_enter,
		R.anim.activit_exit);
    }
    
    @Override
	public void onBackPressed() {
    	// If the current page's check() returns true, back is consumed and the screen stays open;
    	// the list holds the shown pages (instantiateItem).
    	ColleNewFragment fragment = (ColleNewFragment) fragments.get(viewPager.getCurrentItem());
    	if(!fragment.check()){
    		// finish runs first so its transition override applies, then the default back handling
    		// follows.
    		finish();
    		super.onBackPressed();
    	}
    }
}
