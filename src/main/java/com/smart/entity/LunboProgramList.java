/*
 * Parses a status-1 response into LunboProgram items with a string id, a name and the "ios" URL,
 * logging the raw JSON first through HLog.
 */
package com.smart.entity;

import com.smart.tools.HLog;

import org.json.JSONArray;
import org.json.JSONObject;

public class LunboProgramList extends BaseList<LunboProgram> {

    private static final long serialVersionUID = -2663962306594679709L;

    public static LunboProgramList parse(JSONObject obj) {
        LunboProgramList list = new LunboProgramList();
        try {
            if (obj != null) {
                // The whole response is logged before status is read, so even a malformed reply is
                // recorded. A null input logs null instead.
                HLog.i(HLog.LUNBOLISTJSON, obj.toString());
                list.setStatus(obj.getInt("status"));
                if (list.getStatus() == 1) {
                    JSONArray jsarray = obj.getJSONArray("list");

                    if (jsarray != null) {
                        // A missing key in any element ends the loop with a printed stack trace;
                        // earlier items are kept.
                        for (int i = 0; i < jsarray.length(); i++) {
                            JSONObject json = jsarray.getJSONObject(i);
                            LunboProgram data = new LunboProgram();
                            data.setId(json.getString("id"));
                            data.setName(json.getString("name"));
                            data.setUrl(json.getString("ios"));

                            list.getDataList().add(data);
                        }
                    }
                }
            } else {
                HLog.i(HLog.LUNBOLISTJSON, null);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return list;
    }

}
