/*
 * Displays a single image, inflated from a layout, stretched to fill a 50 by 50 dp square that is
 * centered horizontally in this RelativeLayout. setImage swaps the drawable.
 */
package com.smart.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.smart.zjk.R;

public class BarItem extends RelativeLayout {
	private ImageView imageView;

	public BarItem(Context context) {
		super(context);
		// Inflated with no parent, so the layout params given to addView below decide its size.
		imageView = (ImageView) LayoutInflater.from(context).inflate(
				R.layout.nav_radiogroup_item1, null);
		imageView.setScaleType(ImageView.ScaleType.FIT_XY);
		RelativeLayout.LayoutParams lps = new RelativeLayout.LayoutParams(dip2px(context, 50), dip2px(context, 50));
		lps.addRule(RelativeLayout.CENTER_HORIZONTAL);
		addView(imageView, lps);
	}

	public void setImage(int id) {
		imageView.setImageResource(id);
		invalidate();
	}

	/**
	 * Multiplies by the screen density and adds 0.5 so the cast rounds. For example, 50 dp at
	 * density 2.75 gives 137.5 + 0.5 = 138 px.
	 */
	public static int dip2px(Context context, float dipValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dipValue * scale + 0.5f);
	}

}
