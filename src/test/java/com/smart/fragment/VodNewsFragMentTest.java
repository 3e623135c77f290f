/*
 * Hosts VodNewsFragMent in a bare activity and waits until its RadioGroup holds three buttons, one
 * per sub-column the test server returns. It then checks that the ViewPager got the same three
 * pages. Choosing a tab must move the pager, and moving the pager must check the matching tab.
 */
package com.smart.fragment;

import static org.junit.Assert.assertEquals;

import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.smart.TestServer;
import com.smart.zjk.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The news tabs of column 82 (no route opens them): one tab and one list page per sub-column, kept in step. */
@RunWith(RobolectricTestRunner.class)
public class VodNewsFragMentTest {

    @Test
    public void buildsATabAndAPagePerColumnAndSwitchesTogether() {
        TestServer.ensure();
        FragmentActivity a = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        VodNewsFragMent f = new VodNewsFragMent();
        a.getSupportFragmentManager().beginTransaction().add(android.R.id.content, f).commitNow();
        RadioGroup tabs = (RadioGroup) f.getView().findViewById(R.id.rg_nav_content);
        TestServer.until(() -> tabs.getChildCount() == 3);
        assertEquals("时政", ((RadioButton) tabs.getChildAt(0)).getText().toString());
        ViewPager pages = (ViewPager) f.getView().findViewById(R.id.vPager);
        assertEquals(3, pages.getAdapter().getCount());
        ((RadioButton) tabs.getChildAt(2)).performClick();
        assertEquals(2, pages.getCurrentItem());
        pages.setCurrentItem(1);
        // The checked id is compared with the index 1, which holds only if each button's id equals
        // its position in the group.
        assertEquals(1, tabs.getCheckedRadioButtonId());
    }
}
