/*
 * Opens ShowMsgActivity as a freshly logged-in member whose two unread welcome messages come from
 * the test server. Rows are read through the adapter that the XListView's HeaderViewListAdapter
 * wraps. Helpers find a message type's row and read the icon resource of a freshly built row view.
 * The tests check the read mark and reload on a news message, the page each message type opens,
 * that paging ends with no new rows, and that leaving while a page is pending does not crash.
 */
package com.smart.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.smart.TestServer;
import com.smart.entity.ReadMessage;
import com.smart.fragment.ListMessgeFragMent;
import com.smart.player.NewsPlayer;
import com.smart.player.SinglePlayer;
import com.smart.user.UserLoginTest;
import com.smart.view.XListView;
import com.smart.zjk.R;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** My messages, as SettingActivity opens them for a logged-in user (no extras). */
@RunWith(RobolectricTestRunner.class)
public class ShowMsgActivityTest {
    private ShowMsgActivity a;

    @Before
    public void open() {
        TestServer.ensure();
        UserLoginTest.loggedIn("pass01"); // a new member gets two unread welcome messages
        a = Robolectric.buildActivity(ShowMsgActivity.class).setup().get();
        assertEquals("我的消息", ((TextView) a.findViewById(R.id.title)).getText().toString());
        // Each test starts only after both messages are listed.
        TestServer.until(() -> rows().getCount() == 2);
    }

    private XListView list() {
        return (XListView) a.findViewById(R.id.list_view);
    }

    private ListAdapter rows() {
        // The XListView wraps the message adapter with header and footer views; the wrapped
        // adapter indexes messages from 0.
        return ((HeaderViewListAdapter) list().getAdapter()).getWrappedAdapter();
    }

    private ReadMessage row(int i) {
        return (ReadMessage) rows().getItem(i);
    }

    private int icon(int i) {
        ImageView v = (ImageView) rows().getView(i, null, list()).findViewById(R.id.show_msg_item_type);
        return shadowOf(v.getDrawable()).getCreatedFromResId();
    }

    private int rowOfType(int type) {
        // With exactly two rows, a type not found in row 0 is taken to be in row 1, without
        // checking row 1.
        return row(0).getType() == type ? 0 : 1;
    }

    @Test
    public void openingAnUnreadNewsMessageMarksItReadAndShowsTheArticle() {
        int i = rowOfType(1);
        assertEquals(R.drawable.msg_no_read, icon(i));
        int id = row(i).getId();
        // List positions count the header view, so message i sits at position i + 1.
        list().performItemClick(null, i + 1, 0);
        assertNull(shadowOf(a).getNextStartedActivity()); // first the read mark
        TestServer.until(() -> shadowOf(a).peekNextStartedActivity() != null);
        Intent open = shadowOf(a).getNextStartedActivity();
        assertEquals(NewsPlayer.class.getName(), open.getComponent().getClassName());
        // SENDINT carries the message's titleid, not its own id.
        assertEquals(row(i).getTitleid(), open.getIntExtra("SENDINT", 0));
        assertEquals("news", open.getStringExtra("SENDTEPY")); // a type the collection folders know
        assertEquals("消息详情", open.getStringExtra("SENDTITLE"));
        // SENDOBJECT is a serialized list holding one entry.
        assertEquals(1, ((List<?>) open.getSerializableExtra("SENDOBJECT")).size());
        TestServer.until(() -> row(rowOfType(1)).getIfnew() == 0); // the list is reloaded
        // The reloaded list still has the same message at that type's row, now marked read and
        // showing the read icon.
        assertEquals(id, row(rowOfType(1)).getId());
        assertEquals(R.drawable.msg_read, icon(rowOfType(1)));

        list().performItemClick(null, rowOfType(1) + 1, 0); // a read message opens at once
        assertEquals(NewsPlayer.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void otherMessagesOpenTheirPageAndPagingEnds() {
        int i = rowOfType(2);
        int id = row(i).getId();
        list().performItemClick(null, i + 1, 0);
        TestServer.until(() -> shadowOf(a).peekNextStartedActivity() != null);
        Intent open = shadowOf(a).getNextStartedActivity();
        assertEquals(SinglePlayer.class.getName(), open.getComponent().getClassName());
        // Non-news messages open SinglePlayer on a share page addressed by the message id.
        assertEquals("http://www.media-site.example/share/showplaypm.php?id=" + id, open.getStringExtra("target_address"));

        ListMessgeFragMent f = (ListMessgeFragMent) a.getSupportFragmentManager()
                .findFragmentById(R.id.show_msg_framelayout);
        // onLoadMore is called directly on the fragment held in the message frame.
        f.onLoadMore();
        TestServer.until(() -> "无更多数据".equals(ShadowToast.getTextOfLatestToast()));
        // The count stays at the two messages the first page brought.
        assertEquals(2, rows().getCount());
    }

    @Test
    public void leavingBeforeTheNextPageArrivesIsNoCrash() {
        // A second screen for the member open() already logged in.
        ActivityController<ShowMsgActivity> c = Robolectric.buildActivity(ShowMsgActivity.class).setup();
        ListMessgeFragMent f = (ListMessgeFragMent) c.get().getSupportFragmentManager().findFragmentById(R.id.show_msg_framelayout);
        // getAdapter() here is the HeaderViewListAdapter, whose count includes header and footer
        // views as well as the messages.
        TestServer.until(() -> ((XListView) c.get().findViewById(R.id.list_view)).getAdapter().getCount() > 2);
        f.onLoadMore();
        c.pause().stop().destroy(); // back before the answer comes
        long end = System.currentTimeMillis() + 1000;
        // Lets about a second pass so any pending answer lands after destroy; the test passes if
        // nothing throws.
        TestServer.until(() -> System.currentTimeMillis() > end);
    }
}
