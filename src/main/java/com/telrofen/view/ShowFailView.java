/*
 * Wraps one content view with a tap-to-retry failure image laid over it. addDateView must be
 * called first: it adds the content view as child 0 and the failure image as child 1. Both
 * showLoadFail and the image's click handler rely on that order to swap which one is visible.
 * Clicking the image brings the content back and notifies the CallBackListener.
 */
package com.telrofen.view;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

public class ShowFailView extends RelativeLayout {
	private RelativeLayout.LayoutParams mParams,mParams2;
	private ImageView mImageFail;
	public ShowFailView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView();
	}

	public ShowFailView(Context context, AttributeSet attrs) {
		this(context,attrs, 0);
	}

	public ShowFailView(Context context) {
		this(context,null);
	}
	private void initView(){
		mParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);
		mParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
		mParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
		mParams2 = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);
		mParams2.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
		mImageFail = new ImageView(getContext());	
		// The image is read from the class path, not from Android resources, so the PNG has to be
		// packaged at exactly this path.
		mImageFail.setImageBitmap(BitmapFactory.decodeStream(getContext()
				.getClassLoader().getResourceAsStream(
						"com/telrofen/img/smart_loadfail_bg.png")));
		mImageFail.setVisibility(View.GONE);
	}
	public void addDateView(View mView,final CallBackListener mListener){
		// A null view adds nothing, so child 0 stays absent and later calls that reach
		// getChildAt(0) receive null.
		if(mView!=null){
			this.addView(mView, mParams);
			this.addView(mImageFail, mParams2);
			this.invalidate();
			mImageFail.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					getChildAt(0).setVisibility(View.VISIBLE);
					mImageFail.setVisibility(View.GONE);
					if(mListener!=null){
						mListener.failBgOnClick();
					}
				}
			});
		}
	}
	/**
	 * Uses INVISIBLE rather than GONE, so the content keeps its layout space while the failure
	 * image is shown.
	 */
	public void showLoadFail(){
		mImageFail.setVisibility(View.VISIBLE);
		getChildAt(0).setVisibility(View.INVISIBLE);
	}
	public interface CallBackListener {
		public void failBgOnClick();
	}
	
}
