// Stand-in for the Umeng share SDK (a sign-in/share service, not rebuilt): the screen the Weibo app returns to after a share;
// with no Weibo SDK there is nothing to hand on, so it closes at once.
package com.umeng.socialize.media;

import android.app.Activity;
import android.os.Bundle;

public class WBShareCallBackActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
