// Stand-in for the QR scanner screen com.example.qr_codescan.MipcaActivityCapture (outside code, not served):
// the camera is a device and no decoder is rebuilt. The text a scan would read is typed into a field instead;
// its button hands it on as a scan result goes, opening QRSinglePlayer with target_address = that text, and
// finishes. With an empty field nothing opens. Back returns RESULT_CANCELED.
package com.example.qr_codescan;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.smart.player.QRSinglePlayer;

public class MipcaActivityCapture extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        TextView text = new TextView(this);
        text.setText("此处无摄像头，请输入二维码内容");
        final EditText field = new EditText(this);
        Button scan = new Button(this);
        scan.setText("确定");
        scan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String result = field.getText().toString().trim();
                if (result.isEmpty()) {
                    return;
                }
                startActivity(new Intent(MipcaActivityCapture.this, QRSinglePlayer.class)
                        .putExtra("target_address", result));
                finish();
            }
        });
        layout.addView(text);
        layout.addView(field);
        layout.addView(scan);
        setContentView(layout);
    }
}
