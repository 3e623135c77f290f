/*
 * Drives three web-page screens under Robolectric. Each test builds an activity from an intent
 * that carries a page address and a title. It then inspects the shadowed WebView's last loaded
 * URL, its WebViewClient, WebChromeClient and DownloadListener, and the dialogs and intents the
 * activity raises. The file-chooser helper records the callback's answer in two fields, so each
 * chooseFile call must come before the dialog click whose outcome it checks. The host test needs
 * TestServer running, because the host list and the like requests go over HTTP.
 */
package com.smart.player;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.smart.TestServer;
import com.smart.cvms.HttpApi;
import com.smart.entity.Host;
import com.smart.view.DownMenu;
import com.smart.view.X5WebView;
import com.smart.zjk.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Generic web pages (SinglePlayer), the QR result page with its menu (QRSinglePlayer, DownMenu), a host's page. */
@RunWith(RobolectricTestRunner.class)
public class WebPagesTest {
    /**
     * Address passed as target_address to every screen. Derived URLs append query parameters to
     * it, so they all begin with this exact string.
     */
    private static final String PAGE = "http://www.videoshare.example/share/getwapurl.php?url=4";
    /**
     * One-element holder for the Uri array delivered to the file-chooser callback; the lambda in
     * chooseFile cannot assign a local, so it writes here. A null element means the chooser was
     * answered with nothing.
     */
    private final Uri[][] chosen = new Uri[1][];
    /**
     * Reset by each chooseFile call and set by the callback, so it tells "answered with null"
     * apart from "not answered yet".
     */
    private boolean answered;

    /**
     * Builds the launching intent for a web screen class. A null title is still put as an extra,
     * which the QR test uses to see the default heading.
     */
    private static Intent page(Class<?> c, String title) {
        return new Intent(RuntimeEnvironment.getApplication(), c).putExtra("target_address", PAGE).putExtra("player_title", title);
    }

    private static String title(Activity a) {
        return ((TextView) a.findViewById(R.id.qr_vodTitle_txt)).getText().toString();
    }

    /**
     * Takes the last child of the holder layout as the page view, so it relies on the X5WebView
     * being added after any other children of saoyisao_web.
     */
    private static X5WebView x5(SinglePlayer a) {
        ViewGroup holder = (ViewGroup) a.findViewById(R.id.saoyisao_web);
        return (X5WebView) holder.getChildAt(holder.getChildCount() - 1);
    }

    private void chooseFile(WebView web) {
        answered = false;
        // Calls the chrome client's file-chooser hook directly, with null for the WebView
        // parameters. The activity answers by showing its source menu, which the caller then
        // clicks.
        shadowOf(web).getWebChromeClient().onShowFileChooser(web, v -> {
            answered = true;
            chosen[0] = v;
        }, null);
    }

    @Test
    public void genericPageKeepsLinksInsideAndUploadsAPhoto() {
        SinglePlayer a = Robolectric.buildActivity(SinglePlayer.class, page(SinglePlayer.class, "天气预报")).setup().get();
        X5WebView web = x5(a);
        assertEquals(PAGE, shadowOf(web).getLastLoadedUrl());
        assertEquals("天气预报", title(a));
        assertEquals(View.INVISIBLE, a.findViewById(R.id.qr_btn_choose).getVisibility());
        // Returning true means the client handled the link itself, and the next assert shows that
        // it did so by loading the link in the same view.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, PAGE + "&p=2"));
        assertEquals(PAGE + "&p=2", shadowOf(web).getLastLoadedUrl());

        chooseFile(web);
        AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
        assertArrayEquals(new CharSequence[] {"图库", "相机", "取消"}, shadowOf(menu).getItems());
        // Item 2 is the cancel entry. The callback must still be invoked, and it receives null.
        shadowOf(menu).clickOnItem(2);
        assertTrue(answered);
        assertNull(chosen[0]);

        chooseFile(web);
        // Item 0 is the gallery entry, which starts a GET_CONTENT picker for a result.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        Uri photo = Uri.parse("content://media/external/images/media/7");
        // Feeding the picker's result back delivers its data Uri to the callback as a one-element
        // array.
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(photo));
        assertArrayEquals(new Uri[] {photo}, chosen[0]);
    }

    /** The screen is recreated (e.g. turned) while the gallery is open, then the gallery is left: nothing is pending. */
    @Test
    public void aCancelledPickWithNothingPendingKeepsTheScreen() {
        ActivityController<SinglePlayer> c = Robolectric.buildActivity(SinglePlayer.class, page(SinglePlayer.class, "天气预报")).setup();
        chooseFile(x5(c.get()));
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        // Recreation replaces the activity instance that held the pending callback, so the new
        // instance receives the result with nothing waiting for it.
        SinglePlayer again = c.recreate().get();
        // Called directly with the chooser's request code, RESULT_CANCELED and null data; the
        // screen must stay open rather than finish.
        again.onActivityResult(SinglePlayer.FILECHOOSER_RESULTCODE, Activity.RESULT_CANCELED, null);
        assertFalse(again.isFinishing());
    }

    @Test
    public void liveTitlesHideTheTitleBar() {
        // With this live title the top bar is GONE, not merely INVISIBLE, so it takes up no space.
        SinglePlayer a = Robolectric.buildActivity(SinglePlayer.class, page(SinglePlayer.class, "图文直播")).setup().get();
        assertEquals(View.GONE, a.findViewById(R.id.top_view).getVisibility());
    }

    @Test
    public void qrPageTakesThePageTitleAndItsMenuReloadsOrOpensTheBrowser() {
        QRSinglePlayer a = Robolectric.buildActivity(QRSinglePlayer.class, page(QRSinglePlayer.class, null)).setup().get();
        WebView web = (WebView) a.findViewById(R.id.saoyisao_web);
        assertEquals(PAGE, shadowOf(web).getLastLoadedUrl());
        // With no title extra, the QR screen shows its default heading until the page reports its
        // own title through onReceivedTitle.
        assertEquals("扫描结果", title(a));
        shadowOf(web).getWebChromeClient().onReceivedTitle(web, "天气预报");
        assertEquals("天气预报", title(a));

        a.findViewById(R.id.qr_btn_choose).performClick();
        // The menu button starts DownMenu for a result. The same intent is reused below both to
        // build each menu instance and to route its result back.
        Intent open = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(DownMenu.class.getName(), open.getComponent().getClassName());
        DownMenu m = Robolectric.buildActivity(DownMenu.class, open).setup().get();
        m.findViewById(R.id.qr_reflesh_bt).performClick();
        assertTrue(m.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(m).getResultCode());
        // The menu's result intent is handed back to the QR screen, which reloads the page exactly
        // once for the refresh choice.
        shadowOf(a).receiveResult(open, Activity.RESULT_OK, shadowOf(m).getResultIntent());
        assertEquals(1, shadowOf(web).getReloadInvocations());

        DownMenu m2 = Robolectric.buildActivity(DownMenu.class, open).setup().get();
        m2.findViewById(R.id.qr_open_bt).performClick();
        // For the open choice, the QR screen starts an ACTION_VIEW intent on the current page
        // address.
        shadowOf(a).receiveResult(open, Activity.RESULT_OK, shadowOf(m2).getResultIntent());
        Intent browser = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(PAGE, browser.getDataString());

        DownMenu m3 = Robolectric.buildActivity(DownMenu.class, open).setup().get();
        m3.findViewById(R.id.qr_cacanl_bt).performClick();
        assertTrue(m3.isFinishing());
        // Cancel finishes with RESULT_CANCELED, and that result is not passed back to the QR
        // screen here.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(m3).getResultCode());

        // a download link opens the file itself in the browser
        shadowOf(web).getDownloadListener().onDownloadStart(PAGE + "&f=a.apk", "", "", "application/zip", 1);
        assertEquals(PAGE + "&f=a.apk", shadowOf(a).getNextStartedActivity().getDataString());
    }

    @Test
    public void hostPageLikesAtMostThreeTimesADayAndReportsIt() {
        // Starts the local test server, because the host list and the like requests below go over
        // HTTP.
        TestServer.ensure();
        Host host = HttpApi.getHostList().getDataList().get(0);
        // The id extra is cast to int. The count extra is a long and seeds the like counter, which
        // shows as 5.
        Intent i = new Intent(RuntimeEnvironment.getApplication(), HostSinglePlayer.class).putExtra("id", (int) host.getId())
                .putExtra("object", host).putExtra("count", 5L);
        HostSinglePlayer a = Robolectric.buildActivity(HostSinglePlayer.class, i).setup().get();
        WebView web = (WebView) a.findViewById(R.id.saoyisao_web);
        // The play-page address is built from the host id, so any host in the list works here.
        assertEquals("http://www.tv-share.example/share/showplay.php?aid=" + host.getId(), shadowOf(web).getLastLoadedUrl());
        TextView count = (TextView) a.findViewById(R.id.host_good_count);
        assertEquals("5", count.getText().toString());

        for (int n = 0; n < 3; n++) {
            String before = count.getText().toString();
            a.findViewById(R.id.host_good).performClick();
            // Each like completes asynchronously, so the loop waits for the counter text to change
            // before checking the toast. Capturing before inside each iteration stops the wait
            // from matching the previous change.
            TestServer.until(() -> !before.equals(count.getText().toString()));
            assertEquals("点赞成功", ShadowToast.getTextOfLatestToast());
        }
        // The fourth click is refused with the daily-limit toast.
        a.findViewById(R.id.host_good).performClick();
        assertEquals("一天只能点赞3次", ShadowToast.getTextOfLatestToast());

        a.findViewById(R.id.btn_share).performClick();
        Intent chooser = shadowOf(a).getNextStartedActivity();
        // The chooser wraps the share intent in EXTRA_INTENT. Its text must contain the host title
        // and the play-page path with the host id.
        String text = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text, text.contains(host.getTitle()) && text.contains("showplay.php?aid=" + host.getId()));

        a.finish();
        // Finishing after the likes above sets result code 1 and have_good true.
        assertEquals(1, shadowOf(a).getResultCode());
        assertTrue(shadowOf(a).getResultIntent().getBooleanExtra("have_good", false));
    }
}
