/*
 * Reads the start picture's address from a JSON answer and keeps it only when status is 1.
 */
package com.smart.entity;

import org.json.JSONObject;

/**
 * The start picture: {"status":1,"imageurl":"..."}. Any other answer leaves the address "".
 */
public class SplashUrl extends Base {

    private static final long serialVersionUID = -6770316934880290452L;

    private String imageurl = "";

    public static SplashUrl parse(JSONObject obj) {
        SplashUrl splash = new SplashUrl();
        try {
            // A null object, another status or a missing key leaves the address "", and any
            // exception is swallowed.
            if (obj != null && obj.getInt("status") == 1)
                splash.setImageurl(obj.getString("imageurl"));
        } catch (Exception e) {
        }
        // Never null.
        return splash;
    }

    public String getImageurl() {
        return imageurl;
    }

    public void setImageurl(String imageurl) {
        this.imageurl = imageurl;
    }

}
