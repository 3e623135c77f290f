/*
 * Shows the life circle screen. After the layout is set, it passes this activity and
 * VodBianMinActivity.lmid to the fragment declared in that layout, then sets the title and the
 * menu listener.
 */
package com.smart.vod;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.widget.ImageButton;
import android.widget.TextView;

import com.smart.activity.VodBianMinActivity;
import com.smart.fragment.ListBianminFragMent;
import com.smart.zjk.R;

import unnamed.LifeCMenuListener;

/**
 * 生活圈
 */
public class LifeCActivity extends FragmentActivity {
	private ImageButton menuButton;
	private TextView titleView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lifec_layout);
		((ListBianminFragMent) getSupportFragmentManager().findFragmentById(R.id.lifec_fragment)).SetInitPara(this, VodBianMinActivity.lmid);
		
		menuButton = (ImageButton) findViewById(R.id.btn_menu);
		menuButton.setOnClickListener(new LifeCMenuListener(this));
		titleView = (TextView) findViewById(R.id.vodTitle_txt);
		titleView.setText("生活圈");
	}

}
