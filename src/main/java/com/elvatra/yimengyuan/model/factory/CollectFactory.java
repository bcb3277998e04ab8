/*
 * Adds and removes favorites for a SubjectEntity, lists favorites and integral records page by
 * page, and loads a single title. addCollect and cancelCollect change the passed entity's favorite
 * text only on code 0. They then post that same object on EventBus, so holders of it and
 * subscribers see the new flag. The paged lists use XApi getNew for page 1 and get afterwards.
 * getIntegral and getTitle parse the response themselves and decide which results reach the
 * caller.
 */
package com.elvatra.yimengyuan.model.factory;

import android.app.Activity;

import com.elvatra.yimengyuan.Const;
import com.elvatra.yimengyuan.base.TokenRequestParams;
import com.elvatra.yimengyuan.model.CollectTitleEntity;
import com.elvatra.yimengyuan.model.MyIntegralListEntity;
import com.elvatra.yimengyuan.model.SubjectEntity;
import com.google.gson.Gson;
import com.yanyu.http.XApi;
import com.yanyu.http.XResultNoData;
import com.yanyu.http.XResultPage;
import com.yanyu.utils.XNetworkUtil;
import com.yanyu.utils.XToastUtil;

import org.greenrobot.eventbus.EventBus;
import org.xutils.common.Callback;
import org.xutils.x;

public class CollectFactory {

    /**
     * There is no caller callback: the outcome shows only as a toast and, on code 0, as the
     * updated entity posted on EventBus.
     */
    public static <T> void addCollect(final Activity activity, final SubjectEntity entity) {
        String url = Const.getHostUrl() + "index.php/App/Service/addcollection";
        TokenRequestParams params = new TokenRequestParams(url);
        params.addBodyParameter("titleid", entity.getKey_id());
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onCancelled(Callback.CancelledException arg0) {
            }

            @Override
            public void onError(Throwable arg0, boolean arg1) {
                XToastUtil.showToast(activity, "收藏失败");
            }

            @Override
            public void onFinished() {

            }

            @Override
            public void onSuccess(String arg0) {
                XResultNoData xResultData = new XResultNoData(arg0);
                if (xResultData.code == 0) {
                    XToastUtil.showToast(activity, "添加成功");
                    // Setting "1" makes entity.getIs_favorite() return true before the same
                    // instance is posted.
                    entity.setIs_favorite("1");
                    EventBus.getDefault().post(entity);
                } else {
                    XToastUtil.showToast(activity, "该题目已收藏");
                }
            }


        });

    }

    public static <T> void getMyInegralList(final Activity activity, int page, com.yanyu.http.Callback<XResultPage<MyIntegralListEntity>> callback) {
        String url = Const.getHostUrl() + "tp5.php/app/yymember/integral_detail.html";
        TokenRequestParams params = new TokenRequestParams(url);
        // page is sent as text, so 2 becomes "2"; only page 1 takes the getNew path.
        params.addParameter("page_no", "" + page);
        if (page == 1) {
            XApi.getNew(params, 2, MyIntegralListEntity.class, callback);
        } else {
            XApi.get(params, 2, MyIntegralListEntity.class, callback);
        }
    }

    /**
     * Hits the same endpoint as getMyInegralList but parses the reply here. callback.onSuccess
     * fires only for code 0, and onFinished is forwarded whenever xUtils calls it. Errors and
     * non-zero codes never reach the callback.
     */
    public static void getIntegral(final Activity context, int pageindex, final com.yanyu.http.Callback<XResultPage<MyIntegralListEntity>> callback) {
        String url = Const.getHostUrl() + "tp5.php/app/yymember/integral_detail.html";
        TokenRequestParams params = new TokenRequestParams(url);
        params.addParameter("page_no", "" + pageindex);
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onCancelled(Callback.CancelledException arg0) {
            }

            @Override
            public void onError(Throwable ex, boolean arg1) {
                // On error only the network helper runs; the caller learns of the failure only
                // through onFinished.
                XNetworkUtil.setNetworkMethod(context, true);
            }

            @Override
            public void onFinished() {
                // callback may be null, and each use is guarded.
                if (callback != null) {
                    callback.onFinished();
                }

            }

            @Override
            public void onSuccess(String arg0) {
                XResultPage<MyIntegralListEntity> xResultData = XResultPage.fromJson(arg0, MyIntegralListEntity.class);
                if (xResultData.code == 0) {
                    if (callback != null) {
                        callback.onSuccess(xResultData);
                    }
                } else {
                    // Non-zero codes reach the user only as a toast on the app-wide context; the
                    // callback gets no onSuccess.
                    XToastUtil.showToast(x.app(), xResultData.msg);
                }
            }


        });

    }

    /**
     * Same paging rule as getMyInegralList, here for the favorites list parsed into SubjectEntity.
     */
    public static <T> void getListDetail(final Activity activity, int page, com.yanyu.http.Callback<XResultPage<SubjectEntity>> callback) {
        String url = Const.getHostUrl() + "index.php/App/Service/getcollection";
        TokenRequestParams params = new TokenRequestParams(url);
        params.addParameter("page_no", "" + page);
        if (page == 1) {
            XApi.getNew(params, 2, SubjectEntity.class, callback);
        } else {
            XApi.get(params, 2, SubjectEntity.class, callback);
        }
    }

    /**
     * Sends the title id by POST, unlike addCollect's GET; failures and cancellation are silent.
     */
    public static <T> void cancelCollect(final Activity activity, final SubjectEntity entity) {
        String url = Const.getHostUrl() + "index.php/App/Service/cancelcollection";
        TokenRequestParams params = new TokenRequestParams(url);
        params.addBodyParameter("titleid", entity.getKey_id());
        x.http().post(params, new Callback.CommonCallback<String>() {


            @Override
            public void onCancelled(Callback.CancelledException arg0) {
            }

            @Override
            public void onError(Throwable arg0, boolean arg1) {

            }

            @Override
            public void onFinished() {

            }

            @Override
            public void onSuccess(String arg0) {
                XResultNoData xResultData = new XResultNoData(arg0);
                if (xResultData.code == 0) {
                    XToastUtil.showToast(activity, "取消成功");
                    // "0" makes getIs_favorite() return false on the posted instance, undoing what
                    // addCollect set.
                    entity.setIs_favorite("0");
                    EventBus.getDefault().post(entity);
                } else {
                    XToastUtil.showToast(activity, "取消失败");
                }
            }


        });

    }
    /**
     * The parameter key is "titelid", spelled as the server receives it. back must be non-null and
     * gets onSuccess only for code 0. Error, cancel and finished are forwarded to it.
     */
    public static void getTitle(Activity activity, String id, final Callback.CommonCallback<CollectTitleEntity> back) {
        String url = Const.getHostUrl() + "index.php/App/Service/gettitle";
        TokenRequestParams params = new TokenRequestParams(url);
        params.addParameter("titelid", "" + id);
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onCancelled(Callback.CancelledException arg0) {
                back.onCancelled(arg0);
            }

            @Override
            public void onError(Throwable ex, boolean arg1) {
                back.onError(ex, arg1);
            }

            @Override
            public void onFinished() {
                back.onFinished();
            }

            @Override
            public void onSuccess(String arg0) {
                // The whole response, envelope included, is parsed into CollectTitleEntity, and
                // that object is what back receives.
                Gson gson = new Gson();
                CollectTitleEntity jsonElements = gson.fromJson(arg0, CollectTitleEntity.class);
                if (jsonElements.getCode() == 0) {
                    back.onSuccess(jsonElements);
                }
            }


        });
    }
}
