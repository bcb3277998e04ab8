/*
 * Reports to the server, fire and forget, that the current user earned points for an action.
 */
package cn.ixlavia.app.utils;

import cn.ixlavia.app.WApi;

import com.elvatra.mvpframework.X;
import com.elvatra.mvpframework.http.BaseApi;
import com.elvatra.mvpframework.http.ObserverPack;
import com.elvatra.mvpframework.model.CommonEntity;

/**
 * 添加积分记录。type：2 阅读资讯，4 观看视频，5 完善个人信息，6 分享文章，8 每日签到
 */
public class IntegralRecordUtil {

    /**
     * @param obtainId 获得积分的对象 id（资讯、视频、文章），没有时为 null
     */
    public static void add(int type, String obtainId) {
        // The title sent with the record comes from getTitle. The empty onError swallows any
        // failure, so the caller never learns whether the record was saved.
        BaseApi.request(BaseApi.createApi(WApi.class).addUserIntegralRecord(getTitle(type), type, X.user().getUid(), obtainId),
                new ObserverPack<CommonEntity>() {
                    @Override
                    public void onError(Throwable e) {
                    }
                });
    }

    private static String getTitle(int type) {
        switch (type) {
            case 2:
                return "阅读资讯";
            case 4:
                return "观看视频";
            case 5:
                return "完善个人信息";
            case 6:
                return "分享文章";
            case 8:
                return "每日签到";
            default:
                // Any other type code is still sent, under a generic title.
                return "积分奖励";
        }
    }
}
