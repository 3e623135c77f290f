package com.smart.app;

/**
 * A failed request: the kind of failure, the HTTP status (0 if there was none) and the cause.
 */
public class AppException extends Exception {

    private static final long serialVersionUID = 4183937467640380522L;

    public static final byte TYPE_HTTP_CODE = 1;
    public static final byte TYPE_HTTP_ERROR = 2;
    public static final byte TYPE_NETWORK = 3;

    private final byte type;
    private final int code;

    private AppException(byte type, int code, Exception cause) {
        super(cause != null ? cause.getMessage() : "HTTP " + code, cause);
        this.type = type;
        this.code = code;
    }

    /** The server answered with a status other than 200. */
    public static AppException http(int code) {
        return new AppException(TYPE_HTTP_CODE, code, null);
    }

    /** The HTTP exchange failed. */
    public static AppException http(Exception e) {
        return new AppException(TYPE_HTTP_ERROR, 0, e);
    }

    /** The connection failed. */
    public static AppException network(Exception e) {
        return new AppException(TYPE_NETWORK, 0, e);
    }

    public byte getType() {
        return type;
    }

    public int getCode() {
        return code;
    }

}
