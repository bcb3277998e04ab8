/*
 * Declares the app's custom push-message permission name as a string constant.
 */
package com.elvatra.yimengyuan;

public final class Manifest {  
    public static final class permission {  
        public static final java.lang.String JPUSH_MESSAGE = "com.elvatra.yimengyuan.permission.JPUSH_MESSAGE";  
    }  
}
