/*
 * Shows an FM or audio player screen and mirrors the playback state that FMService reports through
 * broadcasts. Creating the view starts the service, registers receivers for "status_action" and
 * "progress_action", and inflates the player layout as its only child. Commands go back to the
 * service as broadcasts ("set_path_action", "action_pause_play"), while taps on the other buttons
 * are passed to an FMController the host supplies. The list, previous, next and phone buttons stay
 * disabled until setList or setPhoneNumber gets a non-null value, and stop() unregisters the
 * receivers the constructor registered.
 */
package io.vov.vitamio.fm;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import io.vov.vitamio.R;
import io.vov.vitamio.entiy.AudioInfoList;
import io.vov.vitamio.service.FMService;
import io.vov.vitamio.utils.StringUtils;

public class SimpleFMView extends ViewGroup implements View.OnClickListener {
	public final static Integer PLAYER_UPDATE_INFO = 12;
	private View rootView;
	private TextView title;
	private TextView currentTime;
	private TextView allTime;
	private TextView host;
	private ImageButton back;
	private ImageView play_pause;
	private ImageView last;
	private ImageView next;
	private ImageView list;
	private ImageView phone;
	private ImageView collect;
	private ImageView share;
	private ImageView cdGif;
	/**
	 * Null until setFMController is called; while it is null, button taps and backpress() do
	 * nothing.
	 */
	private FMController mFMController;

	private Animation operatingAnim;

	/**
	 * The hosting Activity, taken from the constructor; it sends the broadcasts and is finished
	 * when the service reports STATE_STOP.
	 */
	private Activity mContext;
	private long mSeekWhenPrepared;
	/**
	 * Set by start(), pause() and the completion broadcast; it records the state locally and is
	 * not sent to the service.
	 */
	private int mCurrentState = FMService.STATE_IDLE;
	private long mDuration;
	private String currentPlayPath = null;
	/**
	 * Index into playList; progress broadcasts update it, and setPath sends it to the service.
	 */
	private int currentPlayPosition = 0;
	private SeekBar controlProgress;
	/**
	 * Defaults to true, so until setIsLive(false) the bar stays full and the total time text is
	 * never written.
	 */
	private boolean currentIsLive = true;
	private String phoneNumber = null;
	// 默认主播
	private String hosttext = null;
	private String titleText = null;
	private AudioInfoList playList;
	/**
	 * Decides whether a tap on play_pause starts or pauses; updatePausePlay keeps it in step with
	 * the button's selected state.
	 */
	private boolean isPlaying = false;
	private View mLoading = null;

	/**
	 * Every constructor casts the context to Activity, so inflating this view from any other
	 * Context throws ClassCastException; each one also starts the service and registers the
	 * receivers.
	 */
	public SimpleFMView(Context context) {
		super(context);
		InitView((Activity) context);
	}

	public SimpleFMView(Context context, AttributeSet attrs) {
		super(context, attrs);
		InitView((Activity) context);
	}

	public SimpleFMView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		InitView((Activity) context);
	}

	/**
	 * Callbacks for button taps; the view does no navigation or list handling of its own.
	 */
	public interface FMController {
		void onPrevious();

		void onNext();

		void onPhone();

		void onBack();

		void onCollect();

		void onShare();

		void onShowList();
	}

	public void setFMController(FMController controller) {
		this.mFMController = controller;
	}

	/**
	 * Reads the int "action" extra and updates the view to match; STATE_STOP closes the whole
	 * hosting Activity.
	 */
	private BroadcastReceiver StatusBroadcase = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			int status = intent.getIntExtra("action", -1);
			switch (status) {
			case FMService.STATE_PREPARED:
				showLoading(false);
				break;
			case FMService.STATE_PLAYING:
				start();
				break;
			case FMService.STATE_PAUSED:
				pause();
				break;
			case FMService.STATE_PLAYBACK_COMPLETED:
				mCurrentState = FMService.STATE_IDLE;
				break;
			case FMService.STATE_STOP:
				mContext.finish();
				break;
			}
		}
	};
	/**
	 * Ignored until a non-empty playlist has been set with setList. Missing extras default to -1,
	 * which setProgress ignores, and an out-of-range index leaves the title and host unchanged.
	 */
	private BroadcastReceiver progressBroadcast = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (playList != null && playList.getAudioInfos().size() > 0) {
				long curPos = intent.getLongExtra("curPos", -1);
				long dur = intent.getLongExtra("dur", -1);
				int current = intent.getIntExtra("current_position", -1);
				if (current >= 0 && current < playList.getAudioInfos().size()) {
					currentPlayPosition = current;
					setTitle(playList.getAudioInfos().get(currentPlayPosition)
							.getName());
					setHost(playList.getAudioInfos().get(currentPlayPosition)
							.getAuthor());
				}
				setProgress(curPos, dur);
				// While playing, start() runs only on the first report that re-enables the button,
				// so the spin animation is not restarted on every tick; a not-playing report calls
				// pause() every time.
				if (intent.getBooleanExtra("isPlaying", false)
						&& !play_pause.isEnabled()) {
					play_pause.setEnabled(true);
					SimpleFMView.this.start();
					isPlaying = true;
				} else if (!intent.getBooleanExtra("isPlaying", false)) {
					play_pause.setEnabled(true);
					SimpleFMView.this.pause();
					isPlaying = false;
				}

			}
		}

	};

	/**
	 * Called only from InitView; stop() must undo it before the Activity is destroyed.
	 */
	private void registerReceiver() {
		IntentFilter statusIntent = new IntentFilter("status_action");
		mContext.registerReceiver(StatusBroadcase, statusIntent);
		IntentFilter progressIntent = new IntentFilter("progress_action");
		mContext.registerReceiver(progressBroadcast, progressIntent);
	}

	private void unregisterReceiver() {
		mContext.unregisterReceiver(StatusBroadcase);
		mContext.unregisterReceiver(progressBroadcast);
	}

	public void setActivity(Activity cActivity) {
		FMService.setActivity(cActivity);
	}

	/** * 初始化view */
	@SuppressLint("InflateParams")
	private void InitView(Activity context) {
		mContext = context;
		Intent intent = new Intent(mContext, FMService.class);
		mContext.startService(intent);
		registerReceiver();
		LayoutInflater inflater = LayoutInflater.from(context);
		rootView = inflater.inflate(R.layout.simple_fm_layout, null);

		addView(rootView);
		back = (ImageButton) rootView.findViewById(R.id.fm_back_b);
		back.setOnClickListener(this);

		cdGif = (ImageView) rootView.findViewById(R.id.cd_gif);
		// 加载动画
		operatingAnim = AnimationUtils.loadAnimation(mContext, R.anim.cdania);
		LinearInterpolator lin = new LinearInterpolator();
		operatingAnim.setInterpolator(lin);

		host = (TextView) rootView.findViewById(R.id.fm_host);
		mLoading = rootView.findViewById(R.id.fm_loading);
		title = (TextView) rootView.findViewById(R.id.fm_title);
		currentTime = (TextView) rootView.findViewById(R.id.fm_play_curret_time);
		controlProgress = (SeekBar) rootView
				.findViewById(R.id.mp_control_progress);
		// A max of 1000 makes the bar a per-mille of the duration, which is the scale setProgress
		// computes.
		controlProgress.setMax(1000);
		// Dragging sends nothing to the service; onStartTrackingTouch only forwards to
		// onProgressChanged, which has no body, so the bar only reflects progress broadcasts.
		controlProgress.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
				onProgressChanged(seekBar, seekBar.getProgress(), true);
			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromuser) {
			}
		});

		allTime = (TextView) rootView.findViewById(R.id.fm_play_all_time);
		play_pause = (ImageView) rootView.findViewById(R.id.fm_play_pause);
		// Stays disabled until the first progress broadcast, whose handler enables it on both
		// branches.
		play_pause.setEnabled(false);
		play_pause.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Updates the icon and animation at once, then broadcasts "action_pause_play" with
				// no "data" extra, unlike pauseFM, which adds "data"="pause".
				if (!isPlaying) {
					SimpleFMView.this.start();
				} else {
					SimpleFMView.this.pause();
				}
				Intent intent = new Intent("action_pause_play");
				mContext.sendBroadcast(intent);
			}
		});
		last = (ImageView) rootView.findViewById(R.id.fm_last);
		next = (ImageView) rootView.findViewById(R.id.fm_next);
		list = (ImageView) rootView.findViewById(R.id.fm_list);
		list.setEnabled(false);
		list.setImageResource(R.drawable.fm_list2);
		last.setEnabled(false);
		last.setImageResource(R.drawable.fm_last2);
		next.setEnabled(false);
		next.setImageResource(R.drawable.fm_next2);

		phone = (ImageView) rootView.findViewById(R.id.fm_phone);
		phone.setEnabled(false);
		phone.setVisibility(INVISIBLE);

		collect = (ImageView) rootView.findViewById(R.id.fm_collect);
		collect.setOnClickListener(this);
		collect.setEnabled(false);

		share = (ImageView) rootView.findViewById(R.id.fm_share);
		share.setOnClickListener(this);
		share.setEnabled(false);

	}

	/**
	 * A non-null list enables list, previous and next with their active icons and attaches
	 * listeners. Null switches them back to the disabled icons but keeps the earlier playList
	 * reference and listeners.
	 */
	public void setList(AudioInfoList playlist) {
		if (playlist != null) {
			this.playList = playlist;
			list.setEnabled(true);
			list.setImageResource(R.drawable.fm_list);
			last.setEnabled(true);
			last.setImageResource(R.drawable.fm_last);
			next.setEnabled(true);
			next.setImageResource(R.drawable.fm_next);
			last.setOnClickListener(this);
			next.setOnClickListener(this);
			list.setOnClickListener(this);
		} else {
			list.setEnabled(false);
			list.setImageResource(R.drawable.fm_list2);
			last.setEnabled(false);
			last.setImageResource(R.drawable.fm_last2);
			next.setEnabled(false);
			next.setImageResource(R.drawable.fm_next2);
		}
	}

	public void setCurrentPosition(int position) {
		this.currentPlayPosition = position;
	}

	public int getCurrentPosition() {
		return this.currentPlayPosition;
	}

	/**
	 * Null hides and disables the button; a non-null number shows it and routes taps to
	 * FMController.onPhone.
	 */
	public void setPhoneNumber(String phonenumber) {
		if (phonenumber != null) {
			this.phoneNumber = phonenumber;
			phone.setEnabled(true);
			phone.setImageResource(R.drawable.fm_phone);
			phone.setVisibility(VISIBLE);
			phone.setOnClickListener(this);
		} else {
			phone.setEnabled(false);
			phone.setVisibility(INVISIBLE);
		}
	}

	/**
	 * Null or empty text is ignored, so the previous host text stays on screen.
	 */
	public void setHost(String hosttext) {
		if (!TextUtils.isEmpty(hosttext)) {
			host.setText(hosttext);
		}
	}

	/**
	 * Same rule as setHost: null or empty keeps the current title.
	 */
	public void setTitle(String str_title) {
		if (!TextUtils.isEmpty(str_title)) {
			title.setText(str_title);
		}
	}

	/**
	 * A value of -1 means the broadcast lacked that extra, and the update is skipped. Live streams
	 * pin the bar to max and show only elapsed time. Otherwise, for example, curPos 30000 and dur
	 * 120000 give 1000*30000/120000 = 250. A dur of 0 leaves the bar alone but still writes both
	 * time texts.
	 */
	private void setProgress(long curPos, long dur) {
		if (curPos == -1 || dur == -1)
			return;
		if (currentIsLive) {
			if (controlProgress != null) {
				controlProgress.setProgress(controlProgress.getMax());
				currentTime.setText(StringUtils.generateTime(curPos));
			}
		} else {
			long lPer = 0;
			if (controlProgress != null && dur > 0) {
				// Multiplying before dividing keeps the long arithmetic from truncating to 0 when
				// curPos is smaller than dur.
				lPer = 1000 * curPos / dur;
				controlProgress.setProgress((int) lPer);
			}
			currentTime.setText(StringUtils.generateTime(curPos));
			allTime.setText(StringUtils.generateTime(dur));
		}
	}

	/**
	 * The playlist and index are read when the broadcast is built, so setList and
	 * setCurrentPosition must be called before this.
	 */
	public void setPath(String path) {
		this.currentPlayPath = path;
		this.mSeekWhenPrepared = 0;
		Intent intent = new Intent("set_path_action");
		Bundle bundle = new Bundle();
		bundle.putString("path", path);
		bundle.putSerializable("object", playList);
		bundle.putInt("current_position", currentPlayPosition);
		intent.putExtras(bundle);
		mContext.sendBroadcast(intent);
	}

	public void setFMBackground(int colorId) {
		rootView.setBackgroundResource(colorId);
		requestLayout();
		invalidate();
	}

	public void setFMImage(int drawableId) {
		cdGif.setImageResource(drawableId);
		requestLayout();
		invalidate();
	}

	/**
	 * The image loads asynchronously. When it completes, a circular crop replaces it, so the
	 * requestLayout below runs before the new bitmap is shown.
	 */
	public void setFMImage(String url) {
		if (url == null || url == "")
			return;
		ImageLoader.getInstance().displayImage(url, cdGif,
				new ImageLoadingListener() {
					@Override
					public void onLoadingStarted(String imageUri, View view) {
					}

					@Override
					public void onLoadingFailed(String imageUri, View view,
							FailReason failReason) {
					}

					@Override
					public void onLoadingComplete(String imageUri, View view,
							Bitmap loadedImage) {
						if (loadedImage != null) {
							cdGif.setImageBitmap(getRoundImage(loadedImage));
						}
					}

					@Override
					public void onLoadingCancelled(String imageUri, View view) {
					}
				});
		requestLayout();
		invalidate();
	}

	/**
	 * Cuts a square from the bitmap and masks it to a circle. A 200x100 image gives clip 50,
	 * source rect (50,0,150,100), a 100x100 result and radius 50. A tall image keeps its top
	 * square rather than a centred one. The integer division runs before the float conversion, so
	 * 201x100 also gives clip 50.
	 */
	public static Bitmap getRoundImage(Bitmap mBitmap) {
		int mWidth = mBitmap.getWidth();
		int mHeight = mBitmap.getHeight();
		float roundPx=0, top=0, bottom=0, left=0, right=0;
		int width, height;
		float dst_left, dst_top, dst_right, dst_bottom;
		if (mWidth <= mHeight) {
			roundPx = mWidth / 2;
			top = 0;
			bottom = mWidth;
			left = 0;
			right = mWidth;
			height = mWidth;
			width = mWidth;

			dst_left = 0;
			dst_top = 0;
			dst_right = mWidth;
			dst_bottom = mWidth;
		} else {
			float clip = (mWidth - mHeight) / 2;
			roundPx = mHeight / 2;
			top = 0;
			bottom = mHeight;
			left = clip;
			right = mWidth - clip;
			height = mHeight;
			width = mHeight;
			dst_left = 0;
			dst_top = 0;
			dst_right = mHeight;
			dst_bottom = mHeight;

		}
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas mCanvas = new Canvas(bitmap);
		Paint mPaint = new Paint();
		Rect src = new Rect((int) left, (int) top, (int) right, (int) bottom);
		Rect dst = new Rect((int) dst_left, (int) dst_top, (int) dst_right,
				(int) dst_bottom);
		RectF rectF = new RectF(dst);
		mPaint.setAntiAlias(true);
		mCanvas.drawARGB(0, 0, 0, 0);
		mPaint.setColor(0xff424242);
		mCanvas.drawRoundRect(rectF, roundPx, roundPx, mPaint);
		// SRC_IN keeps the bitmap's pixels only where the grey circle was drawn, so the grey
		// colour itself never shows.
		mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		mCanvas.drawBitmap(mBitmap, src, dst, mPaint);
		return bitmap;

	}

	public void setIsLive(boolean b) {
		currentIsLive = b;
	}

	/**
	 * Stacks the children from top to bottom at the left edge at their measured sizes, ignoring
	 * the offsets passed in.
	 */
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int mTotalHeight = 0;
		int childCount = getChildCount();
		int measureHeight, measuredWidth;
		View childView;
		for (int i = 0; i < childCount; i++) {
			childView = getChildAt(i);
			measureHeight = childView.getMeasuredHeight();
			measuredWidth = childView.getMeasuredWidth();
			childView.layout(0, mTotalHeight, measuredWidth, mTotalHeight
					+ measureHeight);
			mTotalHeight += measureHeight;
		}

	}

	/**
	 * The size comes straight from the parent's spec, and each child is measured against that same
	 * spec.
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int measureWidth = measureWidth(widthMeasureSpec);
		int measureHeight = measureHeight(heightMeasureSpec);
		measureChildren(widthMeasureSpec, heightMeasureSpec);
		setMeasuredDimension(measureWidth, measureHeight);
	}

	/**
	 * UNSPECIFIED matches no case and yields 0; the same holds in measureWidth.
	 */
	private int measureHeight(int heightMeasureSpec) {
		int result = 0;// 存储最终的高度
		int heightMode = MeasureSpec.getMode(heightMeasureSpec);
		int heightSpecSize = MeasureSpec.getSize(heightMeasureSpec);
		switch (heightMode) {
		case MeasureSpec.EXACTLY:
			result = heightSpecSize;
			break;
		case MeasureSpec.AT_MOST:
			result = heightSpecSize;
			break;
		}
		return result;
	}

	private int measureWidth(int widthMeasureSpec) {
		int result = 0;
		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		int widthSpecSize = MeasureSpec.getSize(widthMeasureSpec);
		switch (widthMode) {
		case MeasureSpec.EXACTLY: {
			result = widthSpecSize;
			break;
		}
		case MeasureSpec.AT_MOST: {
			result = widthSpecSize;
			break;
		}
		}
		return result;
	}

	/**
	 * Updates only the UI; the service is told separately, by the play button's broadcast or
	 * because the service sent this state.
	 */
	public void start() {
		updatePausePlay(true);
		cdGif.startAnimation(operatingAnim);
		mCurrentState = FMService.STATE_PLAYING;
	}

	public void pause() {
		updatePausePlay(false);
		cdGif.clearAnimation();
		mCurrentState = FMService.STATE_PAUSED;
	}

	/**
	 * Receivers are unregistered but the service keeps running. Calling this twice makes Android
	 * throw IllegalArgumentException for the already-removed receiver.
	 */
	public void stop() {
		unregisterReceiver();
	}

	protected void updatePausePlay(boolean playing) {
		isPlaying = playing;
		if (play_pause != null) {
			play_pause.setSelected(playing);
		}
	}

	private boolean FMControllerStatu() {
		if (mFMController == null) {
			return false;
		}
		return true;
	}

	/**
	 * Matches the tapped view by identity. play_pause has its own listener and is never routed
	 * here.
	 */
	@Override
	public void onClick(View v) {
		if (v == last) {
			if (FMControllerStatu()) {
				mFMController.onPrevious();
			}
		} else if (v == next) {
			if (FMControllerStatu()) {
				mFMController.onNext();
			}
		} else if (v == phone) {
			if (FMControllerStatu()) {
				mFMController.onPhone();
			}
		} else if (v == collect) {
			if (FMControllerStatu()) {
				mFMController.onCollect();
			}
		} else if (v == share) {
			if (FMControllerStatu()) {
				mFMController.onShare();
			}
		} else if (v == list) {
			if (FMControllerStatu()) {
				mFMController.onShowList();
			}
		} else if (v == back) {
			if (FMControllerStatu()) {
				mFMController.onBack();
			}
		}
	}

	/**
	 * For the host's back-key handling; it goes to the same callback as the on-screen back button.
	 */
	public void backpress() {
		if (FMControllerStatu()) {
			mFMController.onBack();
		}
	}

	public void showLoading(boolean b) {
	}

	/**
	 * Static, so it can pause playback without a view instance; the "data"="pause" extra sets it
	 * apart from the toggle the play button sends.
	 */
	public static void pauseFM(Context context) {
		Intent intent = new Intent("action_pause_play");
		intent.putExtra("data", "pause");
		context.sendBroadcast(intent);
	}
}
