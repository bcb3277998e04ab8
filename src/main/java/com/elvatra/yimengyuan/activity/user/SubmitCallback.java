package com.elvatra.yimengyuan.activity.user;

import android.app.Activity;

import com.yanyu.http.XResultNoData;
import com.yanyu.utils.XToastUtil;

import org.xutils.common.Callback;

/**
 * The reply to a form sent through AdviceFactory (feedback, unbinding): the server's message
 * shows, and the screen closes when the server took the form.
 */
class SubmitCallback implements Callback.CommonCallback<String> {
    private final Activity activity;

    SubmitCallback(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String result) {
        XResultNoData resultNoData = new XResultNoData(result, activity);
        if (resultNoData.code == 0) {
            XToastUtil.showToast(activity, resultNoData.msg);
            activity.finish();
        } else if (resultNoData.code != 5) {
            XToastUtil.showToast(activity, resultNoData.msg);
        }
    }

    @Override
    public void onError(Throwable ex, boolean isOnCallback) {
        XToastUtil.showToast(activity, "连接服务器超时");
    }

    @Override
    public void onCancelled(CancelledException cex) {
    }

    @Override
    public void onFinished() {
    }
}
