/*
 * Fetches a PNG from the test server through HttpApi.getHttpImage and checks that the Bitmap is
 * 160×100. NATIVE graphics mode makes Robolectric decode the actual image bytes.
 */
package com.smart.cvms;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;

import com.smart.TestServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** HttpApi's calls that no screen test takes. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HttpApiTest {

    @Test
    public void aPictureIsFetchedAsItsBytes() {
        TestServer.ensure();
        Bitmap pic = HttpApi.getHttpImage("http://www.tvstation.example/upload_files/pic1.png");
        assertEquals(160, pic.getWidth());
        assertEquals(100, pic.getHeight());
    }
}
