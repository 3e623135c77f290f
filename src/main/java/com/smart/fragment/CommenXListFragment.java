/*
 * Base list fragment for an XListView with pull-to-refresh and pull-to-load-more. onCreateView
 * inflates the shared list layout and wires up the list. The XListView callbacks forward to the
 * overridable startRefresh and startLoadMore hooks. A tapped item is fetched from the adapter and
 * handed to OnListItemClick, and subclasses call onLoad when a load finishes so that both
 * indicators close.
 */
package com.smart.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Toast;

import com.smart.tools.StringUtils;
import com.smart.view.XListView;
import com.smart.zjk.R;
import com.telrofen.fragment.SmartFragment;

import java.util.ArrayList;
import java.util.List;

public abstract class CommenXListFragment<T> extends SmartFragment implements
		XListView.IXListViewListener,android.widget.AdapterView.OnItemClickListener {
	
	protected List<T> mList = new ArrayList<T>();
	protected XListView mListView;
	protected BaseAdapter mAdapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		
		if (mRootView == null) {
			mRootView = inflater.inflate(R.layout.vod_news_list, null);
		}
		// Listener and pull settings are applied only while isCreate is false, but the adapter and
		// click listener below are set on every call.
		if(!isCreate){
			mListView = (XListView) mRootView.findViewById(R.id.list_view);
			mListView.setPullLoadEnable(true);
			mListView.setPullRefreshEnable(true);
			mListView.setXListViewListener(this);
		}
		
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(this);

		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	public void onRefresh() {//refresh
		startRefresh();
	}
	
	protected void startRefresh(){}
	@Override
	public void onLoadMore() {//loadmore
		startLoadMore();
	}
	
	protected void startLoadMore(){}

	/**
	 * Called by subclasses after a request ends; it stops both indicators and stamps the current
	 * time as formatted by StringUtils.
	 */
	protected void onLoad() {
		mListView.stopRefresh();
		mListView.stopLoadMore();
		String time = StringUtils.getDateFromLongTime(System
				.currentTimeMillis());
		mListView.setRefreshTime(time);
	}

	
	/**
	 * Raw list-view position of the last tap; it stays -1 until an item is tapped.
	 */
	private int mPosition=-1;
	
	protected abstract void OnListItemClick(T o);

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		mPosition=position;
		@SuppressWarnings("unchecked")
		T o = (T) parent.getAdapter().getItem(position);
		if (o != null) {
			OnListItemClick(o);
		} else {
			Toast.makeText(getActivity(), "没有数据", Toast.LENGTH_SHORT).show();
		}

	}
	
	protected void setPullLoadEnable(boolean isEnable){
		mListView.setPullLoadEnable(isEnable);
	}
	
	protected void setPullRefresh(boolean isEnable){
		mListView.setPullRefreshEnable(isEnable);
	}
	
	protected int getPostion(){
		return mPosition;
	}
	
}
