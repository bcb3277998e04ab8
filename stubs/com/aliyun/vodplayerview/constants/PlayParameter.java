/*
 * Stand-in for the Aliyun player demo UI's play parameters: the kind of the current source,
 * "vidAuth" or "localSource", as the app sets it.
 */
package com.aliyun.vodplayerview.constants;

public class PlayParameter {

    public static String PLAY_PARAM_TYPE = "vidAuth";
}
