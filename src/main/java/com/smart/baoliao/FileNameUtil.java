/*
 * Builds file names for captured photos and videos from a prefix, a date string that StringUtils
 * derives from the current time, and a .jpg or .mp4 extension.
 */
package com.smart.baoliao;

import com.smart.tools.StringUtils;

public class FileNameUtil {
	
	/**
	 * 拍摄的图片
	 */
	public static String getPhotoName() {
		StringBuilder sb = new StringBuilder();

		sb.append("img_");
		String strDate = StringUtils.getDateForNameFromLongTime(System.currentTimeMillis());
		sb.append(strDate);

		sb.append(".jpg");

		return sb.toString();
	}
	
	/**
	 * 拍摄的视频
	 */
	public static String getVideoName() {
		StringBuilder sb = new StringBuilder();

		sb.append("video_");
		String strDate = StringUtils.getDateForNameFromLongTime(System.currentTimeMillis());
		sb.append(strDate);

		sb.append(".mp4");

		return sb.toString();
	}

}
