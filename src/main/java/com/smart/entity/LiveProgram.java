/*
 * Holds one programme of a channel's playbill: its name, its start time as text, its address, a
 * state code, and two flags, playing and enable, that start false.
 */
package com.smart.entity;

/**
 * A programme of a channel's playbill, parsed by LiveProgramList.
 */
public class LiveProgram extends Base {

    private static final long serialVersionUID = -1838409929637717047L;

    private int id;
    private String name = "";
    /** "HH:mm:ss" */
    private String time = "";
    private String url = "";
    /** 0 replay, 1 live, 2 waiting, 3 ended */
    private int state = 0;
    /**
     * Both flags change only through their setters.
     */
    private boolean playing;
    private boolean enable;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getState() {
        return state;
    }

    /**
     * The state is not checked against the playing flag; the two are set separately.
     */
    public void setState(int state) {
        this.state = state;
    }

    public boolean isPlaying() {
        return playing;
    }

    public void setPlaying(boolean playing) {
        this.playing = playing;
    }

    public boolean isEnable() {
        return enable;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

}
