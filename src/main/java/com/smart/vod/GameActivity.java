/*
 * Runs the game centre: it lists games loaded by GameLoadTask on a background thread and downloads
 * a chosen APK on another thread while a dialog shows its progress. The downloaded file is then
 * handed to the system installer. Receivers for the "game.updata.over" and "game_down" broadcasts
 * are registered in onCreate and unregistered in onDestroy. Download state, progress, the current
 * APK name and the static last saved path live here behind static accessors used by the helper
 * classes. openGameDb supplies the game database and copies the bundled asset into the app's data
 * folder when the stored version is not 3.
 */
package com.smart.vod;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.smart.adapter.GameListViewAdapter;
import com.smart.db.GameDB;
import com.smart.entity.Game;
import com.smart.tools.SharedPreferencesUtil;
import com.smart.zjk.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import unnamed.DownloadRunnable;
import unnamed.GameHandler;
import unnamed.UpdateReceiver;
import unnamed.DownloadReceiver;
import unnamed.GameMenuListener;
import unnamed.CancelClickListener;
import unnamed.GameLoadTask;

public class GameActivity extends Activity {
	/**
	 * Being static, this path is shared by all instances and outlives any one activity.
	 */
	private static String lastSavedPath = "";
	
	/**
	 * These are the values that downloadState is meant to hold.
	 */
	public static final int STATE_IDLE = 0;
	public static final int STATE_DOWNLOADING = 1;
	public static final int STATE_INSTALL = 2;
	
	private int downloadState;
	
	/**
	 * This request code is passed to the installer intent; onActivityResult refreshes the list
	 * without checking it.
	 */
	private int installRequestCode = 1;
	private int progress;
	
	// The download host is a setting, by default the station's; the list's adapter reads it here too.
	public static String getApkBaseUrl(Context context){
		return (String) SharedPreferencesUtil.getData(context, "game_apk_url", context.getString(R.string.game_apk_url));
	}
	
	private GameListViewAdapter adapter;
	public static void setAdapter(GameActivity activity, GameListViewAdapter adapter){
		activity.adapter = adapter;
	}
	public static GameListViewAdapter getAdapter(GameActivity activity){
		return activity.adapter;
	}
	
	private ProgressBar progressBar;
	
	public static ProgressBar getProgressBar(GameActivity activity){
		return activity.progressBar;
	}
	
	public static void setProgress(GameActivity activity, int progress){
		activity.progress = progress;
	}
	public static int getProgress(GameActivity activity){
		return activity.progress;
	}
	
	public static void setDownloadState(GameActivity activity, int downloadState){
		activity.downloadState = downloadState;
	}
	public static int getDownloadState(GameActivity activity){
		return activity.downloadState;
	}
	
	private boolean isDownloading = false;
	
	private Dialog downloadDialog;
	public static Dialog getDownloadDialog(GameActivity activity){
		return activity.downloadDialog;
	}
	public static String getLastSavedPath(){
		return lastSavedPath;
	}
	public static void setLastSavedPath(String path){
		lastSavedPath = path;
	}
	
	public static void setDownloading(GameActivity activity, boolean isDownload){
		activity.isDownloading = isDownload;
	}
	public static boolean isDownloading(GameActivity activity){
		return activity.isDownloading;
	}
	
	private Thread downloadThread;
	private String currentApkName = "";
	public static String getCurrentApkName(GameActivity activity){
		return activity.currentApkName;
	}
	public static void setCurrentApkName(GameActivity activity, String currentApkName){
		activity.currentApkName = currentApkName;
	}
	/**
	 * The runnable is created once with this activity, and each startDownloadThread call wraps
	 * that same instance in a new Thread.
	 */
	private Runnable downloadRunnable = new DownloadRunnable(this);
	
	private TextView titleView;
	private ImageButton menuButton;
	
	private ListView gameList;
	public static ListView getGameList(GameActivity activity){
		return activity.gameList;
	}
	
	private List<Game> games;
	public static void setGames(GameActivity activity, List<Game> games){
		activity.games = games;
	}
	public static List<Game> getGames(GameActivity activity){
		return activity.games;
	}
	
	@SuppressLint("HandlerLeak")
	private Handler handler = new GameHandler(this);
	public static Handler getHandler(GameActivity activity){
		return activity.handler;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.game_layout);
		initViews();
		
		// Both receivers registered here are unregistered in onDestroy, so the two methods must
		// stay paired.
		IntentFilter updateFilter = new IntentFilter("game.updata.over");  
		this.registerReceiver(this.updateReceiver, updateFilter);
		
		IntentFilter downloadFilter = new IntentFilter("game_down");  
		this.registerReceiver(this.downloadReceiver, downloadFilter);
	}

	private void initViews(){
		menuButton = (ImageButton) findViewById(R.id.btn_menu);
		menuButton.setOnClickListener(new GameMenuListener(this));
		titleView = (TextView) findViewById(R.id.vodTitle_txt);
		titleView.setText("游戏中心");
		gameList = (ListView) findViewById(R.id.game_list);
		loadGames();
	}
	
	/**
	 * The dialog cannot be dismissed by touching outside it. The progress bar is stored before the
	 * download thread starts, so the runnable can find it through getProgressBar.
	 */
	@SuppressLint("InflateParams")
	public void showDownloadDialog(String appName){
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("“" + appName + "”正在下载");
		
		LayoutInflater inflater = LayoutInflater.from(this);
        View view = inflater.inflate(R.layout.update_version, null);  
        progressBar = (ProgressBar) view.findViewById(R.id.progress);
        
        builder.setView(view);
        builder.setNegativeButton("取消", new CancelClickListener(this));  
        
        downloadDialog = builder.create();
        downloadDialog.setCanceledOnTouchOutside(false);
        downloadDialog.show();
        
        startDownloadThread();
	}
	
	private void startDownloadThread(){
		downloadThread = new Thread(downloadRunnable);
		downloadThread.start();
	}
	
	private void loadGames(){
		new Thread(new GameLoadTask(this)).start();
	}
	
	public static GameDB getGameDb(GameActivity activity){
		return activity.openGameDb();
	}
	
	/**
	 * The existing file is reused only when the saved "db_v" equals 3. A missing file or any other
	 * stored version, including the default -1, causes the asset to be copied over the file in
	 * 1024-byte chunks.
	 */
	private GameDB openGameDb(){
		// The app's own data folder (/data/data/<package> on a device) as the system names it.
    	String gamePath = getApplicationInfo().dataDir + File.separator + "game.db";
    	
		File file = new File(gamePath);
		if (file.exists()) {
			Integer dbVersion = (Integer)SharedPreferencesUtil.getData(GameActivity.this, "db_v", -1);
			// The Integer is unboxed here, so the check compares by value.
			if (dbVersion == 3) {
				return new GameDB(this, gamePath);
			}
		}
		
		try {
			InputStream is = getAssets().open("game.db");
			FileOutputStream fos = new FileOutputStream(file);
			byte[] buffer = new byte[1024];
			int count = 0;
			// read returns -1 at the end of the stream, which ends the copy loop.
			while ((count = is.read(buffer)) != -1) {
				fos.write(buffer, 0, count);
				fos.flush();
			}

			fos.close();
			is.close();

		} catch (IOException e) {
			e.printStackTrace();
		}
		
		//每次更新了数据库，都要更新版本号
		SharedPreferencesUtil.saveData(GameActivity.this, "db_v", 3);

		return new GameDB(this, gamePath);
	}
	
	private BroadcastReceiver updateReceiver  = new UpdateReceiver(this);  
	private BroadcastReceiver downloadReceiver  = new DownloadReceiver(this);  
	  
	@Override  
	protected void onDestroy() {  
        super.onDestroy();  
        this.unregisterReceiver(this.downloadReceiver);
        this.unregisterReceiver(this.updateReceiver);
	}  
	
	public void installApk(String path){
		File file = new File(path);
        if (file.exists()) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(Uri.parse("file://" + file.toString()),
                    "application/vnd.android.package-archive");            
            startActivityForResult(intent, installRequestCode);
        }
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The list is redrawn after any returned result, so rows can reflect a game installed
		// while the installer was open.
		adapter.notifyDataSetChanged();
	}
	
}
