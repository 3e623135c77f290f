/*
 * Holds one live source, either a TV channel with liveurl or a radio station with radiourl, plus
 * its title, picture and livetype.
 */
package com.smart.entity;

/**
 * A TV channel or radio station, parsed by LiveList.
 */
public class Live extends Base {

    private static final long serialVersionUID = 7735226813908442157L;

    /**
     * Stays 0 until setId is called.
     */
    private int id;
    private String title = "";
    private String liveurl = "";
    /** 0 live or carousel, 1 panorama, 2 live without a playbill */
    private int livetype = 0;
    private String radiourl = "";
    private String picurl = "";

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getLiveurl() {
        return liveurl;
    }

    public void setLiveurl(String liveurl) {
        this.liveurl = liveurl;
    }

    public int getLivetype() {
        return livetype;
    }

    /**
     * Any int is accepted; the field comment lists the values in use.
     */
    public void setLivetype(int livetype) {
        this.livetype = livetype;
    }

    public String getRadiourl() {
        return radiourl;
    }

    public void setRadiourl(String radiourl) {
        this.radiourl = radiourl;
    }

    public String getPicurl() {
        return picurl;
    }

    public void setPicurl(String picurl) {
        this.picurl = picurl;
    }

}
