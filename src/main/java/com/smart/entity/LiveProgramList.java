/*
 * Parses one day's program schedule, then marks the program that is playing. Each "list" element
 * becomes a LiveProgram carrying id, name, time, the "ios" URL and the enabled flag, and its state
 * depends on whether date is today. A final pass then picks at most one program for state 1.
 */
package com.smart.entity;

import com.smart.tools.DateUtil;

import org.json.JSONArray;
import org.json.JSONObject;

public class LiveProgramList extends BaseList<LiveProgram> {

    private static final long serialVersionUID = -2663962306594679709L;

    public static LiveProgramList parse(JSONObject obj, String date, boolean isInit) {
        LiveProgramList list = new LiveProgramList();
        try {
            if (obj != null) {
                list.setStatus(obj.getInt("status"));
                if (list.getStatus() == 1) {
                    JSONArray jsarray = obj.getJSONArray("list");
                    String mDate = DateUtil.dateToString(DateUtil.getDate());

                    boolean isCur = false;
                    // isCur holds only when date matches DateUtil.dateToString(DateUtil.getDate())
                    // exactly. Any other date, including today in a different format, gives every
                    // program state 0.
                    if (mDate.equals(date)) {
                        isCur = true;
                    }
                    if (jsarray != null) {
                        for (int i = 0; i < jsarray.length(); i++) {
                            JSONObject json = jsarray.getJSONObject(i);
                            LiveProgram data = new LiveProgram();
                            data.setId(json.getInt("id"));
                            data.setName(json.getString("name"));
                            data.setTime(json.getString("time"));
                            data.setUrl(json.getString("ios"));
                            boolean isCan = json.getBoolean("enabled");
                            data.setEnable(isCan);
                            // For today, a disabled program gets state 2. An enabled one gets 0
                            // only when its URL is the literal text "null"; otherwise its state is
                            // left at LiveProgram's default.
                            if (isCur) {
                                if (isCan) {
                                    if ("null".equals(data.getUrl())) {
                                        data.setState(0);
                                    }
                                } else {
                                    data.setState(2);
                                }
                            } else {
                                data.setState(0);
                            }
                            list.getDataList().add(data);
                        }
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        // The program right before the first one in state 2 is marked as playing
        boolean key = false;
        // Runs even after a parse error, over the items added so far. Example: with states
        // 0,0,2,2, index 1 is marked. If index 0 is already 2, it marks itself. With no state 2,
        // as on any other day, nothing is marked. The loop stops after the first match.
        for (int i = 0; i < list.getDataList().size(); i++) {
            if (list.getDataList().get(i).getState() == 2) {
                if (i > 0) {
                    list.getDataList().get(i - 1).setState(1);
                    list.getDataList().get(i - 1).setPlaying(true);
                } else {
                    list.getDataList().get(i).setState(1);
                    list.getDataList().get(i).setPlaying(true);
                }
                key = true;
            }
            if (key)
                break;
        }
        return list;
    }

}
