package com.smart.fragment;

import static org.junit.Assert.assertEquals;

import android.support.v4.app.FragmentActivity;
import android.widget.ListView;

import com.smart.TestServer;
import com.smart.zjk.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The carousel programme list of a channel (no route opens it). */
@RunWith(RobolectricTestRunner.class)
public class ListLunboFragMentTest {

    @Test
    public void aListArrivingAfterTheFragmentLeftIsStillTaken() {
        TestServer.ensure();
        FragmentActivity a = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ListLunboFragMent f = new ListLunboFragMent();
        f.SetInitPara("3");
        a.getSupportFragmentManager().beginTransaction().add(android.R.id.content, f).commitNow();
        ListView list = (ListView) f.getView().findViewById(R.id.list_view);
        a.getSupportFragmentManager().beginTransaction().remove(f).commitNow(); // left before the load ends
        TestServer.until(() -> list.getAdapter() != null);
        assertEquals(4, list.getAdapter().getCount());
    }
}
