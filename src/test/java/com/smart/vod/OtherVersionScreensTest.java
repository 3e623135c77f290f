/*
 * Robolectric tests of VodCollectionActivity and VodVideoColActivity that check the first row each
 * list shows. Each collection test saves news item 31 as JSON under FileUtil.COLLEC_NEWS_PATH, and
 * the collection screen is expected to show it as its first row. The @Before method empties that
 * directory first, so only this class's item can sit at position 0. The second test recreates the
 * collection activity, long-presses the first row and presses back, and expects the activity to
 * stay open.
 */
package com.smart.vod;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.widget.ListView;

import com.smart.TestServer;
import com.smart.activity.VodVideoColActivityTest;
import com.smart.entity.Col;
import com.smart.entity.News;
import com.smart.tools.FileUtil;
import com.smart.tools.JSONUtil;
import com.smart.zjk.R;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The other version's screens that host the main version's list fragments. */
@RunWith(RobolectricTestRunner.class)
public class OtherVersionScreensTest {

    /** Collections that other test classes left behind would come before this class's own. */
    @Before
    public void clearCollections() {
        File[] old = new File(FileUtil.COLLEC_NEWS_PATH).listFiles();
        // The null check covers a directory that does not exist yet, where listFiles returns null.
        for (int i = 0; old != null && i < old.length; i++) {
            old[i].delete();
        }
    }

    @Test
    public void theCollectionAndTheVideoColumnsOpenWithTheirLists() {
        TestServer.ensure();
        News n = new News();
        n.setId(31);
        n.setTitle("收藏31");
        FileUtil.saveFile(FileUtil.COLLEC_NEWS_PATH, "news31", JSONUtil.getNewsJson(n));
        VodCollectionActivity saved = Robolectric.buildActivity(VodCollectionActivity.class).setup().get();
        // Row 0 is expected to be the saved item, which holds only because clearCollections
        // removed every other file in the directory.
        News shown = (News) VodVideoColActivityTest.shown(saved, R.id.vod_colle_new_list).getAdapter().getItem(0);
        assertEquals("收藏31", shown.getTitle());

        VodVideoColActivity columns = Robolectric.buildActivity(VodVideoColActivity.class).setup().get();
        assertEquals("晚间新闻", ((Col) VodVideoColActivityTest.shown(columns, R.id.channel_list).getAdapter().getItem(0)).getName());
    }

    /** After a rotation, back first leaves the shown collection page's select mode. */
    @Test
    public void afterARotationBackLeavesTheCollectionSelectMode() {
        TestServer.ensure();
        News n = new News();
        n.setId(31);
        n.setTitle("收藏31");
        FileUtil.saveFile(FileUtil.COLLEC_NEWS_PATH, "news31", JSONUtil.getNewsJson(n));
        // recreate() takes the activity through a configuration change before the list is read, so
        // the checks apply to the list shown after recreation.
        VodCollectionActivity a = Robolectric.buildActivity(VodCollectionActivity.class).setup().recreate().get();
        ListView list = VodVideoColActivityTest.shown(a, R.id.vod_colle_new_list);
        // getView builds row 0's view fresh (null convertView). Long-pressing it is expected to
        // enter select mode, which the back press must then leave instead of finishing the
        // activity.
        list.getAdapter().getView(0, null, list).performLongClick();
        a.onBackPressed();
        assertFalse(a.isFinishing());
    }
}
