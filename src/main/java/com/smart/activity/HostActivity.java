/*
 * Shows a fixed "主持人" title and a back button that finishes; there is no other behaviour.
 */
package com.smart.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.smart.zjk.R;

/**  
 *
 * @func  主持人
 */
public class HostActivity extends BaseActivity {

	private ImageButton backBt;
	private TextView titleView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.host_layout);
		backBt=(ImageButton) findViewById(R.id.btn_menu);
		backBt.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View arg0) {
				HostActivity.this.finish();
			}
		});
		titleView=(TextView) findViewById(R.id.vodTitle_txt);
		titleView.setText("主持人");
	}

	
}
