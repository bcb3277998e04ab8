/*
 * Requests behind the today and study-material screens: share link, banners, page titles, paged
 * headline lists, a headline's detail and sign-up. Some hand the request, a result type and the
 * callback to XApi. Others call xUtils directly and read the reply code from XResultNoData, built
 * here without a context. As elsewhere, code 5 is passed over in silence. Sign-up reports its
 * result only through a toast and an EventBus event, not through a callback.
 */
package com.elvatra.yimengyuan.model.factory;

import android.app.Activity;
import android.content.Context;

import com.elvatra.yimengyuan.Const;
import com.elvatra.yimengyuan.ConstEvent;
import com.elvatra.yimengyuan.base.TokenRequestParams;
import com.elvatra.yimengyuan.model.EventEntity;
import com.elvatra.yimengyuan.model.PageTitleEntity;
import com.elvatra.yimengyuan.model.TodayAndStudyEntity;
import com.elvatra.yimengyuan.model.TodayBannerEntity;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.yanyu.http.Callback;
import com.yanyu.http.XApi;
import com.yanyu.http.XResultNoData;
import com.yanyu.utils.XToastUtil;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.xutils.x;

/**
 * 今日 资料
 */
public class TodayAndStudyFactory {

    /**
     * 获取分享链接 getdownlink.html
     */
    public static void getShareUrl(final Activity activity, final Callback callback) {
        // The full address is fixed here instead of being built from Const.getHostUrl(). type "1"
        // is added as a body parameter.
        TokenRequestParams requestParams = new TokenRequestParams("http://app.example/site/tp5.php/app/yyapp/getdownlink.html");
        requestParams.addBodyParameter("type", "1");
        x.http().get(requestParams, new org.xutils.common.Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                XResultNoData resultNoData = new XResultNoData(result);
                if (resultNoData.code == 0) {
                    try {
                        // The share link is the raw data string. A JSONException is only printed,
                        // and onSuccess is then not called.
                        org.json.JSONObject jsonObj = NBSJSONObjectInstrumentation.init(result);
                        String shareURL = jsonObj.optString("data");
                        if (callback != null) {
                            callback.onSuccess(shareURL);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else if (resultNoData.code != 5) {
                    // Code 5 is silent, and other server codes are toasted without reaching
                    // onSuccess.
                    XToastUtil.showToast(activity, resultNoData.msg);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Request failures are toasted and not passed to callback.onError, so the caller
                // learns of them only through onFinished.
                XToastUtil.showToast(activity, "连接服务器失败");
            }

            @Override
            public void onCancelled(org.xutils.common.Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {
                callback.onFinished();
            }
        });
    }


    /**
     * 线下活动
     */
    public static void getOfflineactivities(final Callback callback) {
        TokenRequestParams requestParams = new TokenRequestParams(Const.getHostUrl() + "index.php/App/Service/gettodayshuffling");
        // Banner items are parsed as TodayBannerEntity, with argument 1 passed to XApi.getNew.
        XApi.getNew(requestParams, 1, TodayBannerEntity.class, callback);
    }

    public static <T> void getPageTitle(final Activity activity, Callback<T> callback) {
        // This is also a fixed full address rather than one built from Const.getHostUrl(). The
        // PageTitleEntity result goes to the typed callback.
        TokenRequestParams requestParams = new TokenRequestParams("http://app.example/site/index.php/app/service/today_type");
        XApi.getNew(requestParams, 1, PageTitleEntity.class, callback);
    }

    /**
     * 获取今日资料和学习资料列表
     */
    public static <T> void getTodayStudyList(final Activity activity, int page, String type, Callback<T> callback) {
        TokenRequestParams requestParams = new TokenRequestParams(Const.getHostUrl() + "index.php/App/Service/getheadline");
        // page and type are turned into strings before they are added.
        requestParams.addParameter("page_no", page + "");
        requestParams.addParameter("type", type + "");
        // Page 1 goes through XApi.getNew and later pages through XApi.get, both with argument 2.
        // For example, page 1 uses getNew and page 3 uses get.
        if (page == 1) {
            XApi.getNew(requestParams, 2, TodayAndStudyEntity.class, callback);
        } else {
            XApi.get(requestParams, 2, TodayAndStudyEntity.class, callback);
        }
    }

    /**
     * 今日学习详情内容
     */
    public static void getTodayStudyDetails(final Activity activity, String modelId, org.xutils.common.Callback.CommonCallback callback) {
        TokenRequestParams requestParams = new TokenRequestParams(Const.getHostUrl() + "index.php/App/Service/getheadlineone");
        requestParams.addBodyParameter("headlineid", modelId);
        // The caller's CommonCallback receives the raw reply, so parsing and error handling are
        // left to it. headlineid is sent as a body parameter.
        x.http().get(requestParams, callback);
    }

    /**
     * 报名
     *
     * @param obj_id 办学信息报名id
     */
    public static void addstudyapply(final Context context, String obj_id) {
        TokenRequestParams requestParams = new TokenRequestParams(Const.getHostUrl() + "index.php/App/Service/addstudyapply");
        requestParams.addParameter("obj_id", obj_id);
        x.http().get(requestParams, new org.xutils.common.Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                XResultNoData resultNoData = new XResultNoData(result);
                if (resultNoData.code == 0) {
                    // On code 0 a success toast is shown and an EventEntity with
                    // ConstEvent.SUCCESS_BBXX is posted on the default EventBus. With no callback
                    // parameter, subscribers to that event are the only code told of the sign-up.
                    XToastUtil.showToast(context, "报名成功");
                    EventEntity eventEntity = new EventEntity(ConstEvent.SUCCESS_BBXX);
                    EventBus.getDefault().post(eventEntity);
                } else if (resultNoData.code != 5) {
                    XToastUtil.showToast(context, resultNoData.msg);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // A request failure only shows a fixed connection-failure toast.
                XToastUtil.showToast(context, "连接服务器失败");
            }

            @Override
            public void onCancelled(org.xutils.common.Callback.CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }
}
