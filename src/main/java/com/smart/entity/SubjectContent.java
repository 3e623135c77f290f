package com.smart.entity;

/**
 * An article of a special, or the special itself; filled by Gson (field names = JSON keys).
 */
public class SubjectContent extends Base {

    private static final long serialVersionUID = 8309611208347416236L;

    private int id;
    private String title = "";
    private String picurl = "";
    private String vodid = "";
    /** seconds */
    private long posttime;
    private int hits;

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

    public int getHits() {
        return hits;
    }

    public void setHits(int hits) {
        this.hits = hits;
    }

}
