package com.elvatra.mvpframework.model;

/**
 * A reply envelope: its data and whether the server accepted the call.
 */
public interface ICommonEntity<T> {
    T getData();

    boolean isSuccess();
}
