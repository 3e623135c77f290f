/*
 * Builds a NewsList from a JSON response by reading "status" and, only when it equals 1, turning
 * each element of "list" into a News added to the inherited data list. Required item keys are read
 * directly, while optional ones sit behind has() checks or their own try blocks, so a missing
 * optional key just leaves that News field at its default.
 */
package com.smart.entity;

import org.json.JSONArray;
import org.json.JSONObject;

public class NewsList extends BaseList<News> {
	private static final long serialVersionUID = -1595679002382932905L;

	public NewsList() {
	}

	/**
	 * A null obj gives back an empty list. An exception from a required key stops parsing, prints
	 * the stack trace and returns the items already added.
	 */
	public static NewsList parse(JSONObject obj) {
		NewsList newslist = new NewsList();
		try {
			if (obj != null) {
				newslist.setStatus(obj.getInt("status"));
				if (newslist.getStatus() == 1) {
					JSONArray jsarray = obj.getJSONArray("list");
					if (jsarray != null) {
						int nNews = jsarray.length();
						for (int i = 0; i < nNews; i++) {
							JSONObject jsitem = jsarray.getJSONObject(i);
							News news = new News();
							news.setId(jsitem.getInt("id"));
							news.setTitle(jsitem.getString("title"));
							news.setDescription(jsitem.getString("description"));
							news.setPosttime(jsitem.getLong("posttime"));
							if (jsitem.has("ifVote"))
							{
								news.setIfVote(jsitem.getInt("ifVote"));
							}
							if (jsitem.has("fname"))
							{
								news.setFname(jsitem.getString("fname"));
							}
							if (jsitem.has("jumpurl"))
							{
								news.setJumpurl(jsitem.getString("jumpurl"));
							}
							if (jsitem.has("iframeurl"))
							{
								news.setIframeurl(jsitem.getString("iframeurl"));
							}
							if (jsitem.has("ifimglive"))
							{
								news.setIfimglive(jsitem.getInt("ifimglive"));
							}
							if (jsitem.has("ifhdlive"))
							{
								news.setIfhdlive(jsitem.getInt("ifhdlive"));
							}
							
							// A missing or unreadable vodid, comments or hits value is swallowed
							// here, leaving vodid null and the counts at 0.
							try {
								news.setVodid(jsitem.getString("vodid"));
							}catch(Exception e)
							{
								e.getMessage();
							}
							
							try {
								news.setCommentCount(jsitem.getInt("comments"));
							}catch(Exception e)
							{
								e.getMessage();
							}
							
							try {
								news.setHits(jsitem.getInt("hits"));
							}catch(Exception e)
							{
								e.getMessage();
							}
							
							// Lowercase "ifvote" is read after "ifVote", so when both keys are
							// present this value wins.
							try {
								news.setIfVote(jsitem.getInt("ifvote"));
							}catch(Exception e)
							{
								// do nothing
							}
							
							// imgurl is required: if it is absent, the exception ends parsing of
							// the whole list. URLs are appended in array order.
							JSONArray jsonpics = jsitem.getJSONArray("imgurl");
							if (jsonpics != null) {
								int nPics = jsonpics.length();
								for (int j = 0; j < nPics; j++) {
									news.addImageUrl(jsonpics.getString(j));
								}
							}

							newslist.getDataList().add(news);
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return newslist;
	}
	
}
