/*
 * A custom ViewGroup forms the on-screen panel for a playback service: constructing it starts
 * FMService, registers two broadcast receivers and inflates fm_layout as its single child.
 * Commands leave as broadcasts (setPath sends path, playlist and position; the play/pause button
 * sends ACTION_PAUSE_PLAY), and the service's status and progress broadcasts drive start, pause,
 * the loading indicator, titles and the seek bar. Clicks on previous, next, phone, collect, share,
 * list and back go to an optional FMController. The view's context must be an Activity, and stop
 * must be called to unregister the receivers.
 */
package io.vov.vitamio.fm;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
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

import io.vov.vitamio.R;
import io.vov.vitamio.entiy.AudioInfoList;
import io.vov.vitamio.service.FMService;
import io.vov.vitamio.utils.StringUtils;

public class FMView extends ViewGroup implements View.OnClickListener {
    /**
     * Local states mirror the service: start and pause set PLAYING and PAUSED, and a
     * playback-completed broadcast resets to IDLE.
     */
    private static final int STATE_IDLE = 0;
    private static final int STATE_PLAYING = 3;
    private static final int STATE_PAUSED = 4;
    private int mCurrentState = STATE_IDLE;
    public final static Integer PLAYER_UPDATE_INFO = 12;
    // 播放路径
    private String currentPlayPath = null;
    private int currentPlayPosition = 0;
    private long mDuration;
    private long mSeekWhenPrepared;
    /**
     * true means a live stream: the seek bar is pinned full and only elapsed time is shown; false
     * draws progress as a fraction of the duration.
     */
    private boolean currentIsLive = true;// 当前播放类型
    private String phoneNumber = null;
    private String hosttext = null;
    private String titleText = null;

    /**
     * Static, so it holds the Activity of the most recently built FMView; all receiver
     * registration, broadcasts and finish go through it.
     */
    private static Activity mContext;
    // 播放列表
    private AudioInfoList playList;
    private boolean isPlaying = false;
    // 控制器
    private View rootView;
    private ImageButton back;
    private ImageView cdGif;
    private ImageView play_pause;
    private ImageView last;
    private ImageView next;
    private ImageView list;
    private ImageView phone;
    private ImageView collect;
    private ImageView share;
    private TextView host;
    private TextView title;
    private View mLoading = null;
    private Animation operatingAnim;//播放时候旋转动画
    private TextView currentTime;
    private TextView allTime;
    private SeekBar controlProgress;// 进度播放条显示

    /**
     * Reads the service state from the ACTION extra of STATUS_ACTION broadcasts; a missing extra
     * gives -1 and any value without a case is ignored.
     */
    private BroadcastReceiver StatusBroadcase = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            int status = intent.getIntExtra(IntentKey.ACTION, -1);
            switch (status) {
            case FMService.STATE_PAUSED:
                pause();
                break;
            case FMService.STATE_PLAYING:
                start();
            	break;
            case FMService.STATE_PLAYBACK_COMPLETED:
                mCurrentState = STATE_IDLE;
                break;
            case FMService.STATE_PREPARED:
                showLoading(false);
                break;
            case FMService.STATE_STOP:
            	// A stop reported by the service closes the hosting Activity.
            	mContext.finish();
                break;
            }
        }
    };

    /**
     * Handles PROGRESS_ACTION broadcasts, and ignores them until setList has supplied a non-empty
     * playlist.
     */
    private BroadcastReceiver progressBroadcast = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (playList != null && playList.getAudioInfos().size() > 0) {
                long curPos = intent.getLongExtra(IntentKey.CURRENT_PROGRESS, -1);
                long dur = intent.getLongExtra(IntentKey.ALL_PROGRESS, -1);
                int current = intent.getIntExtra(IntentKey.CURRENT_POSITION, -1);
                // The reported index is applied only inside the playlist bounds: with 5 items, 3
                // updates title and host, while -1 (missing extra) or 5 keeps the current ones.
                if (current >= 0 && current < playList.getAudioInfos().size()) {
                    currentPlayPosition = current;
                    setTitle(playList.getAudioInfos().get(currentPlayPosition).getName());
                    setHost(playList.getAudioInfos().get(currentPlayPosition).getAuthor());
                }
                setProgress(curPos, dur);
                // The button stays disabled from construction until the first progress broadcast;
                // a playing report starts the animation only while the button is still disabled,
                // so later playing reports do not restart it each tick, whereas every not-playing
                // report enables the button and pauses again.
                if (intent.getBooleanExtra(IntentKey.ISPLAYING, false) && !play_pause.isEnabled()) {
                    play_pause.setEnabled(true);
                    start();
                    isPlaying = true;
                } else if (!intent.getBooleanExtra(IntentKey.ISPLAYING, false)) {
                    play_pause.setEnabled(true);
                    pause();
                    isPlaying = false;
                }
            }
        }
    };

    public FMView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // The context is cast to Activity, so any other context throws ClassCastException here.
        InitView((Activity) context);
    }

    public FMView(Context context, AttributeSet attrs) {
        super(context, attrs);
        InitView((Activity) context);
    }

    public FMView(Context context) {
        super(context);
        InitView((Activity) context);
    }

    private FMController mFMController;

    public void setFMController(FMController mfmc) {
        mFMController = mfmc;
    }

    private void registerReceiver() {
        IntentFilter status = new IntentFilter(IntentKey.STATUS_ACTION);
        mContext.registerReceiver(StatusBroadcase, status);

        IntentFilter progress = new IntentFilter(IntentKey.PROGRESS_ACTION);
        mContext.registerReceiver(progressBroadcast, progress);

    }

    private void unregisterReceiver() {
        mContext.unregisterReceiver(StatusBroadcase);
        mContext.unregisterReceiver(progressBroadcast);

    }

    public void setActivity(Activity cActivity) {
        // Only forwarded to the service's static setter; this view keeps no reference to it.
        FMService.setActivity(cActivity);
    }

    @SuppressLint("InflateParams")
    private void InitView(Activity context) {
        // The service is started and receivers registered before the controls are looked up;
        // broadcasts are delivered on the main thread after this constructor returns, so the
        // receivers find the controls assigned.
        mContext = context;
        // 启动服务
        Intent i = new Intent(mContext, FMService.class);
        mContext.startService(i);
        registerReceiver();
        LayoutInflater _Inflater = LayoutInflater.from(context);
        rootView = _Inflater.inflate(R.layout.fm_layout, null);
        addView(rootView);
        back = (ImageButton) rootView.findViewById(R.id.fm_back_b);
        back.setOnClickListener(this);
        cdGif = (ImageView) rootView.findViewById(R.id.cd_gif);
        //旋转动画
        operatingAnim = AnimationUtils.loadAnimation(mContext, R.anim.cdania);
        LinearInterpolator lin = new LinearInterpolator();
        operatingAnim.setInterpolator(lin);

        host = (TextView) rootView.findViewById(R.id.fm_host);
        mLoading = rootView.findViewById(R.id.fm_loading);
        title = (TextView) rootView.findViewById(R.id.fm_title);
        currentTime = (TextView) rootView.findViewById(R.id.fm_play_curret_time);
        controlProgress = (SeekBar) rootView.findViewById(R.id.mp_control_progress);
        // A range of 0 to 1000 lets setProgress show position in tenths of a percent.
        controlProgress.setMax(1000);// 设置拖动范围
        controlProgress.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStopTrackingTouch(SeekBar arg0) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar arg0) {
                onProgressChanged(arg0, arg0.getProgress(), true);

            }

            @Override
            public void onProgressChanged(SeekBar arg0, int progress, boolean fromuser) {
            }
        });
        allTime = (TextView) rootView.findViewById(R.id.fm_play_all_time);
        play_pause = (ImageView) rootView.findViewById(R.id.fm_play_pause);
        // Enabled by the first progress broadcast.
        play_pause.setEnabled(false);
        play_pause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The view flips its own state first and then asks the service to toggle; later
                // progress broadcasts set the state to what the service reports.
                if (!isPlaying) {
                    start();
                } else {
                    pause();
                }
                Intent pausePlayIntent = new Intent(IntentKey.ACTION_PAUSE_PLAY);
                mContext.sendBroadcast(pausePlayIntent);
            }
        });
        last = (ImageView) rootView.findViewById(R.id.fm_last);
        next = (ImageView) rootView.findViewById(R.id.fm_next);
        list = (ImageView) rootView.findViewById(R.id.fm_list);
        // Previous, next and list start disabled with alternate icons until setList supplies a
        // playlist.
        list.setEnabled(false);
        list.setImageResource(R.drawable.fm_list2);
        last.setEnabled(false);
        last.setImageResource(R.drawable.fm_last2);
        next.setEnabled(false);
        next.setImageResource(R.drawable.fm_next2);

        phone = (ImageView) rootView.findViewById(R.id.fm_phone);
        phone.setEnabled(false);
        phone.setVisibility(View.INVISIBLE);

        collect = (ImageView) rootView.findViewById(R.id.fm_collect);
        collect.setOnClickListener(this);
        collect.setEnabled(false);

        share = (ImageView) rootView.findViewById(R.id.fm_share);
        share.setOnClickListener(this);
        share.setEnabled(false);

    }

    public void setList(AudioInfoList playlist) {
        if (playlist != null) {
            this.playList = playlist;
            list.setEnabled(true);
            list.setImageResource(R.drawable.fm_list);
            last.setEnabled(true);
            last.setImageResource(R.drawable.fm_last);
            next.setEnabled(true);
            next.setImageResource(R.drawable.fm_next);
            // Listeners are attached only on the non-null path; passing null later disables the
            // buttons, and disabled views receive no clicks.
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
        return currentPlayPosition;
    }

    public void setPhoneNumber(String phonenumber) {
        // A null number hides and disables the phone button; a non-null one stores it, shows the
        // button and wires its click.
        if (phonenumber != null) {
            this.phoneNumber = phonenumber;
            phone.setEnabled(true);
            phone.setImageResource(R.drawable.fm_phone);
            phone.setVisibility(View.VISIBLE);
            phone.setOnClickListener(this);
        } else {
            phone.setEnabled(false);
            phone.setVisibility(View.INVISIBLE);
        }
    }

    public void setHost(String hosttext) {
        // Null or empty text is ignored and the previous host stays shown; setTitle behaves the
        // same way.
        if (!TextUtils.isEmpty(hosttext)) {
            host.setText(hosttext);
        }
    }

    public void setTitle(String str_title) {
        if (!TextUtils.isEmpty(str_title)) {
            title.setText(str_title);
        }
    }

    private void setProgress(long curPos, long dur) {
        // -1 marks a missing extra in the progress broadcast, so nothing changes unless both
        // values arrived.
        if (curPos != -1 && dur != -1) {
            if (currentIsLive) { // 直播
                if (this.controlProgress != null) {
                    controlProgress.setProgress(controlProgress.getMax());
                    currentTime.setText(StringUtils.generateTime(curPos));
                }
            } else {
                if (controlProgress != null && dur > 0) {
                    // Example: curPos 30000 and dur 120000 give 30000*1000/120000 = 250, a quarter
                    // of the bar; multiplying first in long keeps the fraction from truncating to
                    // 0, and dur > 0 avoids division by zero.
                    long lPer = (curPos * 1000) / dur;
                    controlProgress.setProgress((int) lPer);
                }
                currentTime.setText(StringUtils.generateTime(curPos));
                allTime.setText(StringUtils.generateTime(dur));
            }
        }
    }

    /**
     * Path, current playlist and position travel in one SET_PATH broadcast, so setList and
     * setCurrentPosition must be called first for the service to receive them.
     */
    public void setPath(String path) {
        currentPlayPath = path;
        mSeekWhenPrepared = 0;
        Intent pintent = new Intent(IntentKey.SET_PATH__ACTION);
        Bundle bp = new Bundle();
        bp.putString(IntentKey.PATH, path);
        bp.putSerializable(IntentKey.OBJECT, playList);
        bp.putInt(IntentKey.CURRENT_POSITION, currentPlayPosition);
        pintent.putExtras(bp);
        mContext.sendBroadcast(pintent);
    }

    // 设置背景色
    public void setFMBackground(int id) {
        // requestLayout and invalidate force a new measure and redraw after the resource changes.
        rootView.setBackgroundResource(id);
        this.requestLayout();
        this.invalidate();
    }

    public void setFMImage(int id) {
        cdGif.setImageResource(id);
        this.requestLayout();
        this.invalidate();
    }

    public void setIsLive(boolean islive) {
        currentIsLive = islive;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Stacks children top to bottom at their measured sizes, starting at the top; with the
        // single inflated root, that child sits at the top-left.
        int mTotalHeight = 0;
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View childView = getChildAt(i);
            int measureHeight = childView.getMeasuredHeight();
            int measuredWidth = childView.getMeasuredWidth();
            childView.layout(l, mTotalHeight, l + measuredWidth, mTotalHeight + measureHeight);
            mTotalHeight += measureHeight;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The view takes its size from the specs, and children are measured with the same specs so
        // onLayout can use their measured sizes.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int measureWidth = measureWidth(widthMeasureSpec);
        int measureHeight = measureHeight(heightMeasureSpec);
        measureChildren(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(measureWidth, measureHeight);
    }

    private int measureWidth(int widthMeasureSpec) {
        int result = 0;
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        switch (widthMode) {
        default:
            break;
        case MeasureSpec.AT_MOST:
        // AT_MOST and EXACTLY both take the offered size; UNSPECIFIED falls to default and yields
        // 0.
        case MeasureSpec.EXACTLY:
            result = widthSize;
            break;
        }
        return result;
    }

    private int measureHeight(int heightMeasureSpec) {
        int result = 0;
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        switch (heightMode) {
        default:
            break;
        case MeasureSpec.AT_MOST:
        case MeasureSpec.EXACTLY:
            result = heightSize;
            break;
        }
        return result;
    }

    /**
     * start and pause only change the UI (button selection, spinning cover, local state); neither
     * sends a command to the service.
     */
    public void start() {
        updatePausePlay(true);
        //开启图标动画
        cdGif.startAnimation(operatingAnim);
        mCurrentState = STATE_PLAYING;
    }

    public void pause() {
        updatePausePlay(false);
        //停止图标动画
        cdGif.clearAnimation();
        mCurrentState = STATE_PAUSED;
    }

    public void stop() {
        // Must run before the hosting Activity goes away, or both receivers stay registered on it;
        // a second call throws IllegalArgumentException because the receivers are no longer
        // registered.
        unregisterReceiver();
    }

    protected void updatePausePlay(boolean is) {
        // isPlaying decides which way the next play/pause click goes.
        isPlaying = is;
        if (play_pause != null)
            play_pause.setSelected(isPlaying);
    }

    private boolean FMControllerStatu() {
        if (mFMController != null) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void onClick(View v) {
    	// Each control is matched by identity, and a click is dropped when no controller has been
    	// set.
    	if (v == last) { // last
            if (FMControllerStatu())
            	mFMController.onPrevious();
        } else if (v == next) { // next
            if (FMControllerStatu())
            	mFMController.onNext();
        } else if (v == phone) { // phone
            if (FMControllerStatu())
            	mFMController.onPhone();
        } else if (v == collect) {
            if (FMControllerStatu())
            	mFMController.onCollect();
        } else if (v == share) {
            if (FMControllerStatu())
            	mFMController.onShare();
        } else if (v == list) {
            if (FMControllerStatu())
            	mFMController.onShowList();
        }else if (v == back) {
        	if (FMControllerStatu())
            	mFMController.onBack();
        }
    }

    public void showLoading(boolean isShow) {
        if (isShow) {
            mLoading.setVisibility(View.VISIBLE);
        } else {
            mLoading.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Implemented by the host to handle the panel's previous, next, phone, collect, share, list
     * and back buttons.
     */
    public interface FMController {
        public void onPrevious();

        public void onNext();

        public void onPhone();

        public void onCollect();

        public void onShare();

        public void onShowList();
        
        public void onBack();
    }

    public static void pauseFM(Context context) {
        // Only broadcasts ACTION_CLOSE through the given context, so it works without an FMView
        // instance.
        Intent closeIntent = new Intent(IntentKey.ACTION_CLOSE);
        context.sendBroadcast(closeIntent);
    }

}
