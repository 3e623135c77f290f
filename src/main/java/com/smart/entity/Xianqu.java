package com.smart.entity;

/**
 * A county of the region with its page, filled by Gson (field names = JSON keys).
 */
public class Xianqu extends Base {

    private static final long serialVersionUID = -4403164377393683880L;

    private String title = "";
    private String picurl = "";
    private String jumpurl = "";

    public String getTitle() {
        return title;
    }

    public String getPicurl() {
        return picurl;
    }

    public String getJumpurl() {
        return jumpurl;
    }

}
