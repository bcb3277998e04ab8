/*
 * Stand-in for the Aliyun player demo UI's error states of its tip view.
 */
package com.aliyun.vodplayerview.view.tipsview;

public enum ErrorInfo {
    Normal,
    UnConnectInternet
}
