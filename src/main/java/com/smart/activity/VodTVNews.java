/*
 * Shows a single image list, with a back button and a fixed title. The list is a ListImageFragMent
 * declared in the layout; it is looked up by id after setContentView and configured with the
 * constant column id.
 */
package com.smart.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.smart.fragment.ListImageFragMent;
import com.smart.zjk.R;

public class VodTVNews extends BaseActivity{
	private ImageButton backBt;
	private TextView titleView;
	private static final int id =89;
	private ListImageFragMent listImageFragMent;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tv_news_layout);
		backBt=(ImageButton)this.findViewById(R.id.btn_menu);
		backBt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});
		titleView=(TextView)this.findViewById(R.id.vodTitle_txt);
		titleView.setText("广电报");	
		// The lookup works only after setContentView has inflated the layout that declares the
		// fragment.
		listImageFragMent=(ListImageFragMent)getSupportFragmentManager().findFragmentById(R.id.tv_news_fragment);
		listImageFragMent.SetInitPara( this,id);	
	}
}
