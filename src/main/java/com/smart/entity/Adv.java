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

    public String getTitle() {
        return title;
    }

    public String getPicurl() {
        return picurl;
    }

    public String getVodid() {
        return vodid;
    }

    public String getIftype() {
        return iftype;
    }

    public String getJumpurl() {
        return jumpurl;
    }

    public String getFname() {
        return fname;
    }

}
