// Stand-in for ViewPagerIndicator's com.viewpagerindicator.CirclePageIndicator in the modified form the app calls
// (the served 2.4.1 apklib lacks startAutoScroll/startCycleScroll): one dot per page, the current one filled;
// auto scroll advances the pager every few seconds, cycle scroll goes back to the first page after the last.
package com.viewpagerindicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * Measures and draws the dots from the adapter's count, and one posted Runnable, cancelled on
 * detach, drives auto scroll.
 */
public class CirclePageIndicator extends View implements ViewPager.OnPageChangeListener {
    private static final long SCROLL_DELAY = 4000;
    private final Paint fill = new Paint(Paint.ANTI_ALIAS_FLAG), stroke = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float radius;
    private ViewPager pager;
    private int current;
    private boolean autoScroll, cycle;
    private final Runnable advance = new Runnable() {
        @Override
        public void run() {
            int count = count();
            if (!autoScroll || count < 2 || (!cycle && current >= count - 1)) return;
            pager.setCurrentItem((current + 1) % count, true);
            startAutoScroll();
        }
    };

    public CirclePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        radius = 3 * getResources().getDisplayMetrics().density;
        fill.setColor(Color.WHITE);
        stroke.setColor(0xAAFFFFFF);
        stroke.setStyle(Paint.Style.STROKE);
        stroke.setStrokeWidth(radius / 3);
    }

    /**
     * There is no adapter check here, unlike ViewPagerIndicator, which throws
     * IllegalStateException for a pager without an adapter.
     */
    public void setViewPager(ViewPager view, int initialPosition) {
        if (pager != null) pager.removeOnPageChangeListener(this);
        pager = view;
        pager.addOnPageChangeListener(this);
        pager.setCurrentItem(initialPosition);
        current = initialPosition;
        requestLayout();
        invalidate();
    }

    public void notifyDataSetChanged() {
        requestLayout();
        invalidate();
    }

    /** Restarts the single timer, so calling it again on each refresh never stacks timers. */
    public void startAutoScroll() {
        autoScroll = true;
        removeCallbacks(advance);
        postDelayed(advance, SCROLL_DELAY);
    }

    public void startCycleScroll() {
        cycle = true;
    }

    private int count() {
        return pager == null || pager.getAdapter() == null ? 0 : pager.getAdapter().getCount();
    }

    @Override
    public void onPageSelected(int position) {
        current = position;
        invalidate();
        if (autoScroll) startAutoScroll(); // a hand swipe restarts the wait
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int w = (int) (getPaddingLeft() + getPaddingRight() + count() * 4 * radius + 1);
        int h = (int) (getPaddingTop() + getPaddingBottom() + 2 * radius + 2);
        setMeasuredDimension(resolveSize(w, widthMeasureSpec), resolveSize(h, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = count();
        float step = 4 * radius, cy = getHeight() / 2f;
        float x = (getWidth() - (count - 1) * step) / 2f;
        for (int i = 0; i < count; i++, x += step) {
            canvas.drawCircle(x, cy, radius, i == current ? fill : stroke);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (autoScroll) startAutoScroll();
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(advance);
        super.onDetachedFromWindow();
    }
}
