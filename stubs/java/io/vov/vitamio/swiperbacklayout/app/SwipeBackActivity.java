// Stand-in for SwipeBackLayout's SwipeBackActivity as bundled in the Vitamio module (outside library, not served):
// a FragmentActivity that keeps the swipe-back switch; the edge-swipe gesture itself is not rebuilt.
package io.vov.vitamio.swiperbacklayout.app;

import android.support.v4.app.FragmentActivity;

public class SwipeBackActivity extends FragmentActivity {
    private boolean swipeBackEnable = true;

    public void setSwipeBackEnable(boolean enable) {
        swipeBackEnable = enable;
    }
}
