// Stand-in for the Umeng share SDK (a sign-in/share service, not rebuilt): the share content of one platform.
package com.umeng.socialize.media;

public abstract class BaseShareContent {
    private String content, targetUrl, title;

    public void setShareContent(String content) {
        this.content = content;
    }

    public String getShareContent() {
        return content;
    }

    public void setTargetUrl(String targetUrl) {
        this.targetUrl = targetUrl;
    }

    public String getTargetUrl() {
        return targetUrl;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    /** The chooser sends text only. */
    public void setShareImage(UMImage image) {
    }
}
