package com.elvatra.mvpframework.model;

/**
 * The signed-in user as the framework needs it: id and bearer token.
 */
public interface IUserInfo {
    String getUid();

    String getToken();

    void setToken(String token);
}
