/*
 * Preference key names for the launch type, the launch ad image and ad out values, and acceptance
 * of the network service and privacy agreement.
 */
package cn.ixlavia.app.constants;

public interface SPKey {


    /**
     * 缓存的启动sp键
     */
    String KEY_LAUNCH_TYPE = "KEY_LAUNCH_TYPE";
    String KEY_LAUNCH_AD_IMAGE = "LAUNCH_AD_IMAGE";
    String KEY_LAUNCH_AD_OUT = "LAUNCH_AD_IMAGE_OUT";

    /**
     * 联网服务和隐私协议
     */
    String KEY_MAIN_AGREEMENT = "MAIN_AGREEMENT";
}
