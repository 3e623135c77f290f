package com.smart.entity;

/**
 * Share picture and address of a channel, filled by Gson (field names = JSON keys).
 */
public class Live_share extends Base {

    private static final long serialVersionUID = -3054418290217290374L;

    private int id;
    private String picurl = "";
    private String url = "";

    public int getId() {
        return id;
    }

    public String getPicurl() {
        return picurl;
    }

    public String getUrl() {
        return url;
    }

}
