/*
 * Stand-in for the Aliyun player SDK's info codes: the play position and the result of caching a
 * network source.
 */
package com.aliyun.player.bean;

public enum InfoCode {
    CurrentPosition(2),
    CacheSuccess(3),
    CacheError(4);

    private final int value;

    InfoCode(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
