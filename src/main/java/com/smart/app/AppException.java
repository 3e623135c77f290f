package com.smart.app;

/**
 * A failed request: the HTTP status or the cause.
 */
public class AppException extends Exception {

    private static final long serialVersionUID = 4183937467640380522L;

    private AppException(String message, Exception cause) {
        super(message, cause);
    }

    /** The server answered with a status other than 200. */
    public static AppException http(int code) {
        return new AppException("HTTP " + code, null);
    }

    /** The HTTP exchange failed. */
    public static AppException http(Exception e) {
        return new AppException(e.getMessage(), e);
    }

    /** The connection failed. */
    public static AppException network(Exception e) {
        return http(e);
    }

}
