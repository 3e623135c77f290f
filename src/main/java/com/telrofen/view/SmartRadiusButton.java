/*
 * A custom View whose constructors all chain to the three-argument form, which only calls View's
 * constructor; it adds no drawing or measuring of its own.
 */
package com.telrofen.view;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class SmartRadiusButton extends View {

	private Paint mBgPaint, mTextPaint;
	private String mDrawText;

	public SmartRadiusButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public SmartRadiusButton(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public SmartRadiusButton(Context context) {
		this(context, null);
	}

}
