/*
 * Non-cancellable download progress dialog. setMaxSize records the total byte count and starts the
 * download icon flashing. Each setProgress call shows done and total megabytes plus a percentage
 * on the number bar. At 100 percent the title changes and the flashing stops, and only the cancel
 * view is wired to the listener.
 */
package com.smart.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.smart.tools.AnimHelper;
import com.smart.zjk.R;

public class SmartProgressDialog extends Dialog implements View.OnClickListener {
	private TextView title, size, cacel;
	private ImageView dialog_download;
	private OnOkCancelListener onCallBackListener;
	private NumberProgressBar mProgressBar;
	private String mNumberFormat;
	private long mMaxSize = 0l;
	private int layoutId;

	public SmartProgressDialog(Context context, int layoutId, OnOkCancelListener cancelListener) {
		super(context, R.style.dialog);
		this.layoutId = layoutId;
		this.onCallBackListener = cancelListener;
		// Two decimals each for the megabytes done and the total, for example 1.50M/10.00M.
		mNumberFormat = "%1.2fM/%2.2fM";

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(layoutId);
		title = (TextView) findViewById(R.id.dialog_alert);
		size = (TextView) findViewById(R.id.size);
		cacel = (TextView) findViewById(R.id.dialog_cancel);
		cacel.setOnClickListener(this);
		dialog_download = (ImageView) findViewById(R.id.dialog_download);
		mProgressBar = (NumberProgressBar) findViewById(R.id.numberbar);

		// Neither back nor touches outside the dialog can close it, so the caller has to dismiss
		// it.
		setCancelable(false);
	}

	public void setTitle(String msg) {
		title.setText(msg);
	}

	@Override
	public void setTitle(int msg) {
		title.setText(msg);
	}

	/**
	 * @param mMaxSize
	 *            the mMaxSize to set
	 */
	public void setMaxSize(long mMaxSize) {
		this.mMaxSize = mMaxSize;
		AnimHelper.startFlashing(dialog_download, true, 0);

	}

	/**
	 * 更新进度条
	 * 
	 * @param progress
	 */
	public void setProgress(long progress) {
		// Bytes are divided by 1,048,576, so 1,572,864 bytes show as 1.50M.
		double dprogressMB = (double) progress / (1024 * 1024);

		double maxSizeMB = (double) mMaxSize / (1024 * 1024l);
		// 格式化
		String format = mNumberFormat;

		size.setText(String.format(format, dprogressMB, maxSizeMB));
		// The percentage is truncated toward zero, so 5,242,880 of 10,485,760 bytes gives 50. The
		// completed state is reached only when progress equals the maximum.
		int mProgress = (int) ((float) progress / (float) mMaxSize * 100);
		if (mProgressBar != null) {
			mProgressBar.setProgress(mProgress);
		}
		if (mProgress == 100) {
			// 下载完成
			setTitle("下载完成");
			dialog_download.clearAnimation();
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.dialog_cancel:
			onCallBackListener.onCancel();
			break;
		case R.id.dialog_ok:
			onCallBackListener.onOk();
			break;
		default:
			break;
		}
	}

}
