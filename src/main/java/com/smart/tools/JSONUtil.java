/*
 * Converts a News object to a flat JSON string and back, using the same key constants on both
 * sides so getNewsJson output can be read by praseNewsJson. Image URLs travel as an array of
 * objects each holding one picurl entry. The hit count is stored under the key hints.
 */
package com.smart.tools;

import com.smart.entity.News;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 1.从JSON字符串解析出News对象<br>
 * 2.把News对象转成JSON字符串<br>
 */
public class JSONUtil {
	private static final String COLLE_ID = "id";
	private static final String COLLE_TITLE = "title";
	private static final String COLLE_DESCRIPTION = "description";
	private static final String COLLE_HINT = "hints";
	private static final String COLLE_COMMENT_COUNT = "commentCount";
	private static final String COLLE_POSTTIME = "posttime";
	private static final String COLLE_FNAME = "fname";
	private static final String COLLE_PIC = "picurl";
	private static final String COLLE_PICS = "picurls";
	private static final String COLLE_VOTE = "ifVote";
	private static final String COLLE_HDLIVE = "ifhdlive";
	private static final String COLLE_IMGLIVE = "ifimglive";

	/**
	 * 把News对象转成JSON字符串<br>
	 */
	public static String getNewsJson(News news) {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put(COLLE_ID, news.getId());
			jsonObject.put(COLLE_TITLE, news.getTitle());

			jsonObject.put(COLLE_DESCRIPTION, news.getDescription());

			jsonObject.put(COLLE_HINT, news.getHits());
			jsonObject.put(COLLE_COMMENT_COUNT, news.getCommentCount());
			jsonObject.put(COLLE_POSTTIME, news.getPosttime());
			jsonObject.put(COLLE_FNAME, news.getFname());
			jsonObject.put(COLLE_VOTE, news.getIfVote());
			jsonObject.put(COLLE_HDLIVE, news.getIfhdlive());
			jsonObject.put(COLLE_IMGLIVE, news.getIfimglive());
			jsonObject.put("vodid", news.getVodid());
			jsonObject.put("jumpurl", news.getJumpurl());
			jsonObject.put("iframeurl", news.getIframeurl());
			JSONArray jsonArray = new JSONArray();
			// Expects a non-null list; an empty list yields an empty picurls array, which the
			// parser accepts.
			List<String> imageurls = news.getImageurls();
			for (int i = 0; i < imageurls.size(); i++) {
				JSONObject tempJson = new JSONObject();
				tempJson.put(COLLE_PIC, imageurls.get(i));
				jsonArray.put(tempJson);
			}
			jsonObject.put(COLLE_PICS, jsonArray);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonObject.toString();
	}

	/**
	 * 从JSON字符串解析出News对象<br>
	 */
	public static News praseNewsJson(String jsonString) {
		try {
			JSONObject jsonObject = new JSONObject(jsonString);
			News news = new News();
			// id, title, description, hints, commentCount, posttime and picurls are required: a
			// missing or mistyped one throws, and the method returns null.
			news.setId(jsonObject.getInt(COLLE_ID));
			news.setTitle(jsonObject.getString(COLLE_TITLE));
			news.setDescription(jsonObject.getString(COLLE_DESCRIPTION));
			news.setHits(jsonObject.getInt(COLLE_HINT));
			news.setCommentCount(jsonObject.getInt(COLLE_COMMENT_COUNT));
			news.setPosttime(jsonObject.getLong(COLLE_POSTTIME));
			// These four keys are optional; when absent the News keeps whatever its constructor
			// set.
			if (jsonObject.has(COLLE_FNAME)) {
				news.setFname(jsonObject.getString(COLLE_FNAME));
			}
			if (jsonObject.has(COLLE_VOTE)) {
				news.setIfVote(jsonObject.getInt(COLLE_VOTE));
			}
			if (jsonObject.has(COLLE_HDLIVE)) {
				news.setIfhdlive(jsonObject.getInt(COLLE_HDLIVE));
			}
			if (jsonObject.has(COLLE_IMGLIVE)) {
				news.setIfimglive(jsonObject.getInt(COLLE_IMGLIVE));
			}
			// A missing vodid stays null while the two URLs default to an empty string.
			news.setVodid(jsonObject.optString("vodid", null));
			news.setJumpurl(jsonObject.optString("jumpurl", ""));
			news.setIframeurl(jsonObject.optString("iframeurl", ""));
			JSONArray jsonArray = jsonObject.getJSONArray(COLLE_PICS);
			for (int i = 0; i < jsonArray.length(); i++) {
				// Each array element must be an object with a picurl string; URLs are added in
				// array order.
				news.addImageUrl(jsonArray.getJSONObject(i).getString(COLLE_PIC));
			}
			return news;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}
}
