/*
 * Result holder for two counts, comments and digg_num, added on top of BaseResult; it has no
 * parsing of its own.
 */
package com.smart.entity;

public class CommentAndClickCount extends BaseResult {

    private static final long serialVersionUID = -7624754957922765962L;

    private int comments;
    private int digg_num;

    public int getComments() {
        return comments;
    }

    public void setComments(int comments) {
        this.comments = comments;
    }

    public int getDigg_num() {
        return digg_num;
    }

    public void setDigg_num(int digg_num) {
        this.digg_num = digg_num;
    }

}
