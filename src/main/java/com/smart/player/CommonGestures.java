/*
 * Feeds each touch event to a scale detector and, while no pinch is in progress, to a gesture
 * detector, and turns their callbacks into calls on one TouchListener. ACTION_DOWN resets the
 * slide direction and begins a gesture. The first scroll fixes the direction as horizontal or
 * vertical until the next down, and ACTION_UP or ACTION_CANCEL ends the gesture. An instance that
 * is disabled or has no listener consumes nothing.
 */
package com.smart.player;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

/**
 * Turns the touches on a player into player gestures: a vertical slide on the left or right half
 * of the screen, a horizontal slide, taps, a long press and a pinch. A slide is measured from
 * where the finger went down; whether it is vertical or horizontal is decided once per gesture.
 */
public class CommonGestures {

    public static final int SCALE_STATE_BEGIN = 0;
    public static final int SCALE_STATE_SCALEING = 1;
    public static final int SCALE_STATE_END = 2;

    private static final int SLIDE_NONE = 0;
    private static final int SLIDE_VERTICAL = 1;
    private static final int SLIDE_HORIZONTAL = 2;

    private final Context mContext;
    private final GestureDetector mGestureDetector;
    private final ScaleGestureDetector mScaleDetector;
    private TouchListener mListener;
    private boolean mEnabled = true;
    /**
     * Reset on each handled ACTION_DOWN and set by the first onScroll of the gesture.
     */
    private int mSlide = SLIDE_NONE;

    public CommonGestures(Context context) {
        mContext = context;
        mGestureDetector = new GestureDetector(context, new GestureListener());
        mScaleDetector = new ScaleGestureDetector(context, new ScaleListener());
    }

    public void setTouchListener(TouchListener l, boolean enable) {
        mListener = l;
        mEnabled = enable;
    }

    public boolean onTouchEvent(MotionEvent event) {
        // Returning false leaves the events to the view.
        if (mListener == null || !mEnabled)
            return false;
        int action = event.getAction() & MotionEvent.ACTION_MASK;
        if (action == MotionEvent.ACTION_DOWN) {
            mSlide = SLIDE_NONE;
            mListener.onGestureBegin();
        }
        mScaleDetector.onTouchEvent(event);
        // Keeps a pinch from also being read as a scroll or a tap.
        if (!mScaleDetector.isInProgress())
            mGestureDetector.onTouchEvent(event);
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL)
            mListener.onGestureEnd();
        // Consuming the whole stream from the down on keeps the later moves coming.
        return true;
    }

    private DisplayMetrics metrics() {
        return mContext.getResources().getDisplayMetrics();
    }

    private class GestureListener extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onDown(MotionEvent e) {
            return true;
        }

        @Override
        public boolean onScroll(MotionEvent down, MotionEvent now, float distanceX, float distanceY) {
            // A second finger makes it a pinch, not a slide.
            if (down == null || now == null || now.getPointerCount() > 1)
                return false;
            float dx = now.getX() - down.getX();
            // Screen y grows downward, so dy is positive when the finger rises.
            float dy = down.getY() - now.getY();
            if (mSlide == SLIDE_NONE)
                mSlide = Math.abs(dx) > Math.abs(dy) ? SLIDE_HORIZONTAL : SLIDE_VERTICAL;
            DisplayMetrics dm = metrics();
            if (mSlide == SLIDE_HORIZONTAL) {
                mListener.onHorizontalSliding(dx > 0, Math.abs(dx));
            } else {
                // This uses the screen height, not the view height: with 1920 pixels, a rise of
                // 192 gives 0.1.
                float percent = dy / dm.heightPixels;
                // The half is chosen by where the finger went down: with a width of 1080, an x
                // below 540 is left.
                if (down.getX() < dm.widthPixels / 2f)
                    mListener.onLeftSlide(percent);
                else
                    mListener.onRightSlide(percent);
            }
            return true;
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            // A single tap is confirmed only once a double tap is ruled out.
            mListener.onSingleTap();
            return true;
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            mListener.onDoubleTap();
            return true;
        }

        @Override
        public void onLongPress(MotionEvent e) {
            mListener.onLongPress();
        }
    }

    private class ScaleListener implements ScaleGestureDetector.OnScaleGestureListener {

        @Override
        public boolean onScaleBegin(ScaleGestureDetector detector) {
            // The factor is relative to the previous scale event, not to the start of the pinch.
            mListener.onScale(detector.getScaleFactor(), SCALE_STATE_BEGIN);
            return true;
        }

        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            mListener.onScale(detector.getScaleFactor(), SCALE_STATE_SCALEING);
            return true;
        }

        @Override
        public void onScaleEnd(ScaleGestureDetector detector) {
            mListener.onScale(detector.getScaleFactor(), SCALE_STATE_END);
        }
    }

    public interface TouchListener {
        void onGestureBegin();

        void onGestureEnd();

        /** percent: the finger's rise since the gesture began, as a part of the screen height */
        void onLeftSlide(float percent);

        void onRightSlide(float percent);

        void onSingleTap();

        void onDoubleTap();

        void onLongPress();

        void onScale(float scaleFactor, int state);

        /** dis: the horizontal distance in pixels since the gesture began */
        void onHorizontalSliding(boolean isRight, float dis);
    }

}
