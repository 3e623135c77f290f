/*
 * Turns text into values and back: it parses JSON text, formats epoch milliseconds as dates and
 * play times, checks e-mail, nickname and password input, masks mobile-number user names, and
 * finds a file path for a picked Uri. getPath first asks filePath, which maps file Uris, document
 * Uris from the storage, downloads and media providers, and plain content Uris to a path, mostly
 * through getDataColumn's query of the DATA column. Only when that yields no path for a content
 * Uri does getPath copy the stream into the cache directory. Every member is static, and the only
 * shared fields are the two compiled patterns.
 */
package com.smart.tools;

import android.annotation.SuppressLint;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

import com.smart.activity.PersionalActivity;
import com.smart.app.ContentKey;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Pattern;

/**
 * Text helpers: JSON, dates and times, checks of user input, the file path of a picked Uri.
 */
@SuppressLint("SimpleDateFormat")
public class StringUtils {

    private static final Pattern EMAIL = Pattern.compile("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");
    /**
     * Exactly eleven digits with a leading 1, e.g. "13812345678".
     */
    private static final Pattern PHONE = Pattern.compile("^1\\d{10}$");

    /** null for a null or blank text; throws for text that is not a JSON object. */
    public static JSONObject toJSONObject(String json) throws JSONException {
        // The trim makes whitespace-only text return null rather than make JSONObject throw.
        if (json == null || json.trim().length() == 0)
            return null;
        return new JSONObject(json);
    }

    public static boolean isEmpty(String s) {
        // No trim here, so " " counts as not empty.
        return s == null || s.length() == 0;
    }

    /** "yyyy-MM-dd HH:mm", e.g. the time of the last refresh. */
    public static String getDateFromLongTime(long ms) {
        // Each call builds a new SimpleDateFormat, which uses the default locale and time zone.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(ms));
    }

    /** "yyyyMMddHHmmss", for file names. */
    public static String getDateForNameFromLongTime(long ms) {
        return new SimpleDateFormat("yyyyMMddHHmmss").format(new Date(ms));
    }

    /** "yyyy-MM-dd". */
    public static String getNomarDateFromlTime(long ms) {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(ms));
    }

    /** A play time: "mm:ss", or "hh:mm:ss" from one hour on. */
    public static String generateTime(long ms) {
        // Integer division drops the milliseconds: 3,725,000 ms gives total 3725, so 5 s, 2 min, 1
        // h and "01:02:05", while 65,000 ms gives "01:05".
        int total = (int) (ms / 1000);
        int seconds = total % 60;
        int minutes = (total / 60) % 60;
        int hours = total / 3600;
        return hours > 0 ? String.format(Locale.US, "%02d:%02d:%02d", hours, minutes, seconds)
                : String.format(Locale.US, "%02d:%02d", minutes, seconds);
    }

    public static boolean isToday(long ms) {
        // Both calendars use the default time zone, so any hour of the same calendar day counts as
        // today.
        Calendar now = Calendar.getInstance();
        Calendar day = Calendar.getInstance();
        day.setTimeInMillis(ms);
        return now.get(Calendar.YEAR) == day.get(Calendar.YEAR)
                && now.get(Calendar.DAY_OF_YEAR) == day.get(Calendar.DAY_OF_YEAR);
    }

    /** A user name that is a mobile number shows as 138****5678; other names are kept. */
    public static String hidePhoneNumber(String name) {
        if (name == null || !PHONE.matcher(name).matches())
            return name;
        // Keeps the first three and last four digits: "13812345678" becomes "138" + "****" +
        // "5678".
        return name.substring(0, 3) + "****" + name.substring(7);
    }

    public static boolean isEmailOk(String email) {
        return email != null && EMAIL.matcher(email.trim()).matches();
    }

    public static boolean isNicknameOk(String name) {
        // Both bounds from ContentKey are inclusive.
        return name != null && name.length() >= ContentKey.NICKNAME_MIN_LENGTH
                && name.length() <= ContentKey.NICKNAME_MAX_LENGTH;
    }

    public static boolean isPaswordOk(String pwd) {
        return pwd != null && pwd.length() >= ContentKey.PASSWORD_MIN_LENGTH
                && pwd.length() <= ContentKey.PASSWORD_MAX_LENGTH;
    }

    /**
     * The file path of a picked or recorded picture/video, or null. A content Uri whose provider
     * names no file is copied into the app's cache, and that copy's path is returned.
     */
    public static String getPath(Context context, Uri uri) {
        String path = filePath(context, uri);
        // A found path, a null Uri, or a scheme other than content ends here, so only content Uris
        // without a path reach the copy.
        if (path != null || uri == null || !"content".equalsIgnoreCase(uri.getScheme()))
            return path;
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            // A null suffix gives the default ".tmp", and each call creates a new uniquely named
            // file.
            File copy = File.createTempFile("picked", null, context.getCacheDir());
            try (FileOutputStream out = new FileOutputStream(copy)) {
                // Try-with-resources closes both streams, even when the copy throws.
                PersionalActivity.copyStream(in, out);
            }
            return copy.getPath();
        } catch (Exception e) {
            // Any failure to open, create or copy is logged and turns into a null path.
            HLog.e("StringUtils", e.getMessage());
            return null;
        }
    }

    private static String filePath(Context context, Uri uri) {
        if (uri == null)
            return null;
        // A file Uri already holds the path in its path part.
        if ("file".equalsIgnoreCase(uri.getScheme()))
            return uri.getPath();
        // DocumentsContract exists from API 19; below that, or for non-document Uris, the content
        // branch further down applies.
        if (Build.VERSION.SDK_INT >= 19 && DocumentsContract.isDocumentUri(context, uri)) {
            // A document id has the form "type:rest", e.g. "primary:DCIM/a.jpg" gives split[1]
            // "DCIM/a.jpg", which is appended to the external storage directory; split[0] is not
            // used there.
            String[] split = DocumentsContract.getDocumentId(uri).split(":");
            if ("com.android.externalstorage.documents".equals(uri.getAuthority()) && split.length > 1)
                return android.os.Environment.getExternalStorageDirectory() + "/" + split[1];
            // Here split[0] is taken as the numeric row id and appended to the public downloads
            // content Uri.
            if ("com.android.providers.downloads.documents".equals(uri.getAuthority()))
                return getDataColumn(context, ContentUris.withAppendedId(
                        Uri.parse("content://downloads/public_downloads"), Long.parseLong(split[0])), null, null);
            if ("com.android.providers.media.documents".equals(uri.getAuthority()) && split.length > 1) {
                // "video:42" queries the video table for _id 42, "audio" the audio table, and any
                // other type, "image" included, the images table.
                Uri content = "video".equals(split[0]) ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI
                        : "audio".equals(split[0]) ? MediaStore.Audio.Media.EXTERNAL_CONTENT_URI
                        : MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                return getDataColumn(context, content, "_id=?", new String[] { split[1] });
            }
            // Other document providers give null, so getPath falls back to copying the stream.
            return null;
        }
        if ("content".equalsIgnoreCase(uri.getScheme()))
            return getDataColumn(context, uri, null, null);
        return null;
    }

    /**
     * Queries only the DATA column and reads the first row; it yields null for a null cursor, no
     * rows or any exception, and the finally block closes the cursor on every path.
     */
    private static String getDataColumn(Context context, Uri uri, String selection, String[] args) {
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, new String[] { MediaStore.MediaColumns.DATA },
                    selection, args, null);
            if (cursor != null && cursor.moveToFirst())
                return cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA));
        } catch (Exception e) {
            HLog.e("StringUtils", e.getMessage());
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return null;
    }

}
