/*
 * Loads video thumbnails into ImageViews through one shared instance with an in-memory LRU cache
 * keyed by video path. showThumbByAsynctack shows a default image, then either sets a cached
 * bitmap at once or starts a BobAsynctack. That task builds the thumbnail off the UI thread,
 * caches it and applies it in onPostExecute. One LoadingListener field serves every load and is
 * replaced on each call.
 */
package com.smart.cvms;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.support.v4.util.LruCache;
import android.view.View;
import android.widget.ImageView;

import com.smart.app.MyApplication;
import com.smart.tools.CommonUtil;
import com.smart.tools.ImageUtil;
import com.smart.zjk.R;

/**
 * 视频缩略图加载类
 * 
 */
public class VideoThumbLoader {
	private static VideoThumbLoader sInstance;
	
	private LruCache<String, Bitmap> lruCache;
	private LoadingListener mListener;

	/**
	 * 实例化本类
	 */
	public static VideoThumbLoader getInstance() {
		if (sInstance == null) {
			sInstance = new VideoThumbLoader();
		}
		return sInstance;
	}

	private VideoThumbLoader() {
		int maxMemory = (int) Runtime.getRuntime().maxMemory();
		// The cache limit is a quarter of the maximum heap in bytes, matching the byte counts from
		// sizeOf; a 256 MB heap gives a 64 MB cache.
		int cacheSize = maxMemory / 4;
		lruCache = new LruCache<String, Bitmap>(cacheSize) {
			@SuppressLint("NewApi")
			@Override
			protected int sizeOf(String key, Bitmap value) {
				return value.getByteCount();
			}
		};
	}

	public void addVideoThumbToCache(String key, Bitmap bitmap) {
		// The first bitmap stored under a key is kept; later puts for it are skipped.
		if (getVideoThumbToCache(key) == null) {
			lruCache.put(key, bitmap);
		}
	}

	public Bitmap getVideoThumbToCache(String key) {
		return lruCache.get(key);
	}

	public void showThumbByAsynctack(String path, ImageView imgView, LoadingListener listener) {
		imgView.setImageBitmap(BitmapFactory.decodeResource(MyApplication.getInstance().getResources(),
				R.drawable.vod_default));
		mListener = listener;
		// On a cache hit, start and success run at once on the caller's thread, and end is not
		// called.
		if (getVideoThumbToCache(path) == null) {
			new BobAsynctack(imgView, path).execute(path);
		} else {
			if (mListener != null) {
				mListener.start();
			}
			imgView.setImageBitmap(getVideoThumbToCache(path));
			imgView.setVisibility(View.VISIBLE);
			if (mListener != null) {
				mListener.success();
			}
		}
	}

	class BobAsynctack extends AsyncTask<String, Void, Bitmap> {
		private ImageView imgView;
		private String path;

		public BobAsynctack(ImageView imgView, String path) {
			this.imgView = imgView;
			this.path = path;
		}

		@Override
		protected Bitmap doInBackground(String... params) {
			// doInBackground runs on a worker thread, so start is called off the UI thread here.
			if (mListener != null) {
				mListener.start();
			}
			
			Bitmap mBitmap = ImageUtil.createVideoThumbnail(params[0], CommonUtil.dip2px(MyApplication.getInstance(), 320.0F),
					CommonUtil.dip2px(MyApplication.getInstance(), 180.0F));
			if (getVideoThumbToCache(params[0]) == null && mBitmap != null) {
				addVideoThumbToCache(path, mBitmap);
			} 
			return mBitmap;
		}

		@Override
		protected void onPostExecute(Bitmap result) {
			// The view's tag must be set to the path before the task ends, since equals is called
			// on it; a view reused for another path is left alone, which keeps a late result off
			// it.
			if (imgView.getTag().equals(path)) {
				if (result != null) {
					imgView.setImageBitmap(result);
					if (mListener != null) {
						mListener.success();
					}
				} else {
					imgView.setImageResource(R.drawable.vod_default);
					if (mListener != null) {
						mListener.fail();
					}
				}
				imgView.setVisibility(View.VISIBLE);
			}
			// end runs whether or not the tag still matched.
			if (mListener != null) {
				mListener.end();
			}
		}

	}
	
	public interface LoadingListener {
		void start();
		void success();
		void fail();
		void end();
	}
}
