package com.smart.entity;

/**
 * A county of the region with its page, filled by Gson (field names = JSON keys).
 */
public class Xianqu extends Base {

    private static final long serialVersionUID = -4403164377393683880L;

    private int id;
    private String title = "";
    private String picurl = "";
    private String jumpurl = "";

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

    public String getPicurl() {
        return picurl;
    }

    public void setPicurl(String picurl) {
        this.picurl = picurl;
    }

    public String getJumpurl() {
        return jumpurl;
    }

    public void setJumpurl(String jumpurl) {
        this.jumpurl = jumpurl;
    }

}
