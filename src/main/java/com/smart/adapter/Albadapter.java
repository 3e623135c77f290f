/*
 * Pages a picture album with one prebuilt view per page; all behaviour comes from
 * TopImgViewPagerAdapter.
 */
package com.smart.adapter;

import android.view.View;

import com.smart.fragment.TopImgViewPagerAdapter;

import java.util.List;

/**
 * 图集分页适配器，每页为一个已建好的View
 */
public class Albadapter extends TopImgViewPagerAdapter {

	public Albadapter(List<View> mListViews) {
		super(mListViews);
	}
}
