/*
 * Holds app-wide constants: content class and event IDs, area action IDs, shared links and server
 * base addresses, with two getters that choose between debug and release hosts.
 */
package com.elvatra.yimengyuan;

public class Const {

    public static final String Wx_APP_ID = "";

    public static final int CLASS_ID_HS = 1;
    /**
     * CLASS_ID_HSS and CLASS_ID_MNKS share the value 2, as do CLASS_ID_ZGHS and CLASS_ID_RJDH with
     * 3, so a comparison against one also matches the other.
     */
    public static final int CLASS_ID_HSS = 2;
    public static final int CLASS_ID_ZGHS = 3;
    public static final int CLASS_ID_HUODONG = 11;
    public static final int CLASS_ID_MNKS = 2;
    public static final int CLASS_ID_RJDH = 3;
    /**
     * ReportCallback checks this value to show the score as a percentage of questions.
     */
    public static final int CLASS_ID_ZJLX = 4;
    public static final int CLASS_ID_ERROR = 30;
    public static final int CLASS_ID_VIDEO = 40;
    public static final int QT_SP = 9;
    public static final int CLASS_ID_TODAY = 41;
    public static final int CLASS_ID_SHOUCANG = 7;
    public static final int CLASS_ID_POST = 42;

    public static final int ADVS_ID = 1;
    public static final int EVENT_ID_ASSESS = 10;

    public static final int AREA_ACTION_USER_INFO_ID = 25;
    public static final int AREA_ACTION_EDIT_RESUME_ID = 35;//简历
    public static final int AREA_ACTION_INDEXT_ID = 1;
    /**
     * PracticeReportCallback posts this value on the EventBus once a practice report loads.
     */
    public static final int EVENT_PRIZE_ANSWER = 11;


    /**
     * Not final, so it can be assigned at runtime.
     */
    public static String XAESpassword = "";

    public static final String SHARE = "https://www.pgyer.com/ZVi5";

    private static final String HOST_URL = "http://app.service.example/api/";
    private static final String HOST_URL1 = "http://app.service.example";
    private static final String TEST_URL = "http://app.service.example/api/";
    private static final String TEST_URL1 = "http://app.service.example";
    private static final String BWZ_URL = "http://app.service.example";
    private static final String WZ_URL = "http://app.service.example/api/";
	public static final String IMG_URL = "http://app.service.example";
    public static final String YMDHOST = "http://app.service.example/api/";

    /**
     * A compile-time constant. Setting it to true switches both getters below to their test
     * addresses.
     */
    public static final boolean isDebug = false;

    public static final String SHARE_LOGO = "http://app.service.example/api/Uploads/User/2016-06-03/5750e35964578.jpg";

    /**
     * With isDebug false this always returns WZ_URL, the release address that ends in the api
     * path.
     */
    public static String getHostUrl() {
        String urlString = "";
        if (isDebug) {
            urlString = TEST_URL;
        } else {
            urlString = WZ_URL;
        }
        return urlString;
    }


    /**
     * Returns the bare host form, without the api path. It gives BWZ_URL in release and TEST_URL1
     * in debug.
     */
    public static String getHostUrl1() {
        String urlString = "";
        if (isDebug) {
            urlString = TEST_URL1;
        } else {
            urlString = BWZ_URL;
        }
        return urlString;
    }

}
