/*
 * Loads and submits comments for one title id. getList pages through results with XApi. sumbit
 * shows a progress dialog and posts the text. On a code 0 reply it builds a local AssessEntity
 * from the stored user and posts it on EventBus, then closes the activity, so subscribers receive
 * the new entry directly.
 */
package com.elvatra.yimengyuan.model.factory;

import android.app.Activity;
import android.content.Context;

import com.elvatra.yimengyuan.Const;
import com.elvatra.yimengyuan.MyApp;
import com.elvatra.yimengyuan.base.TokenRequestParams;
import com.elvatra.yimengyuan.model.AssessEntity;
import com.elvatra.yimengyuan.model.UserEntity;
import com.yanyu.http.Callback;
import com.yanyu.http.XApi;
import com.yanyu.http.XResultNoData;
import com.yanyu.utils.XDialogUtil;
import com.yanyu.utils.XToastUtil;

import java.util.Date;

import org.greenrobot.eventbus.EventBus;
import org.xutils.x;

public class AssessFactory {

    public static void getList(Context context, String id, int pageindex, Callback back) {
        String url = Const.getHostUrl() + "index.php/App/Service/gettitleevaluation";
        TokenRequestParams params = new TokenRequestParams(url);
        params.addParameter("titleid", id);
        params.addParameter("page_no", pageindex);
        // page_no 1 goes through getNew and pages 2 and above through get; the same titleid is
        // sent either way.
        if (pageindex == 1) {
            XApi.getNew(params, 2, AssessEntity.class, back);
        } else {
            XApi.get(params, 2, AssessEntity.class, back);
        }
    }

    public static void sumbit(final Activity context, final String id, final String content) {
        String url = Const.getHostUrl() + "index.php/App/Service/submitevaluation";
        TokenRequestParams params = new TokenRequestParams(url);
        params.addParameter("title_id", id);
        params.addParameter("content", content);
        XDialogUtil.showProgressDialog(context,0,"正在发送...");
        x.http().post(params, new org.xutils.common.Callback.CommonCallback<String>() {

            @Override
            public void onCancelled(org.xutils.common.Callback.CancelledException arg0) {
            }

            @Override
            public void onError(Throwable ex, boolean arg1) {
                XToastUtil.showToast(context, "发送超时");
            }

            @Override
            public void onFinished() {
                // onFinished runs after success or error, so the progress dialog is removed on
                // either path.
                XDialogUtil.removeDialog(context);
            }

            @Override
            public void onSuccess(String arg0) {
                XResultNoData xResultData = new XResultNoData(arg0);
                if (xResultData.code == 0) {
                    UserEntity user_2 = MyApp.getInstance().getUser_2();
                    AssessEntity assessEntity = new AssessEntity();
                    assessEntity.setTitle_id(id);
                    assessEntity.setContent(content);
                    assessEntity.setUid("" + user_2.uid);
                    // Milliseconds divided by 1000 give whole seconds as text; for example,
                    // 1500000000999 becomes "1500000000".
                    assessEntity.setAdd_time("" + new Date().getTime() / 1000);
                    assessEntity.setUimg(user_2.portrait);
                    assessEntity.setUname(user_2.name);
                    // A fixed relative-time label, not one computed from add_time.
                    assessEntity.setTime_difference("刚刚");
                    EventBus.getDefault().post(assessEntity);

                    // The activity closes only on code 0; a non-zero code leaves it open with the
                    // server message shown.
                    context.finish();
                } else {
                    XToastUtil.showToast(context, xResultData.msg);
                }
            }
        });
    }
}
