/*
 * Three parsers turn a status-1 response into a LiveList. Each one reads a different set of keys
 * from every "list" element into a new Live, appended in array order. All three swallow exceptions
 * without logging and return the items added before the first failure.
 */
package com.smart.entity;

import org.json.JSONArray;
import org.json.JSONObject;

public class LiveList extends BaseList<Live> {

    private static final long serialVersionUID = -3472062332971379549L;

    /**
     * Needs id, title, liveurl and picurl. livetype and radiourl are read only when present, so an
     * element without them is still added. picurl is read after the optional keys, so if it is
     * absent the read throws and the loop stops.
     */
    public static LiveList parse(JSONObject obj) {
        LiveList list = new LiveList();
        try {
            if (obj != null) {
                list.setStatus(obj.getInt("status"));
                if (list.getStatus() == 1) {
                    // A missing "list" key throws here, leaving the list empty with its status
                    // already set.
                    JSONArray jsarray = obj.getJSONArray("list");
                    if (jsarray != null) {
                        for (int i = 0; i < jsarray.length(); i++) {
                            JSONObject jsondata = jsarray.getJSONObject(i);
                            Live live = new Live();
                            live.setId(jsondata.getInt("id"));
                            live.setTitle(jsondata.getString("title"));
                            live.setLiveurl(jsondata.getString("liveurl"));
                            if (jsondata.has("livetype"))
                                live.setLivetype(jsondata.getInt("livetype"));
                            if (jsondata.has("radiourl")) {
                                live.setRadiourl(jsondata.getString("radiourl"));
                            }
                            live.setPicurl(jsondata.getString("picurl"));
                            list.getDataList().add(live);
                        }
                    }

                }
            }

        } catch (Exception e) {
        }
        return list;
    }

    /**
     * Maps "ios" into the live URL and the "type" string into the picture URL; the liveurl,
     * picurl, livetype and radiourl keys are not read.
     */
    public static LiveList parse11(JSONObject obj) {
        LiveList list = new LiveList();
        try {
            if (obj != null) {
                list.setStatus(obj.getInt("status"));
                if (list.getStatus() == 1) {
                    JSONArray jsarray = obj.getJSONArray("list");
                    if (jsarray != null) {
                        for (int i = 0; i < jsarray.length(); i++) {
                            JSONObject jsondata = jsarray.getJSONObject(i);
                            Live live = new Live();
                            live.setId(jsondata.getInt("id"));
                            live.setTitle(jsondata.getString("title"));
                            live.setLiveurl(jsondata.getString("ios"));
                            live.setPicurl(jsondata.getString("type"));
                            list.getDataList().add(live);
                        }
                    }

                }
            }

        } catch (Exception e) {
        }
        return list;
    }

    /**
     * Reads only id, title and picurl, leaving the live URL and other fields at Live's defaults.
     */
    public static LiveList parse1(JSONObject obj) {
        LiveList list = new LiveList();
        try {
            if (obj != null) {
                list.setStatus(obj.getInt("status"));
                if (list.getStatus() == 1) {
                    JSONArray jsarray = obj.getJSONArray("list");
                    if (jsarray != null) {
                        for (int i = 0; i < jsarray.length(); i++) {
                            JSONObject jsondata = jsarray.getJSONObject(i);
                            Live live = new Live();
                            live.setId(jsondata.getInt("id"));
                            live.setTitle(jsondata.getString("title"));
                            live.setPicurl(jsondata.getString("picurl"));
                            list.getDataList().add(live);
                        }
                    }

                }
            }

        } catch (Exception e) {
        }
        return list;
    }

}
