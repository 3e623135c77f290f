// Stand-in for the QR scanner screen com.example.qr_codescan.MipcaActivityCapture (outside code, not served):
// the camera is a device and no decoder is rebuilt, so it only says so; Back returns RESULT_CANCELED.
package com.example.qr_codescan;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

public class MipcaActivityCapture extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        TextView text = new TextView(this);
        text.setGravity(Gravity.CENTER);
        text.setText("此处无摄像头，无法扫描二维码");
        setContentView(text);
    }
}
