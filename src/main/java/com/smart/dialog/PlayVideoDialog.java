/*
 * Plays one video full screen in a dialog and releases the player when the dialog stops.
 */
package com.smart.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.smart.player.SimpleSmartMediaPlayer;
import com.smart.zjk.R;

/**
 * 全屏播放爆料视频，关闭时停止播放
 */
public class PlayVideoDialog extends Dialog {

	private String url;
	private SimpleSmartMediaPlayer mPlayer;

	public PlayVideoDialog(Context context, String url) {
		super(context, R.style.fullsreen_dialog);
		this.url = url;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.play_video_dialog);
		View root = findViewById(R.id.play_video_root);
		// The player is built only once the layout exists, because it attaches to the layout's
		// root view.
		mPlayer = new SimpleSmartMediaPlayer(getContext());
		mPlayer.attach(root);
		mPlayer.setVideoPath(url);
	}

	@Override
	protected void onStop() {
		// mPlayer is set only in onCreate.
		if (mPlayer != null) {
			mPlayer.release();
		}
		super.onStop();
	}
}
