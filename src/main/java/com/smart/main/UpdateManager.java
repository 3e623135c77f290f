package com.smart.main;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;

import com.smart.cvms.HttpApi;
import com.smart.tools.CommonUtil;
import com.smart.tools.FileUtil;
import com.smart.view.OnOkCancelListener;
import com.smart.view.SmartAlertDialog;
import com.smart.view.SmartProgressDialog;
import com.smart.zjk.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class UpdateManager {
	
	/**
	 * 下载未完成
	 */
	private static final int DOWN_UPDATE = 1;
	
	/**
	 * 下载完成
	 */
	private static final int DOWN_OVER = 2;
	
	private Context mContext;	
	private String apkUrl = "";	
	private static String saveFileName = "";
	private SmartAlertDialog noticeDialog;
	private SmartProgressDialog mDownProgress;
	
	private boolean interceptFlag = false;
	
	private static int currentVersion = 0;
	
	private Thread downLoadThread;
	private ChooseListener cListener;
	
	private long Maxprogress;
	private long progress;	
	

	public UpdateManager(Context context, ChooseListener cListener) {
		this.cListener = cListener;
		this.mContext = context;
	}

	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case DOWN_UPDATE:
				mDownProgress.setMaxSize(Maxprogress);
				mDownProgress.setProgress(progress);
				break;
			case DOWN_OVER:
				installApk();
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		}
	};
	
	public static String getApkName(String path) {
		StringBuilder sb = new StringBuilder(path);
		sb.append("/zjk_");
		sb.append(UpdateManager.currentVersion).append(".apk");
		return sb.toString();
	}	
	
	/**
	 * 检查软件更新信息
	 */
	public void checkUpdateInfo() {
		MyCheckUpdateInfo update = new MyCheckUpdateInfo();
		update.execute("");
	}
	
	private class MyCheckUpdateInfo extends AsyncTask<String, Integer, UpdateResult> {
		@Override
		protected UpdateResult doInBackground(String... params) {
			UpdateResult result = HttpApi.checkUpdateInfo();
			return result;
		}
		
		@Override
		protected void onPostExecute(UpdateResult result) {
			boolean bHasUpdata = false;
			if (result != null && result.getStatus() == 1) {
				int nCurrentVersion = CommonUtil.getAppVersion();
				UpdateManager.currentVersion = result.getVersion();
				UpdateManager.saveFileName = UpdateManager.getApkName(FileUtil.APK_PATH);
				if(nCurrentVersion < UpdateManager.currentVersion) {
					if (FileUtil.fileIsExists(UpdateManager.getApkName(FileUtil.APK_PATH))) {
						bHasUpdata = true;
						showInstall();
					} else if (result.getApkurl().length() > 0) {
						bHasUpdata = true;
						apkUrl = result.getApkurl();
						showNoticeDialog(result.getMsg());
					}
			
				} 
			}
			if(!bHasUpdata){
				notUpdata(1);
			}
		}
	}
	
	public interface ChooseListener{
		public void ChooseCallBack(int n);
	}
	

	/**
	 * 显示提示更新对话框
	 * @param strMsg
	 */
	private void showNoticeDialog(String strMsg) {
		noticeDialog = new SmartAlertDialog(mContext, R.layout.alertdialog_layout, new OnOkCancelListener() {			
			@Override
			public void onOk() {
				noticeDialog.dismiss();
				//更新
				showDownloadDialog();
			}
			
			@Override
			public void onCancel() {
				noticeDialog.dismiss();
				//悄悄的取消
				notUpdata(0);
			}
		});
		
		noticeDialog.show();
		if(strMsg.length() == 0){
			noticeDialog.setMessage(R.string.update_msg);
		}else{
			noticeDialog.setMessage(strMsg);
		}
		noticeDialog.setTitle(R.string.update_title);
		noticeDialog.setOnKeyListener(new DialogOnKeyListener());
		noticeDialog.setCanceledOnTouchOutside(false);
	}
	
	/**
	 * 显示提示更新对话框(已经下载更新的软件包 )
	 */
	private void showInstall() {
		noticeDialog = new SmartAlertDialog(mContext, R.layout.alertdialog_layout, new OnOkCancelListener() {			
			@Override
			public void onOk() {
				installApk();
			}
			
			@Override
			public void onCancel() {
				noticeDialog.dismiss();
				//悄悄的取消
				notUpdata(0);
			}
		});
		
		noticeDialog.show();
		noticeDialog.setTitle(R.string.update_title);
		noticeDialog.setMessage(R.string.upadtaed_masg);
		noticeDialog.setOKText("立即安装");
		noticeDialog.setCancelText("稍后安装");
		noticeDialog.setCanceledOnTouchOutside(false);
	}	
	
	/**
	 * 显示一个下载的对话框
	 */
	protected void showDownloadDialog() {
		mDownProgress = new SmartProgressDialog(mContext, R.layout.progressdialog_layout, new OnOkCancelListener() {			
			@Override
			public void onOk() {
				
			}
			
			@Override
			public void onCancel() {
				//取消
				mDownProgress.dismiss();
				notUpdata(0);
				if (((int) ((((float) progress) / Maxprogress) * 100) != 99)
						&& (int) ((((float) progress) / Maxprogress) * 100) != 100) {
					FileUtil.deleteFile(saveFileName);
				}
				interceptFlag = true;
			}
		});
		
		mDownProgress.setOnKeyListener(new DialogOnKeyListener());
		mDownProgress.show();
		downloadApk();
	}

	private Runnable mdownApkRunnable = new Runnable() {
		public void run() {
			try {
				URL url = new URL(apkUrl);
				HttpURLConnection conn = (HttpURLConnection) url.openConnection();
				conn.connect();
				int length = conn.getContentLength();
				Maxprogress = length;
				InputStream ins = conn.getInputStream();
				File file = new File(FileUtil.APK_PATH);
				if (!file.exists()) file.mkdir();
				String apkFile = saveFileName;
				File ApkFile = new File(apkFile);
				FileOutputStream outStream = new FileOutputStream(ApkFile);
				int count = 0;
				byte buf[] = new byte[1024];
				do {
					int numread = ins.read(buf);
					count += numread;
					
					progress = count;
					mHandler.sendEmptyMessage(DOWN_UPDATE);
					
					if (numread <= 0) {
						mHandler.sendEmptyMessage(DOWN_OVER);
						break;
					}
					outStream.write(buf, 0, numread);
				} while (!interceptFlag); // 点击取消就停止下载.
				
				outStream.close();
				ins.close();
				if (interceptFlag) FileUtil.deleteFile(apkFile); // 取消后留下的是不完整的包
			} catch (Exception e) {
				e.printStackTrace();
				FileUtil.deleteFile(saveFileName); // 下载中断，删掉不完整的包
			}
		}
	};
	
	/**
	 * 弹出框消失的事件监听
	 *
	 */
	public class DialogOnKeyListener implements DialogInterface.OnKeyListener {

		@Override
		public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
			if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
				notUpdata(0);
			}
			return false;
		}
	
	}

	/**
	 * 下载apk
	 */
	private void downloadApk() {
		interceptFlag = false; // 上次取消的标记不能停掉这次下载
		downLoadThread = new Thread(mdownApkRunnable);
		downLoadThread.start();
	}


	/**
	 * 安装apk
	 */
	protected void installApk() {
		File apkfile = new File(saveFileName);
		if (!apkfile.exists()) {
			return;
		}
		Intent i = new Intent(Intent.ACTION_VIEW);
		i.setDataAndType(Uri.parse("file://" + apkfile.toString()), "application/vnd.android.package-archive");
		mContext.startActivity(i);
	}
	
	/**
	 * 没有更新
	 */
	private void notUpdata(int index){
		if(cListener != null){
			cListener.ChooseCallBack(index);
		}
	}
}
