/*
 * Holds string constants used across the app as intent extra keys and broadcast action names, so
 * that sender and receiver refer to the same literal. Each value must stay distinct from the other
 * keys placed in the same Intent, or one entry would overwrite another.
 */
package com.smart.app;

public class Extra {

	public static final String ZJK_PUSH = "zjk_push";
	public static final String ACTION_PROGRAM_URL = "program_url";
	public static final String NEWS = "news";
	public static final String AIRPORT = "airport";
	public static final String COACH = "coach";
	public static final String LIVE = "live";
	public static final String TRAIN = "train";
	
	/**
	 * Keys for the sender, title, URL, type, share flag, collect flag, an object and an int sent
	 * with an intent; note that some key texts differ from their field names, e.g. SEND_COLECTABLE
	 * holds "COLECTABLE".
	 */
	public static final String SEND_FROM = "SENDFROM";
	public static final String SEND_TITLE = "SENDTITLE";
	public static final String SEND_URL = "SENDURL";
	public static final String SEND_TEPY = "SENDTEPY";
	public static final String SEND_SHAREABLE = "SEND_SHAREABLE";
	public static final String SEND_COLECTABLE = "COLECTABLE";
	public static final String SEND_OBJECT = "SENDOBJECT";
	public static final String SEND_INT ="SENDINT";
	
	public static final String MSG = "msg";
	public static final String COL = "col";
	public static final String COL_NAME = "col_name";
	public static final String VOD_ID = "vod_id";
	public static final String VOD_TITLE = "vod_title";
	/**
	 * ListLiveFragMent uses both as broadcast actions, so receivers must register for these exact
	 * strings.
	 */
	public static final String ACTION_REFRESH_CUR_PLAY_PROGRAM = "program";
	public static final String ACTION_REFRESH_DATEVIEW = "dateview";
	
	public static final String IS_TOP_NEW = "is_top_image_new";
	
	public static final String VOD_SUBJECT = "VODSUBJECT";
	public static final String VOD_SUBJECT_ISVOTED = "ISVOTED";
	public static final String VOD_IMAGE_ID = "VODIMAGEID";
	public static final String VOD_IMAGE_OBJECT = "VODIMAGEOBJECT";
	/**APK下载路径*/
	public static final String GAME_APK_PATH="apk_path";
	/**APK 下载链接*/
	public static final String GAME_DOWN_URL="game_url";
	/**游戏包名*/
	public static final String GAME_APK_PACKAGE_NAME="game_package_name";
	/**游戏下载进度*/
	public static final String GAME_PROGRESS="game_progress";
	/**游戏下载暂停*/
	public static final String GAME_IS_PAUSE="is_pause";
	/**游戏下载位置*/
	public static final String GAME_POSITION="game_position";
}
