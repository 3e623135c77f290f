package com.smart.vod;

import static org.junit.Assert.assertEquals;

import com.smart.TestServer;
import com.smart.activity.VodVideoColActivityTest;
import com.smart.entity.Col;
import com.smart.entity.News;
import com.smart.tools.FileUtil;
import com.smart.tools.JSONUtil;
import com.smart.zjk.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The other version's screens that host the main version's list fragments. */
@RunWith(RobolectricTestRunner.class)
public class OtherVersionScreensTest {

    @Test
    public void theCollectionAndTheVideoColumnsOpenWithTheirLists() {
        TestServer.ensure();
        News n = new News();
        n.setId(31);
        n.setTitle("收藏31");
        FileUtil.saveFile(FileUtil.COLLEC_NEWS_PATH, "news31", JSONUtil.getNewsJson(n));
        VodCollectionActivity saved = Robolectric.buildActivity(VodCollectionActivity.class).setup().get();
        News shown = (News) VodVideoColActivityTest.shown(saved, R.id.vod_colle_new_list).getAdapter().getItem(0);
        assertEquals("收藏31", shown.getTitle());

        VodVideoColActivity columns = Robolectric.buildActivity(VodVideoColActivity.class).setup().get();
        assertEquals("晚间新闻", ((Col) VodVideoColActivityTest.shown(columns, R.id.channel_list).getAdapter().getItem(0)).getName());
    }
}
