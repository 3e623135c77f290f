/*
 * Hosts the community list fragment with a title bar. It adds three actions: a button opening
 * BaoliaoActivity, a rule dialog, and a user header. The header shows a logged-in or logged-out
 * image and opens UserLogin when no user is set. onClick tells the buttons apart by view id. After
 * any returned result, the header image is refreshed if a user is now logged in.
 */
package com.smart.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.smart.app.MyApplication;
import com.smart.baoliao.BaoliaoActivity;
import com.smart.fragment.ListInteractionFragMent;
import com.smart.user.UserLogin;
import com.smart.zjk.R;

/**  
 *
 * @func 互动社区
 */
public class InteractionActivity extends BaseActivity implements View.OnClickListener{
	private ListInteractionFragMent fragMent;
	private ImageButton backBt = null;
	private TextView title = null;
	private String strTitle;
	private int id;
	private ImageView rule;
	private ImageView userHeard;
	private ImageView baoliao;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.interaction_layout);
		Intent intent = getIntent();
		strTitle = "互动社区";
		// The list fragment gets the id passed as "vod_id", or 1 when the extra is missing.
		id = intent.getIntExtra("vod_id", 1);
		IntiView();
	}

	private void IntiView() {
		backBt = (ImageButton) findViewById(R.id.btn_menu);
		backBt.setOnClickListener(this);
		title = (TextView) findViewById(R.id.vodTitle_txt);
		title.setText(strTitle);	
		fragMent = (ListInteractionFragMent) getSupportFragmentManager()
				.findFragmentById(R.id.vod_fragment);
		// The fragment comes from the layout. This call assumes interaction_layout declares it
		// under vod_fragment.
		fragMent.SetInitPara(this, id);
		
		baoliao=(ImageView) findViewById(R.id.handle_button);
		baoliao.setOnClickListener(this);
		rule=(ImageView) findViewById(R.id.interaction_rule);
		rule.setOnClickListener(this);
		userHeard=(ImageView) findViewById(R.id.user_header);
		// The header image reflects login state only when the view is built, and again in
		// onActivityResult.
		userHeard.setImageResource(MyApplication.getApp().getCurrentUser()==null ? R.drawable.user_header_unload : R.drawable.user_header_load);
		userHeard.setOnClickListener(this);
	}
	public void onClick(View v) {
		// The buttons share this listener and are told apart by view id.
		switch (v.getId()) {
		case R.id.handle_button:
			Intent intent = new Intent(InteractionActivity.this, BaoliaoActivity.class);
			startActivity(intent); 
			break;
		case R.id.interaction_rule:
			showRuleDialog();
			break;
		case R.id.user_header:
			// Only a logged-out tap opens the login screen; a logged-in tap does nothing.
			if(MyApplication.getApp().getCurrentUser()==null)
				startActivityForResult(new Intent(this, UserLogin.class), 1);
			break;
		case R.id.btn_menu:
			InteractionActivity.this.finish();
			break;
		default:
			break;
		 }
	}
	
	private void showRuleDialog(){
		 // The dialog closes only through its "i_know" text.
		 final Dialog dialog = new Dialog(InteractionActivity.this,R.style.MyDialog);
		 dialog.setContentView(R.layout.interaction_rule);
		 TextView iKnow = (TextView) dialog.findViewById(R.id.i_know);
		 iKnow.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				dialog.dismiss();
			}
		});
		 dialog.show();
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		//如果已登录，则更换头像
		if(userHeard != null && MyApplication.getApp().getCurrentUser()!=null){
			userHeard.setImageResource(R.drawable.user_header_load);
		}
	}
}
