// Stand-in for the Vitamio player SDK's io.vov.vitamio.MediaPlayer (outside library, no registry serves it):
// its listener interfaces and info constants; an instance wraps Android's own android.media.MediaPlayer.
package io.vov.vitamio;

import android.os.Build;

public class MediaPlayer {
    public static final int MEDIA_INFO_BUFFERING_START = 701;
    public static final int MEDIA_INFO_BUFFERING_END = 702;

    private final android.media.MediaPlayer mp;

    public MediaPlayer(android.media.MediaPlayer mp) {
        this.mp = mp;
    }

    public void setPlaybackSpeed(float speed) {
        if (mp == null || Build.VERSION.SDK_INT < 23) return;
        try {
            mp.setPlaybackParams(mp.getPlaybackParams().setSpeed(speed));
        } catch (RuntimeException e) {
            // the platform player refuses the change in its present state: play on at normal speed
        }
    }

    public interface OnPreparedListener {
        void onPrepared(MediaPlayer mp);
    }

    public interface OnCompletionListener {
        void onCompletion(MediaPlayer mp);
    }

    public interface OnErrorListener {
        boolean onError(MediaPlayer mp, int what, int extra);
    }

    public interface OnInfoListener {
        boolean onInfo(MediaPlayer mp, int what, int extra);
    }

    public interface OnBufferingUpdateListener {
        void onBufferingUpdate(MediaPlayer mp, int percent);
    }
}
