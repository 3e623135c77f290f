// Stand-in for the SlidingMenu library's com.slidingmenu.lib.SlidingMenu (outside library, no registry serves it):
// a small sliding menu. attachToActivity puts the activity's content above the menu view; showing the menu slides
// the content aside, leaving behindOffset of it in view; a tap on that strip or the edge swipe (touch modes) toggles.
package com.slidingmenu.lib;

import android.app.Activity;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class SlidingMenu extends FrameLayout {
    public static final int SLIDING_WINDOW = 0;
    public static final int SLIDING_CONTENT = 1;
    public static final int LEFT = 0;
    public static final int RIGHT = 1;
    public static final int TOUCHMODE_MARGIN = 0;
    public static final int TOUCHMODE_FULLSCREEN = 1;

    private final FrameLayout menuFrame, contentFrame;
    private int mode = LEFT, touchModeAbove = TOUCHMODE_MARGIN, behindOffset;
    private float fadeDegree;
    private boolean showing, tracking;
    private float downX;

    public SlidingMenu(Context context) {
        super(context);
        menuFrame = new FrameLayout(context);
        contentFrame = new FrameLayout(context);
        addView(menuFrame, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(contentFrame, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        menuFrame.setVisibility(INVISIBLE);
    }

    public void setMode(int mode) {
        this.mode = mode;
        layMenu();
    }

    public void setTouchModeAbove(int touchMode) {
        touchModeAbove = touchMode;
    }

    public void setBehindOffsetRes(int resId) {
        behindOffset = getResources().getDimensionPixelSize(resId);
        layMenu();
    }

    public void setFadeDegree(float degree) {
        fadeDegree = degree;
    }

    public void setMenu(View menu) {
        menuFrame.removeAllViews();
        menuFrame.addView(menu, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    private void setContent(View content) {
        contentFrame.removeAllViews();
        contentFrame.addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** Takes the activity's content (or whole window), puts this menu in its place and the content above the menu. */
    public void attachToActivity(Activity activity, int slideStyle) {
        ViewGroup parent = slideStyle == SLIDING_WINDOW ? (ViewGroup) activity.getWindow().getDecorView()
                : (ViewGroup) activity.findViewById(android.R.id.content);
        View content = parent.getChildAt(0);
        parent.removeView(content);
        parent.addView(this, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        setContent(content);
    }

    public void showMenu() {
        showing = true;
        menuFrame.setVisibility(VISIBLE);
        menuFrame.setAlpha(1 - fadeDegree);
        menuFrame.animate().alpha(1).setDuration(250);
        slide();
    }

    public void showContent() {
        showing = false;
        // Closing hides the menu at once with no fade, while the library fades the menu as the
        // content slides back over it.
        menuFrame.setVisibility(INVISIBLE);
        slide();
    }

    private void slide() {
        int open = Math.max(getWidth() - behindOffset, 0);
        contentFrame.animate().translationX(showing ? (mode == RIGHT ? -open : open) : 0).setDuration(250);
    }

    private void layMenu() {
        LayoutParams lp = (LayoutParams) menuFrame.getLayoutParams();
        lp.leftMargin = mode == RIGHT ? behindOffset : 0;
        lp.rightMargin = mode == RIGHT ? 0 : behindOffset;
        menuFrame.setLayoutParams(lp);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (showing) post(this::slide);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            int w = getWidth(), edge = w / 10;
            if (showing) { // only the strip of content left in view closes the menu
                tracking = mode == RIGHT ? downX < behindOffset : downX > w - behindOffset;
                return tracking;
            }
            tracking = touchModeAbove == TOUCHMODE_FULLSCREEN
                    || touchModeAbove == TOUCHMODE_MARGIN && (mode == RIGHT ? downX > w - edge : downX < edge);
            return false;
        }
        return tracking && ev.getActionMasked() == MotionEvent.ACTION_MOVE && opening(ev) > slop();
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!tracking) return false;
        if (ev.getActionMasked() == MotionEvent.ACTION_UP) {
            tracking = false;
            if (showing) showContent(); else if (opening(ev) > slop()) showMenu();
        }
        return true;
    }

    private float opening(MotionEvent ev) {
        return (ev.getX() - downX) * (mode == RIGHT ? -1 : 1);
    }

    private int slop() {
        return ViewConfiguration.get(getContext()).getScaledTouchSlop();
    }
}
