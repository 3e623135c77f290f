/*
 * Change-password dialog with two text fields, old and new, plus OK and cancel buttons. It is
 * sized to 70 percent of screen width and centered vertically. The title and hints are fixed
 * strings set in onCreate. Either button closes the dialog and then calls the listener, and OK
 * passes the old password first and the new one second.
 */
package com.smart.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.smart.zjk.R;

public class UpdatePassword_dialog extends Dialog implements
        View.OnClickListener {

    private OnUpdatePasswordCallBackListener onUpdatePasswordCallBackListener;
    private EditText newPassword;
    private TextView mOk;
    private TextView mCancel;
    private EditText oldPassword;

    public interface OnUpdatePasswordCallBackListener {
        /**
         * s1 is the old-password field's text and s2 the new-password field's text, exactly as
         * typed.
         */
        public void onOk(String s1, String s2);

        public void onCancel();
    }

    public UpdatePassword_dialog(Activity context,
                                 OnUpdatePasswordCallBackListener cancelListener) {
        super(context, R.style.dialog);
        onUpdatePasswordCallBackListener = cancelListener;

        WindowManager m = context.getWindowManager();
        Display d = m.getDefaultDisplay();
        WindowManager.LayoutParams p = getWindow().getAttributes();
        // Same sizing as the other dialogs, 0.7 of screen width, so a 720-pixel-wide screen gives
        // 504.
        p.width = (int) (d.getWidth() * 0.7);
        p.height = WindowManager.LayoutParams.WRAP_CONTENT;

        getWindow().setAttributes(p);
        getWindow().setGravity(Gravity.CENTER_VERTICAL);

        setCanceledOnTouchOutside(true);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.updatapassword_layout);

        ((TextView) this.findViewById(R.id.updatepassword_dialog_title))
                .setText("修改密码");

        oldPassword = (EditText) findViewById(R.id.updatepassword_dialog_edittext);
        oldPassword.setHint("请输入旧密码");
        newPassword = (EditText) findViewById(R.id.updatepassword_dialog_edittext2);
        newPassword.setHint("请输入新密码");
        mCancel = (TextView) findViewById(R.id.updatepassword_dialog_cancel);
        mCancel.setOnClickListener(this);
        mOk = (TextView) findViewById(R.id.updatepassword_dialog_ok);
        mOk.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // With a null listener, neither button closes the dialog.
        if (onUpdatePasswordCallBackListener != null) {
            switch (view.getId()) {
                case R.id.updatepassword_dialog_cancel:
                    // Dismisses before calling onCancel, while InputDialog calls onCancel first.
                    dismiss();
                    onUpdatePasswordCallBackListener.onCancel();
                    break;
                case R.id.updatepassword_dialog_ok:
                    // Both fields are read before dismiss, so the values are those in the fields
                    // at the moment of the click.
                    String password1 = oldPassword.getText().toString();
                    String password2 = newPassword.getText().toString();

                    // OK closes the dialog and does no checking. Empty strings are passed through.
                    dismiss();
                    onUpdatePasswordCallBackListener.onOk(password1, password2);

                    break;
                default:
                    break;
            }
        }
    }
}
