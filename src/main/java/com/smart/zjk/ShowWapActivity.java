/*
 * Shows a web page from the intent's URL in an X5WebView, under a title bar. When no title is
 * given, a default heading is shown. The share button passes the title, the URL as passed in and
 * an optional image path to ShareTools. Back steps through the web history and, at its start,
 * destroys the web view and finishes.
 */
package com.smart.zjk;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.talsano.share.ShareTools;
import com.smart.activity.BaseActivity;
import com.smart.app.MyApplication;
import com.smart.view.X5WebView;

public class ShowWapActivity extends BaseActivity implements View.OnClickListener{
	private X5WebView web;
	private TextView title;
	private ImageView back,choose;
	private String webUrl,titleText;
	private ShareTools mShareTools;
	private String imagePath;
	private String shareurl;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_show_wap);
		initView();
	}

	@SuppressLint("SetJavaScriptEnabled")
	public void initView(){
		mShareTools = new ShareTools(this);
		Intent intent=this.getIntent();
		webUrl=intent.getStringExtra("SENDURL");
		titleText=intent.getStringExtra("SENDTITLE");
		// Falls back to an empty image path when the extra is missing.
		imagePath = intent.getExtras().getString("send_string","");
		// Captured before webUrl is changed below, so sharing uses the URL exactly as passed in.
		shareurl = webUrl;
		if(webUrl!=null && MyApplication.getApp().getCurrentUser()!=null){
			if(webUrl.contains("?")){
				webUrl = webUrl+"&username="+MyApplication.getApp().getCurrentUser().getName()
							+"&password="+MyApplication.getApp().getCurrentUser().getPassword();
			}else{
				webUrl = webUrl+"?username="+MyApplication.getApp().getCurrentUser().getName()
								+"&password="+MyApplication.getApp().getCurrentUser().getPassword();
			}
		}
		if(TextUtils.isEmpty(titleText)){
			titleText="内容详情";
		}
		
		title=(TextView) findViewById(R.id.qr_vodTitle_txt);
		title.setText(titleText);
		choose=(ImageView) findViewById(R.id.qr_btn_choose);//标题栏上的分享按钮
		choose.setOnClickListener(this);
		back=(ImageView) findViewById(R.id.qr_btn_back);//标题栏上的返回按钮
		back.setOnClickListener(this);
		
		web = (X5WebView) findViewById(R.id.saoyisao_web);
		// With no URL, the page stays blank but the title and buttons still work.
		if(webUrl!=null){
			web.loadUrl(webUrl);
		}
		
	}
	//处理返回键功能
	@Override
	public  boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key walks the page history first and closes the screen only when there is
		// nothing left to go back to.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && web.canGoBack()) {
			web.goBack(); // goBack()表示返回WebView的上一页面
			return true;
		} else if ((keyCode == KeyEvent.KEYCODE_BACK)){
			//注销并退出webview
			if(web!=null){
				web.destroy();
			}
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onClick(View v) {
		if(v.getId()==R.id.qr_btn_back){//返回，并退出webview
			if(web!=null){
				web.destroy();
			}
			finish();
		}else if(v.getId()==R.id.qr_btn_choose){//分享
			mShareTools.openShare(titleText, shareurl, imagePath);
		}
	}
}
