package cn.ixlavia.app.utils;

import cn.ixlavia.app.WApi;

import com.elvatra.mvpframework.X;
import com.elvatra.mvpframework.http.BaseApi;
import com.elvatra.mvpframework.http.ObserverPack;
import com.elvatra.mvpframework.model.CommonEntity;

/**
 * 添加积分记录：the logged-in user earns the points of an action type (2 阅读资讯 with the article id,
 * 4 观看视频 with the video id, 5 完善资料, 6 分享 with the article id, 8 每日签到). The server decides
 * whether the action still earns points; nothing is shown either way.
 */
public class IntegralRecordUtil {

    public static void add(int type, String obtainId) {
        if (!X.user().isLogin()) {
            return;
        }
        BaseApi.request(BaseApi.createApi(WApi.class).addUserIntegralRecord(title(type), type, X.user().getUid(), obtainId),
                new ObserverPack<CommonEntity>() {
                    @Override
                    public void onError(Throwable e) {
                    }
                }, false);
    }

    private static String title(int type) {
        switch (type) {
            case 2:
                return "阅读资讯";
            case 4:
                return "观看视频";
            case 5:
                return "完善资料";
            case 6:
                return "分享";
            case 8:
                return "每日签到";
            default:
                return null;
        }
    }
}
