/*
 * Shows the host page by setting host_layout, titling it "主持人" and giving the menu button a
 * HostMenuListener built with this activity.
 */
package com.smart.vod;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.widget.ImageButton;
import android.widget.TextView;

import com.smart.zjk.R;

import unnamed.HostMenuListener;

/**
 * 主持人
 */
public class HostActivity extends FragmentActivity {
	private TextView titleView;
	private ImageButton menuButton;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.host_layout);
		
		menuButton = (ImageButton) findViewById(R.id.btn_menu);
		menuButton.setOnClickListener(new HostMenuListener(this));
		titleView = (TextView) findViewById(R.id.vodTitle_txt);
		titleView.setText("主持人");
	}

}
