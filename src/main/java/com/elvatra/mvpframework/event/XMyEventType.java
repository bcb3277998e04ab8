/*
 * Integer constants naming event kinds: closing a screen (plain, with a search, or showing the
 * search page), refreshing, switching the main screen to its "my" or home tab, and a web page
 * finishing loading. Each value is distinct, so a receiver can branch on it.
 */
package com.elvatra.mvpframework.event;

public class XMyEventType {
    /**
     * 关闭指定的activity界面
     */
    public final static int CALL_FINISH = 100110;
    /**
     * 刷新界面 广播通知
     */
    public final static int CALL_Refresh = 100111;
    /**
     * 关闭指定的activity界面带查询的
     */
    public final static int CALL_FINISH_Search = 100112;

    /**
     * 关闭页面展示搜索页
     */
    public final static int CALL_FINISH_ShowSearch = 100113;

    /**
     * 关闭页面展示我的页
     */
    public final static int CALL_MainActivity_CurrentItem_My = 100114;

    /**
     * 关闭页面展示首页
     */
    public final static int CALL_MainActivity_CurrentItem_Home = 100115;
    /**
     * webview页面加载完成
     */
    public final static int WebviewonPageFinished = 108888;
}
