/*
 * Parses a JSON response into a list of TopPic entries, filled from each element of "list" only
 * when "status" is 1.
 */
package com.smart.entity;

import org.json.JSONArray;
import org.json.JSONObject;

public class TopPicList extends BaseList<TopPic> {
	private static final long serialVersionUID = -635996529200004084L;

	public TopPicList() {
	}

	/**
	 * All four keys, vodid included, are required, and "picurl" is stored through setBmurl. Any
	 * exception is dropped without a log, and the list built so far is returned.
	 */
	public static TopPicList parse(JSONObject obj) {
		TopPicList piclist = new TopPicList();
		try {
			if (obj != null) {
				piclist.setStatus(obj.getInt("status"));
				if (piclist.getStatus() == 1) {
					JSONArray jsarray = obj.getJSONArray("list");
					if (jsarray != null) {
						int nPics = jsarray.length();
						for (int i = 0; i < nPics; i++) {
							JSONObject jspic = jsarray.getJSONObject(i);
							TopPic toppic = new TopPic();
							toppic.setId(jspic.getInt("id"));
							toppic.setBmurl(jspic.getString("picurl"));
							toppic.setTitle(jspic.getString("title"));
							toppic.setVodid(jspic.getString("vodid"));
							piclist.getDataList().add(toppic);
						}
					}
				}
			}
		} catch (Exception e) {
		}
		return piclist;
	}
	
}
