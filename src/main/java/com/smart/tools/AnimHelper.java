package com.smart.tools;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Transformation;

/**
 * View animations.
 */
public class AnimHelper {

    private static final long ROTATE_DURATION = 300;
    private static final float ROTATE_DEPTH = 310f;

    /**
     * Makes the view blink (fade out and in), for ever or repeatCount times. clearAnimation()
     * stops it.
     */
    public static void startFlashing(View view, boolean infinite, int repeatCount) {
        AlphaAnimation flash = new AlphaAnimation(1f, 0.2f);
        flash.setDuration(500);
        flash.setRepeatMode(Animation.REVERSE);
        flash.setRepeatCount(infinite ? Animation.INFINITE : repeatCount);
        view.startAnimation(flash);
    }

    /**
     * Turns the view about the vertical axis through (centerX, centerY) from one angle to the
     * other; reverse pushes it back in depth as it turns (the first half of a flip), otherwise it
     * comes forward (the second half). The end state stays.
     */
    public static void start3DRotate(View view, float centerX, float centerY, float fromDegrees,
            float toDegrees, Animation.AnimationListener listener, boolean reverse) {
        Rotate3d rotation = new Rotate3d(fromDegrees, toDegrees, centerX, centerY, ROTATE_DEPTH, reverse);
        rotation.setDuration(ROTATE_DURATION);
        rotation.setFillAfter(true);
        rotation.setInterpolator(reverse ? new AccelerateInterpolator() : new DecelerateInterpolator());
        if (listener != null)
            rotation.setAnimationListener(listener);
        view.startAnimation(rotation);
    }

    private static class Rotate3d extends Animation {

        private final float mFrom, mTo, mCenterX, mCenterY, mDepth;
        private final boolean mReverse;
        private Camera mCamera;

        Rotate3d(float from, float to, float centerX, float centerY, float depth, boolean reverse) {
            mFrom = from;
            mTo = to;
            mCenterX = centerX;
            mCenterY = centerY;
            mDepth = depth;
            mReverse = reverse;
        }

        @Override
        public void initialize(int width, int height, int parentWidth, int parentHeight) {
            super.initialize(width, height, parentWidth, parentHeight);
            mCamera = new Camera();
        }

        @Override
        protected void applyTransformation(float t, Transformation trans) {
            Matrix matrix = trans.getMatrix();
            mCamera.save();
            mCamera.translate(0f, 0f, mDepth * (mReverse ? t : 1f - t));
            mCamera.rotateY(mFrom + (mTo - mFrom) * t);
            mCamera.getMatrix(matrix);
            mCamera.restore();
            matrix.preTranslate(-mCenterX, -mCenterY);
            matrix.postTranslate(mCenterX, mCenterY);
        }
    }

}
