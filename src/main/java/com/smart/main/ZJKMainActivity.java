/*
 * Hosts the home page fragment and the left menu, and registers as the callback of the shared
 * message-polling service, starting the service if needed. The unread count the service reports is
 * handed to the settings screen. onDestroy clears the callback and unregisters both receivers.
 */
package com.smart.main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import com.smart.activity.BaseActivity;
import com.smart.activity.SettingActivity;
import com.smart.activity.VodCollectionActivity;
import com.smart.adapter.HomePageAdapter;
import com.smart.fragment.HomePageFragment;
import com.smart.leftmenu.MyLeftMenu;
import com.smart.player.SinglePlayer;
import com.smart.zjk.R;

/**
 * 主界面: 首页 (HomePageFragment) 加左侧滑菜单 (MyLeftMenu)，并启动未读消息轮询。
 */
public class ZJKMainActivity extends BaseActivity implements MyLeftMenu.LeftMenuItemClickedLisenter,
		SmartGetUserMsgExecutorService.OnGetDataCallBack {

	private MyLeftMenu mLeftMenu;
	private int msgCount;
	// 首页第二个广告格第 4 格(同城)发出的广播
	private final BroadcastReceiver sameCity = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			startActivity(new Intent(ZJKMainActivity.this, SinglePlayer.class)
					.putExtra(SinglePlayer.TARGET_ADDRESS, HomePageAdapter.same_city).putExtra(SinglePlayer.PLAYER_TITLE, "同城"));
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.zjk_main);
		// Turned off, so a swipe cannot close the main screen.
		setSwipeBackEnable(false);
		getSupportFragmentManager().beginTransaction().replace(R.id.main_content, new HomePageFragment(this)).commit();
		// 菜单取走当前内容视图，须在 setContentView 之后创建
		mLeftMenu = new MyLeftMenu(this);
		mLeftMenu.setLeftMenuItemClickedLisenter(this);
		SmartGetUserMsgExecutorService service = SmartGetUserMsgExecutorService.getInstance();
		service.setOnCallBack(this);
		if (!service.isStart()) {
			service.start();
		}
		// Broadcasts with action "MyBR2" open the single player on HomePageAdapter.same_city with
		// the title "同城".
		registerReceiver(sameCity, new IntentFilter("MyBR2"));
	}

	@Override
	public void changeMenu(int menuPosition) {
		mLeftMenu.setSelectedPosition(menuPosition);
		// Position 0 opens the collection; every other position opens settings with the last count
		// under "SENDINT".
		if (menuPosition == 0) {
			startActivity(new Intent(this, VodCollectionActivity.class));
		} else {
			startActivity(new Intent(this, SettingActivity.class).putExtra("SENDINT", msgCount));
		}
	}

	@Override
	public void onGetData(int data) {
		// Only stored; it reaches settings the next time that menu item is chosen.
		msgCount = data;
	}

	@Override
	protected void onDestroy() {
		// The service is a singleton, so the callback is cleared to keep it from reaching this
		// destroyed activity.
		SmartGetUserMsgExecutorService.getInstance().setOnCallBack(null);
		mLeftMenu.unregisterReceiver();
		unregisterReceiver(sameCity);
		super.onDestroy();
	}
}
