package io.vov.vitamio.entiy;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The radio play list; it travels in a Bundle to the FM service and views.
 */
public class AudioInfoList implements Serializable {

    private static final long serialVersionUID = 3300418406637617465L;

    private List<AudioInfo> audioInfos;

    public AudioInfoList(List<AudioInfo> audioInfos) {
        this.audioInfos = new ArrayList<AudioInfo>(audioInfos);
    }

    public List<AudioInfo> getAudioInfos() {
        return audioInfos;
    }

}
