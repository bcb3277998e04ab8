/*
 * Static helpers that send exam-related requests through xUtils and pass each JSON reply on to the
 * caller. Most requests first parse the reply into XResultNoData to read its code. Code 0 parses
 * the body again into a typed result and passes it on. Code 5 is dropped without any callback.
 * Other codes go to Callback.onError or become a toast, depending on the method. Questions load
 * through getList, single answers go out through submitAnswer or againsubmitwrongredo, and
 * createpointsdetail or submittestactiv request the report.
 */
package com.elvatra.yimengyuan.model.factory;

import android.content.Context;
import android.text.TextUtils;

import com.elvatra.yimengyuan.Const;
import com.elvatra.yimengyuan.activity.answer.AnswerActivity;
import com.elvatra.yimengyuan.base.TokenRequestParams;
import com.elvatra.yimengyuan.model.ErrorListEntity;
import com.elvatra.yimengyuan.model.EventExamAddEntity;
import com.elvatra.yimengyuan.model.PointsdetailEntity;
import com.elvatra.yimengyuan.model.RankingdetailEntity;
import com.elvatra.yimengyuan.model.ScheduleEntity;
import com.elvatra.yimengyuan.model.SubjectEntity;
import com.yanyu.http.Callback;
import com.yanyu.http.XApi;
import com.yanyu.http.XResult;
import com.yanyu.http.XResultList;
import com.yanyu.http.XResultNoData;
import com.yanyu.http.XResultPage;
import com.yanyu.utils.XDialogUtil;
import com.yanyu.utils.XNetworkUtil;
import com.yanyu.utils.XToastUtil;

import org.greenrobot.eventbus.EventBus;
import org.xutils.common.util.LogUtil;
import org.xutils.x;

/**
 * 考试
 */
public class SubjectFactory {

    /**
     * 获取题目列表
     *
     * @param ljt 0 是默认获取对应paper_id的数据，其他为随机数
     */
    public static void getList(final Context context, String paper_id, final int page, final int ljt, int class_id, String activity_id, String last_id, final Callback callback) {
        // A zero ljt loads the paper's fixed questions from starttest. Any other value is passed
        // on as rand to randomtest; for example, ljt 20 calls getLaijiti with rand 20. The random
        // branch does not use page, activity_id or last_id.
        if (ljt == 0) {
            getList(context, paper_id, page, class_id, activity_id, last_id, callback);
        } else {
            getLaijiti(context, paper_id, ljt, class_id, callback);
        }
    }

    /**
     * Builds a starttest request and reports a page of SubjectEntity items through the callback,
     * or the error through onError.
     */
    public static void getList(final Context context, String paper_id, final int page, final int class_id, String activity_id, String last_id, final Callback callback) {
        final TokenRequestParams params = new TokenRequestParams(Const.getHostUrl() + "index.php/App/Service/starttest");
        //class_id 为 11 时按活动获取题目
        if (class_id == Const.CLASS_ID_HUODONG) {
            // In the activity branch only activity_id and page_size are sent, so paper_id,
            // class_id, page and last_id have no effect for that class.
            params.addParameter("activity_id", activity_id);
        } else {
            // last_id is added with addBodyParameter, while the other fields use addParameter.
            params.addBodyParameter("last_id", last_id);
            params.addParameter("paper_id", paper_id);
            params.addParameter("class_id", class_id);
            params.addParameter("page_no", page);
        }
        //固定获取全部数据
        params.addParameter("page_size", 9999999);
        x.http().get(params, new org.xutils.common.Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // The reply is parsed twice: first as XResultNoData, built with the context, to
                // read code and msg, then on code 0 as a page of SubjectEntity. Code 5 reaches
                // neither onSuccess nor onError, so the caller sees only onFinished.
                XResultNoData resultNoData = new XResultNoData(result, context);
                if (resultNoData.code == 0) {
                    XResultPage<SubjectEntity> xResultPage = XResultPage.fromJson(result, SubjectEntity.class);
                    callback.onSuccess(xResultPage);
                } else if (resultNoData.code != 5) {
                    callback.onError(resultNoData.msg, resultNoData.code, false);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // A request failure arrives as code -1 with an empty message, which tells it apart
                // from server codes. The caller supplies its own text.
                callback.onError("", -1, false);
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
                // Forwarded after each request ends, code 5 included, so callers can use it to end
                // a loading state when no other callback came.
                callback.onFinished();
            }
        });
    }

    /**
     * The paper id is sent as paperid here but as paper_id in starttest. Codes other than 0 and 5
     * and network errors reach the caller through onError.
     */
    public static void getLaijiti(final Context context, String paper_id, int rand, int class_id, final Callback callback) {
        final TokenRequestParams params = new TokenRequestParams(Const.getHostUrl() + "index.php/App/Service/randomtest");
        // rand carries the non-zero ljt from the dispatching getList unchanged.
        params.addParameter("rand", rand);
        params.addParameter("class_id", class_id);
        params.addParameter("paperid", paper_id);
        //固定获取全部数据
        params.addParameter("page_size", 9999999);
        x.http().get(params, new org.xutils.common.Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                XResultNoData resultNoData = new XResultNoData(result, context);
                if (resultNoData.code == 0) {
                    // Success is parsed into the same XResultPage shape as starttest, so callers
                    // handle fixed and random modes alike.
                    XResultPage<SubjectEntity> xResultPage = XResultPage.fromJson(result, SubjectEntity.class);
                    callback.onSuccess(xResultPage);
                } else if (resultNoData.code != 5) {
                    callback.onError(resultNoData.msg, resultNoData.code, false);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                callback.onError("", -1, false);
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
                callback.onFinished();
            }
        });
    }

    /**
     * 提交答案
     */
    public static void submitAnswer(final Context activity, final SubjectEntity subjectEntity, String answerid, int class_id) {
        // The endpoint follows from class_id and the question. The error class gets
        // againsubmitwrongredo. Otherwise an empty or null unique picks submitanswer and a
        // non-empty unique picks submitrandmtitle.
        String url = "index.php/App/Service/";
        if (class_id == Const.CLASS_ID_ERROR) {
            url += "againsubmitwrongredo";
        } else {
            url += (TextUtils.isEmpty(subjectEntity.getUnique()) ? "submitanswer" : "submitrandmtitle");
        }
        final TokenRequestParams params = new TokenRequestParams(Const.getHostUrl() + url);
        params.addParameter("titleid", subjectEntity.getKey_id());
        String categoryid = null;
        // categoryid is read only when the context is an AnswerActivity; from any other context it
        // stays null.
        if (activity instanceof AnswerActivity) {
            categoryid = ((AnswerActivity) activity).categoryid;
        }
        params.addParameter("categoryid", categoryid);
        // unique is sent to every endpoint, including submitanswer, where it is empty.
        params.addParameter("unique", subjectEntity.getUnique());
        params.addParameter("answerid", answerid);
        x.http().get(params, new org.xutils.common.Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtil.d(result);
                XResultNoData resultNoData = new XResultNoData(result, activity);
                // On code 0 no caller callback runs. An EventExamAddEntity carrying the question's
                // paper id is posted on the default EventBus, so subscribers hear of each accepted
                // answer.
                if (resultNoData.code == 0) {
                    EventExamAddEntity eventExamAddEntity = new EventExamAddEntity();
                    eventExamAddEntity.id = subjectEntity.getPaper_id();
                    EventBus.getDefault().post(eventExamAddEntity);

                } else if (resultNoData.code != 5) {
                    // Server errors are toasted with the application context from x.app(), not
                    // with the passed context.
                    XToastUtil.showToast(x.app(), resultNoData.msg);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // A request failure is not reported to any caller; the context is only handed to
                // XNetworkUtil.setNetworkMethod with true.
                XNetworkUtil.setNetworkMethod(activity,true);
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }

        });
    }

    /**
     * 生成报告
     */
    public static void createpointsdetail(final Context context, String paper_id, int ljt, String unique, String categoryid, final Callback callback) {
        TokenRequestParams params1;
        // ljt follows the same rule as in getList. With 0, createpointsdetail is called with only
        // paper_id. Any other value calls randmtitleanswer and adds the random set's unique and
        // categoryid. paper_id is added after the branch, so both requests carry it.
        if (ljt == 0) {
            params1 = new TokenRequestParams(Const.getHostUrl() + "index.php/App/Service/createpointsdetail");
        } else {
            params1 = new TokenRequestParams(Const.getHostUrl() + "index.php/App/Service/randmtitleanswer");
            params1.addParameter("unique", unique);
            params1.addParameter("categoryid", categoryid);
        }
        final TokenRequestParams params = params1;
        params.addParameter("paper_id", paper_id);
        x.http().get(params, new org.xutils.common.Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                XResultNoData resultNoData = new XResultNoData(result, context);
                if (resultNoData.code == 0) {
                    // Code 0 yields a single PointsdetailEntity wrapped in XResult rather than a
                    // page.
                    XResult<PointsdetailEntity> xResult = XResult.fromJson(result, PointsdetailEntity.class);
                    callback.onSuccess(xResult);
                } else if (resultNoData.code != 5) {
                    callback.onError(resultNoData.msg, resultNoData.code, false);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Request failures carry a fixed report-failure message with code -1, unlike the
                // empty message in getList.
                callback.onError("生成报告失败", -1, false);
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
                callback.onFinished();
            }

        });
    }

    /**
     * 在活动页面下提交测试
     */
    public static void submittestactiv(final Context context, String activityid, final Callback callback) {
        final TokenRequestParams params = new TokenRequestParams(Const.getHostUrl() + "index.php/App/Service/submittestactiv");
        params.addParameter("activityid", activityid);
        x.http().get(params, new org.xutils.common.Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                XResultNoData resultNoData = new XResultNoData(result, context);
                // The reply has the same shape as in createpointsdetail, a single
                // PointsdetailEntity.
                if (resultNoData.code == 0) {
                    XResult<PointsdetailEntity> xResult = XResult.fromJson(result, PointsdetailEntity.class);
                    callback.onSuccess(xResult);
                } else if (resultNoData.code != 5) {
                    // Server codes other than 0 and 5 are toasted and do not reach
                    // callback.onError. Only request failures do, with code -1 and an empty
                    // message.
                    XToastUtil.showToast(context, resultNoData.msg);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                callback.onError("", -1, false);
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
                callback.onFinished();
            }

        });
    }

    /**
     * 获取考试安排信息
     */
    public static void getSchedule(final Callback callback) {
        // No parameters are added. The request, the ScheduleEntity type and the callback are
        // handed to XApi.getNew with argument 0.
        final TokenRequestParams params = new TokenRequestParams(Const.getHostUrl() + "index.php/App/Service/getschedule");
        XApi.getNew(params, 0, ScheduleEntity.class, callback);
    }

    /**
     * 获取错题查询列表
     */
    public static void getErrorAnswer(final Context context, String paper_id, final Callback callback) {
        final TokenRequestParams params = new TokenRequestParams(Const.getHostUrl() + "index.php/App/Service/getmyerrortitle");
        params.addParameter("paper_id", paper_id);
        x.http().get(params, new org.xutils.common.Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtil.d(result);
                XResultNoData resultNoData = new XResultNoData(result, context);
                if (resultNoData.code == 0) {
                    // Code 0 parses into XResultList, a plain list rather than a page.
                    XResultList<SubjectEntity> xResultPage = XResultList.fromJson(result, SubjectEntity.class);
                    callback.onSuccess(xResultPage);
                } else if (resultNoData.code != 5) {
                    // Neither server errors nor request failures call callback.onError. Both are
                    // toasted, and the failure is also logged, so only onSuccess and onFinished
                    // ever reach the caller.
                    XToastUtil.showToast(context, resultNoData.msg);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                XToastUtil.showToast(context, "获取题目失败");
                LogUtil.d("getErrorAnswer", ex);
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
                callback.onFinished();
            }
        });
    }

    /**
     * 删除错题
     */
    public static void deletetitle(final Context context, final String processid, final OCallBack oCallBack) {
        // The dialog opened here is removed in onFinished, which runs on every outcome. A network
        // error shows a failure message.
        XDialogUtil.showProgressDialog(context, 0, "操作中...");
        final TokenRequestParams params = new TokenRequestParams(Const.getHostUrl() + "index.php/App/Service/deletetitle");
        params.addParameter("processid", processid);
        x.http().get(params, new org.xutils.common.Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                XResultNoData resultNoData = new XResultNoData(result, context);
                if (resultNoData.code == 0) {
                    // The listener gets back the processid that was passed in, not anything read
                    // from the reply.
                    oCallBack.onSuccess(processid);
                } else if (resultNoData.code != 5) {
                    // Server codes other than 0 and 5 and request failures show the same fixed
                    // removal-failure toast, and the listener is not called.
                    XToastUtil.showToast(context, "移除失败");
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                XToastUtil.showToast(context, "移除失败");
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
                XDialogUtil.removeDialog(context);
            }

        });
    }

    /**
     * Reports only a successful deletion. A failed deletion, or one answered with code 5, never
     * calls the listener.
     */
    public interface OCallBack {

        void onSuccess(String processid);

    }

    /**
     * 提交错题答案
     */
    public static void againsubmitwrongredo(final Context context, String categoryid, String titleid, String answerid) {
        // Failures are shown to the user, but the caller cannot know whether the answer was
        // stored. This uses POST, while submitAnswer with class_id 30 reaches the same endpoint
        // with GET.
        final TokenRequestParams params = new TokenRequestParams(Const.getHostUrl() + "index.php/App/Service/againsubmitwrongredo");
        // Unlike submitAnswer, this method posts no EventExamAddEntity on code 0.
        params.addParameter("categoryid", categoryid);
        params.addParameter("titleid", titleid);
        params.addParameter("answerid", answerid);
        x.http().post(params, new org.xutils.common.Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                XResultNoData resultNoData = new XResultNoData(result, context);
                // Codes 0 and 5 are both silent here, and any other code is toasted with the
                // server's msg.
                if (resultNoData.code != 0 && resultNoData.code != 5) {
                    XToastUtil.showToast(context, resultNoData.msg);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // As in submitAnswer, a request failure only goes to
                // XNetworkUtil.setNetworkMethod.
                XNetworkUtil.setNetworkMethod(context, true);
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }

        });
    }

    /**
     * 获取错题查询章节
     */
    public static void getChapter(final Context context, final Callback callback) {
        // No parameters are added. The request, the ErrorListEntity type and the callback go to
        // XApi.getNew with argument 1.
        final TokenRequestParams params = new TokenRequestParams(Const.getHostUrl() + "index.php/App/Service/getmyerrorpaper");
        XApi.getNew(params, 1, ErrorListEntity.class, callback);
    }

    /**
     * 获取试卷排名
     */
    public static void getRanking(String paperid, int class_id, final Callback callback) {
        final TokenRequestParams params = new TokenRequestParams(Const.getHostUrl() + "index.php/App/Service/rankingdetail");
        // This endpoint takes the paper id under the key paperid, as randomtest does, not
        // paper_id.
        params.addParameter("paperid", paperid);
        params.addParameter("class_id", class_id);
        XApi.getNew(params, 0, RankingdetailEntity.class, callback);
    }

}
