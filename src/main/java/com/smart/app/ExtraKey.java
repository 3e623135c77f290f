/*
 * Constant string keys, kept in one place so that code storing a value and code reading it use the
 * same text. The values follow no single case style and often differ from the constant names, so
 * the constants should be used rather than retyped text. Every value in the class is distinct, so
 * any of them can share one key-value store without overwriting each other.
 */
package com.smart.app;

public class ExtraKey {

    public static final String COL = "col";
    public static final String NEWS = "news";
    public static final String WAPURL = "wapurl";
    public static final String LIVE = "live";
    public static final String TRAIN = "train";
    public static final String COACH = "coach";
    public static final String MSG = "msg";
    public static final String SEND_TEPY = "SENDTEPY";
    public static final String SEND_URL = "SENDURL";
    public static final String SEND_TITLE = "SENDTITLE";

    public static final String SEND_STRING = "send_string";
    /**
     * The value is just "position", which is distinct from GAME_POSITION's "game_position".
     */
    public static final String SEND_POSITION = "position";

    public static final String SEND_COLECTABLE = "COLECTABLE";
    public static final String SEND_SHAREABLE = "SEND_SHAREABLE";
    public static final String SEND_INT = "SENDINT";
    public static final String SEND_BOOLEAN = "SEND_BOOLEAN";
    public static final String SEND_OBJECT = "SENDOBJECT";

    public static final String IS_TOP_NEW = "is_top_image_new";

    public static final String VOD_ID = "vod_id";
    public static final String VOD_SUBJECT = "VODSUBJECT";
    public static final String VOD_IMAGE_ID = "VODIMAGEID";
    public static final String VOD_IMAGE_OBJECT = "VODIMAGEOBJECT";
    public static final String VOD_TITLE = "vod_title";
    public static final String VOD_SUBJECT_ISVOTED = "ISVOTED";

    public static final String LIVE_TYPE = "livetype";
    public static final String AIRPORT = "airport";
    public static final String GAME_APK_PACKAGE_NAME = "game_package_name";
    public static final String GAME_APK_PATH = "apk_path";

    public static final String SEND_FROM = "SENDFROM";

    public static final String GAME_POSITION = "game_position";
    public static final String GAME_IS_PAUSE = "is_pause";
    public static final String GAME_PROGRESS = "game_progress";
    public static final String GAME_DOWN_URL = "game_url";

    public static final String COL_NAME = "col_name";

    public static final String ACTION_PROGRAM_URL = "program_url";
    /**
     * Its value "program" is a prefix of ACTION_PROGRAM_URL's "program_url", but as whole strings
     * the two keys never match.
     */
    public static final String ACTION_REFRESH_CUR_PLAY_PROGRAM = "program";
    public static final String ACTION_REFRESH_DATEVIEW = "dateview";

}
