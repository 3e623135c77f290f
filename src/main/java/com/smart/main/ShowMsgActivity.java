package com.smart.main;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.smart.activity.BaseActivity;
import com.smart.fragment.ListMessgeFragMent;
import com.smart.zjk.R;

public class ShowMsgActivity extends BaseActivity implements View.OnClickListener{
	
	private TextView header_title;
	private ProgressDialog selectorDialog;
	protected void onCreate(android.os.Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	    setContentView(R.layout.activity_show_msg); 
	    
	    initView();
	};

	private void initView() {
		findViewById(R.id.back).setOnClickListener(this);
		header_title = (TextView) findViewById(R.id.title);
		header_title.setText("我的消息");
		getSupportFragmentManager().beginTransaction().replace(R.id.show_msg_framelayout, new ListMessgeFragMent()).commit();
	}
	

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:{finish();}break;
		}
	}
	
	public void ShowProgressDialog() {
		if (selectorDialog == null) {
			selectorDialog = ProgressDialog.show(this, null, "正在加载，请稍候...", true, true);
		}
		selectorDialog.show();
	}
	
	public void CancleProgressDialog() {
		selectorDialog.cancel();
	}
}
