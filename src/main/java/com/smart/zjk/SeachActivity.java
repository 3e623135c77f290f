/*
 * Search screen that puts user text into an embedded news list fragment and refreshes it. A
 * receiver registered in onCreate and unregistered in onDestroy shows a "no results" toast when a
 * "search_null" broadcast arrives.
 */
package com.smart.zjk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.smart.activity.BaseActivity;
import com.smart.fragment.ListNewsFragment_null;

public class SeachActivity extends BaseActivity {

	private ListNewsFragment_null fragMent;
	private SecondBroadcastReceiver Receiver;// 广播接收器
	private EditText etSearch; // 搜索栏目
	private ImageView btnSearch; // 搜索按钮
	private ImageView back_top;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_seach);
		fragMent = (ListNewsFragment_null) this.getSupportFragmentManager()
				.findFragmentById(R.id.seach_fragment);
		// Sets a fixed initial query before the user has typed anything.
		fragMent.SetInitPara(this, "按键大家是大的逻辑");

		Receiver = new SecondBroadcastReceiver();
		registerReceiver(Receiver, new IntentFilter("search_null"));

		etSearch = (EditText) findViewById(R.id.etSearch);
		btnSearch = (ImageView) findViewById(R.id.btnSearch);
		back_top=(ImageView) findViewById(R.id.main_title_back);
		back_top.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View view) {
				finish();
			}
		});
		
		btnSearch.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				String strValue = etSearch.getText().toString();
				// Checks for empty text only. The text is not trimmed, so a query of spaces is
				// still sent.
				if (TextUtils.isEmpty(etSearch.getText())) {
					Toast.makeText(SeachActivity.this, "请输入搜索信息...",
							Toast.LENGTH_SHORT).show();
				} else {
					fragMent.SetInitPara(SeachActivity.this, strValue);
					// SetInitPara must come first so the refresh uses the new search text.
					fragMent.onRefash();
				}

			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(Receiver);
	}

	public class SecondBroadcastReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			if ("search_null".equals(intent.getAction())) {
				Toast.makeText(SeachActivity.this, "无相关信息...", Toast.LENGTH_SHORT)
						.show();
			}
		}

	}

}
