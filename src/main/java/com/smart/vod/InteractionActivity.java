/*
 * Runs the interaction community screen. It reads the vod id from the launching intent, passes it
 * to the list fragment declared in the layout, and routes clicks from four views through a single
 * onClick switch. The user header image reflects whether MyApplication has a current user; it is
 * set in initViews and refreshed whenever a launched screen returns. The report and login screens
 * are both started for result with request code 1.
 */
package com.smart.vod;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.smart.app.MyApplication;
import com.smart.baoliao.BaoliaoActivity;
import com.smart.fragment.ListInteractionFragMent;
import com.smart.user.UserLogin;
import com.smart.zjk.R;

import unnamed.RuleDismissListener;

/**
 * 互动模块
 */
public class InteractionActivity extends  FragmentActivity implements View.OnClickListener{
	private ImageButton menuButton = null;
	private TextView titleView = null;
	private String title;
	private int vodId;
	
	private ListInteractionFragMent listFragment;
	
	private ImageView baoliaoButton;
	private ImageView ruleButton;

	private ImageView userHeader;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.interaction_layout);

		Intent intent = this.getIntent();
		title = "互动社区";  
		// 94 is used when the intent carries no "vod_id".
		vodId = intent.getIntExtra("vod_id", 94);
  
		initViews();
	}

	private void initViews() {
		menuButton = (ImageButton) findViewById(R.id.btn_menu);
		menuButton.setOnClickListener(this);
		titleView = (TextView) findViewById(R.id.vodTitle_txt);
		titleView.setText(title);
		
		// The fragment is declared in the layout, so it can only be found after setContentView has
		// inflated it.
		listFragment = (ListInteractionFragMent)getSupportFragmentManager().findFragmentById(R.id.vod_fragment);
		listFragment.SetInitPara(this,vodId);
		
		baoliaoButton = (ImageView)findViewById(R.id.handle_button);
		baoliaoButton.setOnClickListener(this);
		
		ruleButton = (ImageView)findViewById(R.id.interaction_rule);
		ruleButton.setOnClickListener(this);
		
		userHeader = (ImageView)findViewById(R.id.user_header);
		// With no current user, the header shows the logged-out image.
		if(MyApplication.getApp().getCurrentUser()==null){
			userHeader.setImageResource(R.drawable.user_header_unload);
		} else {
			userHeader.setImageResource(R.drawable.user_header_load);
		}
		
		userHeader.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
        case R.id.interaction_rule:
        	showRuleDialog();
        	break;
        case R.id.handle_button:
        	Intent intent = new Intent(InteractionActivity.this, BaoliaoActivity.class);
    		startActivityForResult(intent, 1); 
			break;
        case R.id.user_header:
        	// The header only opens login when nobody is logged in; a tap while logged in does
        	// nothing.
        	if(MyApplication.getApp().getCurrentUser()==null){
        		Intent login = new Intent(InteractionActivity.this, UserLogin.class);
        		startActivityForResult(login, 1); 
        	}
        	break;
		case R.id.btn_menu:
			finish();
			break;
		}
	}
	
	private void showRuleDialog(){	
		final Dialog dialog = new android.app.Dialog(this,R.style.MyDialog);

		dialog.setContentView(R.layout.interaction_rule);

		TextView i_know = (TextView) dialog.findViewById(R.id.i_know);
		// The listener is given the dialog itself, so it can act on that dialog when "i_know" is
		// tapped.
		i_know.setOnClickListener(new RuleDismissListener(this,dialog));

		dialog.show();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);	
		// This only switches the image to the logged-in state; it is never set back to the
		// logged-out image here.
		if(MyApplication.getApp().getCurrentUser()!=null){
			userHeader.setImageResource(R.drawable.user_header_load);
		}
	}
}
