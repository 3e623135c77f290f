/*
 * Hosts a topic content fragment in a titled screen with share and back buttons. The launching
 * intent must carry "send_string", which selects the content. It must also carry
 * "send_int_string", the id passed both to ListSubjectContentFragment and into the share link. A
 * receiver registered for the "title_change" action lets other components rename the header and
 * the share title while the screen is open. That receiver is unregistered in onDestroy.
 */
package com.smart.zjk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.talsano.share.ShareTools;
import com.smart.activity.BaseActivity;
import com.smart.fragment.ListSubjectContentFragment;

public class ZT_showActivity extends BaseActivity {
	private String type;
	private TextView title;
	private TitleBroadcastReceiver Receiver;
	private Fragment fragment;
	private ImageButton btn_share;
	private ShareTools mShareTools;
		private String sharetitle="专题列表";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// getExtras() must be non-null and send_string present, otherwise this line or the equals
		// check below throws.
		type = this.getIntent().getExtras().getString("send_string");
		this.setContentView(R.layout.activity_zt_show);
		title = (TextView) findViewById(R.id.vodTitle_txt);
		btn_share=((ImageButton) findViewById(R.id.btn_share));
		mShareTools=new ShareTools(this);
		btn_share.setVisibility(View.VISIBLE);
		btn_share.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The share title reflects the latest title_change broadcast, if one has arrived;
				// otherwise it is the initial value.
				mShareTools.openShare(sharetitle,"http://www.county-media.example/share/special_bencandy_s.php?id="+getIntent().getExtras().getString("send_int_string"), "");
				
			}
		});
		Receiver = new TitleBroadcastReceiver();
		registerReceiver(Receiver, new IntentFilter("title_change")); 
		
		findViewById(R.id.btn_menu).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// Only this type value attaches a fragment. Any other value leaves the frame empty and the
		// title as the layout defines it.
		if (type.equals("fragment_subject_content")) {
			title.setText("专题列表");
			fragment = ListSubjectContentFragment.createFragment(ZT_showActivity.this.getIntent().getExtras().getString("send_int_string"));
			getSupportFragmentManager().openTransaction().replace(R.id.zt_frame, fragment).commit();
		}
	}

	@Override
	public void onBackPressed() {
		finish();
	}

	public class TitleBroadcastReceiver extends BroadcastReceiver {
		public TitleBroadcastReceiver() {
		}
		@Override
		public void onReceive(Context context, Intent intent) {
			// Uses the broadcast's "title" extra both as the header text and as the suffix of the
			// share title. For example, title "A" gives the share title "专题列表·A".
			if ("title_change".equals(intent.getAction())) {
				title.setTextSize(16);
				title.setText(intent.getExtras().getString("title"));
				sharetitle=new String("专题列表·"+intent.getExtras().getString("title"));
				
			}
		}
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the registration in onCreate, so the receiver does not outlive the activity.
		unregisterReceiver(Receiver);
	}

}
