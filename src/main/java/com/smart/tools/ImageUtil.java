/*
 * Bitmap helpers: decoding a file, cropping a picture to a circle, taking a video frame as a
 * thumbnail, and showing a remote picture through Universal Image Loader with a progress view and
 * a fallback image. The file decoding and the video frame give null rather than throwing when they
 * fail.
 */
package com.smart.tools;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.media.MediaMetadataRetriever;
import android.media.ThumbnailUtils;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.HashMap;

/**
 * Bitmap helpers.
 */
public class ImageUtil {

    /** The picture of a file, or null. */
    public static Bitmap getBitmapFromFile(String path) {
        if (path == null || path.length() == 0)
            return null;
        try {
            // Throwable is caught, so an OutOfMemoryError from a large picture also gives null.
            return BitmapFactory.decodeFile(path);
        } catch (Throwable e) {
            return null;
        }
    }

    /** The middle square of the bitmap cut to a circle (a user's head picture). */
    public static Bitmap getRoundImage(Bitmap bitmap) {
        if (bitmap == null)
            return null;
        // The side is the shorter edge, and the source is cropped to its centre: a 400x300 bitmap
        // gives size 300, left 50 and top 0, so columns 50 to 350 are kept.
        int size = Math.min(bitmap.getWidth(), bitmap.getHeight());
        Bitmap out = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(out);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        canvas.drawCircle(size / 2f, size / 2f, size / 2f, paint);
        // SRC_IN draws the next bitmap only where the circle is already opaque, so the corners
        // stay transparent.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        int left = (bitmap.getWidth() - size) / 2;
        int top = (bitmap.getHeight() - size) / 2;
        canvas.drawBitmap(bitmap, new Rect(left, top, left + size, top + size), new Rect(0, 0, size, size), paint);
        return out;
    }

    /** A frame of the video (file or http address) scaled to width x height, or null. */
    public static Bitmap createVideoThumbnail(String path, int width, int height) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            // Remote addresses go through the overload that takes a header map. A null path throws
            // here and ends in the catch, which gives null.
            if (path.startsWith("http://") || path.startsWith("https://"))
                retriever.setDataSource(path, new HashMap<String, String>());
            else
                retriever.setDataSource(path);
            // OPTIONS_RECYCLE_INPUT lets the full-size frame be recycled once the scaled copy is
            // made.
            Bitmap frame = retriever.getFrameAtTime();
            return frame == null ? null
                    : ThumbnailUtils.extractThumbnail(frame, width, height, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
        } catch (Exception e) {
            HLog.e("ImageUtil", e.getMessage());
            return null;
        } finally {
            try {
                // The retriever is released on every path, and its own release errors are ignored
                // so they cannot replace the result.
                retriever.release();
            } catch (Exception e) {
            }
        }
    }

    /**
     * Shows the picture at url in imageView, the progress view while it loads and failResId if it
     * fails. (No caller sets the flag or passes a view other than imageView as the last one; they
     * are not used.)
     */
    public static void loadImage(String url, final ImageView imageView, DisplayImageOptions options,
            final View progress, final int failResId, boolean flag, ImageView view) {
        // The listener only toggles the optional progress view and sets the failure image; options
        // still control caching and display.
        ImageLoader.getInstance().displayImage(url, imageView, options, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View v) {
                if (progress != null)
                    progress.setVisibility(View.VISIBLE);
            }

            @Override
            public void onLoadingFailed(String imageUri, View v, FailReason failReason) {
                if (progress != null)
                    progress.setVisibility(View.GONE);
                // failResId is set by hand after a failure, on top of whatever the options show.
                imageView.setImageResource(failResId);
            }

            @Override
            public void onLoadingComplete(String imageUri, View v, Bitmap loadedImage) {
                if (progress != null)
                    progress.setVisibility(View.GONE);
            }

            @Override
            public void onLoadingCancelled(String imageUri, View v) {
                if (progress != null)
                    progress.setVisibility(View.GONE);
            }
        });
    }

}
