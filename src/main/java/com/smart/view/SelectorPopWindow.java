/*
 * Bottom popup offering refresh and cancel, inflated from the same menu layout that DownMenu uses.
 * Cancel dismisses the popup, while refresh and taps on the root view go to the caller's listener.
 * The popup is full-width and focusable, slides with the AnimBottom style, and has a transparent
 * background drawable.
 */
package com.smart.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;

import com.smart.zjk.R;

public class SelectorPopWindow extends PopupWindow {

    private View mMenuView;
    private Button refreshBt, cancelBt;

    private SelectorPopWindow(Context context, AttributeSet attrs) {
	super(context, attrs);
    }

    public SelectorPopWindow(Activity context, View.OnClickListener itemsOnClick) {
	super(context);
	LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	mMenuView = inflater.inflate(R.layout.qr_result_munu, null);
	refreshBt = (Button) mMenuView.findViewById(R.id.qr_reflesh_bt);
	cancelBt = (Button) mMenuView.findViewById(R.id.qr_cacanl_bt);
	cancelBt.setOnClickListener(new View.OnClickListener() {

	    @Override
	    public void onClick(View v) {
		dismiss();
	    }
	});
	mMenuView.setOnClickListener(itemsOnClick);
	refreshBt.setOnClickListener(itemsOnClick);
	this.setContentView(mMenuView);
	this.setWidth(ViewGroup.LayoutParams.FILL_PARENT);
	this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
	this.setFocusable(true);
	this.setAnimationStyle(R.style.AnimBottom);
	ColorDrawable dw = new ColorDrawable(0x00000000);
	this.setBackgroundDrawable(dw);
	// A touch released above the top of the pop_layout panel, in the transparent area, dismisses
	// the popup. With the panel top at 900, a release at y 400 closes it and one at y 1000 does
	// not. Every touch is consumed.
	mMenuView.setOnTouchListener(new View.OnTouchListener() {
	    @Override
	    public boolean onTouch(View v, MotionEvent event) {
		int height = mMenuView.findViewById(R.id.pop_layout).getTop();
		int y = (int) event.getY();
		if (event.getAction() == MotionEvent.ACTION_UP) {
		    if (y < height)
			dismiss();
		}
		return true;
	    }
	});

    }
}
