/*
 * Builds a HostList from a status-1 response, one Host per "list" element in array order. Parse
 * errors print a stack trace and return the items added so far.
 */
package com.smart.entity;

import org.json.JSONArray;
import org.json.JSONObject;

public class HostList extends BaseList<Host> {

    private static final long serialVersionUID = -1595679002382932905L;

    /**
     * Maps "comments" to the comment count and reads both posttime and digg_num as longs.
     */
    public static HostList parse(JSONObject obj) {

        HostList list = new HostList();
        try {
            if (obj != null) {
                list.setStatus(obj.getInt("status"));
                if (list.getStatus() == 1) {
                    JSONArray jsarray = obj.getJSONArray("list");
                    if (jsarray != null) {
                        int nNews = jsarray.length();
                        for (int i = 0; i < nNews; i++) {
                            JSONObject item = jsarray.getJSONObject(i);
                            Host host = new Host();
                            host.setId(item.getInt("id"));
                            host.setTitle(item.getString("title"));
                            host.setDescription(item.getString("description"));
                            host.setHits(item.getInt("hits"));
                            host.setCommentCount(item.getInt("comments"));
                            host.setPosttime(item.getLong("posttime"));
                            host.setDiggNum(item.getLong("digg_num"));
                            // fname is the only optional key; without it the Host keeps whatever
                            // default it has.
                            if (item.has("fname"))
                                host.setFname(item.getString("fname"));
                            // Unlike fname, imgurl is required: an element without it throws and
                            // ends the loop, so that host and every later one are skipped. Each
                            // URL is appended in array order.
                            JSONArray jsonpics = item.getJSONArray("imgurl");
                            if (jsonpics != null) {
                                int nPics = jsonpics.length();
                                for (int j = 0; j < nPics; j++) {
                                    host.addImageUrl(jsonpics.getString(j));
                                }
                            }
                            list.getDataList().add(host);
                        }
                    }

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

}
