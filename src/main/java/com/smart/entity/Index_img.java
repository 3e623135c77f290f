/*
 * Adds six plain fields to TopImg, with getters and setters and no other logic.
 */
package com.smart.entity;

public class Index_img extends TopImg {

    private static final long serialVersionUID = -143804983925549187L;

    /**
     * With no constructor, the four string fields start null and ifimglive and ifhdlive start at
     * 0, so callers must not assume the strings are non-null.
     */
    private String iframeurl;
    /**
     * Both flags are plain ints rather than booleans, so any int value is accepted.
     */
    private int ifimglive;
    private int ifhdlive;
    private String iftype;
    private String jumpurl;
    private String fname;

    public String getIframeurl() {
        return iframeurl;
    }

    public void setIframeurl(String iframeurl) {
        this.iframeurl = iframeurl;
    }

    public int getIfimglive() {
        return ifimglive;
    }

    public void setIfimglive(int ifimglive) {
        this.ifimglive = ifimglive;
    }

    public int getIfhdlive() {
        return ifhdlive;
    }

    public void setIfhdlive(int ifhdlive) {
        this.ifhdlive = ifhdlive;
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
