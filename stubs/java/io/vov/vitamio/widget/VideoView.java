// Stand-in for the Vitamio SDK's io.vov.vitamio.widget.VideoView (outside library, no registry serves it).
// The decoder is not rebuilt: it is Android's own android.widget.VideoView, with the Vitamio-typed listeners
// wrapped onto the platform ones, so prepared/completion/error/info callbacks really fire.
package io.vov.vitamio.widget;

import android.content.Context;
import android.util.AttributeSet;

import io.vov.vitamio.MediaPlayer;

public class VideoView extends android.widget.VideoView {
    private boolean buffering, suspended;
    private int bufferPercent = -1;
    private MediaPlayer.OnBufferingUpdateListener bufferingListener;

    public VideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnPreparedListener(final MediaPlayer.OnPreparedListener l) {
        super.setOnPreparedListener(mp -> {
            if (mp != null && bufferingListener != null) {
                mp.setOnBufferingUpdateListener((p, percent) -> {
                    bufferPercent = percent;
                    bufferingListener.onBufferingUpdate(new MediaPlayer(p), percent);
                });
            }
            l.onPrepared(new MediaPlayer(mp));
        });
    }

    public void setOnCompletionListener(final MediaPlayer.OnCompletionListener l) {
        super.setOnCompletionListener(mp -> l.onCompletion(new MediaPlayer(mp)));
    }

    public void setOnErrorListener(final MediaPlayer.OnErrorListener l) {
        super.setOnErrorListener((mp, what, extra) -> l.onError(new MediaPlayer(mp), what, extra));
    }

    public void setOnInfoListener(final MediaPlayer.OnInfoListener l) {
        super.setOnInfoListener((mp, what, extra) -> {
            if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START || what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
                buffering = what == MediaPlayer.MEDIA_INFO_BUFFERING_START;
            }
            return l.onInfo(new MediaPlayer(mp), what, extra);
        });
    }

    /** Takes effect from the next prepare (the platform player is only reachable once prepared). */
    public void setOnBufferingUpdateListener(MediaPlayer.OnBufferingUpdateListener l) {
        bufferingListener = l;
    }

    @Override
    public int getBufferPercentage() {
        return bufferPercent >= 0 ? bufferPercent : super.getBufferPercentage();
    }

    public boolean isBuffering() {
        return buffering;
    }

    public void seekTo(long msec) {
        super.seekTo((int) msec);
    }

    /** Vitamio's layouts (origin, scale, stretch, zoom): the platform view keeps the video's aspect itself. */
    public void setVideoLayout(int layout, float aspectRatio) {
        requestLayout();
    }

    public void setBufferSize(int bufSize) {
    }

    public void setVideoChroma(int chroma) {
    }

    public void setHardwareDecoder(boolean hardware) {
    }

    @Override
    public void suspend() {
        suspended = true;
        super.suspend();
    }

    /** As in Vitamio, resume only reopens a suspended stream (the platform one would reopen any stream). */
    @Override
    public void resume() {
        if (suspended) {
            suspended = false;
            super.resume();
        }
    }
}
