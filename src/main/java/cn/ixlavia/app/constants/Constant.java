/*
 * Holds format templates for cloud storage paths, each with two %s slots filled in order. For
 * example, String.format(CLOUD_PATH_HEAD, "a", "b") gives "users/a/head/b".
 */
package cn.ixlavia.app.constants;

public class Constant {

    /**
     * 上传头像需要的mPath
     */
    public static final String CLOUD_PATH_HEAD = "users/%s/head/%s";
    /**
     * 上传用户反馈头像需要的mPath
     */
    public static final String CLOUD_PATH_REPORT = "users/%s/report/%s";
    /**
     * 大家帮上传头像需要的mPath
     */
    public static final String CLOUD_PATH_TIPS = "users/%s/tips/%s";

    /**
     * 修改背景上传头像需要的mPath
     */
    public static final String CLOUD_PATH_BACK = "users/%s/back/%s";
    /**
     * 商城评价上传图片的mPath
     */
    public static final String CLOUD_SHOP_EVALUATE = "users/%s/evaluate/%s";

    /**
     * 商城退款上传图片的mPath
     */
    public static final String CLOUD_SHOP_REFUND = "users/%s/refund/%s";

}
