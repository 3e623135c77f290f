/*
 * Shows a news list fragment under a title bar. The title comes from the "vod_title" extra and the
 * fragment is set up with "vod_id". A back button finishes the screen.
 */
package com.smart.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.smart.fragment.ListNewsFragMent;
import com.smart.zjk.R;

/**  
 *
 * @func 新闻列表
 */
public class NewsActivity extends BaseActivity{
	private ListNewsFragMent fragMent;
	private ImageButton backBt = null;
	private TextView title = null;
	private String strTitle;
	private int id;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.zjk_vod_news);
		
		Intent intent = getIntent();
		// When "vod_title" is missing this is null, and the title shows as empty.
		strTitle = intent.getStringExtra("vod_title");
		// The list id defaults to 0 when "vod_id" is not passed.
		id = intent.getIntExtra("vod_id", 0);
		IntiView();
	}
	
	private void IntiView()
	{
		backBt=(ImageButton) findViewById(R.id.btn_menu);
		backBt.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				NewsActivity.this.finish();
			}
		});
		
		title=(TextView) findViewById(R.id.vodTitle_txt);
		title.setText(strTitle);
		
		fragMent=(ListNewsFragMent) getSupportFragmentManager()
				.findFragmentById(R.id.vod_news_fragment);
		// Requires zjk_vod_news to declare the ListNewsFragMent under vod_news_fragment.
		fragMent.SetInitPara(this, id);
		
	}

}
