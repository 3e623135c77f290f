/*
 * Shared by the tests to make sure an HTTP server answers on localhost port 80, and to pump the
 * Robolectric main looper while work finishes. ensure starts server.py under python3 only when
 * nothing accepts connections on port 80, logs its output to target/server.log, and waits about
 * ten seconds for it to listen. until idles the main looper repeatedly until a condition holds or
 * twenty seconds pass.
 */
package com.smart;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.File;
import java.net.Socket;
import java.util.concurrent.Callable;

/** Starts the replacement API server (stubs/server/server.py) on port 80 when none runs, and waits for the app. */
public final class TestServer {
    /**
     * The process this JVM started, if any. A shutdown hook destroys it when the JVM exits.
     */
    private static Process started;

    private TestServer() {
    }

    /**
     * synchronized so concurrent callers cannot launch two servers. A server already listening is
     * reused, whoever started it.
     */
    public static synchronized void ensure() {
        if (listening()) {
            return;
        }
        try {
            started = new ProcessBuilder("python3", new File("stubs/server/server.py").getAbsolutePath())
                    .redirectErrorStream(true).redirectOutput(new File("target/server.log")).start();
            Runtime.getRuntime().addShutdownHook(new Thread(() -> started.destroy()));
            // Checks up to 100 times, 100 ms apart. If the server is still not listening after
            // that, ensure returns without error and later requests fail instead.
            for (int i = 0; i < 100 && !listening(); i++) {
                Thread.sleep(100);
            }
        } catch (Exception e) {
            throw new IllegalStateException("replacement server did not start", e);
        }
    }

    private static boolean listening() {
        // Any successful connection counts as listening, whatever program owns the port.
        try (Socket s = new Socket("127.0.0.1", 80)) {
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /** Runs the main looper until the condition holds (background threads do real network work meanwhile). */
    public static void until(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 20000;
        try {
            // The condition is checked before any idling, so a condition that is already true
            // returns at once after one final idle.
            while (!condition.call()) {
                if (System.currentTimeMillis() > end) {
                    throw new AssertionError("timed out waiting");
                }
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
            }
            // One last idle after the condition holds runs anything the finished work posted.
            shadowOf(Looper.getMainLooper()).idle();
        } catch (AssertionError e) {
            throw e;
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
