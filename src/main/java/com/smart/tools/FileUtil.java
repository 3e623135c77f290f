package com.smart.tools;

import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The app's folders on the external storage and plain file work. Collections live under COLLEC,
 * one folder per kind, one file per item.
 */
public class FileUtil {

    public static final String APP_PATH = Environment.getExternalStorageDirectory() + "/zjk";
    public static final String APK_PATH = APP_PATH + "/update";
    public static final String COLLEC = APP_PATH + "/collec";
    public static final String COLLEC_NEWS_PATH = COLLEC + "/news";
    public static final String COLLEC_LIVE_PATH = COLLEC + "/live";
    /** Made at once: pictures taken with the camera are written straight into it. */
    public static final String MY_CACHE = APP_PATH + "/cache";

    static {
        new File(MY_CACHE).mkdirs();
    }

    /** Bytes of a file, or of all files below a folder. */
    public static long getFolderSize(File file) {
        if (file == null || !file.exists())
            return 0;
        if (file.isFile())
            return file.length();
        long size = 0;
        File[] children = file.listFiles();
        if (children != null)
            for (File child : children)
                size += getFolderSize(child);
        return size;
    }

    /** Deletes a file, or a folder with all it holds. */
    public static void deleteFile(String path) {
        delete(new File(path));
    }

    private static void delete(File file) {
        File[] children = file.listFiles();
        if (children != null)
            for (File child : children)
                delete(child);
        file.delete();
    }

    public static boolean fileIsExists(String path) {
        return new File(path).exists();
    }

    public static boolean fileIsExists(String dir, String name) {
        return new File(dir, name).exists();
    }

    public static void removeFile(String path) {
        new File(path).delete();
    }

    /** The text (UTF-8) of a file, or "" if it cannot be read. */
    public static String getFileContent(String dir, String name) {
        InputStream in = null;
        try {
            File file = new File(dir, name);
            in = new FileInputStream(file);
            byte[] data = new byte[(int) file.length()];
            int n = 0;
            while (n < data.length) {
                int r = in.read(data, n, data.length - n);
                if (r < 0)
                    break;
                n += r;
            }
            return new String(data, 0, n, "UTF-8");
        } catch (IOException e) {
            HLog.e("FileUtil", e.getMessage());
            return "";
        } finally {
            close(in);
        }
    }

    /** Writes the text (UTF-8) to the file, making the folder first. */
    public static void saveFile(String dir, String name, String content) {
        OutputStream out = null;
        try {
            new File(dir).mkdirs();
            out = new FileOutputStream(new File(dir, name));
            out.write(content.getBytes("UTF-8"));
        } catch (IOException e) {
            HLog.e("FileUtil", e.getMessage());
        } finally {
            close(out);
        }
    }

    private static void close(java.io.Closeable c) {
        if (c != null)
            try {
                c.close();
            } catch (IOException e) {
            }
    }

}
