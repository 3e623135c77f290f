// Stand-in for the Vitamio SDK's io.vov.vitamio.widget.MediaController: only its control interface is used
// (exactly the methods io.vov.vitamio.service.FMService implements).
package io.vov.vitamio.widget;

public class MediaController {
    public interface MediaPlayerControl {
        void start();

        void pause();

        long getDuration();

        long getCurrentPosition();

        void seekTo(long pos);

        boolean isPlaying();

        int getBufferPercentage();
    }
}
