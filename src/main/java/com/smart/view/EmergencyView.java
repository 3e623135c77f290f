/*
 * Horizontal ticker that shows an icon beside one line of text and scrolls through a list of
 * strings one at a time. A Handler message reposts itself every 100 ms and shifts the text by
 * scrollSpeed pixels on each tick. Once a string has scrolled past its estimated width, the next
 * one is shown, starting offset to the right by the usable width. setTextList and the attach and
 * detach callbacks start and stop that loop, and ismoving keeps a second loop from starting. A tap
 * reports the index of the string on screen.
 */
package com.smart.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.smart.tools.DeviceUtil;
import com.smart.zjk.R;

import java.util.List;

public class EmergencyView extends LinearLayout {
	private TextView textView;
	private int windowWidth; // 当前window的宽
	private int textViewCanUseWidth;// 可用的文本宽度
	private int textViewWidth; // 该textview的宽度
	private List<String> strings;
	private int currentCount = 0;// 显示第几条
	private int currentScrollX = 0;// 第几个像素了
	/**
	 * Pixels moved per 100 ms tick.
	 */
	private int scrollSpeed = 10;
	/**
	 * Becomes true once the handler loop runs and is cleared at detach so the loop can be started
	 * again.
	 */
	private Boolean ismoving = false;
	private EmergencyOnClickListener eOnClickListener = null;

	public interface EmergencyOnClickListener {
		public void onclick(int position);
	}

	@SuppressLint("NewApi")
	public EmergencyView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public EmergencyView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public EmergencyView(Context context) {
		super(context);
		init();
	}

	/**
	 * 构造时初始化界面
	 */
	@SuppressLint("ResourceAsColor")
	private void init() {
		this.setOrientation(HORIZONTAL);
		this.setBackgroundResource(R.drawable.gundong_back);
		ImageView imageView = new ImageView(getContext());
		Bitmap bitmap = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.emergency);
		imageView.setImageBitmap(bitmap);
		// The icon takes two sevenths of the screen width and a fixed height of 150 px.
		LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(DeviceUtil.getScreenWidth(getContext()) / 7 * 2, 150);
		params2.gravity = Gravity.CENTER_VERTICAL;
		addView(imageView, params2);
		textView = new TextView(getContext());
		textView.setTextColor(getResources().getColor(R.color.title_blue));
		textView.setTextSize(18);
		textView.setSingleLine();
		textView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (eOnClickListener != null)
					eOnClickListener.onclick(currentCount);
			}
		});
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		params.gravity = Gravity.CENTER_VERTICAL;
		addView(textView, params);
		// 获取可用宽带
		WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
		windowWidth = wm.getDefaultDisplay().getWidth();
		// Estimated room for text: the window width minus the icon bitmap's width and 150 px. For
		// example, 1080 − 200 − 150 = 730 px, which becomes the entry offset for each new string.
		textViewCanUseWidth = windowWidth - bitmap.getWidth() - 150;
	}

	/**
	 * 设置text列表
	 * 
	 * @param lists
	 */
	public void setTextList(List<String> lists) {
		// The list must hold at least one string, because the current entry is read straight away.
		strings = lists;
		// currentCount keeps its value from any earlier list; a shorter list starts again at 0.
		if (currentCount >= strings.size()) currentCount = 0;
		textView.setText(strings.get(currentCount));
		float textSize = textView.getTextSize();
		// The width is estimated as character count times text size in pixels, so 12 characters at
		// 54 px give 648 px; the text scrolls this far before the next string is shown.
		textViewWidth = (int) (strings.get(currentCount).length() * textSize);

		// The handler reposts itself, so only the first call starts the loop; later calls just
		// swap the list. A detached view starts it in onAttachedToWindow instead.
		if (!ismoving && getWindowToken() != null) {
			mHandler.sendEmptyMessage(1);
		}
	}

	public void setEmergencyOnClickListener(EmergencyOnClickListener eOnClickListener) {
		this.eOnClickListener = eOnClickListener;

	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// The loop stopped at detach starts again once the view is shown.
		if (strings != null && !ismoving) {
			mHandler.sendEmptyMessage(1);
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// The self-reposting message would otherwise keep this view and its activity alive.
		mHandler.removeMessages(1);
		ismoving = false;
	}

	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 1) {
				ismoving = true;
				currentScrollX += scrollSpeed;
				// A string is replaced after scrolling past its estimated width. For a first
				// string starting at 0 with width 648, that happens at 650 px, after 65 ticks or
				// about 6.5 s.
				if (currentScrollX > textViewWidth) {
					currentCount++;// 当前显示一下条
					if (currentCount >= strings.size()) {
						currentCount = 0;
					}
					textView.setText(strings.get(currentCount));
					// 计算出该文字占用的距离
					float textSize = textView.getTextSize();
					textViewWidth = (int) (strings.get(currentCount).length() * textSize);
					// A negative scroll offset equal to the usable width moves the new string that
					// far to the right, so it enters from the right side.
					currentScrollX = -textViewCanUseWidth;
					textView.scrollTo(currentScrollX, 0);
				} else
					textView.scrollTo(currentScrollX, 0);

				// Reposting keeps the loop running until onDetachedFromWindow removes the message.
				sendEmptyMessageDelayed(1, 100);
			}
		}
	};

}
