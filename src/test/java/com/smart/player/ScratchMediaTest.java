package com.smart.player;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.text.format.Time;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.smart.TestServer;
import com.smart.zjk.R;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ScratchMediaTest {
    @Test
    public void explore() throws Exception {
        TestServer.ensure();
        Time t = new Time(); t.setToNow();
        System.out.println("TIME " + t.hour + ":" + t.minute + " now " + new java.util.Date());
        Intent i = new Intent(RuntimeEnvironment.getApplication(), LivePlayerActivity.class);
        i.putExtra("SENDINT", 1); i.putExtra("SENDTITLE", "综合频道"); i.putExtra("SENDURL", "http://www.tvstation.example/media/clip.mp4");
        LivePlayerActivity a = Robolectric.buildActivity(LivePlayerActivity.class, i).setup().get();
        Thread.sleep(1500);
        shadowOf(Looper.getMainLooper()).idle();
        ListView lv = null;
        View root = a.findViewById(R.id.vPager1);
        System.out.println("vpager " + root);
        dump(a.getWindow().getDecorView(), "");
        a.findViewById(R.id.live_comment_btn).performClick();
        for (int k = 0; k < 20; k++) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); Thread.sleep(50);}        
        System.out.println("comment vis " + a.findViewById(R.id.live_comment_layout).getVisibility());
        dump(a.findViewById(R.id.live_comment_layout), "");
    }

    static void dump(View v, String ind) {
        String s = v.getClass().getSimpleName() + " vis=" + v.getVisibility();
        if (v instanceof TextView) s += " '" + ((TextView) v).getText() + "'";
        System.out.println(ind + s);
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int c = 0; c < g.getChildCount(); c++) dump(g.getChildAt(c), ind + "  ");
        }
    }
}
