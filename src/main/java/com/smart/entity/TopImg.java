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

    public String getVodid() {
        return vodid;
    }

    public void setVodid(String vodid) {
        this.vodid = vodid;
    }

    public long getPosttime() {
        return posttime;
    }

    public void setPosttime(long posttime) {
        this.posttime = posttime;
    }

    public int getIfvote() {
        return ifvote;
    }

    public void setIfvote(int ifvote) {
        this.ifvote = ifvote;
    }

}
