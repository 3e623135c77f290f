package com.smart.main;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.widget.ImageView;

import com.smart.activity.BaseActivity;
import com.smart.app.MyApplication;
import com.smart.cvms.HttpApi;
import com.smart.entity.SplashUrl;
import com.smart.tools.AsyncImageLoader;
import com.smart.tools.ConnectionUtil;
import com.smart.tools.DateUtil;
import com.smart.tools.HLog;
import com.smart.tools.ImageUtil;
import com.smart.tools.SharedPreferencesUtil;
import com.smart.zjk.R;

public class Splash extends BaseActivity {
	private Boolean _isFirstStart = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_splash);
		setSwipeBackEnable(false);
		Log.e("start",DateUtil.getDateNow()+"页面启动");
		_isFirstStart = isFirstStart();
		CheckNetWork();
	}

	private Boolean isFirstStart() {
		Boolean isFirst = true;
		isFirst = (Boolean) SharedPreferencesUtil.getData(MyApplication.getApp(), "isFirst", true);
		return isFirst;
	}

	private void CheckNetWork() {
		Log.e("start",DateUtil.getDateNow()+"百度更新启动");
		// 判断网络连接情况
		if (ConnectionUtil.isNetworkAvailable(getApplicationContext())) {
			StartTask mytask = new StartTask();
			mytask.execute("");
		} else {
			ImageView iv = (ImageView) findViewById(R.id.splash_bgimage);
			String strSplashFullPath = "";
			Object obj = SharedPreferencesUtil.getData(MyApplication.getApp(), "splashImage", strSplashFullPath);
			if (obj != null) strSplashFullPath = (String) obj;
			if (strSplashFullPath.length() <= 0) {
				iv.setImageResource(R.drawable.splash);
			}else{
				HLog.d(MyApplication.getApp().getTag(), strSplashFullPath);
				Bitmap bitmap = ImageUtil.getBitmapFromFile(strSplashFullPath);
				if(bitmap ==null){
					iv.setImageResource(R.drawable.splash);
				}else{
					iv.setImageBitmap(bitmap);
				}
			}
			ConnectionUtil.setNetworkMethod(this, new ConnectionUtil.ContinueCallBack() {

				@Override
				public void onContinue() {
					if (_isFirstStart) {
						StartWelcome();
					} else {
						StartMain();
					}
				}
			});
		}
	}

	private class StartTask extends AsyncTask<String, Integer, SplashUrl> {
		@Override
		protected SplashUrl doInBackground(String... params) {
			SplashUrl splashUrl = null;
			try {
				Log.e("start",DateUtil.getDateNow()+"开始获取启动页图片");
				splashUrl = HttpApi.getSplashUrl();
			} catch (Exception e) {
				e.printStackTrace();
			}
			return splashUrl;
		}

		@Override
		protected void onPostExecute(SplashUrl result) {
			Log.e("start",DateUtil.getDateNow()+"获取启动页图片结束 开始加载");
			startSplash(result);
		}
	}

	private void startSplash(SplashUrl splash) {
		String imgUrl = "";
		if (splash != null) imgUrl = splash.getImageurl();

		// 初始化异步加载类
		AsyncImageLoader loader = new AsyncImageLoader(getApplicationContext());
		loader.setCache2File(true);
		loader.setCachedDir(this.getCacheDir().getAbsolutePath());

		final ImageView iv = (ImageView) findViewById(R.id.splash_bgimage);
		
		Log.e("start",DateUtil.getDateNow()+"延时1秒 开始进入首页");
		loader.downloadImage(imgUrl, false, true, new AsyncImageLoader.ImageCallback() {

			@Override
			public void onImageLoaded(Bitmap bitmap, String imageUrl) {
				// 加载成功则显示下载的图片，否则显示默认图片
				if (bitmap != null) {
					iv.setImageBitmap(bitmap);
				} else {
					iv.setImageResource(R.drawable.splash);
				}
				
				// 延迟1秒，打开下一页
				Handler handler = new Handler();
				handler.postDelayed(new Runnable() {

					@Override
					public void run() {
						if (_isFirstStart) {
							StartWelcome();
						} else {
							Log.e("start",DateUtil.getDateNow()+"开始进入首页");
							StartMain();
						}
					}
				}, 1000);
			}
		});
	}

	private void StartWelcome() {
		SharedPreferencesUtil.saveData(MyApplication.getApp(), "isFirst", false);
		Intent welcome = new Intent(this, Welcome.class);
		startActivity(welcome);
		finish();
	}

	private void StartMain() {
		Intent intent = new Intent(this, ZJKMainActivity.class);
		startActivity(intent);
		finish();
	}
}
