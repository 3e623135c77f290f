/*
 * Parses a status-1 message response into ReadMessage items, one per "list" element, in array
 * order.
 */
package com.smart.entity;

import org.json.JSONArray;
import org.json.JSONObject;

public class MessageList extends BaseList<ReadMessage> {

    private static final long serialVersionUID = -1595679002382932905L;

    public static MessageList parse(JSONObject obj) {

        MessageList list = new MessageList();
        try {
            if (obj != null) {
                list.setStatus(obj.getInt("status"));
                if (list.getStatus() == 1) {
                    // A missing "list" throws to the outer catch, which discards the error
                    // silently and returns the empty list.
                    JSONArray jsarray = obj.getJSONArray("list");
                    if (jsarray != null) {
                        int nNews = jsarray.length();
                        for (int i = 0; i < nNews; i++) {
                            JSONObject item = jsarray.getJSONObject(i);
                            ReadMessage readMessage = new ReadMessage();
                            // Unlike the other list parsers here, each element has its own try: a
                            // missing or mistyped key stops reading that element only, and the
                            // partly filled ReadMessage is still added. For example, an element
                            // lacking "ifnew" keeps id, titleid, title and posttime but not ifnew
                            // or type, and the loop goes on.
                            try {
                                readMessage.setId(item.getInt("id"));
                                readMessage.setTitleid(item.getInt("titleid"));
                                readMessage.setTitle(item.getString("title"));
                                readMessage.setPosttime(item.getLong("posttime"));
                                readMessage.setIfnew(item.getInt("ifnew"));
                                readMessage.setType(item.getInt("type"));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            list.getDataList().add(readMessage);
                        }
                    }

                }
            }
        } catch (Exception e) {

        }
        return list;
    }

}
