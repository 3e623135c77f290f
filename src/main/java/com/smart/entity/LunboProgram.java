/*
 * Holds one programme of a carousel channel: an id, a name and a playable address, each "" until
 * set.
 */
package com.smart.entity;

/**
 * A programme of a carousel channel, parsed by LunboProgramList.
 */
public class LunboProgram extends Base {

    private static final long serialVersionUID = 4457690313981316410L;

    private String id = "";
    private String name = "";
    private String url = "";

    /**
     * The id has a setter but no getter here.
     */
    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

}
