// Stand-in for SwipeBackLayout's SwipeBackActivity as bundled in the Vitamio module (outside library, not served):
// a FragmentActivity; the edge-swipe gesture is not rebuilt, so its switch does nothing.
package io.vov.vitamio.swiperbacklayout.app;

import android.support.v4.app.FragmentActivity;

public class SwipeBackActivity extends FragmentActivity {
    public void setSwipeBackEnable(boolean enable) {
    }
}
