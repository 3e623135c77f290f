/*
 * Shows a two-tab collection screen for news and videos: a radio-button tab strip sits above a
 * ViewPager of ColleNewFragment pages. Swiping the pager clicks the matching radio button, and the
 * checked-change listener slides the indicator and sets the pager item, so the tabs and pages stay
 * in step either way. The fragments list is filled by initFragment and handed to the pager
 * adapter, which swaps in the fragments it actually shows. onBackPressed lets the current page
 * consume the back press before closing. Opening and closing play the same transition pair.
 */
package com.smart.activity;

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
import android.view.View;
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

public class VodCollectionActivity extends BaseActivity {
	
	private ImageView backbtn = null;
	private TextView title = null;
	
	/**
	 * The length of tabNames sets both the number of radio buttons and the number of fragments,
	 * and each tab's index is reused as its button id and page index.
	 */
	private static final String[] tabNames=new String[]{"新闻","视频"};//收藏
	private LayoutInflater mInflater;
	//导航栏
	private RadioGroup rg_nav_content;
	private ImageView iv_nav_indicator,iv_nav_left,iv_nav_right;
	private RelativeLayout rl_nav;
	private SyncHorizontalScrollView mHsv;
	//Fragment
	private ViewPager vPager;//管理所有子Fragment
	private List<Fragment> fragments;//fragment集合
		
	/**
	 * The indicator's current x offset, used as the start point of the next slide animation.
	 */
	private int currentIndicatorLeft = 0;
	private int indicatorWidth;
	
	private ProgressDialog selectorDialog = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.vod_collection);
		overridePendingTransition(R.anim.activit_enter, R.anim.activit_exit);
		fragments = new ArrayList<Fragment>();
		InitView();
	}
	
	@SuppressLint("ResourceAsColor") private void InitView(){
		rl_nav = (RelativeLayout)findViewById(R.id.rl_nav);
		mHsv = (SyncHorizontalScrollView)findViewById(R.id.mhsv);
		rg_nav_content=(RadioGroup) this.findViewById(R.id.rg_nav_content);
		iv_nav_indicator = (ImageView)findViewById(R.id.cursor);
		iv_nav_left = (ImageView)findViewById(R.id.iv_nav_left);
		iv_nav_right = (ImageView)findViewById(R.id.iv_nav_right);
		vPager=(ViewPager)findViewById(R.id.vPager);
		vPager.setOnPageChangeListener(new ViewChangeListener());
		//初始化Fragment
		initFragment();
		TabFragmentPagerAdapter tabFragmentPagerAdapter =new TabFragmentPagerAdapter(this,fragments);
		vPager.setAdapter(tabFragmentPagerAdapter);
		//设置底下游标的宽度=屏幕的一半；
		DisplayMetrics   dm  =new  DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		// Example: on a 1080-pixel screen, the indicator and each tab button are 540 pixels wide,
		// so the two tabs fill the width.
		indicatorWidth  = dm.widthPixels/2;
		ViewGroup.LayoutParams cursor_Params  = iv_nav_indicator.getLayoutParams();
		cursor_Params.width=indicatorWidth;// 初始化滑动下标的宽
		iv_nav_indicator.setLayoutParams(cursor_Params);
		mHsv.InitParams( rl_nav, iv_nav_left, iv_nav_right, this,dm.widthPixels);
		  
		//标题栏
		title=(TextView) findViewById(R.id.vodTitle_txt);
		title.setText(R.string.vod_collection);
		backbtn=(ImageView) findViewById(R.id.btn_menu);
		backbtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
					finish();
			}
		});
		
		 //添加菜单项
		mInflater =getLayoutInflater();
		 for(int i=0;i<tabNames.length;i++){
			 RadioButton rb =(RadioButton)mInflater.inflate(R.layout.nav_radiogroup_item, null);
			 // Setting the id to the loop index lets onCheckedChanged treat checkedId as both the
			 // child index and the page index.
			 rb.setId(i);
			 rb.setTextSize(18);
			 rb.setText(tabNames[i]);
			 rb.setLayoutParams(new ViewGroup.LayoutParams(indicatorWidth,ViewGroup.LayoutParams.MATCH_PARENT));//设置按钮的宽为平均宽度
			  rg_nav_content.addView(rb);
		  }
		  mHsv.showAndHideArrow();//显示或隐藏箭头
		  // Tab 0 is checked before the listener is attached, so the initial selection runs no
		  // animation or scroll.
		  rg_nav_content.check(0);
		  rg_nav_content.setOnCheckedChangeListener(new RadioCheckedChangeListener());
	}
	
	 //初始化Fragment
		private void initFragment(){
			for(int i=0;i<tabNames.length;i++){
				ColleNewFragment mColleNewFragment=new ColleNewFragment();
				if(i==0){//新闻
					mColleNewFragment.SetInitPara("news", FileUtil.COLLEC_NEWS_PATH);
				}else if(i==1){//视频
					mColleNewFragment.SetInitPara("live", FileUtil.COLLEC_LIVE_PATH);
				}
				fragments.add(mColleNewFragment);
			}
		}
	
	/**
	 * ViewPager适配器
	 */
	private class TabFragmentPagerAdapter extends  FragmentPagerAdapter{
		  private List<Fragment> fragmentsList;
		  public TabFragmentPagerAdapter(FragmentManager fm) {
			  super(fm);
		  }
		  /**
		   * Sharing the activity's list means the set() in instantiateItem also updates the list
		   * read by onBackPressed.
		   */
		  public TabFragmentPagerAdapter(FragmentActivity mcontext,List<Fragment> list){
			super(mcontext.getSupportFragmentManager());
			fragmentsList=list;
		  }
		     
		  @Override
		 public  Fragment getItem(int position) {
			 return fragmentsList.get(position);                                             
		 }
		     
		 @Override
		 public int getCount() {
			 return fragmentsList.size();                                                          
		 }                                            

		 @Override
		 public Object instantiateItem(ViewGroup container, int position) {
			 // After a restore the pager shows the fragments the manager kept, not the ones built in
			 // initFragment, so the list takes the shown one.
			 Fragment f = (Fragment) super.instantiateItem(container, position);
			 fragmentsList.set(position, f);
			 return f;
		 }
	}
	
	
	
	private class ViewChangeListener implements ViewPager.OnPageChangeListener{
		@Override
		public void onPageScrollStateChanged(int state) {
			
		}
		@Override
		public void onPageScrolled(int position, float positionOffset,
				int positionOffsetPixels) {
			
		}
		
		@Override
		public void onPageSelected(int index) {
			// performClick checks the button, which fires onCheckedChanged; setting the pager to
			// the page it already shows then has no visible effect.
			if(rg_nav_content!=null&&rg_nav_content.getChildCount()>index){
				((RadioButton)rg_nav_content.getChildAt(index)).performClick();
			}
		}
	}
	
	/**
	 * NavgateBarButton监听事件
	 */
	private class RadioCheckedChangeListener  implements RadioGroup.OnCheckedChangeListener{
		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			  if(rg_nav_content.getChildAt(checkedId) != null){
			   // The slide runs from the previous left edge to the new button's left edge, and
			   // fillAfter keeps the indicator at the end point.
			   TranslateAnimation animation = new TranslateAnimation(currentIndicatorLeft, ((RadioButton)rg_nav_content.getChildAt(checkedId)).getLeft()
	    			   ,0f, 0f);
			   animation.setInterpolator(new LinearInterpolator());
	    		animation.setDuration(100);
	    		animation.setFillAfter(true);
				// 执行位移动画
	    		iv_nav_indicator.startAnimation(animation);
	    		vPager.setCurrentItem(checkedId);//ViewPager切换
	    		currentIndicatorLeft = ((RadioButton)rg_nav_content.getChildAt(checkedId)).getLeft();
	    		
					// Example with 540-pixel tabs: checking tab 1 gives scrollToLeftX = 0, so the
					// scroll target is 0 - 540 = -540; for tabs beyond 1, the target is that tab's
					// left edge minus 540.
					if(checkedId>0){
						int scrollToLeftX = 0;
						if(checkedId > 1)
							scrollToLeftX = ((RadioButton)rg_nav_content.getChildAt(checkedId)).getLeft();//使该TAB能够悬停在左侧
						mHsv.smoothScrollTo(scrollToLeftX-((RadioButton)rg_nav_content.getChildAt(1)).getLeft(), 0);//滑动到获取的定位
					}
			  }
		}
	}
	
	/**
	 * The dialog is created once and reused on later calls.
	 */
	public void ShowProgressDialog(){
		if(selectorDialog == null){
			selectorDialog = ProgressDialog.show(this, null,"正在加载，请稍候...", true, false);
		}
		selectorDialog.show(); 
	}
	
	/**
	 * Needs ShowProgressDialog to have run first; otherwise selectorDialog is still null.
	 */
	public void CancleProgressDialog(){
		selectorDialog.cancel(); 
	}
	
	@Override
	public void finish() {
		super.finish();
		overridePendingTransition(R.anim.activit_enter, R.anim.activit_exit);
	}
	
	@Override
	public void onBackPressed() {
		// Every page must be a ColleNewFragment; the list holds the shown ones (instantiateItem).
		// When check() returns true, the fragment has used the back press and the screen stays open.
		Fragment f = fragments.get(vPager.getCurrentItem());
		boolean isDel = ((ColleNewFragment)f).check();
		if(!isDel){
			finish();
			super.onBackPressed();
		}	
	}
}
