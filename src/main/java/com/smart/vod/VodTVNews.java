/*
 * Shows one list of items: it sets the "广电报" title, wires the back button, and hands the
 * ListImageFragMent declared in the layout this activity and the fixed column id.
 */
package com.smart.vod;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.widget.ImageButton;
import android.widget.TextView;

import com.smart.fragment.ListImageFragMent;
import com.smart.zjk.R;

import unnamed.TVNewsBackClickListener;

public class VodTVNews extends FragmentActivity{
	private static final int		COLUMN_ID = 89;
	private ImageButton				menuButton;
	private ListImageFragMent		newsFragment;
	private TextView				titleText;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tv_news_layout);
		menuButton = (ImageButton) findViewById(R.id.btn_menu);
		menuButton.setOnClickListener(new TVNewsBackClickListener(this));
		titleText = (TextView) findViewById(R.id.vodTitle_txt);
		titleText.setText("广电报");
		newsFragment = (ListImageFragMent) getSupportFragmentManager().findFragmentById(R.id.tv_news_fragment);
		// The fragment exists only after setContentView inflates the layout, so this lookup and
		// call must follow it.
		newsFragment.SetInitPara(this, COLUMN_ID);
	}
}
