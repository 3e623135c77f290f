/*
 * Shows a four-tab video screen: a ViewPager of four fragments, each set up with one entry of
 * channelParams, above a row of image tabs inside a horizontal scroll view. Tab clicks and page
 * swipes both go through selectItem, which resets each tab to its normal image, gives the chosen
 * tab its selected image and moves the pager, so the tab row and the page stay in step. onCreate
 * must run initData before initView, because initView hands the adapter built there to the pager.
 * Entry i of normalImages, selectedImages and channelParams all belong to tab i and page i.
 */
package com.smart.vod;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.smart.fragment.VodVideoFragMent;
import com.smart.view.BarItem;
import com.smart.view.SyncHorizontalScrollView;
import com.smart.zjk.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.MenuClickListener;

public class VodVideoColActivity extends FragmentActivity implements View.OnClickListener
{
	private ProgressDialog progressDialog = null;
	private ImageButton btnMenu;
	private TextView vodTitle;
	private ViewPager vPager;
	
	/**
	 * Paired by index with selectedImages; initBar makes one tab per entry, so the four entries
	 * match the four fragments.
	 */
	private static final int[] normalImages = { R.drawable.zjk_video_col4_1, R.drawable.zjk_video_col2_1,
        R.drawable.zjk_video_col3_1, R.drawable.zjk_video_col1_1 };
	private static final int[] selectedImages = {R.drawable.zjk_video_col4_2,
        R.drawable.zjk_video_col2_2, R.drawable.zjk_video_col3_2, R.drawable.zjk_video_col1_2 };
	/**
	 * A quarter of the screen width, so four tabs span exactly one screen; a 1080 px wide display
	 * gives 270 px per tab.
	 */
	private int itemWidth;
	/**
	 * Handed to SetInitPara in order, one per fragment; initData reads indexes 0 to 3, so this
	 * needs at least four entries.
	 */
	private static final int[] channelParams = { 42, 43, 53, 62 }; 
	
	/**
	 * Tabs in the order they were added, so a tab's list index is also its page index; indexOfView
	 * and selectItem rely on this.
	 */
	private List<BarItem> images = new ArrayList<BarItem>();
	private ImageView leftShow;
	private  ImageView rightShow;
	private LinearLayout jumpContainer;
	private RelativeLayout rl;
	private SyncHorizontalScrollView mViewHSView;
	private List<Fragment> fragmentList = new ArrayList<Fragment>();
	private PageAdapter adapter;

	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.zjk_video_col_layout);
        
        initData();
        initView();
    }
	
	private void initData()
	{
		VodVideoFragMent mFragment;
        for (int i = 0; i < 4; i++) {
        	mFragment = new VodVideoFragMent();
        	mFragment.SetInitPara(channelParams[i]);  
			fragmentList.add(mFragment);
		}
        // The adapter keeps the same list object, so the pager serves exactly these four fragment
        // instances.
        adapter = new PageAdapter(getSupportFragmentManager(), fragmentList);
	}
	
	private void initView()
	{
		btnMenu = (ImageButton) findViewById(R.id.btn_menu);
		btnMenu.setOnClickListener(new MenuClickListener(this));
		
        vodTitle = (TextView) findViewById(R.id.vodTitle_txt);
        vodTitle.setText(R.string.vod_video);		
        
		vPager = (ViewPager) findViewById(R.id.vPager);
		// adapter is non-null here only because onCreate ran initData first.
		vPager.setAdapter(adapter);
        vPager.setOnPageChangeListener(new PageChangeListener());
        
        rl = (RelativeLayout) findViewById(R.id.rl_nav);
        mViewHSView = (SyncHorizontalScrollView) findViewById(R.id.mhsv);
		jumpContainer = (LinearLayout) findViewById(R.id.rg_nav_content);
		leftShow = (ImageView) findViewById(R.id.iv_nav_left);
		rightShow = (ImageView) findViewById(R.id.iv_nav_right);
		
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Integer division drops any remainder, e.g. 1080 / 4 = 270, but 1081 / 4 is also 270.
        itemWidth = dm.widthPixels/4;
        // The scroll view gets the nav layout, both arrow views and the screen width here, before
        // initBar calls showAndHideArrow on it.
        mViewHSView.InitParams(rl, leftShow, rightShow, this, dm.widthPixels);
        
        initBar();
	}	
	
	public void initBar() 
	{
        for (int i = 0; i < normalImages.length; i++) {
            BarItem bi = new BarItem(this);
            bi.setImage(normalImages[i]);
            // Each tab gets the fixed width itemWidth and the full height of the container.
            bi.setLayoutParams(new ViewGroup.LayoutParams(itemWidth, ViewGroup.LayoutParams.MATCH_PARENT));
            jumpContainer.addView(bi);
            bi.setOnClickListener(this);
            images.add(bi);
        }
		
		mViewHSView.showAndHideArrow();
        vPager.setCurrentItem(0);
        selectItem(0);
        // Replaces the listener set in initView with a new instance of the same class, so page
        // changes still reach selectItem.
        vPager.setOnPageChangeListener(new PageChangeListener());
    }
	
	public void ShowProgressDialog()
	{
		// The dialog is created once, indeterminate and not cancelable by the user, and later
		// calls only show it again.
		if(progressDialog==null)
		{
			progressDialog = ProgressDialog.show(VodVideoColActivity.this, null, "正在加载，请稍候...", true, false);
		}
		progressDialog.show();
	}
	
	/**
	 * Call this only after ShowProgressDialog, since progressDialog is null until then.
	 */
	public void CancleProgressDialog()
	{
		progressDialog.cancel();
	}
	
	@Override
	public void onClick(View v) {
		// Clicks from any view that is not one of the tabs give -1 and are ignored.
		int index = indexOfView(v);
        if (index != -1) 
        {
           // 按钮被点击
           selectItem(index);
        }
	}
	
   private int indexOfView(View v) 
   {
        for (int i = 0; i < images.size(); i++) {
            // Compares references, so only the exact BarItem instances stored in images match.
            if (v == images.get(i))
                return i;
        }
        return -1;
   }
   
   private void selectItem(int index) 
   {
	   // Resets every tab first so that only one tab shows its selected image afterwards.
	   for (int i = 0; i < images.size(); i++) {
	       images.get(i).setImage(normalImages[i]);
	   }
	   // index must lie between 0 and images.size() - 1; onClick only passes found indexes and
	   // onPageSelected checks the child count first.
	   images.get(index).setImage(selectedImages[index]);
	   vPager.setCurrentItem(index);
   }

	class PageAdapter extends FragmentPagerAdapter {
        private List<Fragment> fragmentList;

        public PageAdapter(FragmentManager fm, List<Fragment> fragmentList) {
            super(fm);
            this.fragmentList = fragmentList;
        }

        @Override
        public void notifyDataSetChanged() {
            super.notifyDataSetChanged();
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the fragment built in initData for that position rather than creating a new
            // one.
            return fragmentList.get(position);
        }

        @Override
        public int getCount() {
            return fragmentList.size();
        }
    }
	
    class PageChangeListener implements ViewPager.OnPageChangeListener 
    {
        private PageChangeListener()
        {
        }

        @Override
        public void onPageScrollStateChanged(int arg0) 
        {
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) 
        {
        }

        @Override
        public void onPageSelected(int postion) {
            // Ignores a page that has no matching tab in the container.
            if (jumpContainer == null || jumpContainer.getChildCount() <= postion)
                return;
            selectItem(postion);
            // Page 0 causes no scroll; for pages 1 to 4 rightView is 0, so with 270 px tabs the
            // target x is 0 - 270 = -270.
            if (postion > 0) {
                int rightView = postion > 4 ? images.get(
                        postion).getLeft() : 0;
                mViewHSView.smoothScrollTo(rightView - images.get(1).getLeft(), 0);
            }
        }
    }
}
