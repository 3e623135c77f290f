/*
 * Shows the news list for one vod column. The title and id come from the intent extras "vod_title"
 * and "vod_id", where the id defaults to 0; the title fills the title bar and the id is passed to
 * the ListNewsFragMent declared in the layout.
 */
package com.smart.vod;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.widget.ImageButton;
import android.widget.TextView;

import com.smart.fragment.ListNewsFragMent;
import com.smart.zjk.R;

import unnamed.NewsMenuListener;

public class NewsActivity extends  FragmentActivity{
	private ImageButton menuButton = null;
	private TextView titleView = null;
	private String vodTitle;
	private int vodId;
	
	private ListNewsFragMent newsFragment;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.zjk_vod_news);
		Intent intent = this.getIntent();
		vodTitle = intent.getStringExtra("vod_title");
		vodId = intent.getIntExtra("vod_id", 0);
		initViews();
	}

	private void initViews() {
		menuButton = (ImageButton) findViewById(R.id.btn_menu);
		menuButton.setOnClickListener(new NewsMenuListener(this));
		titleView = (TextView) findViewById(R.id.vodTitle_txt);
		titleView.setText(vodTitle);
		newsFragment = (ListNewsFragMent)getSupportFragmentManager().findFragmentById(R.id.vod_news_fragment);
		// The id from onCreate is passed on here, after the layout has been inflated, so the
		// fragment lists news for that column.
		newsFragment.SetInitPara(this,vodId);
	}
	
}
