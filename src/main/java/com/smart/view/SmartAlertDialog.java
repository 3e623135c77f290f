/*
 * Confirm dialog built from a caller-supplied layout that forwards taps on its OK and cancel views
 * to an OnOkCancelListener.
 */
package com.smart.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.smart.zjk.R;

public class SmartAlertDialog extends Dialog implements View.OnClickListener {
    private TextView title, message, ok, cacel;
    private OnOkCancelListener onCallBackListener;
    private int layoutId;

    /**
     * The layout must contain dialog_alert, dialog_messge, dialog_ok and dialog_cancel, and it is
     * inflated only in onCreate. The listener must be non-null because clicks call it directly.
     */
    public SmartAlertDialog(Context context, int layoutId, OnOkCancelListener cancelListener) {
	super(context, R.style.dialog);
	this.layoutId = layoutId;
	this.onCallBackListener = cancelListener;

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	setContentView(layoutId);
	title = (TextView) findViewById(R.id.dialog_alert);
	message = (TextView) findViewById(R.id.dialog_messge);
	ok = (TextView) findViewById(R.id.dialog_ok);
	ok.setOnClickListener(this);
	cacel = (TextView) findViewById(R.id.dialog_cancel);
	cacel.setOnClickListener(this);
    }

    /**
     * Views exist only after onCreate, so the text setters must be called once the dialog has been
     * created, for example after show().
     */
    public void setMessage(String msg) {
	message.setText(msg);
    }

    public void setMessage(int msg) {
	message.setText(msg);
    }

    public void setTitle(String msg) {
	title.setText(msg);
    }

    @Override
    public void setTitle(int msg) {
	title.setText(msg);
    }

    public void setOKText(String text) {
	ok.setText(text);
    }

    public void setCancelText(String text) {
	cacel.setText(text);
    }

    @Override
    public void onClick(View view) {
	// The dialog does not dismiss itself on either choice; the listener decides whether to close
	// it.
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
