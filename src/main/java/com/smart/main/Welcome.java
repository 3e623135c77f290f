package com.smart.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageSwitcher;
import android.widget.ImageView;
import android.widget.ViewSwitcher;

import com.smart.activity.BaseActivity;
import com.smart.zjk.R;

@SuppressWarnings("deprecation")
public class Welcome extends BaseActivity implements ViewSwitcher.ViewFactory, View.OnTouchListener {

	private int[] imgIds;
	private int currentPosition;
	private float downX;

	private ImageSwitcher mImageSwitcher;

	private void InitPics() {
		imgIds = new int[] { R.drawable.guide1, R.drawable.guide2, R.drawable.guide3, R.drawable.guide4 };

		// 取得引用
		mImageSwitcher = (ImageSwitcher) findViewById(R.id.welcome_images);

		// 设置Factory
		mImageSwitcher.setFactory(this);

		// 设置OnTouch Listener
		mImageSwitcher.setOnTouchListener(this);

		// 设置初始图片
		mImageSwitcher.setImageResource(imgIds[currentPosition]);
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_welcome);
		currentPosition = 0;
		// 初始化画面
		InitPics();
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = event.getX();
			break;
		case MotionEvent.ACTION_UP:
			float upX = event.getX();
			if (upX - downX > 10) // 降序
			{
				// 动画设置
				if (currentPosition > 0) {
					mImageSwitcher.setInAnimation(AnimationUtils.loadAnimation(getApplication(), R.anim.push_left_in));
					mImageSwitcher.setOutAnimation(AnimationUtils.loadAnimation(getApplication(), R.anim.push_right_out));

					currentPosition--;
					mImageSwitcher.setImageResource(imgIds[currentPosition]);
				}
			} else if (downX - upX > 10) {
				if (currentPosition < imgIds.length - 1) // 升序
				{
					// 左滑
					mImageSwitcher.setInAnimation(AnimationUtils.loadAnimation(getApplication(), R.anim.push_right_in));
					mImageSwitcher.setOutAnimation(AnimationUtils.loadAnimation(getApplication(), R.anim.push_left_out));

					currentPosition++;
					mImageSwitcher.setImageResource(imgIds[currentPosition]);
				}
			} else {
				//跳转主界面
				if (currentPosition == imgIds.length - 1) 
				{
					Intent intent = new Intent(Welcome.this, ZJKMainActivity.class);					
					startActivity(intent);
					finish();	
				}				
			}
			break;
		default:
			break;
		}

		return true;
	}

	@Override
	public View makeView() {
		// 创建ImageView
		ImageView v = new ImageView(this);

		// 背景设为黑色
		v.setBackgroundColor(0xFF000000);
		v.setScaleType(ImageView.ScaleType.FIT_XY);
		// 设定布局 - 充满父窗体
		v.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.FILL_PARENT));

		return v;
	}
}
