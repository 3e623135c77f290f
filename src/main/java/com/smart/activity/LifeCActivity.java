package com.smart.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.smart.fragment.ListBianminFragMent;
import com.smart.zjk.R;

/**  
 *
 * @func  生活圈
 */
public class LifeCActivity extends FragmentActivity{

	private ImageButton backBt;
	private TextView titleView;
	
	/**
	 * Extends FragmentActivity directly, not BaseActivity; it sets only the title, the column of
	 * its list and a back button that finishes.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lifec_layout);
		((ListBianminFragMent) getSupportFragmentManager().findFragmentById(R.id.lifec_fragment)).SetInitPara(this, VodBianMinActivity.lmid);
		backBt=(ImageButton) findViewById(R.id.btn_menu);
		backBt.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				LifeCActivity.this.finish();
			}
		});
		titleView=(TextView) findViewById(R.id.vodTitle_txt);
		titleView.setText("生活圈");
	}
	
}
