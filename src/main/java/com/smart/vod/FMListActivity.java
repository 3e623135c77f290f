/*
 * Shows the broadcast channel list. onCreate sets the layout and wires the title, the list and the
 * menu button, then shows a progress dialog and starts FMListLoadThread. The public handler and
 * the static adapter and list accessors let those helper classes fill the list and close the
 * dialog.
 */
package com.smart.vod;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.smart.adapter.LiveListViewAdapter;
import com.smart.zjk.R;

import unnamed.ListHandler;
import unnamed.FMListMenuListener;
import unnamed.FMListLoadThread;

public class FMListActivity extends Activity {
	
	private ListView listView;
	private LiveListViewAdapter adapter;
	
	private ProgressDialog progressDialog;
	private TextView titleView;
	private ImageButton menuButton;

	/**
	 * The handler is public and is built with this activity, so outside classes can post to it
	 * directly.
	 */
	@SuppressLint("HandlerLeak")
	public Handler handler = new ListHandler(this);

	public FMListActivity() {
		this.progressDialog = null;
	}

	public static void setAdapter(FMListActivity activity, LiveListViewAdapter adapter) {
		activity.adapter = adapter;
	}

	public static LiveListViewAdapter getAdapter(FMListActivity activity) {
		return activity.adapter;
	}

	public static ListView getListView(FMListActivity activity) {
		return activity.listView;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.live_layout);
		initViews();
		loadData();
	}

	private void initViews() {
		titleView = (TextView) findViewById(R.id.vodTitle_txt);
		titleView.setText(R.string.broadcast);
		listView = (ListView) findViewById(R.id.channel_list);
		menuButton = (ImageButton) findViewById(R.id.btn_menu);
		menuButton.setOnClickListener(new FMListMenuListener(this));
	}

	private void loadData() {
		ShowProgressDialog();
		new FMListLoadThread(this).start();
	}

	/**
	 * The first call creates and shows an indeterminate dialog that cannot be cancelled by the
	 * user; later calls reuse that same instance and only show it again.
	 */
	public void ShowProgressDialog() {
		if (progressDialog == null)
			progressDialog = ProgressDialog.show(this, null, "正在加载，请稍候...", true,
					false);
		progressDialog.show();
	}

	/**
	 * ShowProgressDialog must have run first, because only it assigns progressDialog.
	 */
	public void CancleProgressDialog() {
		progressDialog.cancel();
	}
}
