/*
 * Parses a comment-list response into Comment objects. With status 1, each "list" element gives id
 * and username as strings, content, and posttime as a long, and the comments are appended in array
 * order. Both parsers swallow every exception, so the caller gets the list as it stood when a read
 * failed, with nothing logged.
 */
package com.smart.entity;

import org.json.JSONArray;
import org.json.JSONObject;

public class CommentList extends BaseList<Comment> {

    private static final long serialVersionUID = -1595679002382932905L;

    /**
     * A missing or mistyped key in any element ends the loop at that element; earlier comments are
     * kept and the rest are dropped. If "status" itself cannot be read, the list comes back with
     * no status set and no items.
     */
    public static CommentList parse(JSONObject obj) {

        CommentList list = new CommentList();
        try {
            if (obj != null) {
                list.setStatus(obj.getInt("status"));
                if (list.getStatus() == 1) {
                    JSONArray jsarray = obj.getJSONArray("list");
                    if (jsarray != null) {
                        int nNews = jsarray.length();
                        for (int i = 0; i < nNews; i++) {
                            JSONObject item = jsarray.getJSONObject(i);
                            Comment comment = new Comment();
                            comment.setId(item.getString("id"));
                            comment.setContent(item.getString("content"));
                            long lposttime = item.getLong("posttime");
                            comment.setPosttime(lposttime);
                            comment.setUsername(item.getString("username"));
                            list.getDataList().add(comment);
                        }
                    }

                }
            }
        } catch (Exception e) {

        }
        return list;
    }

    /**
     * Reads the same keys in the same order as parse, so for the same input both return the same
     * data.
     */
    public static CommentList parse_news(JSONObject obj) {

        CommentList list = new CommentList();
        try {
            if (obj != null) {
                list.setStatus(obj.getInt("status"));
                if (list.getStatus() == 1) {
                    JSONArray jsarray = obj.getJSONArray("list");
                    if (jsarray != null) {
                        int nNews = jsarray.length();
                        for (int i = 0; i < nNews; i++) {
                            JSONObject item = jsarray.getJSONObject(i);
                            Comment comment = new Comment();
                            comment.setId(item.getString("id"));
                            comment.setContent(item.getString("content"));
                            long lposttime = item.getLong("posttime");
                            comment.setPosttime(lposttime);
                            comment.setUsername(item.getString("username"));
                            list.getDataList().add(comment);
                        }
                    }

                }
            }
        } catch (Exception e) {

        }
        return list;
    }
}
