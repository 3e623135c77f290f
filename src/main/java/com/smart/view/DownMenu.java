/*
 * Shows a small action menu over the calling screen and returns the chosen action. Refresh or open
 * puts "reflesh" or "openby" under the "action" extra with RESULT_OK. Cancel, or a touch outside
 * the buttons, finishes without setting a result.
 */
package com.smart.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.smart.zjk.R;

public class DownMenu extends Activity implements View.OnClickListener {
	private LinearLayout layout;
	private Button refleshBt, openBt, cancelBt;
	/**
	 * Values the caller finds under the "action" extra of the result intent.
	 */
	public static final String REFLESH = "reflesh";
	public static final String OPENMODE = "openby";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.qr_result_munu);
		refleshBt = (Button) findViewById(R.id.qr_reflesh_bt);
		openBt = (Button) findViewById(R.id.qr_open_bt);
		cancelBt = (Button) findViewById(R.id.qr_cacanl_bt);
		layout = (LinearLayout) findViewById(R.id.pop_layout);
		// Taps on the menu panel itself only show a hint, so they do not close the menu.
		layout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Toast.makeText(getApplicationContext(), "提示：点击窗口外部关闭窗口！", Toast.LENGTH_SHORT).show();
			}
		});
		refleshBt.setOnClickListener(this);
		openBt.setOnClickListener(this);
		cancelBt.setOnClickListener(this);
	}

	/**
	 * Any touch not consumed by the panel or its buttons closes the menu.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		finish();
		return true;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.qr_reflesh_bt:
			Intent refleshIntent = new Intent();
			refleshIntent.putExtra("action", REFLESH);
			setResult(RESULT_OK, refleshIntent);
			finish();
			break;
		case R.id.qr_open_bt:
			Intent openIntent = new Intent();
			openIntent.putExtra("action", OPENMODE);
			setResult(RESULT_OK, openIntent);
			finish();
			break;
		case R.id.qr_cacanl_bt:
			finish();
		default:
			break;
		}
		finish();
	}
}
