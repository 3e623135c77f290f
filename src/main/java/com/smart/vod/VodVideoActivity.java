/*
 * Shows one video column chosen by the caller: the "col" extra (-1 when absent) goes to the
 * ListColFragMent declared in the layout, and the "col_name" extra becomes the title.
 */
package com.smart.vod;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.widget.ImageButton;
import android.widget.TextView;

import com.smart.fragment.ListColFragMent;
import com.smart.zjk.R;

import unnamed.VideoBackClickListener;

/**
 * 视频栏目Activity
 *
 */
public class VodVideoActivity extends FragmentActivity{
	private ListColFragMent				colFragment;
	private ImageButton					menuButton;
	private TextView					titleText;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.vod_video_layout);
		Intent intent = getIntent();
		int column = intent.getIntExtra("col", -1);
		String column_name = intent.getStringExtra("col_name");
		// Valid only after setContentView, which inflates the layout that declares this fragment.
		colFragment = (ListColFragMent) getSupportFragmentManager().findFragmentById(R.id.vod_col_fragment);
		// The -1 default is passed through unchanged when the caller sent no "col" extra.
		colFragment.SetInitPara(this, column);
		menuButton = (ImageButton) findViewById(R.id.btn_menu);
		menuButton.setOnClickListener(new VideoBackClickListener(this));
		titleText = (TextView) findViewById(R.id.vodTitle_txt);
		titleText.setText(column_name);
	}

}
