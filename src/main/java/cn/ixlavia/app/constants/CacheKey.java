/*
 * Holds the string keys for cached values such as category info and the home and shop banner
 * lists.
 */
package cn.ixlavia.app.constants;

public interface CacheKey {

    //    缓存在内存中的缓存key
    String KEY_INFOMATION = "info";
    // 分类信息
    String KEY_CATEGORY = "KEY_CATEGORY";
    // 首页轮播图
    String KEY_HOME_BANNER = "KEY_HOME_BANNER";
    //商城轮播图
    String KEY_BANNER_TYPE_SHOP = "BANNER_TYPE_SHOP";

}
