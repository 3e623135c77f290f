/*
 * Builds a tabbed browser of image columns. InitData fetches the column list on a background
 * thread and posts it to mHandler. The handler creates one radio-button tab and one
 * ListImageFragMent per column and hands the fragments to a ViewPager. Two listeners keep the tab
 * row and the pager in step: a page swipe clicks the matching tab, and a tab change moves the
 * pager, slides the indicator image under the tab and scrolls the tab strip. Each tab's view id
 * equals its index, so tab ids, child positions and page numbers can be used interchangeably.
 */
package com.smart.activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.smart.app.MyApplication;
import com.smart.cvms.HttpApi;
import com.smart.entity.Col;
import com.smart.entity.ColList;
import com.smart.fragment.ListImageFragMent;
import com.smart.fragment.MsgWhat;
import com.smart.tools.HLog;
import com.smart.view.SyncHorizontalScrollView;
import com.smart.zjk.R;

import java.util.ArrayList;
import java.util.List;

public class VodImageActivity extends FragmentActivity {
	private SyncHorizontalScrollView mHsv;
	private List<ListImageFragMent> fragments;
	private RadioGroup rg_nav_content;
	private ImageView iv_nav_indicator;
	private ImageView iv_nav_left;
	private ImageView iv_nav_right;
	private ViewPager vPager;
	private int indicatorWidth;
	/**
	 * Left edge, in pixels, where the indicator currently sits; the next tab animation starts from
	 * here.
	 */
	private int currentIndicatorLeft = 0;
	private TabFragmentPagerAdapter mAdapter;
	private LayoutInflater mInflater;
	private RelativeLayout rl_nav;
	private ProgressDialog selectorDialog=null;
	private ImageButton menubt=null;
	private TextView title=null;
	 @Override
	    protected void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState); 
	        setContentView(R.layout.vod_image_layout); 
	        fragments =new ArrayList<ListImageFragMent>();
	        InitView();
	        InitData();
	    }
	 
	 
	private void InitView() {
		rl_nav=(RelativeLayout) findViewById(R.id.rl_nav);
		mHsv = (SyncHorizontalScrollView) findViewById(R.id.mhsv);
		rg_nav_content = (RadioGroup) findViewById(R.id.rg_nav_content);
		iv_nav_indicator = (ImageView) findViewById(R.id.cursor);
		iv_nav_left = (ImageView) findViewById(R.id.iv_nav_left);
		iv_nav_right = (ImageView) findViewById(R.id.iv_nav_right);
		vPager = (ViewPager) findViewById(R.id.vPager);
		
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		// Each tab, and the indicator under it, is half the screen wide, so two tabs are visible
		// at once; on a 1080-pixel-wide screen both are 540 pixels.
		indicatorWidth = dm.widthPixels / 2;
		ViewGroup.LayoutParams cursor_Params = iv_nav_indicator.getLayoutParams();
		cursor_Params.width = indicatorWidth;
		iv_nav_indicator.setLayoutParams(cursor_Params);
		mHsv.InitParams(rl_nav, iv_nav_left, iv_nav_right, this,dm.widthPixels);
		mInflater = getLayoutInflater();
		title=(TextView)findViewById(R.id.vodTitle_txt);
		title.setText("广电之窗");
		menubt=(ImageButton)findViewById(R.id.btn_menu);
		menubt.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	
    public void ShowProgressDialog(){
        if(selectorDialog==null){
        	selectorDialog =ProgressDialog.show(VodImageActivity.this, null, "正在加载，请稍候...", true, false);	
        }
        selectorDialog.show();
    }
    public void CancleProgressDialog(){
    	selectorDialog.cancel();
    }
    
    @SuppressLint("HandlerLeak")
	Handler mHandler = new Handler() {
		// Rebuilds the tabs and pages from scratch, so a repeated call replaces the old ones
		// rather than adding to them.
		private void DisposeCols(List<Col> collist) {
			if (fragments != null) {
				fragments.clear();
			}
			rg_nav_content.removeAllViews();
			int nSize = collist.size();
			for (int i = 0; i < nSize; ++i) {
				RadioButton rb = (RadioButton) mInflater.inflate(R.layout.nav_radiogroup_item, null);
				// The id is the column index. RadioCheckedChangeListener relies on this to turn
				// checkedId into a child position and a page number.
				rb.setId(i);
				rb.setText(collist.get(i).getName());
				rb.setTextSize(18);
				rb.setLayoutParams(new ViewGroup.LayoutParams(indicatorWidth, ViewGroup.LayoutParams.MATCH_PARENT));
				rg_nav_content.addView(rb);
				
				ListImageFragMent fragment =new ListImageFragMent();
				fragment.SetInitPara(VodImageActivity.this, collist.get(i).getId());
				fragments.add(fragment); 
			}
			mHsv.showAndHideArrow();
			// Tab 0 is checked before the checked-change listener is installed, so this first
			// check moves no indicator and scrolls nothing; the pager starts on page 0 by itself.
			rg_nav_content.check(0);
			mAdapter = new TabFragmentPagerAdapter(VodImageActivity.this, fragments);			
			vPager.setAdapter(mAdapter);
			vPager.setOnPageChangeListener(new ViewChangeListener());
			rg_nav_content.setOnCheckedChangeListener(new RadioCheckedChangeListener());
		}
		
		public void handleMessage(Message msg) {
			// The dialog is cancelled for every message, including the failure message sent as
			// VOD_OTHER.
			CancleProgressDialog();
			try {	
				if (msg.what == MsgWhat.VOD_INIT) {
					ColList cols =(ColList) msg.obj;				
        			if(cols!=null)			    	 
        			{
				        if(cols.size().intValue()>0)
				        {
				        	DisposeCols(cols.getDataList());       	
				        }
        			}
				} else if (msg.what == -1) {
					
				}
			} catch (Exception e) {
				HLog.e(MyApplication.getApp().getTag(),
						e.getMessage());
			}
		}
	};

	private void InitData()
	{
		ShowProgressDialog();
		 // The HTTP request runs on a background thread. Success is sent as VOD_INIT with the
		 // ColList, and a failure as VOD_OTHER with the exception.
		 new Thread() {
				@Override
				public void run() {
					Message msg = new Message();
					try {
						ColList cols =HttpApi.getImageColList();
						msg.what = MsgWhat.VOD_INIT;
						msg.obj =cols;
					} catch (Exception e) {
						e.printStackTrace();
						msg.what = MsgWhat.VOD_OTHER;
						msg.obj =e;
					}
					mHandler.sendMessage(msg);
				}
			}.start();
	}

	private class TabFragmentPagerAdapter extends FragmentPagerAdapter {
		private List<ListImageFragMent> fragmentsList;

		public TabFragmentPagerAdapter(FragmentManager fm) {
			super(fm);
		}
		public TabFragmentPagerAdapter(FragmentActivity activity, List<ListImageFragMent> list) {
			super(activity.getSupportFragmentManager());
			fragmentsList = list;
		}

		@Override
		public Fragment getItem(int position) {
			return fragmentsList.get(position);
		}

		@Override
		public int getCount() {
			return fragmentsList.size();
		}
	}

	private class ViewChangeListener implements ViewPager.OnPageChangeListener {
		@Override
		public void onPageScrollStateChanged(int state) {
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}

		@Override
		public void onPageSelected(int index) {
			// Clicking the tab checks it, which runs RadioCheckedChangeListener; that listener's
			// setCurrentItem then targets the page already showing. The child-count check ignores
			// pages that have no tab.
			if (rg_nav_content != null && rg_nav_content.getChildCount() > index) {
				((RadioButton) rg_nav_content.getChildAt(index)).performClick();
			}
		}
	}

	private class RadioCheckedChangeListener implements RadioGroup.OnCheckedChangeListener {
		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			if (rg_nav_content.getChildAt(checkedId) != null) {
				// Slides the indicator from its last left edge to the chosen tab's left edge in
				// 100 ms. fillAfter keeps the image drawn there, because the view itself is never
				// moved.
				TranslateAnimation animation = new TranslateAnimation(currentIndicatorLeft, ((RadioButton) rg_nav_content.getChildAt(checkedId)).getLeft(), 0f, 0f);
				animation.setInterpolator(new LinearInterpolator());
				animation.setDuration(100);
				animation.setFillAfter(true);
				iv_nav_indicator.startAnimation(animation);
				vPager.setCurrentItem(checkedId);
				// Saved after the animation starts, so the next animation begins where this one
				// ends.
				currentIndicatorLeft = ((RadioButton) rg_nav_content.getChildAt(checkedId)).getLeft();
				if (checkedId > 0) {
					// Scrolls the strip so the chosen tab lands where tab 1 normally sits: the
					// target is the tab's left minus tab 1's left. With 540-pixel tabs laid side
					// by side, tab 3 gives 1620 - 540 = 1080. Tab 1 uses 0 instead of its own
					// left, giving -540, and tab 0 does not scroll.
					mHsv.smoothScrollTo((checkedId > 1 ? ((RadioButton) rg_nav_content.getChildAt(checkedId)).getLeft() : 0) - ((RadioButton) rg_nav_content.getChildAt(1)).getLeft(), 0);
				}
			}
		}
	}
}
