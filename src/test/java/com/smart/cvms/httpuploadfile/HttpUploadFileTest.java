/*
 * Runs HttpUploadFile directly as an AsyncTask, with a listener that stores each progress value
 * and the success or failure argument in fields. run builds an UploadParam from uid, text, type
 * "image" and file paths, and can override the URL. It then executes the task and waits until one
 * result is set. The tests check that a 200 KiB upload reports non-decreasing progress ending at
 * 100 and reaches the server. They also check that failures report an empty or fixed message, and
 * that CancelUploadTask ends a task stalled on a server that never reads.
 */
package com.smart.cvms.httpuploadfile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.AsyncTask;

import com.smart.TestServer;
import com.smart.baoliao.BaoliaoActivityTest;
import com.smart.cvms.UploadListener;

import java.io.File;
import java.io.FileOutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The multipart upload behind tip-offs and avatars: progress, success and the failures no screen test takes. */
@RunWith(RobolectricTestRunner.class)
public class HttpUploadFileTest {
    /**
     * Appended to by OnProgress on every report; the ordering check walks it from start to end.
     */
    private final List<Integer> progress = new ArrayList<Integer>();
    /**
     * Whichever of success and failure becomes non-null ends run's wait. failure is reset by hand
     * before a second run in the same test, or the second wait would end at once.
     */
    private Object success;
    private Object failure;

    @Before
    public void server() {
        TestServer.ensure();
    }

    private void run(String url, int uid, String text, String... files) {
        UploadParam p = new UploadParam();
        p.setUid(uid);
        p.setBlcontent(text);
        p.setType("image");
        for (String f : files) {
            p.getFilename().add(f);
        }
        HttpUploadFile task = new HttpUploadFile();
        // A null url leaves whatever address the task holds by default.
        if (url != null) {
            task.setUrl(url);
        }
        task.setUploadListener(new UploadListener() {
            public void OnSuccess(Object arg) {
                success = arg;
            }

            public void OnFailed(Object arg) {
                failure = arg;
            }

            public void OnProgress(Integer arg) {
                progress.add(arg);
            }
        });
        task.execute(p);
        TestServer.until(() -> success != null || failure != null);
    }

    @Test
    public void uploadsTheFileWithRisingProgress() throws Exception {
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), "big.jpg");
        try (FileOutputStream out = new FileOutputStream(f)) {
            // 200 KiB (204,800 bytes) of zeros, enough for more than two progress reports.
            out.write(new byte[200 * 1024]);
        }
        String words = "上传进度" + System.nanoTime();
        run(null, 1, words, f.getPath());
        // The success argument's text must contain "isOK":true. String.valueOf keeps a null from
        // throwing and puts it in the failure message.
        assertTrue(String.valueOf(success), String.valueOf(success).contains("\"isOK\":true"));
        assertTrue(progress.size() > 2);
        // Each value must be at least the previous one: 10, 40, 40, 100 passes, while 40, 30
        // fails.
        for (int i = 1; i < progress.size(); i++) {
            assertTrue(progress.get(i) >= progress.get(i - 1));
        }
        assertEquals(100, (int) progress.get(progress.size() - 1));
        assertEquals(1, BaoliaoActivityTest.posted(words).getImageurls().size());
    }

    @Test
    public void failuresWithoutAServerMessageReportNoneOrAFixedOne() {
        // A reachable URL whose answer is not JSON gives an empty failure message.
        run("http://www.upload-host.example/do/myapi/nothing.php", 1, "404"); // not JSON: no message
        assertEquals("", failure);

        failure = null;
        // A host under .invalid never resolves, so the request throws, and an exception yields
        // this fixed message.
        run("http://no-such-host.invalid/upload.php", 1, "x"); // any exception
        assertEquals("图片大小超过2M", failure);
    }

    @Test
    public void cancelStopsAnUploadStillSendingItsBody() throws Exception {
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), "huge.jpg");
        try (FileOutputStream out = new FileOutputStream(f)) {
            // 8 MiB is far more than the small socket buffers can hold, so the body write blocks
            // while the server reads nothing.
            out.write(new byte[8 * 1024 * 1024]);
        }
        try (ServerSocket slow = new ServerSocket()) {
            // The receive buffer is set before bind so accepted connections start with the small
            // size.
            slow.setReceiveBufferSize(4096);
            // Port 0 lets the system choose a free port, read back through getLocalPort.
            slow.bind(new InetSocketAddress("127.0.0.1", 0));
            UploadParam p = new UploadParam();
            p.getFilename().add(f.getPath());
            HttpUploadFile task = new HttpUploadFile();
            task.setUrl("http://127.0.0.1:" + slow.getLocalPort() + "/upload.php");
            task.setUploadListener(new UploadListener() {
                public void OnSuccess(Object arg) {
                }

                public void OnFailed(Object arg) {
                }

                public void OnProgress(Integer arg) {
                    progress.add(arg);
                }
            });
            task.execute(p);
            // The accepted socket is held open but never read, so the upload stalls partway
            // through the body.
            try (Socket reader = slow.accept()) { // a server that reads nothing of the body
                // Waiting for the first progress report makes sure the body is being sent before
                // the cancel.
                TestServer.until(() -> !progress.isEmpty());
                task.CancelUploadTask();
                // The test passes once the AsyncTask reaches FINISHED, so the cancel must free the
                // blocked worker.
                TestServer.until(() -> task.getStatus() == AsyncTask.Status.FINISHED);
            }
        }
    }
}
