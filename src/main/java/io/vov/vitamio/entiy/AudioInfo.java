package io.vov.vitamio.entiy;

import java.io.Serializable;

/**
 * One radio station of the play list: its name, its host and its stream address.
 */
public class AudioInfo implements Serializable {

    private static final long serialVersionUID = -2574063219917339404L;

    private String name = "";
    private String author = "";
    private String url = "";

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

}
