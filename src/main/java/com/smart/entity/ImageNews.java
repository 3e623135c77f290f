/*
 * Holds one picture news item: id, description, picture address and its counters.
 */
package com.smart.entity;

/**
 * A picture news item, parsed by ImageNewsList.
 */
public class ImageNews extends Base {

    private static final long serialVersionUID = 2711538790424432286L;

    /**
     * Boxed fields start at 0, and the int setters never store null.
     */
    private Integer id = 0;
    private String description = "";
    /**
     * hits, comments and diggnum have setters here but no getters.
     */
    private Integer hits = 0;
    private Integer comments = 0;
    private Integer diggnum = 0;
    private String picurl = "";

    public Integer getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setHits(int hits) {
        this.hits = hits;
    }

    public void setComments(int comments) {
        this.comments = comments;
    }

    public void setDiggnum(int diggnum) {
        this.diggnum = diggnum;
    }

    public String getPicurl() {
        return picurl;
    }

    public void setPicurl(String picurl) {
        this.picurl = picurl;
    }

}
