/*
 * Presents four video columns as image tabs over a ViewPager. Tab i uses ids1[i] as its normal
 * image, ids2[i] when selected, and a VodVideoFragMent for column lmids[i], so the three arrays
 * must keep the same order. InitData builds the fragments and the pager adapter before InitView
 * attaches that adapter and creates the tabs. Clicking a tab and swiping to a page both go through
 * setCurrentItem, which swaps the tab images and moves the pager.
 */
package com.smart.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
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

public class VodVideoColActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Index i in ids1, ids2 and lmids describes the same tab; initBar creates as many tabs as ids1
	 * has entries.
	 */
	private static final int[] ids1 = { R.drawable.zjk_video_col4_1, R.drawable.zjk_video_col2_1, R.drawable.zjk_video_col3_1, R.drawable.zjk_video_col1_1, };
	private static final int[] ids2 = { R.drawable.zjk_video_col4_2, R.drawable.zjk_video_col2_2, R.drawable.zjk_video_col3_2, R.drawable.zjk_video_col1_2 };
	private static final int[] lmids = { 42, 43, 53, 62 };
	private List<BarItem> rbs;
	private ImageButton backBt;
	private TextView title;
	private SyncHorizontalScrollView mHsv;
	private LinearLayout rg_nav_content;
	private ImageView iv_nav_left;
	private ImageView iv_nav_right;
	private RelativeLayout rl_nav;
	private int indicatorWidth;
	private ViewPager mViewPager;
	private List<Fragment> fragmenLists;
	private TabFragmentPagerAdapter pagerAdapter;
	private ProgressDialog selectorDialog = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.zjk_video_col_layout);
		rbs = new ArrayList<BarItem>();
		fragmenLists = new ArrayList<Fragment>();
		// InitData must run first, because InitView hands pagerAdapter to the ViewPager.
		InitData();
		InitView();
	}

	private void InitData() {
		for (int i = 0; i < lmids.length; i++) {
			VodVideoFragMent videoFragMent = new VodVideoFragMent();
			videoFragMent.SetInitPara(lmids[i]);
			fragmenLists.add(videoFragMent);
		}
		pagerAdapter = new TabFragmentPagerAdapter(VodVideoColActivity.this.getSupportFragmentManager(), fragmenLists);
	}

	private void InitView() {
		backBt = (ImageButton) this.findViewById(R.id.btn_menu);
		backBt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				VodVideoColActivity.this.finish();
			}
		});
		title = (TextView) findViewById(R.id.vodTitle_txt);
		title.setText(R.string.vod_video);
		mViewPager = (ViewPager) findViewById(R.id.vPager);
		mViewPager.setAdapter(pagerAdapter);
		mViewPager.setOnPageChangeListener(new ViewChangeListener());

		rl_nav = (RelativeLayout) findViewById(R.id.rl_nav);
		mHsv = (SyncHorizontalScrollView) findViewById(R.id.mhsv);
		rg_nav_content = (LinearLayout) findViewById(R.id.rg_nav_content);
		iv_nav_left = (ImageView) findViewById(R.id.iv_nav_left);
		iv_nav_right = (ImageView) findViewById(R.id.iv_nav_right);

		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		// Each tab gets a quarter of the screen, so all four fit across; a 1080-pixel screen gives
		// 270 pixels each.
		indicatorWidth = dm.widthPixels / 4;
		mHsv.InitParams(rl_nav, iv_nav_left, iv_nav_right, this, dm.widthPixels);
		initBar();
	}

	public void initBar() {
		for (int i = 0; i < ids1.length; i++) {
			BarItem rb = new BarItem(this);
			rb.setImage(ids1[i]);
			rb.setLayoutParams(new ViewGroup.LayoutParams(indicatorWidth, ViewGroup.LayoutParams.MATCH_PARENT));
			rg_nav_content.addView(rb);
			rb.setOnClickListener(this);
			rbs.add(rb);
		}
		mHsv.showAndHideArrow();
		mViewPager.setCurrentItem(0);
		// Highlights tab 0. It runs only after the loop, because setCurrentItem indexes into rbs.
		setCurrentItem(0);
		mViewPager.setOnPageChangeListener(new ViewChangeListener());
	}

	public void ShowProgressDialog() {
		if (selectorDialog == null) {
			selectorDialog = ProgressDialog.show(VodVideoColActivity.this, null, "正在加载，请稍候...", true, false);
		}
		selectorDialog.show();
	}

	public void CancleProgressDialog() {
		selectorDialog.cancel();
	}

	@Override
	public void onClick(View v) {
		// Only bar items map to an index; any other view yields -1 and is ignored.
		int selectorItem = checkBar(v);
		if (selectorItem != -1) {
			setCurrentItem(selectorItem);
		}
	}

	private int checkBar(View v) {
		int i;
		for (i = 0; i < rbs.size(); i++) {
			// This is an identity comparison: the clicked view must be the same BarItem object
			// stored in rbs.
			if (v == rbs.get(i)) {
				return i;
			}
		}
		return -1;
	}

	private void setCurrentItem(int currentItem) {
		// Every tab is reset to its normal image first, so only one highlighted image remains.
		for (int i = 0; i < rbs.size(); i++) {
			rbs.get(i).setImage(ids1[i]);
		}
		rbs.get(currentItem).setImage(ids2[currentItem]);
		// If the page changes, ViewPager calls onPageSelected, which calls this method again with
		// the same index. The pager is then already on that page, so the repeat ends there.
		mViewPager.setCurrentItem(currentItem);
	}

	private class TabFragmentPagerAdapter extends FragmentPagerAdapter {
		private List<Fragment> fragmentsList;

		public TabFragmentPagerAdapter(FragmentManager fragmentManager, List<Fragment> lists) {
			super(fragmentManager);
			fragmentsList = lists;
		}

		@Override
		public void notifyDataSetChanged() {
			super.notifyDataSetChanged();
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
			// Ignores pages that have no matching tab.
			if (rg_nav_content != null && rg_nav_content.getChildCount() > index) {
				setCurrentItem(index);
				if (index > 0) {
					// The scroll target is the bar's left minus bar 1's left when index is above
					// 4, and otherwise minus bar 1's left alone. With four 270-pixel bars laid
					// side by side, every selection after tab 0 targets -270.
					mHsv.smoothScrollTo((index > 4 ? rbs.get(index).getLeft() : 0) - rbs.get(1).getLeft(), 0);
				}
			}
		}
	}
}
