/*
 * A Robolectric test that builds a SmartPlayViewPager in a plain Activity, gives it a three-page
 * PagerAdapter of TextViews and checks the row of dots. It relies on the view's child layout:
 * child 0 is the ViewPager, and child 1 is a group whose first child is the RadioGroup of dots,
 * one per page.
 */
package com.telrofen.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The paged view with a row of dots, one a page. */
@RunWith(RobolectricTestRunner.class)
public class SmartPlayViewPagerTest {

    @Test
    public void showsThePagesWithADotEachAndLightsTheCurrentOne() {
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        SmartPlayViewPager view = new SmartPlayViewPager(a);
        a.setContentView(view);
        view.setViewPagerAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return 3;
            }

            @Override
            public boolean isViewFromObject(View page, Object o) {
                // Each page object is the TextView itself, so an identity comparison lets the
                // pager match pages to views.
                return page == o;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                TextView page = new TextView(container.getContext());
                page.setText("第" + position + "页");
                // The page is added to the container and returned, and destroyItem removes that
                // same view, keeping creation and removal in step.
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object page) {
                container.removeView((View) page);
            }
        });
        ViewPager pages = (ViewPager) view.getChildAt(0);
        RadioGroup dots = (RadioGroup) ((ViewGroup) view.getChildAt(1)).getChildAt(0);
        assertEquals(3, dots.getChildCount());
        // Moving to page 2 should give dot 2 the radiobutton_on_background drawable and leave dot
        // 0 with the off one. The source resource id of each background is read through its
        // drawable shadow.
        pages.setCurrentItem(2);
        assertEquals(android.R.drawable.radiobutton_on_background, shadowOf(dots.getChildAt(2).getBackground()).getCreatedFromResId());
        assertEquals(android.R.drawable.radiobutton_off_background, shadowOf(dots.getChildAt(0).getBackground()).getCreatedFromResId());
    }
}
