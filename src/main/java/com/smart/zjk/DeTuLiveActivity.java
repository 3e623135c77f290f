package com.smart.zjk;

/**
 * 全景直播: plays the stream of a 360° channel (extras SENDTITLE, SENDURL) in the live player screen of
 * Radio_LiveActivity; the panorama player behind it is not available, so the picture is shown flat.
 */
public class DeTuLiveActivity extends Radio_LiveActivity {
}
