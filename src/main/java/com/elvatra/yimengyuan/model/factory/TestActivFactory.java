/*
 * Loads the test activity behind a progress dialog and hands a single TestActivEntity to the
 * caller.
 */
package com.elvatra.yimengyuan.model.factory;

import android.app.Activity;

import com.elvatra.yimengyuan.Const;
import com.elvatra.yimengyuan.base.TokenRequestParams;
import com.elvatra.yimengyuan.model.TestActivEntity;
import com.yanyu.http.Callback;
import com.yanyu.http.XResult;
import com.yanyu.http.XResultNoData;
import com.yanyu.utils.XDialogUtil;
import com.yanyu.utils.XToastUtil;

import org.xutils.x;

public class TestActivFactory {

    /**
     * 获取测试活动
     */
    public static void gettestactiv(final Activity activity, final Callback callback) {
        // The dialog shown here is removed in onFinished before callback.onFinished runs. It
        // therefore closes after success, server errors, code 5 and request failures alike.
        XDialogUtil.showProgressDialog(activity, 0, "加载数据...");
        final TokenRequestParams params = new TokenRequestParams(Const.getHostUrl() + "index.php/App/Service/gettestactiv");
        x.http().get(params, new org.xutils.common.Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                XResultNoData resultNoData = new XResultNoData(result, activity);
                if (resultNoData.code == 0) {
                    XResult<TestActivEntity> xResult = XResult.fromJson(result, TestActivEntity.class);
                    callback.onSuccess(xResult);
                } else if (resultNoData.code != 5) {
                    // Server codes other than 0 and 5 become a toast and do not reach
                    // callback.onError. Only request failures do, as code -1 with a fixed message.
                    XToastUtil.showToast(activity, resultNoData.msg);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                callback.onError("获取失败", -1, false);
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
                XDialogUtil.removeDialog(activity);
                callback.onFinished();
            }

        });
    }


}
