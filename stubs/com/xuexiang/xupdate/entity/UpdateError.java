package com.xuexiang.xupdate.entity;

/**
 * Stand-in for XUpdate (not served): why an update check ended without offering an update.
 */
public class UpdateError {

    /** the check request failed, or no IUpdateHttpService was set */
    public static final int CHECK_NET_REQUEST = 2000;
    /** the check ran on a network other than Wi-Fi while only Wi-Fi was allowed */
    public static final int CHECK_NO_WIFI = 2001;
    /** the server answered with an error code or with no readable update JSON */
    public static final int CHECK_PARSE = 2003;
    /** the installed version is the newest */
    public static final int CHECK_NO_NEW_VERSION = 2004;

    private final int code;
    private final String detailMsg;

    public UpdateError(int code, String detailMsg) {
        this.code = code;
        this.detailMsg = detailMsg;
    }

    public int getCode() {
        return code;
    }

    public String getDetailMsg() {
        return detailMsg;
    }
}
