/*
 * Wraps the study-center, course, comment and points endpoints, building a TokenRequestParams for
 * each and either handing it to XApi (getNew, postNew or post) with a target entity class and the
 * caller's Callback, or sending it with the xUtils HTTP client and handling the raw reply itself.
 * Some URLs are built from Const.getHostUrl() while the course calls use a fixed absolute base
 * address. Most calls read the current user from MyApp's getUser_2 and add token and uid when one
 * is present. The self-handled calls parse the body with XResultNoData, report either the integer
 * result code or a hand-built entity through callback.onSuccess, forward onFinished, and call
 * XNetworkUtil.setNetworkMethod when a request fails.
 */
package com.elvatra.yimengyuan.model.factory;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.elvatra.yimengyuan.Const;
import com.elvatra.yimengyuan.MyApp;
import com.elvatra.yimengyuan.base.TokenRequestParams;
import com.elvatra.yimengyuan.fragment.ChapterFragment;
import com.elvatra.yimengyuan.model.CatalogListEntity;
import com.elvatra.yimengyuan.model.CommentEntity;
import com.elvatra.yimengyuan.model.MyIntegralEntity;
import com.elvatra.yimengyuan.model.MyVideoEntity;
import com.elvatra.yimengyuan.model.PageTitleEntity;
import com.elvatra.yimengyuan.model.StuEntity;
import com.elvatra.yimengyuan.model.StudyVideoEntity;
import com.elvatra.yimengyuan.model.UserEntity;
import com.elvatra.yimengyuan.model.VideoDetailsEntity;
import com.elvatra.yimengyuan.model.VideoPressEntity;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.yanyu.http.Callback;
import com.yanyu.http.XApi;
import com.yanyu.http.XResultNoData;
import com.yanyu.utils.XNetworkUtil;
import com.yanyu.utils.XToastUtil;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.util.LogUtil;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class StudyFactory {


    //学习中心   学习进度
    public static <T> void getStudylist(int type_id, int type, int page, Callback<T> callback) {
        // tid and page are always sent; the type filter is optional and handled below.
        String url = Const.getHostUrl() + "tp5.php/app/yyvideo/getthemelistbytype.html";
        TokenRequestParams requestParams = new TokenRequestParams(url);
        requestParams.addParameter("tid", type_id);
        requestParams.addParameter("page", page);
        // A type of 0 omits the type parameter entirely; any other value is sent as its decimal
        // string, for example 3 becomes "3".
        if (type != 0) {
            requestParams.addParameter("type", "" + type);
        }
        // Integer argument 2 matches what the paged comment and my-video requests pass.
        XApi.getNew(requestParams, 2, StudyVideoEntity.class, callback);
    }

    //学习中心评估列表  与上方请求同一组件
    public static <T> void getAssess(Context context, Callback<T> callback) {
        RequestParams requestParams = new RequestParams();
        XApi.getNew(requestParams, 1, ChapterFragment.class, callback);
    }

    // 课程详细  根据thid 获取查看单个视频或者直播 详情
    public static <T> void getVideoPress(String Id, String videoId, Callback<T> callback) {
        // This and the course endpoints below use a fixed absolute base address, not
        // Const.getHostUrl(), so changing the configured host does not move them.
        String url = "http://api.course-host.example/svc/tp5.php/app/yyvideo/getonevideo.html";
        TokenRequestParams requestParams = new TokenRequestParams(url);
        requestParams.addParameter("thid", Id);
        // vid is added only when videoId is non-empty, so null or "" sends just thid and the user
        // fields.
        if (!TextUtils.isEmpty(videoId)) {
            requestParams.addParameter("vid", videoId);
        }
        // token and uid are added as plain parameters only when a user is stored; with none, the
        // request still goes out without them rather than failing locally.
        UserEntity userEntity = MyApp.getInstance().getUser_2();
        if (userEntity != null) {
            requestParams.addParameter("token", userEntity.token);
            requestParams.addParameter("uid", "" + userEntity.uid);
        }
        XApi.getNew(requestParams, 0, VideoPressEntity.class, callback);
    }

    // 课程信息 根据thid 获取查看单个视频或者直播 详情
    public static <T> void getVideoDetails(Context context, String videoId, Callback<T> callback) {
        String url = "http://api.course-host.example/svc/tp5.php/app/yyvideo/getthemedetail.html";
        TokenRequestParams requestParams = new TokenRequestParams(url);
        // The videoId argument is sent under the thid key, unlike getVideoPress, which sends its
        // video id as vid.
        requestParams.addParameter("thid", videoId);
        UserEntity userEntity = MyApp.getInstance().getUser_2();
        if (userEntity != null) {
            requestParams.addParameter("token", userEntity.token);
            requestParams.addParameter("uid", "" + userEntity.uid);
        }
        XApi.getNew(requestParams, 0, VideoDetailsEntity.class, callback);
    }

    //课纲列表
    public static <T> void getCatalogList(String id, Callback<T> callback) {
        String url = "http://api.course-host.example/svc/tp5.php/app/yyvideo/getvideolist.html";
        TokenRequestParams requestParams = new TokenRequestParams(url);
        // thid goes in through addBodyParameter here, where the detail calls above use
        // addParameter.
        requestParams.addBodyParameter("thid", id);
        XApi.getNew(requestParams, 1, CatalogListEntity.class, callback);
    }

    //章节相关课程
    public static <T> void getCatalogVideo(String id, Callback<T> callback) {
        String url = "http://api.course-host.example/svc/tp5.php/app/yyvideo/getrelevantthemelist.html";
        TokenRequestParams requestParams = new TokenRequestParams(url);
        requestParams.addBodyParameter("thid", id);
        XApi.getNew(requestParams, 1, StudyVideoEntity.class, callback);
    }

    //课程导航标题
    public static <T> void getPageTitle(final Activity activity, Callback<T> callback) {
        String url = "http://api.course-host.example/svc/tp5.php/app/yyvideo/getthemetype.html";
        TokenRequestParams requestParams = new TokenRequestParams(url);
        // No user fields are added; the request carries only what TokenRequestParams supplies.
        XApi.getNew(requestParams, 1, PageTitleEntity.class, callback);
    }

    //评论列表
    public static <T> void getCommentlist(int page, String id, Callback<T> callback) {
        String url = "http://api.course-host.example/svc/tp5.php/app/yyvideo/getcommentlist.html";
        TokenRequestParams requestParams = new TokenRequestParams(url);
        requestParams.addBodyParameter("page", "" + page);
        requestParams.addBodyParameter("thid", id);
        // Page 1 goes through postNew and every other page, including 0 or a negative number,
        // through post; both use integer argument 2 and CommentEntity.
        if (page == 1) {
            XApi.postNew(requestParams, 2, CommentEntity.class, callback);
        } else {
            XApi.post(requestParams, 2, CommentEntity.class, callback);
        }
    }


    //操作收藏夹，点赞
    public static void operateData(final Context context, String id, int type, final Callback callback) {
        String url = "";
        // type picks the endpoint: 0 selects changecollection and 1 selects changefabulous, both
        // under the same base address.
        if (type == 0) {
            url = "tp5.php/app/yyvideo/changecollection.html";
        } else if (type == 1) {
            url = "tp5.php/app/yyvideo/changefabulous.html";
        }
        TokenRequestParams tokenRequestParams = new TokenRequestParams("http://api.course-host.example/svc/" + url);
        tokenRequestParams.addParameter("thid", id);
        UserEntity userEntity = MyApp.getInstance().getUser_2();
        if (userEntity != null) {
            tokenRequestParams.addParameter("token", userEntity.token);
            tokenRequestParams.addParameter("uid", "" + userEntity.uid);
        }
        // Sent as a GET and handled here rather than by XApi, so the caller sees only the numeric
        // result code.
        x.http().get(tokenRequestParams, new org.xutils.common.Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                LogUtil.d(s);
                XResultNoData result = new XResultNoData(s, context);
                // Code 0 and any code other than 5 both show the server message, so only code 5 is
                // silent; the caller then receives the code whatever it was.
                if (result.code == 0) {
                    XToastUtil.showToast(x.app(), result.msg);
                } else if (result.code != 5) {
                    XToastUtil.showToast(x.app(), result.msg);
                }
                if (callback != null) {
                    // Callback is used raw, so onSuccess receives an Integer result code, not a
                    // parsed entity; callers must cast accordingly.
                    callback.onSuccess(result.code);
                }
            }

            @Override

            public void onError(Throwable throwable, boolean b) {
                // A failed request only calls setNetworkMethod with the context; the callback gets
                // no onSuccess, but onFinished still follows.
                XNetworkUtil.setNetworkMethod(context, true);
            }

            @Override

            public void onCancelled(org.xutils.common.Callback.CancelledException e) {

            }

            @Override

            public void onFinished() {
                // onFinished is forwarded on every outcome, so cleanup a caller places there runs
                // after success, error or cancel.
                if (callback != null) {
                    callback.onFinished();
                }
            }
        });
    }

    //点击免费报名
    public static void operateFreeBm(final Context context, String id, final Callback callback) {
        TokenRequestParams tokenRequestParams = new TokenRequestParams("http://api.course-host.example/svc/tp5.php/app/yyvideo/signup.html");
        tokenRequestParams.addParameter("thid", id);
        UserEntity userEntity = MyApp.getInstance().getUser_2();
        if (userEntity != null) {
            tokenRequestParams.addParameter("token", userEntity.token);
            tokenRequestParams.addParameter("uid", "" + userEntity.uid);
        }
        x.http().get(tokenRequestParams, new org.xutils.common.Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                LogUtil.d(s);
                XResultNoData result = new XResultNoData(s, context);
                if (result.code == 0) {
                } else if (result.code != 5) {

                }
                // Unlike operateData, the callback is told the code first and the server message
                // is toasted afterwards for every code, 5 included.
                if (callback != null) {
                    callback.onSuccess(result.code);
                }
                XToastUtil.showToast(x.app(), result.msg);
            }

            @Override

            public void onError(Throwable throwable, boolean b) {
                XNetworkUtil.setNetworkMethod(context, true);
            }

            @Override

            public void onCancelled(org.xutils.common.Callback.CancelledException e) {

            }

            @Override

            public void onFinished() {
                if (callback != null) {
                    callback.onFinished();
                }
            }
        });
    }

    //提交评论
    public static void pushComment(final Context context, String id, String comment, final Callback callback) {
        TokenRequestParams tokenRequestParams = new TokenRequestParams("http://api.course-host.example/svc/tp5.php/app/yyvideo/addcomment.html");
        tokenRequestParams.addParameter("thid", id);
        // The comment text travels as the content parameter on this GET request, alongside thid
        // and the user fields.
        tokenRequestParams.addParameter("content", comment);
        UserEntity userEntity = MyApp.getInstance().getUser_2();
        if (userEntity != null) {
            tokenRequestParams.addParameter("token", userEntity.token);
            tokenRequestParams.addParameter("uid", "" + userEntity.uid);
        }
        x.http().get(tokenRequestParams, new org.xutils.common.Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                LogUtil.d(s);
                XResultNoData result = new XResultNoData(s, context);
                // The result code reaches the callback and the server message is always toasted,
                // whether the comment was accepted or not.
                if (callback != null) {
                    callback.onSuccess(result.code);
                }
                XToastUtil.showToast(x.app(), result.msg);
            }

            @Override

            public void onError(Throwable throwable, boolean b) {
                XNetworkUtil.setNetworkMethod(context, true);
            }

            @Override

            public void onCancelled(org.xutils.common.Callback.CancelledException e) {

            }

            @Override

            public void onFinished() {
                if (callback != null) {
                    callback.onFinished();
                }
            }
        });

    }

    //获取我的预约课程
    public static <T> void getMyVideoList(int page, String type, Callback<T> callback) {
        String url = "http://api.course-host.example/svc/tp5.php/app/yyvideo/getmytheme.html";
        TokenRequestParams requestParams = new TokenRequestParams(url);
        requestParams.addBodyParameter("page", "" + page);
        // page and type go in as body parameters while token and uid use addParameter; page 1 then
        // goes through postNew and any other page through post, as in getCommentlist.
        requestParams.addBodyParameter("type", type);
        UserEntity userEntity = MyApp.getInstance().getUser_2();
        if (userEntity != null) {
            requestParams.addParameter("token", userEntity.token);
            requestParams.addParameter("uid", "" + userEntity.uid);
        }
        if (page == 1) {
            XApi.postNew(requestParams, 2, MyVideoEntity.class, callback);
        } else {
            XApi.post(requestParams, 2, MyVideoEntity.class, callback);
        }
    }

    //提交学习进度
    public static void postPress(final Context context, String thid, String id, String progress, String status, final Callback callback) {
        String url = "http://api.course-host.example/svc/tp5.php/app/yyvideo/updatestudy.html";
        TokenRequestParams requestParams = new TokenRequestParams(url);
        requestParams.addBodyParameter("thid", thid);
        requestParams.addBodyParameter("vid", id);
        requestParams.addBodyParameter("progress", progress);
        // status is sent only when it equals "2"; any other value, null included, is dropped, so
        // for example "1" sends just thid, vid and progress.
        if (TextUtils.equals(status, "2")) {
            requestParams.addBodyParameter("status", status);
        }
        UserEntity userEntity = MyApp.getInstance().getUser_2();
        if (userEntity != null) {
            requestParams.addParameter("token", userEntity.token);
            requestParams.addParameter("uid", "" + userEntity.uid);
        }
        x.http().get(requestParams, new org.xutils.common.Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                LogUtil.d(s);
                XResultNoData result = new XResultNoData(s, context);
                if (callback != null) {
                    callback.onSuccess(result.code);
                }
                // Success is silent here; only a non-zero code shows the server message, and only
                // after the callback has the code.
                if (result.code != 0) {
                    XToastUtil.showToast(x.app(), result.msg);
                }
            }

            @Override

            public void onError(Throwable throwable, boolean b) {
                XNetworkUtil.setNetworkMethod(context, true);
            }

            @Override

            public void onCancelled(org.xutils.common.Callback.CancelledException e) {

            }

            @Override

            public void onFinished() {
                if (callback != null) {
                    callback.onFinished();
                }
            }
        });
    }

    /**
     * Sends thid with the user's token and uid to the changesign endpoint and reports the result
     * code; toast handling matches operateData, with code 5 the only silent one.
     */
    public static void delBm(final Context context, String id, final Callback callback) {
        TokenRequestParams tokenRequestParams = new TokenRequestParams("http://api.course-host.example/svc/tp5.php/app/yyvideo/changesign.html");
        tokenRequestParams.addParameter("thid", id);
        UserEntity userEntity = MyApp.getInstance().getUser_2();
        if (userEntity != null) {
            tokenRequestParams.addParameter("token", userEntity.token);
            tokenRequestParams.addParameter("uid", "" + userEntity.uid);
        }
        x.http().get(tokenRequestParams, new org.xutils.common.Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                LogUtil.d(s);
                XResultNoData result = new XResultNoData(s, context);
                if (result.code == 0) {
                    XToastUtil.showToast(x.app(), result.msg);
                } else if (result.code != 5) {
                    XToastUtil.showToast(x.app(), result.msg);
                }
                if (callback != null) {
                    callback.onSuccess(result.code);
                }
            }

            @Override

            public void onError(Throwable throwable, boolean b) {
                XNetworkUtil.setNetworkMethod(context, true);
            }

            @Override

            public void onCancelled(org.xutils.common.Callback.CancelledException e) {

            }

            @Override

            public void onFinished() {
                if (callback != null) {
                    callback.onFinished();
                }
            }
        });
    }

    /**
     * Fetches study statistics and builds a StuEntity by hand instead of through XApi; on code 0
     * the entity goes to the callback, on any other code the server message is toasted and
     * onSuccess is not called.
     */
    public static void getStudyList1(final Activity context, final Callback callback) {
        String url = Const.getHostUrl() + "index.php/app/service/getStudyStatistics";
        TokenRequestParams requestParams = new TokenRequestParams(url);
        UserEntity userEntity = MyApp.getInstance().getUser_2();
        if (userEntity != null) {

            requestParams.addParameter("token", userEntity.token);
            requestParams.addParameter("uid", "" + userEntity.uid);
        }
        x.http().get(requestParams, new org.xutils.common.Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                LogUtil.d(s);
                XResultNoData result = new XResultNoData(s, context);
                if (result.code == 0) {
                    try {
                        // The body is parsed a second time as a JSONObject; a missing data object
                        // still yields an empty StuEntity for the callback, while a parse failure
                        // is only logged, leaving onSuccess uncalled though onFinished still runs.
                        JSONObject jsonObject = NBSJSONObjectInstrumentation.init(s);
                        StuEntity stuEntity = new StuEntity();
                        JSONObject jsonObject1 = jsonObject.optJSONObject("data");
                        if (jsonObject1 != null) {
                            // optString returns an empty string for an absent key, so a data
                            // object without countnum gives "" rather than null.
                            stuEntity.setCountnum(jsonObject1.optString("countnum"));
                            stuEntity.setExceednum(jsonObject1.optString("exceednum"));
                        }
                        if (callback != null) {
                            callback.onSuccess(stuEntity);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    XToastUtil.showToast(x.app(), result.msg);
                }
            }

            @Override

            public void onError(Throwable throwable, boolean b) {
                XNetworkUtil.setNetworkMethod(context, true);
            }

            @Override

            public void onCancelled(org.xutils.common.Callback.CancelledException e) {

            }

            @Override

            public void onFinished() {
                if (callback != null) {
                    callback.onFinished();
                }
            }
        });
    }

    /**
     * Same flow as getStudyList1, but the host-relative points endpoint is read into a
     * MyIntegralEntity.
     */
    public static void getIntegral(final Activity context, final Callback callback) {
        String url = Const.getHostUrl() + "tp5.php/app/yymember/my_integral.html";
        TokenRequestParams requestParams = new TokenRequestParams(url);
        UserEntity userEntity = MyApp.getInstance().getUser_2();
        if (userEntity != null) {
            requestParams.addParameter("token", userEntity.token);
            requestParams.addParameter("uid", "" + userEntity.uid);
        }
        x.http().get(requestParams, new org.xutils.common.Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                LogUtil.d(s);
                XResultNoData result = new XResultNoData(s, context);
                if (result.code == 0) {
                    try {
                        JSONObject jsonObject = NBSJSONObjectInstrumentation.init(s);
                        MyIntegralEntity stuEntity = new MyIntegralEntity();
                        JSONObject jsonObject1 = jsonObject.optJSONObject("data");
                        if (jsonObject1 != null) {
                            // integral, today_integral and content are copied as strings, each
                            // becoming "" when its key is absent.
                            stuEntity.setIntegral(jsonObject1.optString("integral"));
                            stuEntity.setToday_integral(jsonObject1.optString("today_integral"));
                            stuEntity.setContent(jsonObject1.optString("content"));
                        }
                        if (callback != null) {
                            callback.onSuccess(stuEntity);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    // A non-zero code shows the server message and no entity reaches the callback.
                    XToastUtil.showToast(x.app(), result.msg);
                }
            }

            @Override

            public void onError(Throwable throwable, boolean b) {
                XNetworkUtil.setNetworkMethod(context, true);
            }

            @Override

            public void onCancelled(org.xutils.common.Callback.CancelledException e) {

            }

            @Override

            public void onFinished() {
                if (callback != null) {
                    callback.onFinished();
                }
            }
        });
    }

    //学习中心 第一块
    public static <T> void getStudyList2(Callback<T> callback) {
        // Unlike getStudyList1, this category request goes through XApi.getNew with integer
        // argument 1 and StuEntity as the parsed type, so the caller's callback gets XApi's result
        // rather than a hand-built entity.
        String url = Const.getHostUrl() + "index.php/app/service/getCagetoryList";
        TokenRequestParams requestParams = new TokenRequestParams(url);
        UserEntity userEntity = MyApp.getInstance().getUser_2();
        if (userEntity != null) {
            requestParams.addParameter("token", userEntity.token);
            requestParams.addParameter("uid", "" + userEntity.uid);
        }
        XApi.getNew(requestParams, 1, StuEntity.class, callback);
    }
}
