/*
 * Stand-in for the Aliyun player SDK's PrivateService, which loads the vendor's key file for
 * encrypted videos. The stand-in player plays no encrypted media, so it only logs whether the
 * key file is there.
 */
package com.aliyun.private_service;

import android.content.Context;
import android.util.Log;

import java.io.File;

public class PrivateService {

    public static void initService(Context context, String keyFile) {
        Log.d("PrivateService", keyFile + (new File(keyFile).isFile() ? " found" : " missing"));
    }
}
