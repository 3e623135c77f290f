/*
 * Drives an android.widget.VideoView inside a host layout and keeps its loading indicator,
 * first-load bar, progress bar and time labels in step with playback. Call order is construct,
 * attach with the root view, setVideoPath, and finally release. A main-thread Handler runs two
 * self-rescheduling loops: a 500 ms refresh of progress and times, started on prepare, and a 10 ms
 * animation of the first-load bar, started by the first setVideoPath. Prepare, buffering end and
 * error stop the first-load loop, and release stops both. Horizontal slides compute a seek target
 * that is applied when the gesture ends.
 */
package com.smart.player;

import android.annotation.SuppressLint;
import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import com.smart.tools.StringUtils;
import com.smart.zjk.R;

import io.vov.vitamio.fm.FMView;

public class SimpleSmartMediaPlayer implements MediaPlayer.OnInfoListener {

	/**
	 * Optional; told 0 when a new path starts loading and notified again once the video is
	 * prepared.
	 */
	private OnBufferingListener mBufferingListener = null;

	private Context mContext;
	private View mLoading = null;
	public VideoView mVideoView = null;
	private View mMediaBar = null;
	/**
	 * Starts empty, so a first call to setVideoPath with "" is ignored as unchanged.
	 */
	private String mMediaPath = "";
	private SeekBar mProgress = null;
	private ViewGroup mRootView = null;
	private TextView mTxtCurrentTime = null;
	private TextView mTxtTotalTime = null;
	private TextView mTxtBufferProgress = null;
	/** 手势 */
	private CommonGestures mGestures;
	// 是否快进或快退
	private boolean isFastforwardOrRewind = false;
	private Animation controlInAnim;
	// 快进或快退所需要跳转时间
	private float slidingDis = 0;
	/**
	 * Target position in milliseconds from the latest horizontal slide, applied only in
	 * onGestureEnd.
	 */
	private long needSeekToTime = 0;

	private SeekBar mSeekBar;
	private View firstLoadView;
	/**
	 * Stays true until the first prepare or buffering end; an error hides the first-load view but
	 * leaves this set.
	 */
	private boolean isFirstLoad = true;
	private CommonGestures.TouchListener mTouchListener = new CommonGestures.TouchListener() {

		@Override
		public void onGestureBegin() {
		}

		@Override
		public void onGestureEnd() {
			// Seeks only if a horizontal slide happened during this gesture, and clears the flag
			// so the next gesture starts clean.
			if (isFastforwardOrRewind) {
				isFastforwardOrRewind = false;
				mVideoView.seekTo((int) needSeekToTime);
				// 显示快进或快退的播放时间
				mMediaBar.startAnimation(controlInAnim);
			}
		}

		@Override
		public void onLeftSlide(float percent) {

		}

		@Override
		public void onRightSlide(float percent) {

		}

		@Override
		public void onSingleTap() {

		}

		@Override
		public void onDoubleTap() {

		}

		@Override
		public void onLongPress() {

		}

		@Override
		public void onScale(float scaleFactor, int state) {

		}

		@Override
		public void onHorizontalSliding(boolean isRight, float dis) {
			// The distance is cast to long before the division, so it is whole-number division: a
			// slide of 50.9 gives 50 / 7 = 7, so 7000 ms forward, while slides under 7 move
			// nothing.
			slidingDis = isRight ? dis : -dis;
			// 快进或快退
			needSeekToTime = mVideoView.getCurrentPosition()
					+ (long) slidingDis / 7 * 1000;
			// Forward seeks are clamped to the duration; backward seeks floor at 1 ms, so a result
			// of 0 or below becomes 1.
			if (isRight)
				needSeekToTime = needSeekToTime > mVideoView.getDuration() ? mVideoView
						.getDuration() : needSeekToTime;
			else
				needSeekToTime = needSeekToTime > 0 ? needSeekToTime : 1;
			isFastforwardOrRewind = true;
		}
	};
	/**
	 * Drives the first-load bar through values 1 to 100, wrapping back to 1 after 100.
	 */
	private int count = 0;
	private static final int MSG_PLAYER_FIRST_LOAD = 0X06C;

	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			if (msg.what == PlayerMsg.PLAYER_UPDATE_INFO) {
				setProgress();
				// Re-posts itself every 500 ms; only removeMessages in release stops this loop.
				msg = mHandler.obtainMessage(PlayerMsg.PLAYER_UPDATE_INFO);
				mHandler.sendMessageDelayed(msg, 500);
			} else if (msg.what == PlayerMsg.PLAYER_SHOW_CTROLBAR) {
				// Only drops any pending copies of this message; nothing else happens for it.
				mHandler.removeMessages(PlayerMsg.PLAYER_SHOW_CTROLBAR);
			} else if (msg.what == PlayerMsg.PLAYER_HIDE_GESTRUE) {
			} else if (msg.what == MSG_PLAYER_FIRST_LOAD) {
				if (count >= 100) {
					count = 0;
				}
				count++;
				mSeekBar.setProgress(count);
				// Keeps the first-load state set for as long as the animation loop runs.
				isFirstLoad = true;
				mHandler.sendEmptyMessageDelayed(MSG_PLAYER_FIRST_LOAD, 10);
			}
		};
	};
	private onTouchListener mTouchListener_;

	/**
	 * Calls FMView.pauseFM with the context as soon as the player is created, before any view is
	 * attached.
	 */
	public SimpleSmartMediaPlayer(Context context) {
		mContext = context;
		FMView.pauseFM(mContext);
	}

	/**
	 * The view must be a ViewGroup containing the smp_* ids; every later method except resume,
	 * pause and start assumes this has run.
	 */
	public void attach(View view) {
		mRootView = (ViewGroup) view;
		mVideoView = (VideoView) mRootView.findViewById(R.id.smp_videoview);
		mMediaBar = mRootView.findViewById(R.id.smp_control_bar);
		mTxtCurrentTime = (TextView) mRootView
				.findViewById(R.id.smp_control_time_current);
		mTxtTotalTime = (TextView) mRootView
				.findViewById(R.id.smp_control_time_total);
		mProgress = (SeekBar) mRootView.findViewById(R.id.smp_control_progress);
		mLoading = mRootView.findViewById(R.id.smp_pb_loading);
		firstLoadView = mRootView.findViewById(R.id.smp_first_load);
		mSeekBar = (SeekBar) mRootView.findViewById(R.id.smp_first_load_seekbar);
		mTxtBufferProgress = (TextView) mRootView
				.findViewById(R.id.smp_control_loading_text);
		// A 0 to 1000 scale lets setProgress and the seek listener work in per-mille of the
		// duration.
		mProgress.setMax(1000);

		mGestures = new CommonGestures(mContext);
		mGestures.setTouchListener(mTouchListener, true);
		mRootView.setOnTouchListener(new MPTouchListener());
		mVideoView
				.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

					@Override
					public void onPrepared(MediaPlayer arg0) {
						// Playback starts automatically once prepared, and the loading and
						// first-load indicators are cleared here.
						mVideoView.start();
						mVideoView.requestFocus();
						mLoading.setVisibility(View.GONE);
						if (isFirstLoad) {
							isFirstLoad = false;
							firstLoadView.setVisibility(View.GONE);
							mHandler.removeMessages(MSG_PLAYER_FIRST_LOAD);
						}

						if (mBufferingListener != null) {
							mBufferingListener.onPrepared();
						}
						// Starts the 500 ms refresh loop.
						mHandler.sendEmptyMessage(PlayerMsg.PLAYER_UPDATE_INFO);
					}
				});
		mVideoView
				.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
					@Override
					public void onCompletion(MediaPlayer mediaPlayer) {
					}
				});
		mVideoView
				.setOnErrorListener(new MediaPlayer.OnErrorListener() {
					@Override
					public boolean onError(MediaPlayer mediaPlayer, int err,
							int extra) {
						mLoading.setVisibility(View.GONE);
						if (isFirstLoad) {
							firstLoadView.setVisibility(View.GONE);
							mHandler.removeMessages(MSG_PLAYER_FIRST_LOAD);
						}
						// Returning false leaves the error unhandled, so VideoView goes on with
						// its own error handling.
						return false;
					}
				});

		mProgress
				.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
					@Override
					public void onStartTrackingTouch(SeekBar seekBar) {
						// Touching the bar seeks straight to the thumb's current spot, by reusing
						// the user-change path with fromuser set to true.
						onProgressChanged(seekBar, seekBar.getProgress(), true);
					}

					@Override
					public void onStopTrackingTouch(SeekBar seekBar) {
					}

					@Override
					public void onProgressChanged(SeekBar seekbar,
							int progress, boolean fromuser) {
						if (fromuser) {
							// For example, progress 250 on a 120000 ms video gives 250 / 1000.0 *
							// 120000 = 30000 ms; a paused video is started first so the seek plays
							// on.
							double position = progress / 1000.0
									* mVideoView.getDuration();
							if (!mVideoView.isPlaying())
								mVideoView.start();
							mVideoView.seekTo((int) Math.round(position));
						}
					}
				});
		// 动画
		controlInAnim = AnimationUtils.loadAnimation(mContext,
				R.anim.mp_bottom_enter);
		// Fills the progress bar and labels with the view's initial values before any video is
		// set.
		setProgress();
		mVideoView.requestFocus();
		mMediaBar.requestFocus();
	}

	public void release() {
		// Both Handler loops must be cancelled here, or they keep re-posting and touching views
		// after playback stops.
		mHandler.removeMessages(PlayerMsg.PLAYER_UPDATE_INFO);
		mHandler.removeMessages(MSG_PLAYER_FIRST_LOAD);
		mVideoView.stopPlayback();
		mVideoView.setVisibility(View.GONE);
	}

	public void resume() {
		// The null checks make resume, pause and start do nothing before attach.
		if (mVideoView != null) {
			mVideoView.resume();
		}
	}

	public void pause() {
		if (mVideoView != null) {
			mVideoView.pause();
		}
	}

	public void start() {
		if (mVideoView != null) {
			mVideoView.start();
		}
	}

	public void setVideoPath(String strVideoFile) {
		// Setting the same path again is ignored, so it does not restart the load; the path must
		// not be null.
		if (!mMediaPath.equals(strVideoFile)) {
			mMediaPath = strVideoFile;

			mVideoView.setVisibility(View.VISIBLE);
			// A blank path only makes the view visible and loads nothing.
			if (strVideoFile.trim().length() > 0) {
				mVideoView.setVideoURI(Uri.parse(mMediaPath));
				mVideoView.requestFocus();
				// Buffering start and end events reach onInfo only after this registration.
				mVideoView.setOnInfoListener(this);
				mLoading.setVisibility(View.VISIBLE);
				mTxtBufferProgress.setVisibility(View.GONE);
				if (mBufferingListener != null) {
					mBufferingListener.onBuffering(0);
				}
				// The first-load view and its 10 ms bar animation are shown only while nothing has
				// played yet.
				if (isFirstLoad) {
					firstLoadView.setVisibility(View.VISIBLE);
					mHandler.sendEmptyMessage(MSG_PLAYER_FIRST_LOAD);
				}
			}
		}
	}

	/**
	 * 根据 播放进度 和播放剩余时间 设置seekbar进度
	 */
	private void setProgress() {
		long curPos = mVideoView.getCurrentPosition();
		long dur = mVideoView.getDuration();

		if (mProgress != null) {
			// For example, 30000 ms into a 120000 ms video gives 1000 * 30000 / 120000 = 250. A
			// duration of 0 or less, as for a stream of unknown length, shows buffer percent * 10
			// as secondary progress instead.
			if (dur > 0) {
				long lPer = 1000 * curPos / dur;
				mProgress.setProgress((int) lPer);
			} else {
				int bufferPercentage = mVideoView.getBufferPercentage();
				mProgress.setSecondaryProgress(bufferPercentage * 10);
			}
		}
		mTxtCurrentTime.setText(StringUtils.generateTime(curPos));
		mTxtTotalTime.setText(StringUtils.generateTime(dur));
	}

	/**
	 * 获取当前播放状态
	 * 
	 * @return
	 */
	public boolean isPlaying() {
		// Requires attach to have run, since mVideoView is otherwise null.
		return mVideoView.isPlaying();
	}

	/**
	 * 手势判断控制
	 * 
	 */
	private class MPTouchListener implements View.OnTouchListener {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			// Forwards only touch down and touch up or cancel to the optional listener, and
			// returns true in every case so the root keeps receiving the rest of each gesture.
			if ((event.getAction() == MotionEvent.ACTION_DOWN)
					&& (mTouchListener_ != null)) {
				mTouchListener_.onTouchDown();
			} else {
				if ((event.getAction() == MotionEvent.ACTION_CANCEL)
						|| (event.getAction() == MotionEvent.ACTION_UP)) {
					if (mTouchListener_ != null)
						mTouchListener_.onTouchCancelOrUp();
				}
			}
			return true;
		}
	}

	/**
	 * Lets the host react when a touch on the root view starts and ends.
	 */
	public static interface onTouchListener {
		public void onTouchDown();

		public void onTouchCancelOrUp();
	}

	public static interface OnBufferingListener {
		public void onBuffering(int bufferPercent);

		public void onPrepared();
	}

	public void setTouchListener(onTouchListener listener) {
		mTouchListener_ = listener;
	}

	/**
	 * 流视频 缓冲信息监听
	 */
	@Override
	public boolean onInfo(MediaPlayer mp, int what, int extra) {
		// Other info codes are ignored, and false is always returned so the event is not marked as
		// handled.
		switch (what) {
		case MediaPlayer.MEDIA_INFO_BUFFERING_START: {
			// Pauses only if it is playing, and clears any old buffer text while the loading
			// indicator shows.
			if (mVideoView.isPlaying()) {
				mVideoView.pause();
				if (mLoading.getVisibility() == View.GONE)
					mLoading.setVisibility(View.VISIBLE);
				mTxtBufferProgress.setVisibility(View.VISIBLE);
				mTxtBufferProgress.setText("");
			}
			break;
		}
		case MediaPlayer.MEDIA_INFO_BUFFERING_END: {
			// Restarts playback if buffering had paused it, then ends the first-load state if it
			// is still active.
			if (!mVideoView.isPlaying()) {
				mVideoView.start();
				mVideoView.requestFocus();
			}
			if (isFirstLoad) {
				isFirstLoad = false;
				firstLoadView.setVisibility(View.GONE);
				mHandler.removeMessages(MSG_PLAYER_FIRST_LOAD);
			}
			mLoading.setVisibility(View.GONE);
			break;
		}
		}
		return false;
	}
}
