package com.smart.tools;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Loads one picture off the main thread and hands it to the callback on the main thread, exactly
 * once: the bitmap, or null for an empty address or a failure. With the file cache on, a loaded
 * picture is kept in the cache folder and used when the next download fails. (No caller asks for
 * a memory cache.)
 */
public class AsyncImageLoader {

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private boolean mCache2File = false;
    private String mCachedDir;

    public AsyncImageLoader(Context context) {
    }

    public void setCache2File(boolean cache2File) {
        mCache2File = cache2File;
    }

    public void setCachedDir(String dir) {
        mCachedDir = dir;
    }

    /**
     * @param useFileCache take/keep the picture in the cache folder (if setCache2File(true))
     */
    public void downloadImage(final String url, final boolean useMemoryCache, final boolean useFileCache,
            final ImageCallback callback) {
        if (url == null || url.length() == 0) {
            post(callback, null, url);
            return;
        }
        new Thread() {
            @Override
            public void run() {
                File file = mCache2File && useFileCache && mCachedDir != null
                        ? new File(mCachedDir, "img_" + Integer.toHexString(url.hashCode())) : null;
                Bitmap bitmap = null;
                try {
                    byte[] data = download(url);
                    bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
                    if (bitmap != null && file != null) {
                        file.getParentFile().mkdirs();
                        FileOutputStream out = new FileOutputStream(file);
                        out.write(data);
                        out.close();
                    }
                } catch (Exception e) {
                    HLog.e("AsyncImageLoader", e.getMessage());
                }
                if (bitmap == null && file != null && file.exists())
                    bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
                post(callback, bitmap, url);
            }
        }.start();
    }

    private static byte[] download(String url) throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setConnectTimeout(5000);
        conn.setReadTimeout(10000);
        try {
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK)
                throw new Exception("HTTP " + conn.getResponseCode() + " " + url);
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0)
                out.write(buf, 0, n);
            in.close();
            return out.toByteArray();
        } finally {
            conn.disconnect();
        }
    }

    private void post(final ImageCallback callback, final Bitmap bitmap, final String url) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null)
                    callback.onImageLoaded(bitmap, url);
            }
        });
    }

    public interface ImageCallback {
        void onImageLoaded(Bitmap bitmap, String imageUrl);
    }

}
