// Stand-in for the Umeng share SDK (a sign-in/share service, not rebuilt): the service settings; the chooser has no platforms to take off.
package com.umeng.socialize.bean;

public class SocializeConfig {
    public void removePlatform(SHARE_MEDIA... platforms) {
    }
}
