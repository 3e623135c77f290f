// Stand-in for the Umeng share SDK (a sign-in/share service, not rebuilt): the share service. Its share panel is Android's share chooser:
// openShare sends the content and link of the share content set (ACTION_SEND, text/plain, in Intent.createChooser).
package com.umeng.socialize.controller;

import android.app.Activity;
import android.content.Intent;

import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.media.BaseShareContent;

public class UMSocialService {
    private final SocializeConfig config = new SocializeConfig();
    private BaseShareContent shared;

    /** Keeps the first content given, or a later one that carries a link (every platform gets the same text). */
    public void setShareMedia(BaseShareContent media) {
        if (shared == null || media.getTargetUrl() != null) shared = media;
    }

    public SocializeConfig getConfig() {
        return config;
    }

    public void openShare(Activity activity, boolean forceOpen) {
        if (shared == null) return;
        String text = shared.getShareContent(), url = shared.getTargetUrl();
        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain")
                .putExtra(Intent.EXTRA_SUBJECT, shared.getTitle() != null ? shared.getTitle() : text)
                .putExtra(Intent.EXTRA_TEXT, url == null ? text : text + "\n" + url);
        activity.startActivity(Intent.createChooser(send, "分享"));
    }
}
