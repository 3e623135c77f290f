/*
 * Shows a short or long toast using a custom toast_layout view with the message in its toast_msg
 * TextView, built on the application context. Every call inflates a fresh view and creates a new
 * Toast, storing both in static fields. The private setText overloads read mView, so setText must
 * follow the inflate.
 */
package com.smart.tools;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.smart.app.MyApplication;
import com.smart.zjk.R;

public class ToastHelper {

	private static LayoutInflater mInflater;
	private static View mView;
	private static Toast mToast;
	
	public static void showToastShort(String msg){
		mInflater = LayoutInflater.from(MyApplication.getApp());
		mView = mInflater.inflate(R.layout.toast_layout, null);
		setText(msg);
		// The Toast from an earlier call is replaced in mToast without being cancelled.
		mToast = new Toast(MyApplication.getApp());
		mToast.setView(mView);
		mToast.setDuration(Toast.LENGTH_SHORT);
		mToast.show();
	}
	
	public static void showToastLong(String msg){
		mInflater = LayoutInflater.from(MyApplication.getApp());
		mView = mInflater.inflate(R.layout.toast_layout, null);
		setText(msg);
		mToast = new Toast(MyApplication.getApp());
		mToast.setView(mView);
		mToast.setDuration(Toast.LENGTH_LONG);
		mToast.show();
	}
	
	/**
	 * resId is a string resource id. A plain number that names no resource throws in setText.
	 */
	public static void showToastShort(int resId){
		mInflater = LayoutInflater.from(MyApplication.getApp());
		mView = mInflater.inflate(R.layout.toast_layout, null);
		setText(resId);
		mToast = new Toast(MyApplication.getApp());
		mToast.setView(mView);
		mToast.setDuration(Toast.LENGTH_SHORT);
		mToast.show();
	}
	
	public static void showToastLong(int resId){
		mInflater = LayoutInflater.from(MyApplication.getApp());
		mView = mInflater.inflate(R.layout.toast_layout, null);
		setText(resId);
		mToast = new Toast(MyApplication.getApp());
		mToast.setView(mView);
		mToast.setDuration(Toast.LENGTH_LONG);
		mToast.show();
	}
	
	
	private static void setText(String msg){
		TextView mTextView = (TextView)mView.findViewById(R.id.toast_msg);
		mTextView.setText(msg);
	}
	
	private static void setText(int resId){
		TextView mTextView = (TextView)mView.findViewById(R.id.toast_msg); 
		// The int overload makes TextView resolve a string resource rather than print the number.
		mTextView.setText(resId);
	}
	
}
