/*
 * Draws a thin bar split into a reached and an unreached part, with the percent text between them.
 * setProgress clamps the value and asks for a redraw; onMeasure wants the taller of the text line
 * and the bar plus vertical padding; onDraw divides the width left after the text and its two gaps
 * in the ratio progress to mMax. Sizes are in dp and sp, converted when the view is constructed.
 */
package com.smart.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

/**
 * Horizontal progress bar with the percentage written at the head of the reached part.
 */
public class NumberProgressBar extends View {
	private int mMax = 100;
	private int mProgress;
	private Paint mReachedPaint, mUnreachedPaint, mTextPaint;
	private float mBarHeight, mTextOffset;

	public NumberProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		mBarHeight = dp(2);
		mTextOffset = dp(3);
		mReachedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mReachedPaint.setColor(Color.rgb(66, 145, 241));
		mUnreachedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mUnreachedPaint.setColor(Color.rgb(204, 204, 204));
		mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mTextPaint.setColor(Color.rgb(66, 145, 241));
		mTextPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 10,
				getResources().getDisplayMetrics()));
	}

	private float dp(float value) {
		return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
	}

	/** @param progress 0..100, values outside are clamped */
	public void setProgress(int progress) {
		// mMax is never changed, so progress stays within 0..100: 150 becomes 100 and -5 becomes
		// 0.
		mProgress = Math.max(0, Math.min(mMax, progress));
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Descent minus ascent is the full height of a text line, which is taller than the 2 dp
		// bar at ordinary densities.
		int height = (int) (Math.max(mTextPaint.descent() - mTextPaint.ascent(), mBarHeight)
				+ getPaddingTop() + getPaddingBottom());
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
				resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		String text = mProgress + "%";
		float textWidth = mTextPaint.measureText(text);
		float left = getPaddingLeft();
		// Width 300, no padding, text 30 and offset 3 leave 300 - 30 - 6 = 264, so at 50 % the
		// reached part ends at 132.
		float usable = getWidth() - getPaddingLeft() - getPaddingRight() - textWidth - 2 * mTextOffset;
		float reachedEnd = left + usable * mProgress / mMax;
		float centerY = getHeight() / 2f;
		if (mProgress > 0) {
			canvas.drawRect(left, centerY - mBarHeight / 2, reachedEnd, centerY + mBarHeight / 2, mReachedPaint);
		}
		float textStart = reachedEnd + mTextOffset;
		// Subtracting half of descent plus ascent from the centre line puts the text's visual
		// middle on the bar.
		canvas.drawText(text, textStart, centerY - (mTextPaint.descent() + mTextPaint.ascent()) / 2, mTextPaint);
		float unreachedStart = textStart + textWidth + mTextOffset;
		// Near 100 % the text reaches the right edge and the unreached part is not drawn.
		if (unreachedStart < getWidth() - getPaddingRight()) {
			canvas.drawRect(unreachedStart, centerY - mBarHeight / 2, getWidth() - getPaddingRight(),
					centerY + mBarHeight / 2, mUnreachedPaint);
		}
	}
}
