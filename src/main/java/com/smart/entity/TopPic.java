package com.smart.entity;

/**
 * A picture of the old top carousel, parsed by TopPicList ("picurl" fills bmurl).
 */
public class TopPic extends Base {

    private static final long serialVersionUID = 5290963301386375740L;

    private Integer id = 0;
    private String bmurl = "";
    private String title = "";
    private String vodid = "";

    public void setId(int id) {
        this.id = id;
    }

    public void setBmurl(String bmurl) {
        this.bmurl = bmurl;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setVodid(String vodid) {
        this.vodid = vodid;
    }

}
