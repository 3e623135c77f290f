/*
 * Robolectric tests for the collections screen, which is fed by files written in the same JSON
 * form the players' collect box uses. Before each test both collection folders are emptied, three
 * news items and one live item are written, the activity is built, and the test waits until the
 * news list on the first pager page holds all three. Helpers reach into the pager by child index:
 * page() leads to list() and row(), where row() binds a fresh view through the adapter just as
 * scrolling would. item() and indexOf() find first-page items by id, since the order of listed
 * files is not fixed. confirmRemove() clicks remove, confirms the dialog and idles the main
 * looper, so the files and the list reflect the deletion.
 */
package com.smart.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.smart.TestServer;
import com.smart.adapter.VodCellecListViewAdapter;
import com.smart.entity.News;
import com.smart.player.NewsPlayer;
import com.smart.tools.FileUtil;
import com.smart.tools.JSONUtil;
import com.smart.user.UserLogin;
import com.smart.zjk.R;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** My collections, as SettingActivity opens them; the files are the ones the players' collect box writes. */
@RunWith(RobolectricTestRunner.class)
public class VodCollectionActivityTest {
    /**
     * Jump address of the picture-live item; opening that item must pass it on as wapurl.
     */
    private static final String LIVE_PAGE = "http://www.tvstation.example/share/showlive.php?id=13";
    /**
     * Activity under test; some tests rebuild it.
     */
    private VodCollectionActivity a;

    /** Collects a news item the way the players do: JSON of the News in <folder>/<type><id>. */
    private static void collect(String type, int id, String vodid, int ifVote, String jumpurl) {
        News n = new News();
        n.setId(id);
        n.setTitle("收藏" + id);
        n.setDescription("摘要" + id);
        n.setVodid(vodid);
        n.setIfVote(ifVote);
        // A jump address turns the item into a picture-live one (ifimglive 1).
        if (jumpurl != null) {
            n.setIfimglive(1);
            n.setJumpurl(jumpurl);
        }
        n.addImageUrl("http://www.tvstation.example/upload_files/pic1.png");
        // Items of type live go to the live folder and everything else to the news folder; the
        // file name is the type followed by the id, for example news11.
        String dir = "live".equals(type) ? FileUtil.COLLEC_LIVE_PATH : FileUtil.COLLEC_NEWS_PATH;
        FileUtil.saveFile(dir, type + id, JSONUtil.getNewsJson(n));
    }

    @Before
    public void open() {
        TestServer.ensure();
        // Empties both folders so that only the four items written below exist; listFiles gives
        // null when a folder is missing, which the loop guard allows.
        for (String dir : new String[] {FileUtil.COLLEC_NEWS_PATH, FileUtil.COLLEC_LIVE_PATH}) {
            File[] old = new File(dir).listFiles();
            for (int i = 0; old != null && i < old.length; i++) {
                old[i].delete();
            }
        }
        // Item 11 is plain, 12 needs a vote (ifVote 1) and 13 is picture-live; live item 21
        // belongs on the video tab.
        collect("news", 11, null, 0, null);
        collect("news", 12, null, 1, null);
        collect("news", 13, null, 0, LIVE_PAGE);
        collect("live", 21, "21", 0, null);
        a = Robolectric.buildActivity(VodCollectionActivity.class).setup().get();
        assertEquals("我的收藏", ((TextView) a.findViewById(R.id.vodTitle_txt)).getText().toString());
        RadioGroup tabs = (RadioGroup) a.findViewById(R.id.rg_nav_content);
        assertEquals("视频", ((RadioButton) tabs.getChildAt(1)).getText().toString());
        // Rows load off the setup call itself, so the test waits for three of them before any test
        // starts.
        TestServer.until(() -> list(0).getAdapter().getCount() == 3);
    }

    private View page(int i) {
        // Child 0 is the news page and child 1 the video page once its tab has been chosen.
        return ((ViewPager) a.findViewById(R.id.vPager)).getChildAt(i);
    }

    private ListView list(int pageIndex) {
        return (ListView) page(pageIndex).findViewById(R.id.vod_colle_new_list);
    }

    private View row(int pageIndex, int i) {
        // Asks the adapter for a new view, as the list does when a row scrolls into view; clicks
        // go to this view, not to a laid-out child.
        return list(pageIndex).getAdapter().getView(i, null, list(pageIndex));
    }

    private News item(int i) {
        return (News) list(0).getAdapter().getItem(i);
    }

    private int indexOf(int id) {
        for (int i = 0; i < list(0).getAdapter().getCount(); i++) {
            if (item(i).getId() == id) {
                return i;
            }
        }
        // An absent id fails the test, with the id as the message.
        throw new AssertionError(id);
    }

    private void confirmRemove() {
        page(0).findViewById(R.id.remove_ok).performClick();
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling runs posted work, so the deletion shows in the files and the list before the
        // caller checks.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void opensNewsLiveAndVideoItemsAndVotesNeedLogin() {
        int i = indexOf(11);
        row(0, i).performClick();
        Intent open = shadowOf(a).getNextStartedActivity();
        assertEquals(NewsPlayer.class.getName(), open.getComponent().getClassName());
        assertEquals(11, open.getIntExtra("SENDINT", 0));
        assertEquals("news", open.getStringExtra("SENDTEPY"));
        // The row position goes as position and the whole list of three goes as SENDOBJECT, next
        // to the item's id and type.
        assertEquals(i, open.getIntExtra("position", -1));
        assertEquals(3, ((List<?>) open.getSerializableExtra("SENDOBJECT")).size());

        row(0, indexOf(12)).performClick();
        // Item 12 needs a vote, so without a user it shows a toast and starts the login screen.
        assertEquals("请先登陆", ShadowToast.getTextOfLatestToast());
        assertEquals(UserLogin.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());

        row(0, indexOf(13)).performClick(); // a picture-live item opens its live page
        open = shadowOf(a).getNextStartedActivity();
        assertEquals("ifimglive", open.getStringExtra("livetype"));
        assertEquals(LIVE_PAGE, open.getStringExtra("wapurl"));

        ((RadioButton) ((RadioGroup) a.findViewById(R.id.rg_nav_content)).getChildAt(1)).performClick();
        // The video page loads once its tab is chosen, so the test waits for its single row.
        TestServer.until(() -> list(1).getAdapter().getCount() == 1);
        row(1, 0).performClick();
        open = shadowOf(a).getNextStartedActivity();
        assertEquals(21, open.getIntExtra("SENDINT", 0));
        assertEquals("live", open.getStringExtra("SENDTEPY")); // the player then finds live21 collected
    }

    @Test
    public void selectedItemsAreRemovedWithTheirFiles() {
        View first = row(0, indexOf(11));
        // A long click enters select mode and shows the remove bar; the row is then bound again,
        // and the click on the new view ticks its box.
        first.performLongClick();
        assertEquals(View.VISIBLE, page(0).findViewById(R.id.listview_remove).getVisibility());
        first = row(0, indexOf(11));
        first.performClick();
        assertTrue(((CheckBox) first.findViewById(R.id.check)).isChecked());
        assertEquals("已选择1项", ((TextView) page(0).findViewById(R.id.remove_count)).getText().toString());
        confirmRemove();
        // Only the selected file is deleted, and the list drops to two rows.
        assertFalse(new File(FileUtil.COLLEC_NEWS_PATH, "news11").exists());
        assertTrue(new File(FileUtil.COLLEC_NEWS_PATH, "news13").exists());
        assertEquals(2, list(0).getAdapter().getCount());

        Button all = (Button) page(0).findViewById(R.id.choose_all);
        // Choose-all selects everything that is left, and the button's label changes.
        all.performClick();
        assertEquals("反选", all.getText().toString());
        confirmRemove();
        // With every file gone, the empty text shows and select mode ends.
        assertEquals(0, new File(FileUtil.COLLEC_NEWS_PATH).list().length);
        assertEquals(View.VISIBLE, page(0).findViewById(R.id.vod_colle_no_new_textview).getVisibility());
        assertEquals(View.GONE, page(0).findViewById(R.id.listview_remove).getVisibility());
    }

    /** After a rotation the restored pages load again, and back first leaves the shown page's select mode. */
    @Test
    public void afterARotationPagesLoadAndBackLeavesSelectMode() {
        // recreate() destroys and rebuilds the activity as a rotation would, so the pager's pages
        // come back restored instead of newly created.
        a = Robolectric.buildActivity(VodCollectionActivity.class).setup().recreate().get();
        TestServer.until(() -> list(0).getAdapter().getCount() == 3);
        row(0, 0).performLongClick();
        a.onBackPressed();
        // Back only leaves select mode here, so the screen stays open.
        assertFalse(a.isFinishing());
    }

    /** The collected-news row adapter hides both counts and drops a recycled row's picture. */
    @Test
    public void collectedNewsRowsHideTheirCounts() throws Exception {
        // Built directly from one collected item and one empty News, to test the adapter apart
        // from the activity.
        ListAdapter rows = new VodCellecListViewAdapter(a, Arrays.asList(item(indexOf(11)), new News()));
        // The comment count is INVISIBLE, so it keeps its space in the row.
        assertEquals(View.INVISIBLE, rows.getView(0, null, list(0)).findViewById(R.id.vod_comment_count).getVisibility());
        // Row 0 has a picture and the empty News at position 1 has none; the helper receives both
        // positions and the image view id.
        FMActivityTest.aRowWithoutAPictureShowsNone(rows, list(0), 0, 1, R.id.vod_image);
    }

    /** A collection row rebound to an item without a picture shows none. */
    @Test
    public void aCollectedRowWithoutAPictureShowsNone() throws Exception {
        // Item 12's pictures are cleared through the object the adapter returns, so binding its
        // row finds no picture.
        item(indexOf(12)).getImageurls().clear();
        FMActivityTest.aRowWithoutAPictureShowsNone(list(0).getAdapter(), list(0), indexOf(11), indexOf(12), R.id.vod_image);
    }

    @Test
    public void aRowBoundAgainKeepsItsCheckAndUntapsOnce() {
        row(0, 0).performLongClick();
        row(0, 0).performClick();
        View again = row(0, 0); // scrolled off screen and back
        // A view bound again for row 0 still shows it ticked, and a single tap unticks it,
        // bringing the count to 0.
        assertTrue(((CheckBox) again.findViewById(R.id.check)).isChecked());
        again.performClick();
        assertEquals("已选择0项", ((TextView) page(0).findViewById(R.id.remove_count)).getText().toString());
        // After ticking it again and removing it, the row that moves into position 0 must not take
        // over the tick.
        row(0, 0).performClick();
        confirmRemove();
        assertFalse(((CheckBox) row(0, 0).findViewById(R.id.check)).isChecked());
    }

    @Test
    public void aPageWhoseViewIsMadeAgainShowsItsRows() {
        FragmentManager fm = a.getSupportFragmentManager();
        // A FragmentPagerAdapter tags its pages android:switcher:<pager id>:<position>, so this
        // finds the news page.
        Fragment f = fm.findFragmentByTag("android:switcher:" + R.id.vPager + ":0");
        // Detaching and then attaching destroys the fragment's view and makes it again.
        fm.beginTransaction().detach(f).commitNow(); // as the pager does with a page far away
        fm.beginTransaction().attach(f).commitNow();
        ListView l = (ListView) f.getView().findViewById(R.id.vod_colle_new_list);
        // The new list has its adapter, and outside select mode the rows hide the check box
        // (INVISIBLE).
        assertEquals(View.INVISIBLE, l.getAdapter().getView(0, null, l).findViewById(R.id.check).getVisibility());
    }

    @Test
    public void backLeavesSelectModeBeforeTheScreen() {
        row(0, 0).performLongClick();
        // The first back leaves select mode, hiding the remove bar and the check boxes; only the
        // second back finishes the screen.
        a.onBackPressed();
        assertFalse(a.isFinishing());
        assertEquals(View.GONE, page(0).findViewById(R.id.listview_remove).getVisibility());
        assertEquals(View.INVISIBLE, row(0, 0).findViewById(R.id.check).getVisibility());
        a.onBackPressed();
        assertTrue(a.isFinishing());
    }

    /** A file that fails to parse is passed over; a folder that cannot be listed still closes the dialog. */
    @Test
    public void aBrokenFileIsSkippedAndAnUnlistableFolderClosesTheDialog() {
        // A news14 file with cut-off JSON; the list must still show only the three items that
        // parse.
        FileUtil.saveFile(FileUtil.COLLEC_NEWS_PATH, "news14", "{\"id\":14,\"tit");
        File live = new File(FileUtil.COLLEC_LIVE_PATH);
        new File(live, "live21").delete();
        // The live folder is removed and a plain file named live is put in its place, so listFiles
        // on it gives null.
        live.delete();
        FileUtil.saveFile(FileUtil.COLLEC, "live", ""); // a file where the folder should be
        try {
            a = Robolectric.buildActivity(VodCollectionActivity.class).setup().get();
            // Waits for the adapter count and also for three laid-out children, so the broken file
            // adds no row.
            TestServer.until(() -> list(0).getAdapter().getCount() == 3 && list(0).getChildCount() == 3);
            ((RadioButton) ((RadioGroup) a.findViewById(R.id.rg_nav_content)).getChildAt(1)).performClick();
            // Choosing the video tab shows a dialog that must still close even though its folder
            // cannot be listed.
            assertTrue(ShadowDialog.getLatestDialog().isShowing());
            TestServer.until(() -> !ShadowDialog.getLatestDialog().isShowing());
        } finally {
            // Removes the plain file named live, so the next setup can create the live folder
            // again.
            live.delete();
        }
    }
}
