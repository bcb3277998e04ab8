package cn.ixlavia.app.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import cn.ixlavia.app.Api;
import cn.ixlavia.app.activity.WebActivity;
import cn.ixlavia.app.entity.AgreementEntity;

import com.elvatra.mvpframework.http.BaseApi;
import com.elvatra.mvpframework.http.ObserverPack;
import com.elvatra.mvpframework.model.CommonEntity;

import java.util.List;

/**
 * Opens the user agreement, the privacy agreement and the about page in WebActivity. Their HTML
 * comes from app/user/getAgreement, whose entries are told apart by type: 1 user agreement,
 * 2 privacy agreement, 3 about us (4 is the points rules of IntegralRulesDialog).
 */
public class MyOperateUtils {

    public static void startUserAgreement(Context context) {
        start(context, 1, "用户协议");
    }

    public static void startPrivacyAgreement(Context context) {
        start(context, 2, "隐私协议");
    }

    public static void startAbout(Activity activity) {
        start(activity, 3, "关于我们");
    }

    private static void start(final Context context, final int type, final String title) {
        BaseApi.request(BaseApi.createApi(Api.class).getAgreement(), new ObserverPack<CommonEntity<List<AgreementEntity>>>() {
            @Override
            public void onNext(CommonEntity<List<AgreementEntity>> entity) {
                List<AgreementEntity> list = entity.getData();
                if (list == null) {
                    return;
                }
                for (AgreementEntity agreement : list) {
                    if (agreement.getType() == type) {
                        context.startActivity(new Intent(context, WebActivity.class)
                                .putExtra("title", title)
                                .putExtra("content", agreement.getContent()));
                        return;
                    }
                }
            }
        });
    }
}
