/*
 * Detail record for one image news item: counts, text and an ordered list of image URLs. parse
 * fills it from a status-1 response whose "list" is a single object. No field is null after
 * construction unless a setter is later given null.
 */
package com.smart.entity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ImageNewsContent extends Base {

    private static final long serialVersionUID = 5080241334235142875L;
    private Integer id;
    private String title;
    private String description;
    private Integer hits;
    private Integer comments;
    private Integer diggnum;
    /**
     * Mutable list owned by this object; getImageurls hands out this same instance, so changes
     * made by callers show here.
     */
    private List<String> imageurls;

    /**
     * Starts every count at 0 and every string empty, so a failed parse still yields a usable
     * object.
     */
    public ImageNewsContent() {
        id = 0;
        title = "";
        description = "";
        hits = 0;
        comments = 0;
        diggnum = 0;
        imageurls = new ArrayList<String>();
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public Integer getHits() {
        return hits;
    }

    public void setHits(Integer hits) {
        this.hits = hits;
    }

    public Integer getComments() {
        return comments;
    }

    public void setComments(Integer comments) {
        this.comments = comments;
    }

    public Integer getDiggnum() {
        return diggnum;
    }

    public void setDiggnum(Integer diggnum) {
        this.diggnum = diggnum;
    }

    /**
     * Appends without checking for duplicates or null, keeping insertion order.
     */
    public void addImageUrl(String imageurl) {
        imageurls.add(imageurl);
    }

    public List<String> getImageurls() {
        return imageurls;
    }

    /**
     * Returns a new object even on failure. Fields are set in order, so an exception (for example,
     * a missing "digg_num") leaves earlier fields filled and later ones, including all images, at
     * their defaults. The error is swallowed, and status is not stored.
     */
    public static ImageNewsContent parse(JSONObject obj) {
        ImageNewsContent imagenews = new ImageNewsContent();
        try {
            if (obj != null) {
                if (obj.getInt("status") == 1) {
                    JSONObject jsdata = obj.getJSONObject("list");
                    if (jsdata != null) {
                        imagenews.setId(jsdata.getInt("id"));
                        imagenews.setTitle(jsdata.getString("title"));
                        imagenews.setDescription(jsdata.getString("description"));
                        imagenews.setHits(jsdata.getInt("hits"));
                        imagenews.setComments(jsdata.getInt("comments"));
                        imagenews.setDiggnum(jsdata.getInt("digg_num"));
                        JSONArray jsonpics = jsdata.getJSONArray("photourl");
                        if (jsonpics != null) {
                            int nPics = jsonpics.length();
                            for (int j = 0; j < nPics; j++) {
                                imagenews.addImageUrl(jsonpics.getString(j));
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
        }
        return imagenews;
    }
}
