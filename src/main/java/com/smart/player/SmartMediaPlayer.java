/*
 * Wraps a Vitamio VideoView inside a caller-supplied layout, wiring the play and full-screen
 * buttons, a cover mask, touch gestures and control bars that hide themselves. attach must run
 * before any method that touches views, because it looks up the child views, registers the player
 * and seek-bar listeners, and loads the animations. Touches on the root go through
 * MPTouchListener, first to an optional outside listener and then to CommonGestures, whose
 * callbacks change volume, preview a seek or toggle full screen. One Handler drives all timed
 * work: a progress refresh every 500 ms while the bar shows and video plays, hiding the bar after
 * a delay, and hiding gesture overlays two seconds after the last gesture. The flags mFullScreen,
 * mBarShowing and isTopMsgShowing are kept in step with the views they describe.
 */
package com.smart.player;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.smart.tools.DateUtil;
import com.smart.tools.SharedPreferencesUtil;
import com.smart.zjk.R;

import io.vov.vitamio.MediaPlayer;
import io.vov.vitamio.fm.FMView;
import io.vov.vitamio.utils.StringUtils;
import io.vov.vitamio.widget.VideoView;

public class SmartMediaPlayer implements View.OnClickListener,MediaPlayer.OnInfoListener {
	private ImageView mBtnFullScreen = null;
	private ImageView mBtnPlayPause = null;
	private OnBufferingListener mBufferingListener = null;
	private View mLoading = null;
	private View mMediaBar = null;
	/**
	 * Last path given to setVideoPath; a call with the same string is skipped entirely.
	 */
	private String mMediaPath = "";
	private SeekBar mProgress = null;
	private ViewGroup mRootView = null;
	private TextView mTxtCurrentTime = null;
	private TextView mTxtTotalTime = null;

	private LinearLayout mLinearLayoutTop = null;
	private TextView mTxtLiveName = null;
	private TextView mTxtTime = null;
	private TextView mTxtBatteryLevel = null;
	private TextView mTxtBufferProgress = null;

	private String mBatteryLevel;

	private View mask; //黑色遮罩
	private ImageView maskbg; //视频截图
	/**
	 * Path that a click on the mask passes to setVideoPath; set through setPlayPath.
	 */
	private String playPath; //播放路径
	public VideoView mVideoView = null;
	private Activity activity;
	/**
	 * When true, neither the seek bar nor a horizontal slide changes the position.
	 */
	private boolean mIsLive = false;
	private boolean mFullScreen;
	/**
	 * True between showMPBar and hideMPBar; it also gates the 500 ms progress loop.
	 */
	private boolean mBarShowing;
	private boolean isTopMsgShowing = false;
	private Animation controlInAnim;
	private Animation controlOutAnim;
	private Animation topInAnim;
	private Animation topOutAnim;
	private AudioManager mAM;
	private int mMaxVolume;

	private View mVolumeBrightnessLayout;
	private ImageView mOperationBg;
	private ImageView mOperationPercent;

	private View mPlayProgressLayout;
	private ImageView mOperationSliding;
	private TextView mOperationSlidingTime;

	private CommonGestures mGestures;
	/**
	 * Stream volume captured when a gesture begins; slide percentages are added to this, not to
	 * the live volume.
	 */
	private int mVolume = 0;
	/**
	 * Set during a horizontal slide so that onGestureEnd knows to seek to needSeekToTime.
	 */
	private boolean isFastforwardOrRewind = false;
	/**
	 * Signed slide distance, positive for a right slide and negative for a left one.
	 */
	private float slidingDis = 0;
	private long needSeekToTime = 0;
	private Context mContext;


	/**
	 * 遮罩图片的加载配置
	 */
	private DisplayImageOptions type_first_options = new DisplayImageOptions.Builder()
	.showImageOnLoading(R.drawable.img_loading_normal)
	.showImageOnFail(R.drawable.vod_first_default) // 加载失败的时候显示图片
	.cacheInMemory(false) // 内存缓存
	.cacheOnDisk(true) // SDK卡缓存
	.build();

	/**
	 * Receives the gesture callbacks from CommonGestures, which attach registers.
	 */
	private CommonGestures.TouchListener mTouchListener = new CommonGestures.TouchListener() {

		@Override
		public void onRightSlide(float percent) {
			// Right and left slides both adjust the music stream volume.
			controlVolume(percent);
		}

		@Override
		public void onLeftSlide(float percent) {
			controlVolume(percent);
		}

		@Override
		public void onSingleTap() {
			// A single tap shows the bar and restarts its 3 second auto-hide timer.
			showMPBar(3000);
		}

		@Override
		public void onHorizontalSliding(boolean isRight,float dis) {
			// Live streams get no seek preview.
			if(!mIsLive){
				mVolumeBrightnessLayout.setVisibility(View.GONE);
				if(isRight){
					mOperationSliding.setBackgroundResource(R.drawable.fastforward);
				}else{
					mOperationSliding.setBackgroundResource(R.drawable.rewind);
				}

				// The cast applies before the division, so with slidingDis 35.9 it gives 35/7 = 5,
				// times 1000 = 5000 ms ahead of the current position. The value used is the
				// distance stored by the previous callback, because slidingDis is reassigned only
				// after this line.
				needSeekToTime = mVideoView.getCurrentPosition()+(long)slidingDis/7*1000;
				mOperationSlidingTime.setText(StringUtils.generateTime(needSeekToTime)+"/"+StringUtils.generateTime(mVideoView.getDuration()));
				slidingDis = isRight?dis:-dis;

				mPlayProgressLayout.setVisibility(View.VISIBLE);
				isFastforwardOrRewind = true;
				// Each slide event pushes the overlay hide deadline two seconds further out.
				sendGestrueHandleMsg();
			}
		}

		@Override
		public void onLongPress() {
		}

		@Override
		public void onDoubleTap() {
			// A double tap toggles full screen in either direction, since ExitFullScreen also
			// toggles.
			if (isFullScreen()) ExitFullScreen();
			else OnFullScreen(mRootView);

		}

		@Override
		public void onScale(float scaleFactor,int scaleType) {
		}

		@Override
		public void onGestureBegin() {
			// Taken once per gesture so that a slide sets the volume relative to its starting
			// level.
			mVolume = mAM.getStreamVolume(AudioManager.STREAM_MUSIC);
			if (mVolume < 0)
				mVolume = 0;
		}

		@Override
		public void onGestureEnd() {
			// The seek is done only once, when the finger lifts, and the bar is shown again so
			// that the new position is visible.
			if(isFastforwardOrRewind){
				isFastforwardOrRewind = false;
				mVideoView.seekTo(needSeekToTime);
				mMediaBar.setVisibility(View.VISIBLE);
				mMediaBar.startAnimation(controlInAnim);
				showMPBar(3000);
			}
		}
	};

	public SmartMediaPlayer(Context sContext){
		mContext = sContext;
		FMView.pauseFM(mContext);
	}

	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == PlayerMsg.PLAYER_UPDATE_INFO) {
				setProgress();
				// The refresh keeps going only while the bar shows and video plays; hideMPBar
				// removes any pending refresh.
				if (mBarShowing && mVideoView.isPlaying()) {
					Message newmsg = mHandler.obtainMessage(PlayerMsg.PLAYER_UPDATE_INFO);
					mHandler.sendMessageDelayed(newmsg, 500L);
				}
			}else if(msg.what == PlayerMsg.PLAYER_SHOW_CTROLBAR){
				// The delayed PLAYER_SHOW_CTROLBAR message posted by sendMPBarHandleMessage acts
				// as the auto-hide timer.
				hideMPBar();
				mHandler.removeMessages(PlayerMsg.PLAYER_SHOW_CTROLBAR);
			}else if(msg.what == PlayerMsg.PLAYER_HIDE_GESTRUE){
				hideGestrueView();
			}
		}
	};

	@Override
	public void onClick(View v) {
		if (v == mBtnPlayPause) {
			// Play and pause clicks are ignored while the player is buffering.
			if(!mVideoView.isBuffering()) {
				if (mVideoView.isPlaying()) {
					mVideoView.pause();
				} else {
					mVideoView.start();
				}
				updatePausePlay();
			}
		} else if (v == mBtnFullScreen) {
			OnFullScreen(mRootView);
		} else if (v == mask) {
			// Clicking the mask hides it and starts loading playPath, or shows a toast when no
			// path was set.
			if (playPath != null && !playPath.isEmpty()) {
				mask.setVisibility(View.GONE);
				setVideoPath(playPath);
			} else {
				Toast.makeText(activity, "无视频源", Toast.LENGTH_SHORT).show();
			}
		}
	}

	public void IsLive(boolean bLive) {
		mIsLive = bLive;
	}

	public boolean isLive() {
		return mIsLive;
	}

	/**
	 * 退出全屏
	 */
	public void ExitFullScreen(){
		OnFullScreen(mRootView);
	}

	/**
	 * 点击全屏按钮
	 * @param view
	 */
	public void OnFullScreen(View view) {
		// Leaving full screen hides the top message, while entering shows it only if the control
		// bar is currently visible.
		if (mFullScreen) {
			mFullScreen = false;
			mVideoView.setVideoLayout(3, 0);
			if(isTopMsgShowing) hideTopMsg();
		} else {
			mVideoView.setVideoLayout(1,0);
			mFullScreen = true;
			if(mBarShowing) showTopMsg();
		}
		updateFullScreen();
	}

	@Override
	public boolean onInfo(MediaPlayer mp, int what, int extra) {
		switch(what){
			// Pauses on buffer start only if video was playing, shows the loading view, and clears
			// the percent text that onBufferingUpdate fills.
			case MediaPlayer.MEDIA_INFO_BUFFERING_START:
				if (mVideoView.isPlaying()) {
					hideGestrueView();
					mVideoView.pause();
					if (mLoading.getVisibility() == View.GONE) mLoading.setVisibility(View.VISIBLE);
					mTxtBufferProgress.setVisibility(View.VISIBLE);
					mTxtBufferProgress.setText("");
				}
				break;
			case MediaPlayer.MEDIA_INFO_BUFFERING_END:
				// Playback resumes on buffer end whether or not the pause came from buffering
				// start.
				if (!mVideoView.isPlaying()) {
					mVideoView.start();
					mVideoView.requestFocus();
				}
				mLoading.setVisibility(View.GONE);
				break;
		}
		updatePausePlay();
		// Returns false to the player for every info code.
		return false;
	}

	public void attach(View view,Activity act) {
		activity = act;
		mRootView = (ViewGroup) view;
		mVideoView = (VideoView) mRootView.findViewById(R.id.mp_videoview);
		mMediaBar = mRootView.findViewById(R.id.mp_control_bar);

		mLinearLayoutTop = (LinearLayout) mRootView.findViewById(R.id.mp_control_top_msg);
		mTxtLiveName = (TextView) mRootView.findViewById(R.id.mp_control_live_name);
		mTxtBatteryLevel = (TextView) mRootView.findViewById(R.id.mp_control_battery_level);
		mTxtTime = (TextView) mRootView.findViewById(R.id.mp_control_date_time);

		mTxtCurrentTime = (TextView) mRootView.findViewById(R.id.mp_control_time_current);
		mTxtTotalTime = (TextView) mRootView.findViewById(R.id.mp_control_time_total);
		mProgress = (SeekBar) mRootView.findViewById(R.id.mp_control_progress);
		mBtnPlayPause = (ImageView) mRootView.findViewById(R.id.mp_control_playpause);
		mBtnFullScreen = (ImageView) mRootView.findViewById(R.id.mp_control_fullscreen);
		mLoading = mRootView.findViewById(R.id.mp_pb_loading);
		mTxtBufferProgress = (TextView) mRootView.findViewById(R.id.mp_control_loading_text);
		// The seek bar works in thousandths of the duration; setProgress and onStopTrackingTouch
		// use the same 0 to 1000 scale.
		mProgress.setMax(1000);
		
		mVolumeBrightnessLayout = mRootView.findViewById(R.id.mp_control_volume_brightness);
		mOperationBg = (ImageView) mRootView.findViewById(R.id.operation_bg);
		mOperationPercent = (ImageView) mRootView.findViewById(R.id.operation_percent);
		
		mPlayProgressLayout = mRootView.findViewById(R.id.mp_control_fastforward_rewind);
		mOperationSliding = (ImageView) mRootView.findViewById(R.id.play_progress_way);
		mOperationSlidingTime = (TextView) mRootView.findViewById(R.id.play_sliding_time);

		mask = mRootView.findViewById(R.id.mp_control_mask);
		maskbg = (ImageView) mRootView.findViewById(R.id.mp_control_maskbg);
		mask.setOnClickListener(this);

		mBtnPlayPause.setOnClickListener(this);
		mBtnFullScreen.setOnClickListener(this);
		mGestures = new CommonGestures(activity);
		mGestures.setTouchListener(mTouchListener, true);
		mAM = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
		mMaxVolume = mAM.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		// Vitamio Pre-Initialization
		mVideoView.setBufferSize(512*1024);
		mVideoView.setVideoChroma(0);
		// Hardware decoding follows a stored preference and defaults to false when none is saved.
		boolean isHardWare = (Boolean) SharedPreferencesUtil.getData(mContext,"is_hard_decoding",false);
		mVideoView.setHardwareDecoder(isHardWare);
		mRootView.setOnTouchListener(new MPTouchListener());
		mVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			@Override
			public void onPrepared(MediaPlayer player) {
				// When the source is ready, it plays at normal speed, hides the loading view,
				// shows the bar for 3 s and tells the buffering listener.
				player.setPlaybackSpeed(1.0f);
				mVideoView.start();
				mVideoView.requestFocus();
				mLoading.setVisibility(View.GONE);
				updatePausePlay();
				showMPBar(3000);
				if (mBufferingListener != null) mBufferingListener.onPrepared();
			}
		});
		mVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				updatePausePlay();
			}
		});
		mVideoView.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
			@Override
			public void onBufferingUpdate(MediaPlayer mp, int percent) {
				// Shows the view's own buffer percentage rather than the percent argument.
				mTxtBufferProgress.setText(mVideoView.getBufferPercentage() + "%");
			}
		});
		mVideoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
			@Override
			public boolean onError(MediaPlayer mp, int what, int extra) {
				// On error, loading stops, the icon is refreshed and the bar is shown; returning
				// false leaves further handling to the player.
				mLoading.setVisibility(View.GONE);
				updatePausePlay();
				showMPBar(3000);
				return false;
			}
		});
		mProgress.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
				onProgressChanged(seekBar, seekBar.getProgress(), true);
			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				if (!mIsLive) {
					// With progress 250 and a duration of 200000 ms, d = 0.25 * 200000 = 50000 ms.
					double d = 1.0D * seekBar.getProgress() / 1000 * mVideoView.getDuration();
					// A paused video is started first so that the seek ends in playback.
					if (!mVideoView.isPlaying()) mVideoView.start();
					mVideoView.seekTo(Math.round(d));
				}
			}
		});
		// Animations
		controlInAnim = AnimationUtils.loadAnimation(activity, R.anim.mp_bottom_enter);
		controlOutAnim = AnimationUtils.loadAnimation(activity, R.anim.mp_bottom_out);
		topInAnim = AnimationUtils.loadAnimation(activity, R.anim.mp_top_enter);
		topOutAnim = AnimationUtils.loadAnimation(activity, R.anim.mp_top_out);
		// Initial values
		mFullScreen = false;
		mBarShowing = false;
		// Puts the button icon and the progress texts in line with the reset flags before any
		// playback.
		updateFullScreen();
		setProgress();
		mVideoView.requestFocus();
		mMediaBar.requestFocus();
	}
	
	/**
	 * 音频调控
	 * @param percent
	 */
	private void controlVolume(float percent){
		if(mPlayProgressLayout.getVisibility() == View.VISIBLE)
			mPlayProgressLayout.setVisibility(View.GONE);
		
		mOperationBg.setImageResource(R.drawable.video_volumn_bg);
		mVolumeBrightnessLayout.setVisibility(View.VISIBLE);
		// With max 15, percent 0.2 and mVolume 5 this gives (int)3.0 + 5 = 8; setVolume clamps the
		// result.
		int v = (int)(mMaxVolume*percent)+mVolume;
		setVolume(v);
		sendGestrueHandleMsg();
	}

	/**
	 * 关闭播放释放资源
	 */
	public void release() {
		// Playing or not (e.g. paused), the player is stopped and freed, and the view hidden.
		mVideoView.stopPlayback();
		mVideoView.setVisibility(View.GONE);
	}

	/**
	 * 全屏标志
	 * @return
	 */
	public boolean isFullScreen() {
		return mFullScreen;
	}

	/**
	 * 继续播放
	 */
	public void resume() {
		if (mVideoView != null) {
			mVideoView.resume();
		}
	}

	/**
	 * 暂停播放
	 */
	public void pause() {
		if (mVideoView != null) {
			mVideoView.pause();
			updatePausePlay();
		}
	}

	/**
	 * 开始播放
	 */
	public void start() {
		if (mVideoView != null) {
			mVideoView.start();
			updatePausePlay();
		}
	}

	/**
	 * 设置播放路径
	 * @param strVideoFile
	 */
	public void setVideoPath(String strVideoFile) {
		// Only a new path reloads; a blank one just makes the view visible and is recorded.
		if (!mMediaPath.equals(strVideoFile)) {
			mMediaPath = strVideoFile;
			mVideoView.setVisibility(View.VISIBLE);
			if (strVideoFile.trim().length() > 0) {
				mVideoView.setVideoURI(Uri.parse(mMediaPath));
				mVideoView.requestFocus();
				// The info listener is set here so that buffering start and end reach onInfo.
				mVideoView.setOnInfoListener(this);
				mLoading.setVisibility(View.VISIBLE);
				mTxtBufferProgress.setVisibility(View.GONE);
				// Reports 0 to the buffering listener each time a new source starts loading.
				if (mBufferingListener != null)
					mBufferingListener.onBuffering(0);
			}
		}
	}

	/**
	 * 设置全屏按钮ICON
	 */
	private void updateFullScreen() {
		if (mBtnFullScreen != null) {
			if (mFullScreen) mBtnFullScreen.setImageLevel(1);
			else mBtnFullScreen.setImageLevel(0);
		}
	}
	
	/**
	 * 设置音量大小
	 * @param v volume
	 */
	private void setVolume(int v){
		// Keeps v within 0 to mMaxVolume before applying it and sizing the bar.
		if(v>mMaxVolume) v = mMaxVolume;
		else if(v<0) v=0;
		mAM.setStreamVolume(AudioManager.STREAM_MUSIC, v, 0);
		
		ViewGroup.LayoutParams lp = mOperationPercent.getLayoutParams();  
		// The filled bar is the full bar's width scaled by v/max, with integer division: full
		// width 200, v 8, max 15 gives 1600/15 = 106.
		lp.width = mRootView.findViewById(R.id.operation_full).getLayoutParams().width * v / mMaxVolume;
		mOperationPercent.setLayoutParams(lp);
	}
	
	private void sendGestrueHandleMsg(){
		// Removing first keeps one hide message pending at most.
		mHandler.removeMessages(PlayerMsg.PLAYER_HIDE_GESTRUE);
		Message newmsg = mHandler.obtainMessage(PlayerMsg.PLAYER_HIDE_GESTRUE);
		mHandler.sendMessageDelayed(newmsg, 2000L);
	}

	/**
	 * 设置进度条
	 */
	private void setProgress() {
		long curPos = mVideoView.getCurrentPosition();
		long dur = mVideoView.getDuration();
		if (mProgress != null) {
			if (dur > 0) {
				// With a position of 30000 ms and a duration of 120000 ms, lPer = 250, a quarter
				// of the bar.
				long lPer = 1000L * curPos / dur;
				mProgress.setProgress((int) lPer);
			} else {
				// With no known duration, only the buffer percent is shown, scaled by 10 to the 0
				// to 1000 range.
				int percent = mVideoView.getBufferPercentage();
				mProgress.setSecondaryProgress(percent * 10);
			}
		}
		mTxtCurrentTime.setText(StringUtils.generateTime(curPos));
		mTxtTotalTime.setText(StringUtils.generateTime(dur));
	}

	/**
	 * 控制条显示延迟
	 * @param delayMillis time
	 */
	private void sendMPBarHandleMessage(int delayMillis) {
		// Starts the progress loop at once, whatever the delay.
		mHandler.sendEmptyMessage(PlayerMsg.PLAYER_UPDATE_INFO);
		Message msg = mHandler.obtainMessage(PlayerMsg.PLAYER_SHOW_CTROLBAR);
		// With a delay of zero or less, no new auto-hide message is posted.
		if (delayMillis > 0) {
			try {
				mHandler.removeMessages(PlayerMsg.PLAYER_SHOW_CTROLBAR);
				mHandler.sendMessageDelayed(msg, delayMillis);
			} catch (IllegalArgumentException e) {
			}
		}

	}

	protected void showMPBar(int delayMillis) {
		// The bar is animated in only when hidden; later calls just refresh the texts and the
		// timer.
		if (!mBarShowing) {
			setProgress();
			mMediaBar.setVisibility(View.VISIBLE);
			mMediaBar.startAnimation(controlInAnim);
			mMediaBar.requestFocus();
			mBarShowing = true;
		}

		// The top message appears with the bar only in full screen.
		if (isFullScreen() && !isTopMsgShowing) {
			showTopMsg();
		}

		updateTopMsg();
		updatePausePlay();
		sendMPBarHandleMessage(delayMillis);
	}

	private void hideMPBar() {
		if (mBarShowing) {
			try {
				// Stops the progress loop before the bar goes away.
				mHandler.removeMessages(PlayerMsg.PLAYER_UPDATE_INFO);

				if (isTopMsgShowing) {
					hideTopMsg();
				}

				mBarShowing = false;
				mMediaBar.setVisibility(View.GONE);
				mMediaBar.startAnimation(controlOutAnim);
			} catch (IllegalArgumentException e) {
			}
		}
	}

	private void showTopMsg() {
		mLinearLayoutTop.setVisibility(View.VISIBLE);
		mLinearLayoutTop.startAnimation(topInAnim);
		isTopMsgShowing = true;
	}

	private void hideTopMsg() {
		mLinearLayoutTop.setVisibility(View.GONE);
		mLinearLayoutTop.startAnimation(topOutAnim);
		isTopMsgShowing = false;
	}

	/**
	 * 隐藏手势
	 */
	private void hideGestrueView(){
		// Also drops the pending hide message, since the overlays are already gone.
		mVolumeBrightnessLayout.setVisibility(View.GONE);
		mPlayProgressLayout.setVisibility(View.GONE);
		mHandler.removeMessages(PlayerMsg.PLAYER_HIDE_GESTRUE);
	}

	private void updateTopMsg() {
		updateDateTime();
		updateBatteryLevel();
	}

	private void updateDateTime() {
		mTxtTime.setText(DateUtil.getDateTime());
	}

	/**
	 * 更新电量状态
	 */
	private void updateBatteryLevel() {
		// Shows whatever was last passed to setBatteryLevel; it is refreshed only when the bar is
		// shown.
		mTxtBatteryLevel.setText(mBatteryLevel);
	}

	public void setBatteryLevel(String mBatteryLevel) {
		this.mBatteryLevel = mBatteryLevel;
	}

	/**
	 * 设置视频名称
	 * @param liveName name
	 */
	public void setLiveName(String liveName) {
		mTxtLiveName.setText(liveName);
	}

	/**
	 * 显示遮罩并设置遮罩背景图
	 * @param strPicUrl picture url
	 */
	public void setMaskBg(String strPicUrl) {
		mask.setVisibility(View.VISIBLE);
		if(strPicUrl != null || "".equals(strPicUrl)){
			ImageLoader.getInstance().displayImage(strPicUrl,maskbg,type_first_options);
		}
	}

	public void setPlayPath(String path) {
		playPath = path;
	}

	protected void updatePausePlay() {
		// Image level 1 marks playing and level 0 marks stopped or paused, so the button drawable
		// must provide both levels.
		boolean playing = mVideoView.isPlaying();
		if (mBtnPlayPause != null) {
			if (playing) {
				mBtnPlayPause.setImageLevel(1);
			} else {
				mBtnPlayPause.setImageLevel(0);
			}
		}
	}

	public interface OnBufferingListener {
		void onPrepared();
		void onBuffering(int what);
	}

	/**
	 * 是否播放
	 * @return
	 */
	public boolean isPlaying(){
		return mVideoView.isPlaying();
	}

	private class MPTouchListener implements View.OnTouchListener {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			// Finger down, and up or cancel, go to the outside listener before gesture handling.
			if ((event.getAction() == MotionEvent.ACTION_DOWN)) {
				if (null != mTouchListener_)
					mTouchListener_.onTouchDown();
			} else if ((event.getAction() == MotionEvent.ACTION_CANCEL)
					|| (event.getAction() == MotionEvent.ACTION_UP)) {
				if (null != mTouchListener_)
					mTouchListener_.onTouchCancelOrUp();
			}
			//手势
			if(mask.getVisibility() != View.VISIBLE)
				mGestures.onTouchEvent(event);
			// Always consumes the event, so the root keeps receiving the rest of the touch stream.
			return true;
		}
	}
	
	@SuppressLint("ClickableViewAccessibility")
	public void setOnCompletionListener(MediaPlayer.OnCompletionListener listener){
		// Replaces the completion listener set in attach, so the play button icon is no longer
		// refreshed on completion by this class.
		mVideoView.setOnCompletionListener(listener);
	}

	public void setTouchListener(onTouchListener listener) {
		// May be null; MPTouchListener checks before each call.
		mTouchListener_ = listener;
	}

	private onTouchListener mTouchListener_;

	public interface onTouchListener {
		void onTouchDown();
		void onTouchCancelOrUp();
	}

}
