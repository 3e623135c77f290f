/*
 * Shows one video column chosen by the caller. The "col" intent extra selects the column for the
 * ListColFragMent declared in the layout, and "col_name" becomes the title.
 */
package com.smart.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.smart.fragment.ListColFragMent;
import com.smart.zjk.R;

public class VodVideoActivity extends BaseActivity {
	private ImageButton backBt;
	private TextView titleView;
	private ListColFragMent listColFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.vod_video_layout);
		Intent intent = getIntent();
		// The fragment receives -1 when the caller supplies no column id.
		int colid = intent.getIntExtra("col", -1);
		String title = intent.getStringExtra("col_name");
		listColFragment = (ListColFragMent) getSupportFragmentManager().findFragmentById(R.id.vod_col_fragment);
		listColFragment.SetInitPara(this,colid);	
		backBt = (ImageButton) this.findViewById(R.id.btn_menu);
		backBt.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				VodVideoActivity.this.finish();
			}
		});
		titleView = (TextView) this.findViewById(R.id.vodTitle_txt);
		titleView.setText(title);
	}
}
