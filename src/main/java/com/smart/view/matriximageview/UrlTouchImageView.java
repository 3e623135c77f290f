package com.smart.view.matriximageview;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.smart.tools.ImageUtil;
import com.smart.view.MatrixImageView;
import com.smart.zjk.R;

/**
 * Zoomable picture loaded from a URL, with a spinner while it loads. A horizontal fling on the
 * unzoomed picture broadcasts "next_image" (finger to the left) or "pre_image" (to the right).
 */
public class UrlTouchImageView extends FrameLayout {
	private MatrixImageView mImageView;
	private ProgressBar mProgress;
	private GestureDetector mGestureDetector;
	private DisplayImageOptions options = new DisplayImageOptions.Builder()
			.showImageOnFail(R.drawable.vod_first_default)
			.cacheInMemory(false)
			.cacheOnDisk(true)
			.build();

	public UrlTouchImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mImageView = new MatrixImageView(context);
		addView(mImageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		mProgress = new ProgressBar(context);
		mProgress.setVisibility(View.GONE);
		addView(mProgress, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
		mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
				if (e1 == null || mImageView.isZoomed()) {
					return false;
				}
				float dx = e2.getX() - e1.getX();
				if (Math.abs(dx) > Math.abs(e2.getY() - e1.getY()) && Math.abs(velocityX) > Math.abs(velocityY)) {
					getContext().sendBroadcast(new Intent(dx < 0 ? "next_image" : "pre_image"));
					return true;
				}
				return false;
			}
		});
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		mGestureDetector.onTouchEvent(ev);
		return super.dispatchTouchEvent(ev);
	}

	/** Loads and shows the picture at url. */
	public void setUrl(String url) {
		ImageUtil.loadImage(url, mImageView, options, mProgress, R.drawable.vod_first_default, false, null);
	}

	/** Stops a pending load and lets go of the shown picture. */
	public void dispose() {
		ImageLoader.getInstance().cancelDisplayTask(mImageView);
		mImageView.setImageDrawable(null);
		mProgress.setVisibility(View.GONE);
	}
}
