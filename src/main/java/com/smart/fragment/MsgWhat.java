package com.smart.fragment;

/**
 * Message codes of the screens' handlers. VOD_INIT and VOD_OTHER equal the literals 1 and -2 that
 * some loaders send for a result and a failure.
 */
public class MsgWhat {

    public static final Integer VOD_INIT = 1;
    public static final Integer VOD_REFRESH = 2;
    public static final Integer VOD_LOADMORE = 3;
    public static final Integer VOD_OTHER = -2;
    public static final Integer VOD_SEND_READ = 4;
    public static final Integer VOD_TIME = 5;
    public static final Integer VOD_TIME_OK = 6;
    public static final Integer COMMENT_SEND_OK = 7;
    public static final Integer COMMENT_SEND_ERROR = 8;
    public static final Integer GET_DATA_OK = 9;
    public static final Integer GET_DATA_ERROR = 10;
    public static final Integer POST_DATA_OK = 11;
    public static final Integer POST_DATA_ERROR = 12;
    public static final Integer POST_PASSWORD_OK = 13;
    public static final Integer POST_PASSWORD_ERROR = 14;

}
