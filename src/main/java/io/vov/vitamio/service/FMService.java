/*
 * Plays audio from a background service through a Vitamio VideoView kept in a one-pixel overlay
 * window, and is driven entirely by broadcasts. A "set_path_action" broadcast carries a URL, a
 * list index and a serialized playlist. The service opens the player, which starts itself once
 * prepared, and posts a notification whose last, play/pause, next and close buttons send control
 * broadcasts back to the service. State changes go out as "status_action" broadcasts, and once
 * playback has started a Handler loop sends "progress_action" every 500 ms. setActivity must be
 * called before the first path broadcast, because the notification's tap target uses that
 * activity's class.
 */
package io.vov.vitamio.service;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.KeyguardManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.TaskStackBuilder;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.RemoteViews;

import io.vov.vitamio.MediaPlayer;
import io.vov.vitamio.R;
import io.vov.vitamio.Vitamio;
import io.vov.vitamio.app.FMApplication;
import io.vov.vitamio.entiy.AudioInfoList;
import io.vov.vitamio.fm.LockScreenActivity;
import io.vov.vitamio.widget.MediaController;
import io.vov.vitamio.widget.VideoView;

import java.io.IOException;

/**
 * Its MediaController.MediaPlayerControl methods forward to mPlayer, and most of them are gated by
 * mCurrentState through isInPlaybackState.
 */
@SuppressLint("HandlerLeak")
public class FMService extends Service implements MediaController.MediaPlayerControl,MediaPlayer.OnInfoListener{
	
	/**
	 * The inflater, root view, window manager and layout params together hold the overlay window
	 * that hosts the player view; onDestroy removes the view again.
	 */
	private LayoutInflater inflater;
	private View rootView;
	private WindowManager mWindowManager;
	private WindowManager.LayoutParams wmParams;

	public static final int NOTIFY_ID = 10;
	/**
	 * Index into playList of the current track; it stays -1 until the first path broadcast sets
	 * it.
	 */
	private int currentPlayPosition=-1;
	private String currentPlayPath=null;
	private AudioInfoList playList;
	private NotificationManager manager;
	private Notification notification;
	/**
	 * Static, so it outlives any single activity instance; showCustomView reads its class for the
	 * notification's tap target.
	 */
	public static Activity CActivity = null;
	/**
	 * Caches the duration after the first positive reading; getDuration resets it to -1 outside
	 * the playback state.
	 */
	private long mDuration;
	/**
	 * Written by sendStatusBroadcase as well as by the callers, so the broadcast value and this
	 * field always match.
	 */
	private int mCurrentState = STATE_IDLE;
	public static final int STATE_ERROR = -1;
	public static final int STATE_IDLE = 0;
	public static final int STATE_PREPARING = 1;
	public static final int STATE_PREPARED = 2;
	public static final int STATE_PLAYING = 3;
	public static final int STATE_PAUSED = 4;
	public static final int STATE_PLAYBACK_COMPLETED = 5;
	/**
	 * Used only as the Handler message code of the progress loop, never assigned as a state.
	 */
	public static final int UPDATA_PROGRESS = 6;
	public static final int STATE_STOP = 7;
	/**
	 * True until the first path broadcast builds the notification; later broadcasts only change
	 * its title.
	 */
	private boolean isFirst=true;
	/**
	 * Holds a seek position requested before the player was ready, and is cleared when a seek goes
	 * straight to the player.
	 */
	private long mSeekWhenPrepared;
	/**
	 * Started on SCREEN_ON; the NEW_TASK flag is required because a service is not an activity
	 * context.
	 */
	private Intent mFxLockIntent = null;
	private KeyguardManager mKeyguardManager = null;
	private KeyguardManager.KeyguardLock mKeyguardLock = null;
	/**
	 * release sets this to null, after which isInPlaybackState is false.
	 */
	public VideoView mPlayer = null;
	public static void setActivity(Activity CActivity) {
		FMService.CActivity = CActivity;
	}
	
	/**
	 * Receivers are registered before the overlay is added, so broadcasts sent right after the
	 * service starts are not lost while the view inflates.
	 */
	@Override
	public void onCreate() {
		super.onCreate();
		manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		mFxLockIntent = new Intent(this, LockScreenActivity.class);
		mFxLockIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		registerReceiver();
		InitView();
	}

	/**
	 * Binding returns null, so clients can only start the service and talk to it through
	 * broadcasts.
	 */
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
	
	/**
	 * Places a 1x1 window at the right edge, centred vertically; on a 1080x1920 display x = 1080 -
	 * 1 = 1079 and y = (1920 - 1) / 2 = 959. TYPE_PHONE is a system overlay type, so adding it
	 * depends on the app holding the overlay permission.
	 */
	private void InitView(){
		wmParams = new WindowManager.LayoutParams();
		mWindowManager = (WindowManager) getApplication().getSystemService(Context.WINDOW_SERVICE);
		// 设置window type
		wmParams.type = LayoutParams.TYPE_PHONE;
		// 设置图片格式，效果为背景透明
		wmParams.format = PixelFormat.RGBA_8888;
		// 设置浮动窗口不可聚焦（实现操作除浮动窗口外的其他可见窗口的操作）
		wmParams.flags |= LayoutParams.FLAG_NOT_FOCUSABLE;

		// 调整悬浮窗显示的停靠位置为左侧置顶
		wmParams.gravity = Gravity.LEFT | Gravity.TOP;

		Log.i("AAA", "之前wmParams.x=" + wmParams.x + " wmParams.y=" + wmParams.y);
		int pwidth = 1;
		int pheight = 1;
		wmParams.x = mWindowManager.getDefaultDisplay().getWidth()-pwidth;
		wmParams.y = (mWindowManager.getDefaultDisplay().getHeight()-pheight)/2;

		// 设置悬浮窗口长宽数据
		wmParams.width = pwidth;
		wmParams.height = pheight;

		inflater = LayoutInflater.from(this);
		rootView=inflater.inflate(R.layout.fm_float_window, null);
		mPlayer = (VideoView)rootView.findViewById(R.id.mp_videoview);
		mPlayer.setVideoChroma(0);
		mWindowManager.addView(rootView, wmParams);
	}
	
	/**
	 * Any IOException from opening is only printed, so the caller gets no signal that opening
	 * failed.
	 */
	public void setPath(String path) {
		this.currentPlayPath = path;
		try {
			openPlayer();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Does nothing when the path is null or Vitamio is not initialized, and leaves the state
	 * unchanged in that case. Otherwise it sets a 16 KiB buffer, registers the listeners and moves
	 * to PREPARING. An IllegalArgumentException from the URI moves the state to ERROR instead.
	 */
	private void openPlayer() throws IOException {
		if(currentPlayPath!=null){
			if (!Vitamio.isInitialized(this))
				return;
			try{
				mPlayer.setVideoURI(Uri.parse(currentPlayPath));
				mPlayer.setOnCompletionListener(mCompletionListener);
				mPlayer.setOnErrorListener(mErrorListener);
				mPlayer.setOnInfoListener(this);
				mPlayer.setBufferSize(16 * 1024);
				mCurrentState = STATE_PREPARING;
				sendStatusBroadcase(mCurrentState);
				mPlayer.setOnPreparedListener(mPreparedListener);
			}catch(IllegalArgumentException  e){
				mCurrentState = STATE_ERROR;
				sendStatusBroadcase(mCurrentState);
			}
		}
	}
	
	/**
	 * Both buffering branches are empty, and returning false leaves the info event unconsumed.
	 */
	@Override
	public boolean onInfo(MediaPlayer mp, int what, int extra) {
		switch (what) {
		case MediaPlayer.MEDIA_INFO_BUFFERING_START:
			if (mPlayer.isPlaying()) {
			}
			break;
		case MediaPlayer.MEDIA_INFO_BUFFERING_END:
			if (isPlaying()) {
			}
			break;
		}
		return false;
	}
	
	/**
	 * Acts only when the player is not already playing. It removes pending progress messages
	 * before posting a new one, so only one 500 ms loop runs at a time. It also switches the
	 * notification icon to pause.
	 */
	@Override
	public void start() {
		if (!mPlayer.isPlaying()) {
			mPlayer.start();
			mCurrentState = STATE_PLAYING;
			sendStatusBroadcase(mCurrentState);
			mHandler.removeMessages(UPDATA_PROGRESS);
			Message mg = mHandler.obtainMessage(UPDATA_PROGRESS);
			mHandler.sendMessage(mg);
			setNotifyState(true);
		}
	}

	/**
	 * The progress loop is left running, so listeners keep receiving updates with isPlaying false
	 * while paused.
	 */
	@Override
	public void pause() {
		if (mPlayer.isPlaying()) {
			mPlayer.pause();
			mCurrentState = STATE_PAUSED;
			sendStatusBroadcase(mCurrentState);
			setNotifyState(false);
		}
	}


	public void stop() {
		release();
	}
	
	/**
	 * The null guard makes repeated calls harmless; once it runs, STATE_STOP is broadcast and the
	 * progress loop ends.
	 */
	private void release() {
		if (mPlayer != null) {
			mPlayer.stopPlayback();
			mPlayer = null;
			sendStatusBroadcase(STATE_STOP);
			mHandler.removeMessages(UPDATA_PROGRESS);
		}
	}
	
	/**
	 * Once cached, the player's value is reused; for example, a first reading of 180000 ms is
	 * returned on every later call. A call made while a new track is preparing returns -1 and
	 * clears the cache, so the next track's duration is read fresh.
	 */
	@SuppressLint("NewApi")
	@Override
	public long getDuration(){
		if (isInPlaybackState()) {
			if (mDuration > 0)
				return mDuration;
			mDuration = mPlayer.getDuration();
			return mDuration;
		}
		mDuration = -1;
		return mDuration;
	}
	
	@Override
	public long getCurrentPosition() {
		if (isInPlaybackState())
			return mPlayer.getCurrentPosition();
		return 0;
	}
	
	/**
	 * Seeks immediately when playback is possible; otherwise it only records the position.
	 */
	@Override
	public void seekTo(long pos) {
		if (isInPlaybackState()) {
			mPlayer.seekTo(pos);
			mSeekWhenPrepared = 0;
		} else
			mSeekWhenPrepared = pos;
	}
	
	@Override
	public boolean isPlaying() {
		return isInPlaybackState() && mPlayer.isPlaying();
	}
	
	@Override
	public int getBufferPercentage() {
		return mPlayer.getBufferPercentage();
	}
	
	/**
	 * True only with a non-null player in PREPARED, PLAYING, PAUSED, PLAYBACK_COMPLETED or STOP.
	 */
	protected boolean isInPlaybackState() {
		return (mPlayer != null && mCurrentState != STATE_ERROR && mCurrentState != STATE_IDLE && mCurrentState != STATE_PREPARING);
	}
	
	/**
	 * Each button gets a distinct broadcast action and request code (0 to 3), so its
	 * PendingIntents stay separate. The notification is ongoing and is kept in a field so later
	 * updates can edit its contentView and re-post it under NOTIFY_ID.
	 */
	@SuppressLint("NewApi")
	private void showCustomView(String name) {
		RemoteViews remoteViews = new RemoteViews(getPackageName(),R.layout.notify_layout);
		remoteViews.setTextViewText(R.id.title, name);
		// last
		Intent buttonPlayIntent = new Intent("action_last");
		PendingIntent pendButtonPlayIntent = PendingIntent.getBroadcast(this, 0,buttonPlayIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		remoteViews.setOnClickPendingIntent(R.id.last, pendButtonPlayIntent);
		// pause or start
		Intent buttonPlayIntent1 = new Intent("action_pause_play");
		PendingIntent pendButtonPlayIntent1 = PendingIntent.getBroadcast(this, 1,buttonPlayIntent1, PendingIntent.FLAG_UPDATE_CURRENT);
		remoteViews.setOnClickPendingIntent(R.id.pause_play, pendButtonPlayIntent1);
		// next
		Intent buttonPlayIntent2 = new Intent("action_next");
		PendingIntent pendButtonPlayIntent2 = PendingIntent.getBroadcast(this, 2,buttonPlayIntent2, PendingIntent.FLAG_UPDATE_CURRENT);
		remoteViews.setOnClickPendingIntent(R.id.next, pendButtonPlayIntent2);
		// close
		Intent buttonPlayIntent3 = new Intent("action_close");
		PendingIntent pendButtonPlayIntent3 = PendingIntent.getBroadcast(this, 3,buttonPlayIntent3, PendingIntent.FLAG_UPDATE_CURRENT);
		remoteViews.setOnClickPendingIntent(R.id.close, pendButtonPlayIntent3);
		
		// Dereferences CActivity, so setActivity must already have been called.
		Intent resultIntent = new Intent(this, CActivity.getClass());
		resultIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
		TaskStackBuilder stackBuilder = TaskStackBuilder.create(this);
		stackBuilder.addParentStack(CActivity.getClass());
		stackBuilder.addNextIntent(resultIntent);
		PendingIntent pIntent = stackBuilder.getPendingIntent(0,
				PendingIntent.FLAG_UPDATE_CURRENT);
		NotificationCompat.Builder builder2 = new NotificationCompat.Builder(this);
		builder2.setContent(remoteViews)
		        .setSmallIcon(R.drawable.notify_iamge)
				.setOngoing(true)
				.setTicker(name) 
				.setContentIntent(pIntent);
		notification = builder2.build();
		manager.notify(NOTIFY_ID, notification);
	}
	
	/**
	 * Shows the pause icon while playing and the play icon while paused, then re-posts the
	 * notification.
	 */
	private void setNotifyState(boolean isPlaying){
		if(isPlaying)
			notification.contentView.setImageViewResource(R.id.pause_play,R.drawable.pause);
		else
			notification.contentView.setImageViewResource(R.id.pause_play,R.drawable.play);
		manager.notify(NOTIFY_ID, notification);
	}
	
	private void setNotifyText(String title){
		notification.contentView.setTextViewText(R.id.title, title);
		manager.notify(NOTIFY_ID, notification);
	}

	/**
	 * The one place status is published; the "action" extra holds the status integer.
	 */
	private void sendStatusBroadcase(int status) {
		this.mCurrentState = status;
		Intent intent = new Intent("status_action");
		intent.putExtra("action", status);
		sendBroadcast(intent);
	}
	
	/**
	 * Reads playList, currentPlayPosition and mPlayer, so it must run only after a path broadcast
	 * and before release.
	 */
	private void sendProgressBroadcase(){
		Intent intent = new Intent("progress_action");
		intent.putExtra("curPos", getCurrentPosition());
		intent.putExtra("dur", getDuration());
		intent.putExtra("CURRENT_ITEM",playList.getAudioInfos().get(currentPlayPosition).getName());
		intent.putExtra("current_position", currentPlayPosition);
		intent.putExtra("isPlaying", mPlayer.isPlaying());
		sendBroadcast(intent);
	}

	/**
	 * Wraps around backwards; with 5 tracks, position 0 becomes 4. Otherwise the index is
	 * decremented.
	 */
	private void last() {
		int count = playList.getAudioInfos().size();
		if (currentPlayPosition == 0) {
			currentPlayPosition = count - 1;
		} else {
			currentPlayPosition--;
		}
		setPath(playList.getAudioInfos().get(currentPlayPosition).getUrl());
		notification.contentView.setTextViewText(R.id.title, playList.getAudioInfos().get(currentPlayPosition).getName());
		manager.notify(NOTIFY_ID, notification);
	}

	/**
	 * Does nothing until the notification and the manager exist. It picks the icon from the
	 * current play state, then calls pause or start.
	 */
	private void playOrPause() {
		if(notification!=null&&manager!=null){
		if (mPlayer.isPlaying()) {
			notification.contentView.setImageViewResource(R.id.pause_play,R.drawable.play);
			pause();
		}else{
			notification.contentView.setImageViewResource(R.id.pause_play,R.drawable.pause);
			start();
		}
		manager.notify(NOTIFY_ID, notification);
		}
	}

	/**
	 * Wraps around forwards; with 5 tracks, position 4 becomes 0.
	 */
	private void next() {
		int count = playList.getAudioInfos().size();
		if (currentPlayPosition == count - 1) {
			currentPlayPosition = 0;
		} else {
			currentPlayPosition++;
		}
		setPath(playList.getAudioInfos().get(currentPlayPosition).getUrl());
		notification.contentView.setTextViewText(R.id.title, playList.getAudioInfos().get(currentPlayPosition).getName());
		manager.notify(NOTIFY_ID, notification);
	}

	/**
	 * SCREEN_ON is delivered only to receivers registered at runtime, which is why it shares the
	 * control receiver instead of a manifest entry.
	 */
	private void registerReceiver(){
		// Not exported where Android offers it (13 and later): only this app and the system reach these.
		IntentFilter pathFilter = new IntentFilter("set_path_action");
		if (Build.VERSION.SDK_INT >= 33) {
			registerReceiver(setPathBroadcast, pathFilter, RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(setPathBroadcast, pathFilter);
		}
		
		IntentFilter controlFilter = new IntentFilter();
		controlFilter.addAction("action_last");
		controlFilter.addAction("action_pause_play");
		controlFilter.addAction("action_next");
		controlFilter.addAction("action_close");
		controlFilter.addAction(Intent.ACTION_SCREEN_ON);
		if (Build.VERSION.SDK_INT >= 33) {
			registerReceiver(controlBroadcast, controlFilter, RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(controlBroadcast, controlFilter);
		}
	}
	
	private void unregisterReceiver(){
		unregisterReceiver(setPathBroadcast);
		unregisterReceiver(controlBroadcast);
	}
	
	/**
	 * Removes the overlay, unregisters both receivers, cancels the notification and releases the
	 * player, in that order. It then marks the service as not running in the application object.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		if(rootView!=null){
			mWindowManager.removeView(rootView);
		}
		unregisterReceiver();
		manager.cancel(NOTIFY_ID);
		stop();
		FMApplication.getInstance().setFmServiceIsRunning(false);
	}
	
	/**
	 * Completion only publishes the state; it does not advance to the next track.
	 */
	private MediaPlayer.OnCompletionListener mCompletionListener = new MediaPlayer.OnCompletionListener() {
		@Override
		public void onCompletion(MediaPlayer mp) {
			mCurrentState = STATE_PLAYBACK_COMPLETED;
			sendStatusBroadcase(mCurrentState);
		}
	};
	
	/**
	 * Returns true to report the error as handled after publishing STATE_ERROR.
	 */
	private MediaPlayer.OnErrorListener mErrorListener = new MediaPlayer.OnErrorListener() {
		public boolean onError(MediaPlayer mp, int framework_err, int impl_err) {
			mCurrentState = STATE_ERROR;
			sendStatusBroadcase(mCurrentState);
			return true;
		}
	};
	
	/**
	 * start runs first, so receivers get STATE_PLAYING followed by STATE_PREPARED.
	 */
	private MediaPlayer.OnPreparedListener mPreparedListener = new MediaPlayer.OnPreparedListener() {
		public void onPrepared(MediaPlayer mp) {
				start();
				mCurrentState = STATE_PREPARED;
				sendStatusBroadcase(mCurrentState);
		}
	};
	
	/**
	 * Each UPDATA_PROGRESS message sends one progress broadcast and re-posts itself 500 ms later.
	 * Only removeMessages in start and release interrupts the loop.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case UPDATA_PROGRESS: {
				sendProgressBroadcase();
				mHandler.sendEmptyMessageDelayed(UPDATA_PROGRESS, 500);
			}
			}
		};
	};
	
	/**
	 * Expects the extras "path", "current_position" and "object", which holds a serialized
	 * AudioInfoList. The first broadcast builds the notification; later ones retitle it.
	 */
	private BroadcastReceiver setPathBroadcast = new BroadcastReceiver(){

		@Override
		public void onReceive(Context context, Intent data) {
			Bundle bundle=data.getExtras();
			String path = bundle.getString("path");
			setPath(path);
			currentPlayPosition = bundle.getInt("current_position");
			playList = (AudioInfoList) bundle.getSerializable("object");
			if(isFirst){
			showCustomView(playList.getAudioInfos().get(currentPlayPosition).getName());
			isFirst=false;
			}else{
				setNotifyText(playList.getAudioInfos().get(currentPlayPosition).getName());
			}
		}
		
	};
	
	/**
	 * For play/pause, a "data" extra of "pause" or "play" forces that state. Any other value, or
	 * no extra or no notification, toggles instead. "action_close" triggers onDestroy through
	 * stopSelf. SCREEN_ON disables the keyguard and opens LockScreenActivity.
	 */
	private BroadcastReceiver controlBroadcast = new BroadcastReceiver() {
		@SuppressLint("NewApi")
		@Override
		public void onReceive(Context context, Intent data) {
			String action = data.getAction();
			String mData = data.getStringExtra("data");
			if (action.equals("action_last")) {
				last();
			} else if (action.equals("action_pause_play")) {
				if(mData!=null&&notification!=null){
					if(mData.equals("pause")){
						notification
								.contentView
								.setImageViewResource(
										R.id.pause_play,
										R.drawable.play);
						pause();
					}else if(mData.equals("play")){
						notification
								.contentView
								.setImageViewResource(
										R.id.pause_play,
										R.drawable.pause);
						start();
					}else{
						playOrPause();
					}
				}else{
					playOrPause();
				}
			} else if (action.equals("action_next")) {
				next();
			} else if (action.equals("action_close")) {
				stopSelf();
			}else if(action.equals("android.intent.action.SCREEN_ON")){
				Log.i("AA", "android.intent.action.SCREEN_ON");
				mKeyguardManager =(KeyguardManager)context.getSystemService(Context.KEYGUARD_SERVICE);
				mKeyguardLock = mKeyguardManager.newKeyguardLock("KeyguardLock");
				mKeyguardLock.disableKeyguard();
				startActivity(mFxLockIntent);
			}
		}

	};
}
