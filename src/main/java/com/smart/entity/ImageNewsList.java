/*
 * Builds an ImageNewsList from a status-1 response, one ImageNews per "list" element in array
 * order. It swallows any error and returns the items added before it.
 */
package com.smart.entity;

import org.json.JSONArray;
import org.json.JSONObject;

public class ImageNewsList extends BaseList<ImageNews> {

    private static final long serialVersionUID = -3200001412722409092L;

    public static ImageNewsList parse(JSONObject obj) {
        ImageNewsList list = new ImageNewsList();
        try {
            if (obj != null) {
                list.setStatus(obj.getInt("status"));
                if (list.getStatus() == 1) {
                    JSONArray jsarray = obj.getJSONArray("list");
                    if (jsarray != null) {
                        // No title is read here. "imgurl" is a single string stored as the picture
                        // URL, and "digg_num" feeds setDiggnum. Every key is required, so one bad
                        // element drops itself and all elements after it.
                        for (int i = 0; i < jsarray.length(); i++) {
                            JSONObject onejson = jsarray.getJSONObject(i);
                            ImageNews imagenew = new ImageNews();
                            imagenew.setId(onejson.getInt("id"));
                            imagenew.setDescription(onejson.getString("description"));
                            imagenew.setHits(onejson.getInt("hits"));
                            imagenew.setComments(onejson.getInt("comments"));
                            imagenew.setDiggnum(onejson.getInt("digg_num"));
                            imagenew.setPicurl(onejson.getString("imgurl"));
                            list.getDataList().add(imagenew);
                        }
                    }

                }
            }
        } catch (Exception e) {
        }
        return list;
    }
}
