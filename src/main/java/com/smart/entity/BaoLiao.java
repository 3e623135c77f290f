/*
 * Holds one reader tip-off: author, text, post time, the counters ding, commenthits and hits, the
 * author's icon and its media addresses. Every field starts with a default ("" or 0), so a record
 * that lacks server values still reads without null text.
 */
package com.smart.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * A tip-off of a reader, parsed by BaoLiaoList.
 */
public class BaoLiao extends Base {

    private static final long serialVersionUID = -9061735367604356612L;

    /**
     * Boxed, but setId takes an int, so nothing here sets it to null.
     */
    private Integer id = 0;
    private String userName = "";
    private String description = "";
    /** seconds */
    private long postime;
    private int ding;
    private int commenthits;
    private int hits;
    private String icon = "";
    /** "null" marks a tip-off without a video */
    private String vodid = "null";
    /** pictures, or the video address first */
    private List<String> imageurls = new ArrayList<String>();

    public Integer getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public long getPostime() {
        return postime;
    }

    public void setPostime(long postime) {
        this.postime = postime;
    }

    public int getDing() {
        return ding;
    }

    public void setDing(int ding) {
        this.ding = ding;
    }

    public int getCommenthits() {
        return commenthits;
    }

    public void setCommenthits(int commenthits) {
        this.commenthits = commenthits;
    }

    public int getHits() {
        return hits;
    }

    public void setHits(int hits) {
        this.hits = hits;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getVodid() {
        return vodid;
    }

    public void setVodid(String vodid) {
        this.vodid = vodid;
    }

    /**
     * Returns the live list, not a copy, so changes made by the caller show in the entity.
     */
    public List<String> getImageurls() {
        return imageurls;
    }

    /**
     * Appends in call order and does not remove duplicates.
     */
    public void addImageUrl(String url) {
        imageurls.add(url);
    }

}
