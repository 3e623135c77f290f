/*
 * Turns a status-1 JSON response into a ColList, one Col per element of "list", appended in array
 * order. Errors end parsing silently, with no log, and the partial list is returned.
 */
package com.smart.entity;

import org.json.JSONArray;
import org.json.JSONObject;

public class ColList extends BaseList<Col> {

    private static final long serialVersionUID = -4882697629355907584L;


    public static ColList parse(JSONObject obj) {
        ColList list = new ColList();
        try {
            if (obj != null) {
                list.setStatus(obj.getInt("status"));
                if (list.getStatus() == 1) {
                    JSONArray jsarray = obj.getJSONArray("list");
                    if (jsarray != null) {
                        for (int i = 0; i < jsarray.length(); i++) {
                            JSONObject coljson = jsarray.getJSONObject(i);
                            Col lm = new Col();
                            lm.setId(coljson.getInt("id"));
                            lm.setName(coljson.getString("name"));
                            // logo and descrip share one try: if logo fails, descrip is not read
                            // either and both keep the constructor's empty string. If only descrip
                            // fails, picurl is already set. Either way the item is still added.
                            try {
                                lm.setPicurl(coljson.getString("logo"));
                                lm.setDescrip(coljson.getString("descrip"));
                            } catch (Exception e) {
                            }
                            list.getDataList().add(lm);
                        }
                    }
                }
            }

        } catch (Exception e) {
        }
        return list;
    }

}
