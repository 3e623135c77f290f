package com.smart.entity;

/**
 * A comment. CommentList parses news and tip-off comments; Gson fills the live comments (field names =
 * JSON keys).
 */
public class Comment extends Base {

    private static final long serialVersionUID = -6218453519357780186L;

    private String id = "";
    private String content = "";
    /** seconds */
    private long posttime;
    private String username = "";
    private String icon = "";
    /** picture of a live comment, "" if none */
    private String furl = "";

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getPosttime() {
        return posttime;
    }

    public void setPosttime(long posttime) {
        this.posttime = posttime;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getIcon() {
        return icon;
    }

    public String getFurl() {
        return furl;
    }

}
