package com.smart.entity;

/**
 * A picture of a top carousel, filled by Gson (field names = JSON keys).
 */
public class TopImg extends Base {

    private static final long serialVersionUID = -2304188021516349923L;

    private int id;
    private String title = "";
    private String picurl = "";
    private String vodid = "";
    private long posttime;
    /** 1 opens the vote page */
    private int ifvote;

    public int getId() {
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

    public long getPosttime() {
        return posttime;
    }

    public int getIfvote() {
        return ifvote;
    }

}
