package com.smart.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.smart.TestServer;
import com.smart.entity.Live;
import com.smart.view.BroadcastList;
import com.smart.zjk.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/** The radio screen's channel picker (BroadcastList): the channel chosen there plays (result handler joined from the other version). */
@RunWith(RobolectricTestRunner.class)
public class FMActivityPickerTest {

    @Test
    public void channelChosenInThePickerPlays() {
        TestServer.ensure();
        FMActivity a = Robolectric.buildActivity(FMActivity.class).setup().get();
        ListView channels = (ListView) a.findViewById(R.id.radio_list);
        TestServer.until(() -> channels.getAdapter() != null);
        TextView host = (TextView) a.findViewById(R.id.fm_host);
        Live second = (Live) channels.getAdapter().getItem(1);
        assertNotEquals(second.getTitle(), host.getText().toString());

        a.findViewById(R.id.fm_list).performClick();
        ShadowActivity.IntentForResult picker = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(BroadcastList.class.getName(), picker.intent.getComponent().getClassName());
        assertEquals(FMActivity.REQUEST_CODE, picker.requestCode);

        shadowOf(a).receiveResult(picker.intent, FMActivity.RESULT_CODE, new Intent().putExtra(BroadcastList.CURRENT, 1));
        assertEquals(second.getTitle(), host.getText().toString());
    }
}
