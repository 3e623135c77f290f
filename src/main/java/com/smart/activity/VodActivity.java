/*
 * Shows a video-on-demand list screen. It reads a title and an id from the launching intent, puts
 * the title in the header, and passes the id to the ListColFragMent declared in the layout.
 */
package com.smart.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.smart.fragment.ListColFragMent;
import com.smart.zjk.R;

public class VodActivity extends BaseActivity {
	private String strTitle;
	private int id;
	private ListColFragMent fragMent;

	private ImageButton backBt = null;
	private TextView title = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.zjk_vod);
		Intent intent = getIntent();
		strTitle = intent.getStringExtra("vod_title");
		// When no "vod_id" extra is present, 0 is used.
		id = intent.getIntExtra("vod_id", 0);
		IntiView();
	}

	private void IntiView() {
		backBt = (ImageButton) findViewById(R.id.btn_menu);
		backBt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});
		title = (TextView) findViewById(R.id.vodTitle_txt);
		title.setText(strTitle);
		// The fragment comes from the layout inflated in onCreate, so setContentView must run
		// before this method.
		fragMent = (ListColFragMent) getSupportFragmentManager().findFragmentById(R.id.vod_fragment);
		fragMent.SetInitPara(this, id);
	}

}
