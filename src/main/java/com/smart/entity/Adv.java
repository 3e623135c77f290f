package com.smart.entity;

/**
 * An advertisement of the home page, filled by Gson, so the field names are the JSON keys. A new one
 * (placeholder before the load) has empty strings.
 */
public class Adv extends Base {

    private static final long serialVersionUID = 3620455212318451041L;

    /** the server sends it as text, callers read it with Integer.valueOf */
    private String id = "";
    private String title = "";
    private String picurl = "";
    private String vodid = "";
    /** "1" opens a special (jumpurl is its id) */
    private String iftype = "";
    private String jumpurl = "";
    private String fname = "";

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPicurl() {
        return picurl;
    }

    public void setPicurl(String picurl) {
        this.picurl = picurl;
    }

    public String getVodid() {
        return vodid;
    }

    public void setVodid(String vodid) {
        this.vodid = vodid;
    }

    public String getIftype() {
        return iftype;
    }

    public void setIftype(String iftype) {
        this.iftype = iftype;
    }

    public String getJumpurl() {
        return jumpurl;
    }

    public void setJumpurl(String jumpurl) {
        this.jumpurl = jumpurl;
    }

    public String getFname() {
        return fname;
    }

    public void setFname(String fname) {
        this.fname = fname;
    }

}
