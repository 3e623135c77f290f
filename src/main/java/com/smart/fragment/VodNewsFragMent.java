/*
 * Builds a row of swipeable news column tabs. On the first onCreateView it inflates the layout,
 * sizes the sliding cursor to a quarter of the screen width and hands the nav bar views to the
 * scroll view. Once the fragment is both created and visible, InitData shows a progress dialog and
 * fetches the column list for lmid on a background thread, then posts the result to mHandler. The
 * handler builds one radio button and one ListNewsFragMent per column, then attaches a pager
 * listener and a radio listener that keep the two in step. The isInit and isCreate flags gate
 * loading so that one fetch runs at a time.
 */
package com.smart.fragment;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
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

import com.smart.app.MyApplication;
import com.smart.cvms.HttpApi;
import com.smart.entity.Col;
import com.smart.entity.ColList;
import com.smart.tools.HLog;
import com.smart.view.SyncHorizontalScrollView;
import com.smart.zjk.R;

import java.util.ArrayList;
import java.util.List;

/**
 * @ClassName: VodNewsFragMent
 * @Description: 新闻片库栏目Fragment
 * 
 */
public class VodNewsFragMent extends Fragment {
	private ProgressDialog selectorDialog = null;
	/**
	 * Left x of the cursor after the last move; it is the start point of the next
	 * TranslateAnimation and begins at 0.
	 */
	private int currentIndicatorLeft = 0;
	private RadioGroup rg_nav_content; // 游标布局
	private ImageView iv_nav_left;
	private ImageView iv_nav_right;
	private ViewPager vPager;
	private RelativeLayout rl_nav;
	private List<ListNewsFragMent> fragments;
	private SyncHorizontalScrollView mHsv;
	private TabFragmentPagerAdapter mAdapter;
	private ImageView iv_nav_indicator;// 动画图片
	/**
	 * Set in onCreateView; InitData waits for it because the handler uses the views and mInflater
	 * assigned there.
	 */
	private boolean isCreate = false;

	/**
	 * A quarter of the screen width, used for both the cursor and each tab, so four tabs fit
	 * across; a 1080 px wide screen gives 270.
	 */
	private int indicatorWidth;
	private LayoutInflater mInflater;

	private View rootView;
	/**
	 * True means a load may start: onCreate sets it, InitData clears it, and the handler sets it
	 * again after a failed or empty load.
	 */
	private boolean isInit;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		isInit = true;
	}

	/**
	 * Column id passed to HttpApi.getNewsColList.
	 */
	private int lmid = 82;

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);

		// The view and its measurements are built once; later calls reuse the same view, so tabs
		// that are already loaded survive.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.vod_news_layout, null);
			
			fragments = new ArrayList<ListNewsFragMent>();
			rl_nav = (RelativeLayout) rootView.findViewById(R.id.rl_nav);
			mHsv = (SyncHorizontalScrollView) rootView.findViewById(R.id.mhsv);
			rg_nav_content = (RadioGroup) rootView
					.findViewById(R.id.rg_nav_content);
			iv_nav_indicator = (ImageView) rootView.findViewById(R.id.cursor);
			iv_nav_left = (ImageView) rootView.findViewById(R.id.iv_nav_left);
			iv_nav_right = (ImageView) rootView.findViewById(R.id.iv_nav_right);
			vPager = (ViewPager) rootView.findViewById(R.id.vPager);

			DisplayMetrics dm = new DisplayMetrics();
			getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
			indicatorWidth = dm.widthPixels / 4;
			// 得到游标的布局参数，并设置游标的宽度为指定宽度
			ViewGroup.LayoutParams cursor_Params = iv_nav_indicator
					.getLayoutParams();
			cursor_Params.width = indicatorWidth;
			mInflater = LayoutInflater.from(getActivity());
			// 把游标的布局参数重新设置回给游标对象
			iv_nav_indicator.setLayoutParams(cursor_Params);
			mHsv.InitParams(rl_nav, iv_nav_left, iv_nav_right, getActivity(),
					dm.widthPixels);
		}

		// A reused rootView can still be attached to its previous container, and returning a view
		// that has a parent would throw, so it is detached first.
		ViewGroup parent = (ViewGroup) rootView.getParent();
		if (parent != null) {
			parent.removeView(rootView);
		}	
		isCreate = true;
		return rootView;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Both onResume and setUserVisibleHint call InitData, so loading starts whichever of the
		// two events comes last.
		if (getUserVisibleHint()) {
			InitData();
		}
	}

	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		if (isVisibleToUser) {
			InitData();
		}
	}

	@SuppressLint("HandlerLeak")
	Handler mHandler = new Handler() {
		// Rebuilds every tab from scratch and replaces the pager adapter, so a second load does
		// not stack on the first.
		private void DisposeCols(List<Col> collist) {
			if (null != fragments) {
				fragments.clear();
			}
			rg_nav_content.removeAllViews();
			int nSize = collist.size();

			for (int i = 0; i < nSize; i++) {
				RadioButton rb = (RadioButton) mInflater.inflate(
						R.layout.nav_radiogroup_item, null);
				// Each id equals its position, so checkedId in RadioCheckedChangeListener serves
				// as both the child index and the page index.
				rb.setId(i);
				rb.setText(collist.get(i).getName());
				rb.setLayoutParams(new ViewGroup.LayoutParams(indicatorWidth,
						ViewGroup.LayoutParams.MATCH_PARENT));
				rg_nav_content.addView(rb);

				ListNewsFragMent fragment = new ListNewsFragMent();
				fragment.SetInitPara(getActivity(), collist.get(i).getId());
				fragments.add(fragment);

			}
			mHsv.showAndHideArrow();
			// On the first load the checked-change listener is attached only at the end, so this
			// initial check starts no cursor animation or scroll.
			rg_nav_content.check(0);
			mAdapter = new TabFragmentPagerAdapter(fragments);

			vPager.setAdapter(mAdapter);
			vPager.setCurrentItem(0);
			vPager.setOnPageChangeListener(new ViewChangeListener());
			rg_nav_content
					.setOnCheckedChangeListener(new RadioCheckedChangeListener());

		}

		@Override
		public void handleMessage(Message msg) {
			// The dialog is always shown by InitData before any message is sent. A failure
			// (VOD_OTHER, or no columns) dismisses it and lets the next onResume or visibility ask again.
			CancleProgressDlg();
			try {
				// Only a VOD_INIT message with a non-empty list returns early; VOD_OTHER, a null
				// or empty list, and any exception from DisposeCols fall through to isInit.
				if (msg.what == MsgWhat.VOD_INIT) {
					ColList cols = (ColList) msg.obj;
					if (cols != null && cols.size() > 0) {

						DisposeCols(cols.getDataList());
						return;
					}
				}
			} catch (Exception e) {
				HLog.e(MyApplication.getApp().getTag(), e.getMessage());
			}
			isInit = true;
		}
	};

	/**
	 * @ClassName: RadioCheckedChangeListener
	 * @Description: 单选按钮选择
	 * 
	 */
	private class RadioCheckedChangeListener implements
			RadioGroup.OnCheckedChangeListener {

		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			// getChildAt returns null for an id that is not a child index, such as -1, and in that
			// case nothing moves.
			if (rg_nav_content.getChildAt(checkedId) != null) {
				// 游标从当前位置移动到选中按钮的左边位置
				TranslateAnimation animation = new TranslateAnimation(
						currentIndicatorLeft,
						((RadioButton) rg_nav_content.getChildAt(checkedId)).getLeft(), 0f, 0f);
				animation.setInterpolator(new LinearInterpolator());
				animation.setDuration(100);
				// A TranslateAnimation does not move the view's layout, so fill-after keeps the
				// cursor drawn at the selected tab.
				animation.setFillAfter(true);
				// 执行位移动画
				iv_nav_indicator.startAnimation(animation);
				vPager.setCurrentItem(checkedId);
				// 获取游标N的初始位置
				currentIndicatorLeft = ((RadioButton) rg_nav_content.getChildAt(checkedId))
						.getLeft();
				// With tabs 270 px wide, choosing index 3 scrolls to 810 - 270 = 540, which puts
				// the selected tab where the second tab normally sits; index 1 targets 0 - 270,
				// and index 0 does not scroll.
				if (checkedId > 0) {
					mHsv.smoothScrollTo(
							(checkedId > 1 ? ((RadioButton) rg_nav_content.getChildAt(
									checkedId)).getLeft() : 0)
									- ((RadioButton) rg_nav_content.getChildAt(1)).getLeft(), 0);
				}
			}
		}
	}

	private class ViewChangeListener implements ViewPager.OnPageChangeListener {

		public void onPageScrollStateChanged(int arg0) {

		}

		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		/**
		 * A swipe clicks the matching button, which checks it and runs RadioCheckedChangeListener;
		 * that listener calls setCurrentItem on the page already shown, so the chain stops there.
		 */
		public void onPageSelected(int index) {

			if (rg_nav_content != null
					&& rg_nav_content.getChildCount() > index) {
				((RadioButton) rg_nav_content.getChildAt(index)).performClick();
			}
		}
	}

	/**
	 * @ClassName: TabFragmentPagerAdapter
	 * @Description: 左右滑动Fragment适配器
	 * 
	 */
	private class TabFragmentPagerAdapter extends FragmentPagerAdapter {
		private List<ListNewsFragMent> fragmentsList;

		public TabFragmentPagerAdapter(List<ListNewsFragMent> list) {
			// The pages are nested inside this fragment, so they belong to the child fragment
			// manager.
			super(getChildFragmentManager());
			this.fragmentsList = list;
		}

		@Override
		public Fragment getItem(int position) {// 每个页卡
			return fragmentsList.get(position);
		}

		@Override
		public int getCount() {// 页卡数
			return fragmentsList.size();
		}

		@Override
		public void notifyDataSetChanged() {
			super.notifyDataSetChanged();
		}
	}

	private void InitData() {

		if (isInit && isCreate) {
			// Cleared before the thread starts, so onResume and setUserVisibleHint together still
			// start only one load; the handler sets it again when no columns came.
			isInit = false;
			ShowProgressDlg();
			new Thread() {

				@Override
				public void run() {
					// The message carries either the ColList under VOD_INIT or the exception under
					// VOD_OTHER; mHandler delivers it to the looper of the thread that created the
					// fragment.
					Message msg = new Message();
					try {
						ColList cols = HttpApi.getNewsColList(lmid);
						msg.what = MsgWhat.VOD_INIT;
						msg.obj = cols;
					} catch (Exception e) {
						e.printStackTrace();
						msg.what = MsgWhat.VOD_OTHER;
						msg.obj = e;
					}
					mHandler.sendMessage(msg);
				}
			}.start();
		}
	}

	private void ShowProgressDlg() {
		// The dialog is created once and shown again on later loads.
		if (selectorDialog == null)
			selectorDialog = ProgressDialog.show(getActivity(), null,
					"正在加载，请稍候...", true, false);
		selectorDialog.show();
	}

	private void CancleProgressDlg() {
		selectorDialog.cancel();
	}

}
