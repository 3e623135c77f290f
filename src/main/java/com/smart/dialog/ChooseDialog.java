/*
 * Two-choice dialog with a title and two buttons, all taken from a string array. It is sized to 70
 * percent of screen width and centered vertically. Tapping either button closes it and calls
 * onFirst or onTwo.
 */
package com.smart.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.smart.zjk.R;

public class ChooseDialog extends Dialog implements View.OnClickListener {

    private OnCallBackListener onCallBackListener;
    /**
     * Must hold at least three entries: the title, the first button label and the second button
     * label. Fewer entries throw in onCreate.
     */
    private String[] s;
    private TextView title;
    private TextView ontBtn;
    private TextView twoBtn;

    public interface OnCallBackListener {
        public void onFirst();

        public void onTwo();
    }

    public ChooseDialog(Activity context, String[] s, OnCallBackListener cancelListener) {
        super(context, R.style.dialog);
        onCallBackListener = cancelListener;
        this.s = s;

        WindowManager m = context.getWindowManager();
        Display d = m.getDefaultDisplay();  //为获取屏幕宽、高  
        WindowManager.LayoutParams p = getWindow().getAttributes();  //获取对话框当前的参数值  
        // On a 1080-pixel-wide screen this gives 756.
        p.width = (int) (d.getWidth() * 0.7);    //宽度为屏幕的0.7 
        p.height = WindowManager.LayoutParams.WRAP_CONTENT;

        getWindow().setAttributes(p);     //设置生效
        getWindow().setGravity(Gravity.CENTER_VERTICAL);

        setCanceledOnTouchOutside(true);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.choosedialog_layout);
        title = (TextView) findViewById(R.id.choosedialog_title);
        title.setText(s[0]);
        ontBtn = (TextView) findViewById(R.id.choosedialog_one_button);
        ontBtn.setOnClickListener(this);
        ontBtn.setText(s[1]);
        twoBtn = (TextView) findViewById(R.id.choosedialog_two_button);
        twoBtn.setText(s[2]);
        twoBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Dismisses first, so the dialog closes whatever the listener does, and also when there is
        // no listener.
        dismiss();
        if (onCallBackListener != null) {
            if (view.getId() == R.id.choosedialog_one_button) {
                onCallBackListener.onFirst();
            } else {
                onCallBackListener.onTwo();
            }
        }
    }

}
