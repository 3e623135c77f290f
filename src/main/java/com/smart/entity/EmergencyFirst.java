/*
 * Single entry read from a status-1 response whose "list" is one object rather than an array.
 * parse fills only id and title; iftype, jumpurl and fname are reachable only through their
 * setters.
 */
package com.smart.entity;

import org.json.JSONObject;

public class EmergencyFirst extends Base {

    private static final long serialVersionUID = 1093922449080922452L;

    private Integer id;
    private String title;
    private String iftype;
    private String jumpurl;
    private String fname;

    public String getIftype() {
        return iftype;
    }

    public void setIftype(String iftype) {
        this.iftype = iftype;
    }

    public String getJumpurl() {
        return jumpurl;
    }

    public void setJumpurl(String jumpurl) {
        this.jumpurl = jumpurl;
    }

    public String getFname() {
        return fname;
    }

    public void setFname(String fname) {
        this.fname = fname;
    }

    /**
     * fname is not initialized here, so it stays null while the other three strings start empty.
     */
    public EmergencyFirst() {
        setId(0);
        setTitle("");
        setIftype("");
        setJumpurl("");
    }

    /**
     * Leaves iftype, jumpurl and fname null.
     */
    public EmergencyFirst(Integer _id, String _title) {
        super();
        setId(_id);
        setTitle(_title);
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

    /**
     * Never returns null and never throws. If status is not 1 or a read fails, the result keeps
     * the constructor defaults (id 0, title ""); if only title fails, id is already set. Status is
     * checked but not stored.
     */
    public static EmergencyFirst parse(JSONObject obj) {
        EmergencyFirst data = new EmergencyFirst();
        if (obj != null) {
            try {
                if (obj.getInt("status") == 1) {
                    JSONObject json = obj.getJSONObject("list");
                    if (json != null) {
                        data.id = json.getInt("id");
                        data.title = json.getString("title");
                    }
                }
            } catch (Exception e) {
            }

        }

        return data;
    }
}
