/*
 * Shows a full-width dialog anchored to the bottom of the screen that offers three upload choices.
 * A tap on a choice reports a type code of 1, 2 or 3 through ClickListener and then closes the
 * dialog. A tap anywhere else on the content closes it without reporting anything. The listener
 * comes only from the one-argument constructor.
 */
package com.smart.view;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.smart.zjk.R;

public class UploadTypeDialog extends DialogFragment implements View.OnClickListener {

	private Dialog dialog;

	private View rl_video, rl_image,rl_night;
	/**
	 * May be null; every click path checks it before calling, so a dialog without a listener still
	 * closes on a tap.
	 */
	public ClickListener sendListener;

	/**
	 * The fragment framework uses this no-argument constructor when it recreates the dialog, and
	 * in that case sendListener stays null.
	 */
	public UploadTypeDialog() {
	}

	@SuppressLint("ValidFragment")
	public UploadTypeDialog(ClickListener sendBackListener) {
		super();
		sendListener = sendBackListener;
	}

	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		dialog = new Dialog(getActivity(), R.style.Upload_Dialog);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		View view = View.inflate(getActivity(), R.layout.dialog_upload, null);

		dialog.setContentView(view);
		dialog.setCanceledOnTouchOutside(true);
		dialog.getWindow().setWindowAnimations(R.style.dialogSlideAnim);

		Window window = dialog.getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		// With dimAmount 0 the FLAG_DIM_BEHIND flag added below leaves the activity behind the
		// dialog at full brightness.
		lp.gravity = Gravity.BOTTOM;
		lp.alpha = 1.0f;
		lp.dimAmount = 0.0f;
		lp.width = WindowManager.LayoutParams.FILL_PARENT;
		window.setAttributes(lp);
		window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

		rl_video = view.findViewById(R.id.rl_video);
		rl_image = view.findViewById(R.id.rl_image);
		rl_night = view.findViewById(R.id.rl_night);

		rl_video.setOnClickListener(this);
		rl_image.setOnClickListener(this);
		rl_night.setOnClickListener(this);

		// The three rows have their own click listeners and take their own taps, so this handler
		// only fires for taps on the rest of the inflated layout.
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});

		final Handler handler = new Handler();
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {

					}
				}, 200);
			}
		});
		return dialog;
	}

	@Override
	public void onClick(View view) {

		// Maps rows to codes: rl_image gives 1, rl_video gives 2 and rl_night gives 3; each case
		// then dismisses the dialog.
		switch (view.getId()) {

		case R.id.rl_image:
			if (sendListener != null) {
				sendListener.ClickType(1);
			}
			dismiss();
			break;
		case R.id.rl_video:
			if (sendListener != null) {
				sendListener.ClickType(2);
			}
			dismiss();
			break;
		case R.id.rl_night:
			if (sendListener != null) {
				sendListener.ClickType(3);
			}
			dismiss();
			break;
		}
	}

	/**
	 * ClickType receives the code chosen in onClick.
	 */
	public interface ClickListener {
		public void ClickType(int mtype);
	}
}
