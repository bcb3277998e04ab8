/*
 * Builds token-carrying requests for resume-related server endpoints and either hands them to XApi
 * or sends them with the xUtils HTTP client. The fetch methods only set the URL and parameters,
 * then pass a target entity class and the caller's Callback to XApi.getNew, which runs the request
 * and delivers the result. editResume is the one method that handles its own reply: it shows a
 * progress dialog, posts the form, and on code 0 broadcasts the edited entity over EventBus and
 * closes the calling activity. getMyResumeState calls the same endpoint as getMyResume but passes
 * only a successful result's data to a one-method oResult listener.
 */
package com.elvatra.yimengyuan.model.factory;

import android.app.Activity;
import android.text.TextUtils;

import com.elvatra.yimengyuan.Const;
import com.elvatra.yimengyuan.base.TokenRequestParams;
import com.elvatra.yimengyuan.model.AllJobEntity;
import com.elvatra.yimengyuan.model.EduAndWorkEntity;
import com.elvatra.yimengyuan.model.ResumeEntity;
import com.yanyu.fragment.XProgressDialogFragment;
import com.yanyu.http.Callback;
import com.yanyu.http.XApi;
import com.yanyu.http.XResult;
import com.yanyu.http.XResultNoData;
import com.yanyu.utils.XDialogUtil;
import com.yanyu.utils.XToastUtil;

import org.greenrobot.eventbus.EventBus;
import org.xutils.x;

public class ResumeFactory {

    /**
     * Relative paths with no host part; getEduAndWork accepts a path of this form and adds
     * Const.getHostUrl() itself. Being static and non-final, these can be reassigned at run time.
     */
    public static String EDU_URL = "index.php/App/Service/geteducation";
    public static String WORK_URL = "index.php/App/Service/getyearwork";
    public static String TX_URL = "index.php/App/Service/withdrawaltype";

    /**
     * 获取 简历详情
     *
     * @param activity
     * @param resumeid
     */
    public static <T> void getResumeDetail(final Activity activity, String resumeid, Callback<T> callback) {
        // Only the resume id is added on top of what TokenRequestParams carries; XApi.getNew
        // parses the reply as ResumeEntity and reports through the caller's callback.
        String url = Const.getHostUrl() + "index.php/App/Service/resumedetail";
        TokenRequestParams requestParams = new TokenRequestParams(url);
        //否 string 简历id
        requestParams.addBodyParameter("resumeid", resumeid);
        // The integer argument 0 and ResumeEntity type are the same ones getMyResume and
        // getMyResumeState pass, so all three expect one response shape.
        XApi.getNew(requestParams, 0, ResumeEntity.class, callback);

    }

    /**
     * 修改简历
     *
     * @param activity
     * @param entity
     */
    public static void editResume(final Activity activity, final ResumeEntity entity) {
        String url = Const.getHostUrl() + "index.php/App/Service/editjob";
        TokenRequestParams requestParams = new TokenRequestParams(url);
        // resumeid is sent only when the entity already has a key id; an entity with a null or
        // empty id is posted without one.
        if (!TextUtils.isEmpty(entity.getKey_id())) {
            //否 简历id
            requestParams.addBodyParameter("resumeid", entity.getKey_id());
        }

        //否 string 姓名
        requestParams.addBodyParameter("truename", entity.getTrue_name());
        //是 string 性别 1男 2女
        requestParams.addBodyParameter("sex", entity.getSex());
        //是 string 出生日期
        requestParams.addBodyParameter("birthday", entity.getBirthday() + "");
        //是 string 工作时间（年）
        requestParams.addBodyParameter("yearworkid", entity.getYear_work());
        //是 string 教育程度
        requestParams.addBodyParameter("educationid", entity.getEducation());
        //是 string 手机号
        requestParams.addBodyParameter("mobile", entity.getMobile());
        //是 jobposition 求职岗位
        requestParams.addBodyParameter("positionid", entity.getPosition_id());
        //是 string 期望工作地区
        requestParams.addBodyParameter("areaid", entity.getArea_id_list());
        //证书图片拼接（****,****)
        if (!TextUtils.isEmpty(entity.getImgString())) {
            // Like each optional field below, the certificate string is added only when non-empty,
            // so a blank value is left out of the request rather than sent as an empty string.
            requestParams.addBodyParameter("certificate", entity.getImgString());
        }
        //能力评估
        if (!TextUtils.isEmpty(entity.getAssessment())) {
            requestParams.addBodyParameter("assessment", entity.getAssessment());
        }
        //邮箱号
        if (!TextUtils.isEmpty(entity.getEmail())) {
            requestParams.addBodyParameter("email", entity.getEmail());
        }
        //qq号
        if (!TextUtils.isEmpty(entity.getQq())) {
            requestParams.addBodyParameter("qq", entity.getQq());
        }
        if (!TextUtils.isEmpty(entity.getPortrait())) {
            requestParams.addBodyParameter("portrait", entity.getPortrait());
        }

        // The dialog is shown before the request starts and dismissed only in onFinished, which
        // xUtils calls after success, error or cancel, so it closes on every outcome.
        final XProgressDialogFragment dialog = XDialogUtil.showProgressDialog(activity, 0, "正在提交...");
        x.http().post(requestParams, new org.xutils.common.Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                // XResultNoData parses the raw body into a code and message, using the activity as
                // context.
                XResultNoData result = new XResultNoData(s, activity);
                // On code 0 the server message is shown, every EventBus subscriber for
                // ResumeEntity receives the edited object, and then the activity finishes.
                if (result.code == 0) {
                    XToastUtil.showToast(activity, result.msg);
                    EventBus.getDefault().post(entity);
                    activity.finish();
                } else if (result.code != 5) {
                    XToastUtil.showToast(activity, result.msg);
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                // A failed request shows a fixed network message and leaves the activity open, so
                // the form can be submitted again.
                XToastUtil.showToast(activity, "提交失败，请检查网络");
            }

            @Override
            public void onCancelled(org.xutils.common.Callback.CancelledException e) {

            }

            @Override
            public void onFinished() {
                dialog.dismiss();
            }
        });
    }

    /**
     * 获取 我的 简历 详情
     *
     * @param activity
     */
    public static <T> void getMyResume(final Activity activity, Callback<T> callback) {
        // No resume id is sent; only what TokenRequestParams adds identifies whose resume is asked
        // for.
        String url = Const.getHostUrl() + "index.php/App/Service/myjianli";
        TokenRequestParams requestParams = new TokenRequestParams(url);
        XApi.getNew(requestParams, 0, ResumeEntity.class, callback);

    }

    /**
     * 只获取简历的审核状态返回
     *
     * @param activity
     * @param listener
     * @param <T>
     */
    public static <T> void getMyResumeState(final Activity activity, final oResult listener) {
        // Consumes the XResult itself instead of taking a caller Callback: only a code-0 result
        // reaches the listener, with its data entity, while any other code, an error or a cancel
        // produces no listener call and no toast.
        String url = Const.getHostUrl() + "index.php/App/Service/myjianli";
        TokenRequestParams requestParams = new TokenRequestParams(url);
        XApi.getNew(requestParams, 0, ResumeEntity.class, new Callback<XResult<ResumeEntity>>() {
                    @Override
                    public void onSuccess(XResult<ResumeEntity> result) {
                        if (result.code == 0) {
                            listener.success(result.data);
                        }
                    }

                    @Override
                    public void onError(String msg, int code, boolean isOnCallback) {

                    }

                    @Override
                    public void onCancelled(org.xutils.common.Callback.CancelledException cex) {

                    }

                    @Override
                    public void onFinished() {

                    }
                }
        );
    }

    /**
     * Single-method listener for getMyResumeState; success receives the parsed ResumeEntity from a
     * code-0 reply.
     */
    public interface oResult {
        void success(ResumeEntity entity);
    }

    //获取 教育 和 ／或 工作经验
    public static <T> void getEduAndWork(final Activity activity, String url, Callback<T> callback) {
        // The url argument is relative and gets the host prefix here; the reply is parsed as
        // EduAndWorkEntity with integer argument 1, the same value getAllJob passes.
        TokenRequestParams requestParams = new TokenRequestParams(Const.getHostUrl() + url);
        XApi.getNew(requestParams, 1, EduAndWorkEntity.class, callback);
    }

    //获取 意向职位
    public static <T> void getAllJob(final Activity activity, Callback<T> callback) {
        //请求网络
        String url = Const.getHostUrl() + "index.php/App/Service/getpositionwork";
        TokenRequestParams requestParams = new TokenRequestParams(url);
        // Parsed as AllJobEntity with the same integer argument 1 as getEduAndWork.
        XApi.getNew(requestParams, 1, AllJobEntity.class, callback);
    }
}
