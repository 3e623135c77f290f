/*
 * Sets up process-wide services when the app starts: the image loader's disk cache and queue, a
 * static handle to itself, and a background login with stored credentials. The login runs on a
 * worker thread and hands the returned user to a handler on the main thread. That handler stores
 * the user as the current user, saves the credentials again and broadcasts the login action. The
 * current user is shared state read through getCurrentUser and changed through setCurrentUser,
 * which keeps the saved credentials in step.
 */
package com.smart.app;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Message;

import com.nostra13.universalimageloader.cache.disc.impl.ext.LruDiscCache;
import com.nostra13.universalimageloader.cache.disc.naming.HashCodeFileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.utils.StorageUtils;
import com.smart.cvms.HttpApi;
import com.smart.entity.User;
import com.smart.entity.UserResult;
import com.smart.fragment.MsgWhat;
import com.smart.tools.HLog;
import com.smart.tools.SharedPreferencesUtil;
import com.smart.tools.StringUtils;
import com.tencent.smtt.sdk.QbSdk;

import io.vov.vitamio.app.FMApplication;

import java.io.File;
import java.io.IOException;

public class MyApplication extends FMApplication {

	private final static String _TAG = "NetTV";

	private static MyApplication instance;

	private User currentUser = null;

	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			setCurrentUser((User) msg.obj);
			// The action text matches BroadcastKey.LOGIN_ACTION.
			sendBroadcast(new Intent("login_action"));
		}
	};

	public static FMApplication getInstance() {
		return MyApplication.getApp();
	}

	public static MyApplication getApp() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();

		initImageLoader(getApplicationContext());
		// getApp() returns null until this assignment, which comes after the image loader is set
		// up.
		MyApplication.instance = this;
		initLogin();

		// Initialize the X5 web core
		QbSdk.PreInitCallback cb = new QbSdk.PreInitCallback() {
			@Override
			public void onViewInitFinished(boolean arg0) {
			}

			@Override
			public void onCoreInitFinished() {
			}
		};
		QbSdk.initX5Environment(getApplicationContext(), cb);
	}

	public static void initImageLoader(Context context) {
		File cacheDir = StorageUtils.getOwnCacheDirectory(context,
				"zjk/Cache");

		if (cacheDir.exists()) {
			HLog.d(_TAG, cacheDir.getPath());
		} else {
			HLog.d(_TAG, "缓存目录不存在");
		}

		ImageLoaderConfiguration.Builder config = new ImageLoaderConfiguration.Builder(context);
		try {
			// The cache object carries its own size limit; diskCacheSize below only applies to the
			// default cache that the loader makes when this one cannot be opened.
			config.diskCache(new LruDiscCache(cacheDir, new HashCodeFileNameGenerator(), 50 * 1024 * 1024));
		} catch (IOException e) {
			e.printStackTrace();
		}
		// 线程优先级
		config.threadPriority(Thread.NORM_PRIORITY - 2);
		config.denyCacheImageMultipleSizesInMemory();
		config.diskCacheSize(50 * 1024 * 1024);
		// LIFO starts the most recently requested image first, so rows just scrolled into view
		// load before rows already passed.
		config.tasksProcessingOrder(QueueProcessingType.LIFO);
		config.discCacheFileNameGenerator(new HashCodeFileNameGenerator());

		// Initialize ImageLoader
		ImageLoader.getInstance().init(config.build());
	}

	private void initLogin() {

		final String user[] = SharedPreferencesUtil.getInstance().getUser();

		// Both the name and the password must be non-empty. setCurrentUser(null) saves empty
		// strings, which this check then treats as no saved login.
		if (!StringUtils.isEmpty(user[0]) && !StringUtils.isEmpty(user[1])) {

			new Thread(new Runnable() {
				@Override
				public void run() {

					UserResult result = HttpApi.login(user[0], user[1]);

					// Only status 1 counts as success. A null or failed result leaves the current
					// user null and the stored credentials unchanged.
					if (result != null && result.getStatus().intValue() == 1) {

						Message msg = new Message();
						msg.what = MsgWhat.VOD_INIT;
						// The stored password is put back on the returned user because
						// setCurrentUser saves getPassword() along with the name.
						result.getUser().setPassword(user[1]);
						msg.obj = result.getUser();
						mHandler.sendMessage(msg);
					}
				}
			}).start();
		}
	}

	public PackageInfo getPackageInfo() {

		PackageInfo pi = null;
		try {
			pi = getPackageManager().getPackageInfo(getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace(System.err);
		}
		// Never returns null: when the package lookup fails, a blank PackageInfo is returned
		// instead.
		if (pi == null) {
			pi = new PackageInfo();
		}
		return pi;
	}

	public String getTag() {
		return _TAG;
	}

	public User getCurrentUser() {
		return currentUser;
	}

	public void setCurrentUser(User currentUser) {
		this.currentUser = currentUser;
		if (currentUser != null) {
			SharedPreferencesUtil.getInstance().saveUser(
					currentUser.getName(), currentUser.getPassword());
		} else {
			SharedPreferencesUtil.getInstance().saveUser("", "");
		}
	}
}
