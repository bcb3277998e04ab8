/*
 * Mutable upload record holding a url, a path and two flags that start false.
 */
package com.elvatra.yimengyuan.model;

public class UploadEntity {
    public boolean isdel = false;
    public boolean isthis = false;
    public String url;
    public String path;
}
