package com.smart.entity;

/**
 * An article of a special, or the special itself; filled by Gson (field names = JSON keys), as a carousel picture.
 */
public class SubjectContent extends TopImg {

    private static final long serialVersionUID = 8309611208347416236L;

    private int hits;

    public int getHits() {
        return hits;
    }
}
