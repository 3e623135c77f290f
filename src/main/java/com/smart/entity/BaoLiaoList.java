/*
 * Builds a BaoLiaoList from a JSON response: when "status" is 1, each object in the "list" array
 * becomes a BaoLiao filled from fixed keys and appended to the inherited data list in array order.
 * Parsing never throws; any failure prints its stack trace and returns the list as built so far.
 */
package com.smart.entity;

import org.json.JSONArray;
import org.json.JSONObject;

public class BaoLiaoList extends BaseList<BaoLiao> {

    private static final long serialVersionUID = -1595679002382932905L;

    /**
     * Keys id, title, description, posttime, ding, commenthits, hits and icon are required. If one
     * is missing or of the wrong type, the outer catch ends the whole loop, so that item and every
     * later one are dropped while earlier items stay. The "title" key is stored through
     * setUserName.
     */
    public static BaoLiaoList parse(JSONObject obj) {

        BaoLiaoList list = new BaoLiaoList();
        try {
            if (obj != null) {
                list.setStatus(obj.getInt("status"));
                if (list.getStatus() == 1) {
                    JSONArray jsarray = obj.getJSONArray("list");
                    if (jsarray != null) {
                        int nNews = jsarray.length();
                        for (int i = 0; i < nNews; i++) {
                            JSONObject item = jsarray.getJSONObject(i);
                            BaoLiao baoliao = new BaoLiao();
                            baoliao.setId(item.getInt("id"));
                            baoliao.setUserName(item.getString("title"));
                            baoliao.setDescription(item.getString("description"));
                            baoliao.setPostime(item.getLong("posttime"));
                            baoliao.setDing(item.getInt("ding"));
                            baoliao.setCommenthits(item.getInt("commenthits"));
                            baoliao.setHits(item.getInt("hits"));
                            baoliao.setIcon(item.getString("icon"));
                            // vodid is optional: its own catch swallows the failure, so the item
                            // is still added without it.
                            try {
                                baoliao.setVodid(item.getString("vodid"));
                            } catch (Exception e) {
                                e.getMessage();
                            }
                            // picurl is read only when present, and each string in it is appended
                            // in array order; for example, an array of two entries gives two image
                            // URLs, and a missing key leaves the item with none.
                            if (item.has("picurl")) {
                                JSONArray jsonpics = item.getJSONArray("picurl");
                                if (jsonpics != null) {
                                    int nPics = jsonpics.length();
                                    for (int j = 0; j < nPics; j++) {
                                        baoliao.addImageUrl(jsonpics.getString(j));
                                    }
                                }
                            }
                            list.getDataList().add(baoliao);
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
