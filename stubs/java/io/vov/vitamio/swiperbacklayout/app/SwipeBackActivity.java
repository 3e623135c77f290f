// Stand-in for SwipeBackLayout's SwipeBackActivity as bundled in the Vitamio module (outside library, not served):
// a FragmentActivity; while swipe-back is enabled (the default), a rightward swipe that starts at the left edge
// and crosses a third of the screen finishes the activity. The sliding page and its shadow are not rebuilt.
package io.vov.vitamio.swiperbacklayout.app;

import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;

public class SwipeBackActivity extends FragmentActivity {
    private boolean swipeBackEnable = true;
    private float edgeDownX = -1;

    public void setSwipeBackEnable(boolean enable) {
        swipeBackEnable = enable;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            boolean atEdge = ev.getX() < 20 * getResources().getDisplayMetrics().density;
            edgeDownX = swipeBackEnable && atEdge ? ev.getX() : -1;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_UP && edgeDownX >= 0
                && ev.getX() - edgeDownX > getWindow().getDecorView().getWidth() / 3) {
            finish();
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }
}
