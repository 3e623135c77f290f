// Stand-in for the Umeng share SDK (a sign-in/share service, not rebuilt): the share image (a URL, a resource or a bitmap); the chooser sends text only.
package com.umeng.socialize.media;

import android.content.Context;
import android.graphics.Bitmap;

public class UMImage {
    public UMImage(Context context, String url) {
    }

    public UMImage(Context context, int resId) {
    }

    public UMImage(Context context, Bitmap bitmap) {
    }
}
