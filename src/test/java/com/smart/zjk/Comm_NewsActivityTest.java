/*
 * Robolectric tests that reach the comment screens in two ways. The first builds NewsPlayer with
 * the item id (SENDINT), its type, a position and the news list. It clicks the comment button and
 * builds Comm_NewsActivity from the intent NewsPlayer started, then checks the title, posts a
 * comment and refreshes until the comment is listed. The second opens VodCommentActivity directly
 * with an aid extra and checks for a known comment once the loading dialog is gone.
 */
package com.smart.zjk;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.smart.TestServer;
import com.smart.activity.CommonActivityTest;
import com.smart.activity.VodCommentActivity;
import com.smart.cvms.HttpApi;
import com.smart.entity.News;
import com.smart.player.NewsPlayer;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Comments of a news or video item, opened by the item page's comment button; the read-only comment screen. */
@RunWith(RobolectricTestRunner.class)
public class Comm_NewsActivityTest {

    @Before
    public void server() {
        TestServer.ensure();
    }

    @Test
    public void readsAndPostsCommentsOfTheItem() {
        // The list is fetched with arguments 3 and 1002, and its first entry is expected to be
        // item 1001, matching SENDINT and position 0. Copying it into an ArrayList lets it travel
        // as a Serializable extra.
        List<News> list = new ArrayList<News>(HttpApi.getMoreNewsList(3, 1002).getDataList()); // item 1001
        Intent i = new Intent(RuntimeEnvironment.getApplication(), NewsPlayer.class).putExtra("SENDINT", 1001)
                .putExtra("SENDTEPY", "news").putExtra("position", 0).putExtra("SENDOBJECT", (ArrayList<News>) list);
        NewsPlayer player = Robolectric.buildActivity(NewsPlayer.class, i).setup().get();
        player.findViewById(R.id.btn_comment).performClick();
        Comm_NewsActivity a = Robolectric.buildActivity(Comm_NewsActivity.class,
                shadowOf(player).getNextStartedActivity()).setup().get();
        // The title is the 评论： prefix followed by the first item's title, which confirms that
        // Comm_NewsActivity got the item NewsPlayer passed on.
        assertEquals("评论：" + list.get(0).getTitle(), ((TextView) a.findViewById(R.id.vodTitle_txt)).getText().toString());
        TestServer.until(() -> CommonActivityTest.hasComment(a, R.id.list_view, "好消息"));

        CommonActivityTest.sendRules(a, "说得好");
        // onRefresh reloads the list so the comment just posted can appear; the condition is then
        // handed to TestServer.until.
        a.onRefresh();
        TestServer.until(() -> CommonActivityTest.hasComment(a, R.id.list_view, "说得好"));
    }

    @Test
    public void videoCommentScreenReadsTheItemsComments() {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), VodCommentActivity.class).putExtra("aid", 1001);
        VodCommentActivity a = Robolectric.buildActivity(VodCommentActivity.class, i).setup().get();
        assertEquals("评论", ((TextView) a.findViewById(R.id.vodTitle_txt)).getText().toString());
        // The comment list is checked only after the latest dialog stops showing.
        TestServer.until(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals(true, CommonActivityTest.hasComment(a, R.id.commont_list_view, "好消息"));
    }
}
