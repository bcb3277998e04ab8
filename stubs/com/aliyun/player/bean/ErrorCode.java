/*
 * Stand-in for the Aliyun player SDK's error codes: an expired play auth, a source that timed
 * out, and any other source that cannot be read.
 */
package com.aliyun.player.bean;

public enum ErrorCode {
    ERROR_SERVER_VOD_INVALIDAUTHINFO_EXPIRETIME,
    ERROR_LOADING_TIMEOUT,
    ERROR_UNKNOWN
}
