// Stand-in for the Umeng share SDK (a sign-in/share service, not rebuilt): share content for one platform.
package com.umeng.socialize.media;

public class QZoneShareContent extends BaseShareContent {
}
