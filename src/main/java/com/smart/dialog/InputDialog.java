/*
 * Single-line input dialog with a title, prefilled text, a hint, and OK and cancel buttons, sized
 * to 70 percent of screen width. Both constructors go through init, which stores the arguments and
 * sizes the window; the shorter form uses plain text input. Pressing OK with empty text shows a
 * toast and keeps the dialog open. Otherwise the text goes to onOk.
 */
package com.smart.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.text.InputType;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.smart.zjk.R;

public class InputDialog extends Dialog implements View.OnClickListener {

    private OnInputDialogCallBackListener onCallBackListener;
    /**
     * Indexes used: 0 title, 1 initial text, 2 hint, 3 toast shown when OK is pressed on empty
     * text. At least four entries are needed.
     */
    private String[] s;
    private TextView title;
    private EditText mEditText;
    private TextView ok;
    private TextView cancel;
    private Activity mActivity;
    /**
     * Any InputType flags, applied to the field in onCreate.
     */
    private int inputType;

    public interface OnInputDialogCallBackListener {
        public void onOk(String s);

        public void onCancel();
    }

    public InputDialog(Activity context, String[] s, OnInputDialogCallBackListener cancelListener) {
        super(context, R.style.dialog);
        init(context, s, cancelListener, InputType.TYPE_CLASS_TEXT);
    }

    public InputDialog(Activity context, String[] s, OnInputDialogCallBackListener cancelListener, int inputType) {
        super(context, R.style.dialog);
        init(context, s, cancelListener, inputType);
    }

    private void init(Activity context, String[] s, OnInputDialogCallBackListener cancelListener, int inputType) {
        onCallBackListener = cancelListener;
        this.s = s;
        mActivity = context;
        this.inputType = inputType;

        WindowManager m = context.getWindowManager();
        Display d = m.getDefaultDisplay();  //为获取屏幕宽、高
        WindowManager.LayoutParams p = getWindow().getAttributes();  //获取对话框当前的参数值
        p.width = (int) (d.getWidth() * 0.7);    //宽度为屏幕的0.7
        p.height = WindowManager.LayoutParams.WRAP_CONTENT;

        getWindow().setAttributes(p);     //设置生效
        getWindow().setGravity(Gravity.CENTER_VERTICAL);

        setCanceledOnTouchOutside(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.inputdialog_layout);
        title = (TextView) findViewById(R.id.inputdialog_title);
        title.setText(s[0]);
        ok = (TextView) findViewById(R.id.inputdialog_ok);
        ok.setOnClickListener(this);
        cancel = (TextView) findViewById(R.id.inputdialog_cancel);
        cancel.setOnClickListener(this);

        mEditText = (EditText) findViewById(R.id.inputdialog_edittext);
        mEditText.setHint(s[2]);
        // The hint shows only when this text is empty.
        mEditText.setText(s[1]);

        mEditText.setInputType(inputType);
    }

    @Override
    public void onClick(View view) {
        // With no listener, both buttons do nothing and the dialog stays open.
        if (onCallBackListener != null) {
            if (view.getId() == R.id.inputdialog_cancel) {
                // Cancel calls the listener before dismissing, the reverse of the OK order.
                onCallBackListener.onCancel();
                dismiss();
            } else {
                // Only a fully empty string is rejected; a single space passes through to onOk.
                if (mEditText.getText().toString().equals("")) {
                    // mActivity serves as the toast's context.
                    Toast.makeText(mActivity, s[3], Toast.LENGTH_SHORT).show();
                } else {
                    dismiss();
                    onCallBackListener.onOk(mEditText.getText().toString());
                }

            }
        }
    }

}
