package com.smart.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;

/**
 * Horizontal tab strip that shows a left arrow while tabs are hidden on the left and a right
 * arrow while tabs are hidden on the right.
 */
public class SyncHorizontalScrollView extends HorizontalScrollView {
	private View mNavContent;
	protected ImageView mLeftArrow, mRightArrow;
	protected int mScreenWidth;

	public SyncHorizontalScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * @param navContent the tab bar
	 * @param leftArrow shown while the strip can scroll back
	 * @param rightArrow shown while the strip can scroll on
	 * @param activity the screen holding the strip
	 * @param screenWidth display width in pixels
	 */
	public void InitParams(View navContent, ImageView leftArrow, ImageView rightArrow,
			Activity activity, int screenWidth) {
		mNavContent = navContent;
		mLeftArrow = leftArrow;
		mRightArrow = rightArrow;
		mScreenWidth = screenWidth;
	}

	/** Sets the arrows for the current tabs; may run before the strip is laid out. */
	public void showAndHideArrow() {
		if (mLeftArrow == null || mRightArrow == null) {
			return;
		}
		// the scrolled content is this view's child (in some layouts the nav bar is its parent)
		View content = getChildCount() > 0 ? getChildAt(0) : mNavContent;
		int contentWidth = content.getWidth();
		// tabs added since the last layout are not in getWidth() yet
		if (contentWidth == 0 || content.isLayoutRequested()) {
			content.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
					MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
			contentWidth = content.getMeasuredWidth();
		}
		int width = getWidth() > 0 ? getWidth() : mScreenWidth;
		mLeftArrow.setVisibility(contentWidth > width && getScrollX() > 0 ? View.VISIBLE : View.GONE);
		mRightArrow.setVisibility(contentWidth > width && getScrollX() + width < contentWidth
				? View.VISIBLE : View.GONE);
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		showAndHideArrow();
	}
}
