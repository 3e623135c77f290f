/*
 * Holds app-wide constants with no behaviour: integer codes, string keys, broadcast action
 * strings, cache directory paths and input length limits. The literal values are compile-time
 * constants and are copied into the classes that use them. The cache paths are computed once, when
 * this class is first loaded.
 */
package com.smart.cvms;

import android.os.Environment;

public class SmartContent {

	/**
	 * Message codes run from 101 to 108 with no gaps or repeats, so each can be told apart when
	 * switched on.
	 */
	public static final int MSG_INIT = 101;
	public static final int MSG_REFRESH = 102;
	public static final int MSG_MORE = 103;
	public static final int MSG_ERROR = 104;
	public static final int MSG_PLAYER_UPDATE_IFO = 105;
	public static final int MSG_PLAYER_SHOW_CONTROL_BAR = 106;
	public static final int MSG_PLAYER_HIDE_GESTRUE = 107;
	public static final int MSG_PLAYER_FIRST_LOAD = 108;

	/**
	 * Load types 0, 1 and 2 pair with MSG_INIT, MSG_REFRESH and MSG_MORE by name only; no code
	 * here links the two sets.
	 */
	public static final int LOAD_DATA_TYPE_INIT = 0;
	public static final int LOAD_DATA_TYPE_REFRESH = 1;
	public static final int LOAD_DATA_TYPE_MORE = 2;

	public static final String FRAGMENT_COMMENT = "fragment_comment";

	/**************************** 传值键 ******************************/

	public static final String SEND_TITLE = "send_title";
	/**
	 * Keys for passing single values, arrays and objects are all distinct, so several can sit in
	 * one key-value store without overwriting each other.
	 */
	public static final String SEND_STRING = "send_string";
	public static final String SEND_STRINGS = "send_strings";
	public static final String SEND_INT = "send_int";
	public static final String SEND_INT_STRING = "send_int_string";
	public static final String SEND_FLOAT = "send_float";
	public static final String SEND_BOOLEAN = "send_boolean";
	public static final String SEND_OBJECT = "send_object";

	/**************************** 用于SMA创建Fragment ******************************/

	public static final String FRAGMENT_TYEPE_SUBJECT_CONTENT = "fragment_subject_content";

	/**************************** 广播Action ******************************/

	public static final String BC_USER_LOGIN_OK = "com.smatrt.zjk.bc.user_login";
	/**
	 * Action strings must match exactly between sender and receiver, so change a value only
	 * through this constant.
	 */
	public static final String BC_USER_LOGIN_CANCEL = "com.smatrt.zjk.bc.user_cancel";
	public static final String BC_USER_HEADIMG_CHANGE = "com.smatrt.zjk.bc.user_headimg_change";
	public static final String BC_USER_NICKNAME_CHANGE = "com.smatrt.zjk.bc.user_nickname_change";

	public static final String BC_ON_BACK_PRESSED = "com.smatrt.zjk.bc.on_back_pressed";
	public static final String BC_HOMEPAGE_TURN_ON = "com.smatrt.zjk.bc.homepage_turn_on";
	public static final String BC_PLAYER_FULL_SCREEN = "com.smatrt.zjk.bc.player_full_screen";
	public static final String BC_PLAYER_EXIT_FULL_SCREEN = "com.smatrt.zjk.bc.player_exit_full_screen";
	public static final String BC_FRAGMENT_CHANGE = "com.smatrt.zjk.bc.fragment_change";

	public static final String ID = "id";
	public static final String LMID = "lmid";
	public static final String UID = "uid";

	/**************************** 本地缓存相关 ******************************/

	public static final String APP_CACHE_PATH = Environment
			.getExternalStorageDirectory() + "/zjk";
	/**
	 * Derived by concatenation at class load; if external storage is /storage/emulated/0, this
	 * becomes /storage/emulated/0/zjk/image_cache.
	 */
	public static final String IMAGELOADER_CACHE_PATH = APP_CACHE_PATH
			+ "/image_cache";
	
	public static final String COLLEC = APP_CACHE_PATH + "/collec";
	/**
	 * Collection folders nest under COLLEC; for example, COLLEC_VIDEO_PATH ends in
	 * /zjk/collec/video.
	 */
	public static final String COLLEC_VIDEO_PATH = COLLEC + "/video";
	public static final String COLLEC_PICTRUE_PATH = COLLEC + "/pictrue";
	public static final String COLLEC_NEWS_PATH = COLLEC + "/news";
	
	
	public static final String APK_PATH = APP_CACHE_PATH
			+ "/update";

	/**
	 * Cache size text for an empty cache, written with one decimal and an M suffix.
	 */
	public static final String NO_CACHE_SIZE = "0.0M";

	/**
	 * Same value as the package of the R class that VideoThumbLoader imports, not the package of
	 * this class.
	 */
	public static final String APP_PAKAGE_NAME = "com.smart.zjk";
	public static final String APP_STR = "zjk";

	/**************************** 保存本地相关 ******************************/

	public static final String SAVE_AUTO_PLAY = "auto_play";
	/**
	 * SAVE_USERNAME and SAVE_PASSWORD carry the same text as POST_USERNAME and POST_PASSWORD, but
	 * they are separate constants, so editing one set leaves the other unchanged.
	 */
	public static final String SAVE_NEWS_SIZE = "news_size";
	public static final String SAVE_PLAY_NETWORK = "play_network";
	public static final String SAVE_HARD_DECODING = "hard_decoding";
	public static final String SAVE_USERNAME = "username";
	public static final String SAVE_PASSWORD = "password";
	public static final String SAVE_VERSION_CODE = "version_code";

	/* 类型 */
	public static final String TYPE_VIDEO = "type_video";
	public static final String TYPE_PICTRUE = "type_picture";
	public static final String TYPE_NEWS = "type_news";

	/**************************** 延迟操作 ******************************/
	public static final long SEND_DELAY = 500;

	/**************************** 用户注册相关 ******************************/

	public static final String POST_USERNAME = "username";
	public static final String POST_PASSWORD = "password";
	public static final String POST_EMAIL = "email";
	/**
	 * The POST field sent under this constant is named question.
	 */
	public static final String POST_REFERCE = "question";
	public static final String POST_TRUENAME = "truename";
	public static final String POST_SEX = "sex";
	public static final String POST_CONTENT = "content";

	/**
	 * Length limits come in pairs with each minimum below its maximum: usernames 2 and 11,
	 * passwords 6 and 16, nicknames 2 and 10.
	 */
	public static final int USERNAME_MIN_LENGTH = 2;
	public static final int USERNAME_MAX_LENGTH = 11;
	public static final int PASSWORD_MIN_LENGTH = 6;
	public static final int PASSWORD_MAX_LENGTH = 16;

	public static final int NICKNAME_MIN_LENGTH = 2;
	public static final int NICKNAME_MAX_LENGTH = 10;

	/**
	 * Comments have a minimum length but no maximum here.
	 */
	public static final int COMMENT_MIN_LENGTH = 2;

}
