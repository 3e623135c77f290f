/*
 * Shows the about screen: a title, a back button that finishes the activity, and the app's version
 * name from the package manager, prefixed with "V".
 */
package com.smart.activity;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.smart.zjk.R;

/**
 * @func 关于: the app's name and version, with the usual back button and title.
 */
public class VodAboutActivity extends BaseActivity {

	private ImageButton backBt;
	private TextView titleView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.vod_about_layout);
		backBt = (ImageButton) findViewById(R.id.btn_menu);
		backBt.setOnClickListener(new View.OnClickListener() {

			// Finishing returns to the previous screen.
			public void onClick(View arg0) {
				VodAboutActivity.this.finish();
			}
		});
		titleView = (TextView) findViewById(R.id.vodTitle_txt);
		titleView.setText(R.string.about_title);
		// Stays "" if the package lookup fails, so the label then reads just "V".
		String versionName = "";
		try {
			versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
		}
		((TextView) findViewById(R.id.about_version)).setText("V" + versionName);
	}
}
