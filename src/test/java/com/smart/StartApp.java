/*
 * Walks the app from its splash screen through each screen it opens by itself, recording every
 * one. start builds Splash, then keeps asking next for whatever activity the current screen
 * launched, and builds that activity with the launching intent. show prints each screen's visible
 * text and saves a PNG of it. On the Welcome screen the test drags the image pager so the guide
 * can move on. TestServer must be listening first so that the screens' HTTP requests get answers.
 */
package com.smart;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.smart.main.Splash;
import com.smart.main.Welcome;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The app's host here: starts the launcher activity through Robolectric, lets the app follow its own routes
 * (Splash, the first-run guide, the main screen), prints each screen's visible text and saves a screenshot
 * target/screen-N-Name.png. Run: mvn -q test -Dtest=StartApp (surefire's default pattern skips it).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {
    /**
     * Counts the screenshots so each file gets the next number; for example, the second screen
     * saved becomes screen-2-Name.png.
     */
    private int shot;

    @Test
    public void start() throws Exception {
        TestServer.ensure();
        Activity screen = Robolectric.buildActivity(Splash.class).setup().get();
        show(screen);
        // The loop ends when a screen starts nothing within next's polling rounds, at which point
        // next returns null.
        while ((screen = next(screen)) != null) {
            show(screen);
            if (screen instanceof Welcome) {
                View images = screen.findViewById(com.smart.zjk.R.id.welcome_images);
                // Three drags from x=300 to x=50 are sent, then a down and up at the same x=100
                // with no movement between them.
                for (int i = 0; i < 3; i++) {
                    swipe(images, 300, 50);
                }
                swipe(images, 100, 100);
            }
        }
    }

    /** Waits for the screen to start the next one (Splash waits for its picture, then one second). */
    private Activity next(Activity screen) throws Exception {
        // Polls up to 100 rounds. Each round advances the main looper's clock by 100 ms and sleeps
        // 50 ms, which gives a screen about 10 seconds of app time to start the next one.
        for (int i = 0; i < 100; i++) {
            Intent intent = shadowOf(screen).getNextStartedActivity();
            if (intent != null) {
                // The intent's component names the activity class. The activity is rebuilt with
                // that same intent so its extras reach the new screen.
                Class<? extends Activity> c = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
                return Robolectric.buildActivity(c, intent).setup().get();
            }
            // until with an always-true condition simply drains the main looper once, running work
            // that background threads have posted.
            TestServer.until(() -> true);
            // Advancing the looper clock lets delayed posts fire, such as Splash's one-second
            // wait.
            org.robolectric.shadows.ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
            Thread.sleep(50);
        }
        return null;
    }

    /**
     * Sends a down and an up at y=100 with the given x positions and no move events between them.
     * Both events use time 0 and meta state 0.
     */
    private static void swipe(View v, float down, float up) {
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, down, 100, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, up, 100, 0));
    }

    private void show(Activity screen) throws Exception {
        // First the looper is drained. Then the thread sleeps 1.5 s so network and image loads can
        // finish. The looper is drained again so their results are applied before anything is
        // read.
        TestServer.until(() -> true);
        Thread.sleep(1500);
        TestServer.until(() -> true);
        StringBuilder text = new StringBuilder();
        collect(screen.getWindow().getDecorView(), text);
        System.out.println("== " + screen.getClass().getName() + ":" + text);
        View decor = screen.getWindow().getDecorView();
        // Math.max keeps the bitmap at least 1×1 when the decor view reports zero size because it
        // has not been laid out.
        Bitmap bmp = Bitmap.createBitmap(Math.max(1, decor.getWidth()), Math.max(1, decor.getHeight()), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bmp));
        // The file goes under target, named with the counter and the simple class name, for
        // example target/screen-1-Splash.png.
        try (FileOutputStream out = new FileOutputStream("target/screen-" + (++shot) + "-" + screen.getClass().getSimpleName() + ".png")) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /**
     * Walks the view tree depth first. Any view that is not VISIBLE is skipped together with all
     * its children. Each non-empty TextView's text is appended as " [text]".
     */
    private static void collect(View v, StringBuilder text) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            text.append(" [").append(((TextView) v).getText()).append(']');
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), text);
            }
        }
    }
}
