/*
 * A swipe-back Activity shown as a lock-screen player: it starts two frame animations, sends
 * play/pause, previous and next commands as broadcasts, and listens for PROGRESS_ACTION broadcasts
 * to show the current item text and playing state. The receiver is registered at the end of
 * onCreate and unregistered in onDestroy, and the back key is swallowed so the screen cannot be
 * left that way.
 */
package io.vov.vitamio.fm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import io.vov.vitamio.R;
import io.vov.vitamio.swiperbacklayout.app.SwipeBackActivity;

public class LockScreenActivity extends SwipeBackActivity {

	private ImageView playView, openView;
	private AnimationDrawable palyerAnimationDrawable, openAnimationDrawable;
	private TextView fm_host;
	private String hostText = "";
	private boolean isPlaying = false;
	private ImageView fm_play_pause;
	private ImageView fm_last;
	private ImageView fm_next;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lock_screen_layout);
		playView = (ImageView) this.findViewById(R.id.cd_gif);
		playView.setImageResource(R.drawable.lock_player_anim);
		openView = (ImageView) this.findViewById(R.id.open_anim);
		openView.setImageResource(R.drawable.lock_open_anim);
		// The casts need lock_player_anim and lock_open_anim to be animation-list drawables; any
		// other drawable throws ClassCastException here.
		palyerAnimationDrawable = (AnimationDrawable) playView.getDrawable();
		palyerAnimationDrawable.start();
		openAnimationDrawable = (AnimationDrawable) openView.getDrawable();
		openAnimationDrawable.start();
		
		fm_play_pause = (ImageView)this.findViewById(R.id.fm_play_pause);
		fm_play_pause.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Commands carry no extras; the action string alone tells the receiving side what
				// to do.
				sendControlBroadcast(IntentKey.ACTION_PAUSE_PLAY);
			}
		});
		fm_host = (TextView)this.findViewById(R.id.fm_host);
		fm_last = (ImageView)this.findViewById(R.id.fm_last);
		fm_next = (ImageView)this.findViewById(R.id.fm_next);
		fm_last.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				sendControlBroadcast(IntentKey.ACTION_LAST);
			}
		});
		fm_next.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				sendControlBroadcast(IntentKey.ACTION_NEXT);
			}
		});
		// Registered last, after fm_host and fm_play_pause are assigned, because the receiver
		// writes to both.
		registerReceiver();
	}
	
	private void sendControlBroadcast(String action) {
		Intent intent = new Intent(action);
		this.sendBroadcast(intent);
	}

	private void registerReceiver() {
		IntentFilter filter = new IntentFilter();
		filter.addAction(IntentKey.PROGRESS_ACTION);
		this.registerReceiver(broadcastReceiver, filter);
	}

	private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (IntentKey.PROGRESS_ACTION.equals(action)) {
				// A missing CURRENT_ITEM extra gives null, which setText shows as empty text.
				hostText = intent.getStringExtra(IntentKey.CURRENT_ITEM);
				fm_host.setText(hostText);
				isPlaying = intent.getBooleanExtra(IntentKey.ISPLAYING, false);
				fm_play_pause.setSelected(isPlaying);
				// The player animation follows every report, stopping while paused and restarting
				// when playing resumes.
				if (isPlaying){
					palyerAnimationDrawable.start();
				}else{
					palyerAnimationDrawable.stop();
				}
			}
		}
	};

	private void unRegisterReceiver() {
		unregisterReceiver(broadcastReceiver);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning true consumes the back key so it cannot close this Activity; all other keys
		// get default handling.
		if (KeyEvent.KEYCODE_BACK == keyCode) {
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Matches the single registration in onCreate; without it the receiver would stay
		// registered after the Activity is destroyed.
		unRegisterReceiver();
	}

}
