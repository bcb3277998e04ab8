/*
 * Static helpers for the account workflows against the server: login, registration, SMS code
 * request, password reset, avatar upload, profile update and fetch, plus login-state checks and
 * navigation to the login screen. Each network method builds RequestParams on Const.getHostUrl()
 * plus an endpoint path, sends it, and reacts in callbacks by showing toasts, posting events and
 * starting or finishing activities. A response code of 0 means success, and several methods give
 * code 5 its own branch. State is shared in three places: the user held by MyApp, the UserEntity
 * table written through XDB, and the "user" SharedPreferences file with the keys portrait,
 * password2, uid and token. Login and register write all three, getUserInfo refreshes them,
 * signOut clears them, and isLogin reads the MyApp user.
 */
package com.elvatra.yimengyuan.model.factory;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.elvatra.yimengyuan.Const;
import com.elvatra.yimengyuan.MyApp;
import com.elvatra.yimengyuan.activity.MainActivity;
import com.elvatra.yimengyuan.activity.user.LoginActivity;
import com.elvatra.yimengyuan.base.TokenRequestParams;
import com.elvatra.yimengyuan.model.MemberEntity;
import com.elvatra.yimengyuan.model.PrivacyEntity;
import com.elvatra.yimengyuan.model.RedPackEntity;
import com.elvatra.yimengyuan.model.UserEntity;
import com.yanyu.db.XDB;
import com.yanyu.fragment.XProgressDialogFragment;
import com.yanyu.http.XApi;
import com.yanyu.http.XResult;
import com.yanyu.http.XResultNoData;
import com.yanyu.utils.XAESHelper;
import com.yanyu.utils.XDialogUtil;
import com.yanyu.utils.XToastUtil;

import java.io.File;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class UserFactory {

    /**
     * Receives a single string on success; uploadIcon passes the file_name returned by the server.
     */
    public interface oResult {
        void success(String is);
    }

    /**
     * getUserInfo passes the parsed result on code 0, and null when the server answers code 5.
     */
    public interface UserResult {
        void success(XResult<UserEntity> t);
    }

    /**
     * A progress dialog is shown before the request and removed in onFinished, so it goes away
     * after both success and error. On success the current activity always finishes; checkState
     * only decides whether MainActivity is started first.
     */
    public static void login(final Activity mContext, final UserEntity userEntity, final boolean checkState) {
        RequestParams params = new RequestParams(Const.getHostUrl() + "index.php/App/Login/index");
        params.addParameter("username", userEntity.mobile);
        params.addBodyParameter("password", userEntity.password);
        // The device's ANDROID_ID is sent as identification_code only when it is non-empty.
        String androidId = Settings.Secure.getString(mContext.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (!TextUtils.isEmpty(androidId))
            params.addBodyParameter("identification_code", androidId);
        XDialogUtil.showProgressDialogOnTouchOutside(mContext, 0, "正在登录...");
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // The reply is parsed once just for code and msg; the typed UserEntity parse
                // happens only when code is 0.
                XResultNoData resultNoData = new XResultNoData(result);
                if (resultNoData.code == 0) {
                    XResult<UserEntity> entityXResult = XResult.fromJson(result, UserEntity.class);
                    MyApp myApp = (MyApp) x.app();
                    UserEntity userEntity = entityXResult.data;
                    // The plain token is kept in a local so the encrypted copy can go to the
                    // database while the in-memory user and the preferences get the plain value;
                    // restoring it after XDB.save is what keeps setUser from receiving the
                    // encrypted string.
                    String token = userEntity.token;
                    userEntity.token = XAESHelper.encrypt(userEntity.token, Const.XAESpassword);
                    XDB.save(userEntity);
                    userEntity.token = token;
                    myApp.setUser(userEntity);

                    /*共享用户头像*/
                    SharedPreferences usershared = mContext.getSharedPreferences("user", Activity.MODE_PRIVATE);
                    SharedPreferences.Editor editor = usershared.edit();
                    editor.putString("portrait", userEntity.portrait);
                    editor.putString("password2", userEntity.password);
                    editor.putInt("uid", userEntity.uid);
                    editor.putString("token", token);
                    editor.commit();

                    //极光推送设置别名
                    JPushInterface.setAlias(mContext, "" + entityXResult.data.uid, new TagAliasCallback() {
                        @Override
                        public void gotResult(int i, String s, Set<String> set) {

                        }
                    });
                    // Subscribers receive the logged-in entity so they can refresh without
                    // re-querying.
                    EventBus.getDefault().post(userEntity);
                    // Only when checkState is false is MainActivity started; with true the login
                    // screen just closes and returns to whatever lies beneath it.
                    if (!checkState) {
                        mContext.startActivity(new Intent(mContext, MainActivity.class));

                    }
                    mContext.finish();
                } else {
                    // Any non-zero code shows the server's message and leaves the screen open.
                    XToastUtil.showToast(mContext, resultNoData.msg);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Every transport error shows the same fixed toast, whatever the cause.
                XToastUtil.showToast(mContext, "连接服务器超时");
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {
                XDialogUtil.removeDialog(mContext);
            }
        });
    }

    /**
     * 退出登陆
     *
     * @param mContext
     */
    public static void signOut(final Activity mContext) {
        // The in-memory user becomes an empty entity rather than null, unlike the code 5 branch of
        // getUserInfo.
        MyApp.getInstance().setUser(new UserEntity());
        XDB.dropTable(UserEntity.class);
        // Only uid, token and password2 are removed; the cached portrait stays in the preferences.
        mContext.getSharedPreferences("user", Activity.MODE_PRIVATE).edit().remove("uid").remove("token").remove("password2").commit();
        EventBus.getDefault().post(new UserEntity());
        // The login screen is opened with checkState true, so a later successful login finishes it
        // without starting MainActivity.
        mContext.startActivity(new Intent(mContext, LoginActivity.class)
                .putExtra("checkState", true));
        mContext.finish();
    }

    /**
     * 注册用户
     *
     * @param activity
     * @param usersEntity
     */
    public static void register(final Activity activity, UserEntity usersEntity, final boolean checkState) {
        RequestParams params = new RequestParams(Const.getHostUrl()
                + "index.php/App/Register/index");
        params.addParameter("mobile", usersEntity.mobile);
        params.addParameter("password", usersEntity.password);
        params.addBodyParameter("code", usersEntity.code);

        if (!TextUtils.isEmpty(usersEntity.parentmobile))
            params.addBodyParameter("parentmobile", usersEntity.parentmobile);
        String androidId = Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (!TextUtils.isEmpty(androidId))
            params.addBodyParameter("identification_code", androidId);
        final XProgressDialogFragment dialogFragment = XDialogUtil.showProgressDialog(activity,
                0, "正在注册...");
        // The reply arrives already parsed as XResult of UserEntity, so no separate code-only
        // parse is needed.
        XApi.getNew(params, 0, UserEntity.class, new com.yanyu.http.Callback<XResult<UserEntity>>() {
            @Override
            public void onSuccess(XResult<UserEntity> t) {
                if (t.code == 0) {
                    MyApp myApp = (MyApp) x.app();
                    UserEntity userEntity = t.data;
                    String token = userEntity.token;
                    // The entity, including its token, is saved and set as received, with no
                    // encryption step before XDB.save.
                    XDB.save(userEntity);
                    myApp.setUser(userEntity);
                    SharedPreferences usershared = activity.getSharedPreferences("user", Activity.MODE_PRIVATE);
                    SharedPreferences.Editor editor = usershared.edit();
                    editor.putString("portrait", userEntity.portrait);
                    editor.putString("password2", userEntity.password);
                    editor.putInt("uid", userEntity.uid);
                    editor.putString("token", token);
                    editor.commit();
                    XToastUtil.showToast(activity, t.msg);
                    if (checkState) {
                        activity.startActivity(new Intent(activity, MainActivity.class));
                    }
                    // RESULT_OK lets an activity that started this screen for a result see that
                    // registration succeeded.
                    activity.setResult(Activity.RESULT_OK);
                    activity.finish();
                } else if (t.code == 402) {

                    XToastUtil.showToast(activity, t.msg);
                }
            }

            @Override
            public void onError(String msg, int t, boolean isOnCallback) {
                XToastUtil.showToast(activity, msg);
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {
                dialogFragment.dismiss();
            }
        });
    }

    /**
     * 获取验证码
     *
     * @param activity
     * @param userEntity
     */
    public static void getCode(final Activity activity, UserEntity userEntity, final MsgOResult msgOResult) {
        RequestParams params = new RequestParams(Const.getHostUrl() + "index.php/App/SendSMS/index");
        params.addParameter("mobile", userEntity.mobile);
        if (!TextUtils.isEmpty(userEntity.update))
            params.addBodyParameter("type", userEntity.update);
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                XResultNoData resultNoData = new XResultNoData(result);
                if (resultNoData.code == 0) {
                    // The callback receives the response code, which in this branch is always 0,
                    // and is never called on failure.
                    msgOResult.success(resultNoData.code);
                    XToastUtil.showToast(activity, resultNoData.msg);
                } else
                    XToastUtil.showToast(activity, resultNoData.msg);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                XToastUtil.showToast(activity, "连接服务器超时");
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }


    /**
     * 忘记密码
     *
     * @param activity
     * @param usersEntity
     */
    public static void forgotPwd(final Activity activity, UserEntity usersEntity) {
        RequestParams params = new RequestParams(Const.getHostUrl() + "index.php/App/Service/updatenewpass");
        params.addParameter("username", usersEntity.mobile);
        params.addParameter("code", usersEntity.code);
        params.addParameter("password", usersEntity.password);
        final XProgressDialogFragment dialogFragment = XDialogUtil.showProgressDialog(activity,
                0, "正在提交...");
        XApi.post(params, 0, UserEntity.class, new com.yanyu.http.Callback<XResult<UserEntity>>() {
            @Override
            public void onSuccess(XResult<UserEntity> t) {
                XToastUtil.showToast(activity, t.msg);
                if (t.code == 0) {
                    activity.finish();
                }
            }

            @Override
            public void onError(String msg, int t, boolean isOnCallback) {
                XToastUtil.showToast(activity, msg);
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {
                dialogFragment.dismiss();
            }
        });
    }


    /**
     * 上传头像
     *
     * @param activity
     * @param fileName
     * @param oResult
     */
    public static void uploadIcon(final Activity activity, String fileName, final oResult oResult) {
        TokenRequestParams params = new TokenRequestParams(Const.getHostUrl() + "index.php/App/Service/upload_image");
        File file = new File(fileName);
        params.setMultipart(true);
        params.addParameter("file", file);
        final XProgressDialogFragment dialogFragment = XDialogUtil.showProgressDialog(activity,
                0, "正在上传...");
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // The reply is parsed as MemberEntity because the uploaded file's name comes back
                // in its file_name field.
                XResult<MemberEntity> entityXResult = XResult.fromJson(result, MemberEntity.class);
                if (entityXResult.code == 0) {
                    Log.e("========", "上传后图片地址  ====== " + entityXResult.data.file_name + "  "
                            + entityXResult.data.toString());
                    oResult.success(entityXResult.data.file_name);
                } else if (entityXResult.code == 5) {
                    XToastUtil.showToast(activity, entityXResult.msg);
                } else
                    XToastUtil.showToast(activity, entityXResult.msg);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                XToastUtil.showToast(activity, "上传失败");
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
            }

            @Override
            public void onFinished() {
                dialogFragment.dismiss();
            }
        });
    }

    /**
     * 更改用户信息
     *
     * @param activity
     */
    public static void upDateUserInfo(final Activity activity, MemberEntity memberEntity) {
        TokenRequestParams params = new TokenRequestParams(Const.getHostUrl() +
                "index.php/App/Service/updatemembermassage");
        if (!TextUtils.isEmpty(memberEntity.mobile))
            params.addBodyParameter("mobile", memberEntity.mobile);
        if (!TextUtils.isEmpty(memberEntity.name))
            params.addBodyParameter("name", memberEntity.name);
        if (!TextUtils.isEmpty(memberEntity.sex))
            params.addBodyParameter("sex", memberEntity.sex);
        if (!TextUtils.isEmpty(memberEntity.qq))
            params.addBodyParameter("qq", memberEntity.qq);
        if (!TextUtils.isEmpty(memberEntity.wx))
            params.addBodyParameter("wechat", memberEntity.wx);//wechat
        if (!TextUtils.isEmpty(memberEntity.portrait)) {
            params.addBodyParameter("portrait", memberEntity.portrait);
        }
        if (!TextUtils.isEmpty(memberEntity.areaid))
            params.addBodyParameter("areaid", memberEntity.areaid);
        if (!TextUtils.isEmpty(memberEntity.newpassword))
            params.addBodyParameter("newpassword", memberEntity.newpassword);
        if (!TextUtils.isEmpty(memberEntity.oldpassword))
            params.addBodyParameter("oldpassword", memberEntity.oldpassword);
        if (!TextUtils.isEmpty(memberEntity.code))
            params.addBodyParameter("code", memberEntity.code);
        if (!TextUtils.isEmpty(memberEntity.id_card))
            params.addBodyParameter("id_card", memberEntity.id_card);//id_card
        if (!TextUtils.isEmpty(memberEntity.teacher_tel))
            params.addBodyParameter("teacher_tel", memberEntity.teacher_tel);//teacher_tel
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                XResultNoData entityXResult = new XResultNoData(result, activity);
                if (entityXResult.code == 0) {
                    XToastUtil.showToast(activity, entityXResult.msg);
                    // On success the same MemberEntity that was sent is posted to subscribers, and
                    // isClose decides whether this screen closes.
                    EventBus.getDefault().post(memberEntity);
                    if (memberEntity.isClose)
                        activity.finish();
                } else if (entityXResult.code == 5) {

                } else {
                    XToastUtil.showToast(activity, entityXResult.msg);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                XToastUtil.showToast(activity, "连接服务器超时");
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * 获取用户信息
     *
     * @param activity
     */
    public static void getUserInfo(final Activity activity, final UserResult userResult) {
        TokenRequestParams params = new TokenRequestParams(Const.getHostUrl() +
                "index.php/App/Service/getmembermassage");
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                XResultNoData entityXResult = new XResultNoData(result);
                if (entityXResult.code == 0) {
                    XResult<UserEntity> entityXResult1 = XResult.fromJson(result, UserEntity.class);
                    SharedPreferences usershared = activity.getSharedPreferences("user", Activity.MODE_PRIVATE);
                    entityXResult1.data.token = usershared.getString("token", "");
                    entityXResult1.data.uid = usershared.getInt("uid", 0);
                    MyApp.getInstance().setUser(entityXResult1.data);
                    SharedPreferences.Editor editor = usershared.edit();
                    // Only portrait and password2 are refreshed here; uid and token in the
                    // preferences stay as they were.
                    editor.putString("portrait", entityXResult1.data.portrait);
                    editor.putString("password2", entityXResult1.data.password);
                    editor.commit();
                    // userResult may be null, in which case only the shared state is updated.
                    if (userResult != null)
                        userResult.success(entityXResult1);

                    // The push alias is set again from the uid read out of the preferences, so it
                    // follows the stored session.
                    JPushInterface.setAlias(activity, "" + entityXResult1.data.uid, new TagAliasCallback() {
                        @Override
                        public void gotResult(int i, String s, Set<String> set) {

                        }
                    });
                } else if (entityXResult.code == 5) {
                    // Code 5 clears the in-memory user to null and reports null to the caller;
                    // other failure codes and transport errors never call the callback.
                    MyApp.getInstance().setUser(null);
                    if (userResult != null)
                        userResult.success(null);
                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }


    /**
     * Logged in means a positive uid and a non-empty token; for example uid 0 or an empty token
     * returns false.
     */
    public static boolean isLogin() {
        return MyApp.getInstance().getUser_2().uid > 0
                && !TextUtils.isEmpty(MyApp.getInstance().getUser_2().token);
    }

    /**
     * Returns true when logged in. Otherwise it opens LoginActivity with checkState true and
     * returns false, leaving the calling activity running.
     */
    public static boolean notLoginToLoginActivity(Activity activity) {
        boolean result = true;
        if (!isLogin()) {
            activity.startActivity(new Intent(activity, LoginActivity.class)
                    .putExtra("checkState", true));
            result = false;
        }
        return result;
    }

    /**
     * Starting from the application context rather than an activity requires
     * FLAG_ACTIVITY_NEW_TASK; CLEAR_TOP removes activities stacked above an existing LoginActivity
     * in that task.
     */
    public static void startLoginActivity() {
        x.app().startActivity(new Intent(x.app(), LoginActivity.class).
                putExtra("checkState", true).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                Intent.FLAG_ACTIVITY_CLEAR_TOP));
    }

    /**
     * The given intent is started only when notLoginToLoginActivity reports a logged-in user;
     * otherwise the login screen opens instead.
     */
    public static void isLoginStartActiviry(Activity activity, Intent intent) {
        if (notLoginToLoginActivity(activity))
            activity.startActivity(intent);
    }

    /**
     * The reply is parsed as PrivacyEntity and delivered to the caller's callback.
     */
    public static <T> void getPrivacy(Activity activity, com.yanyu.http.Callback<T> callback) {
        RequestParams params = new RequestParams(Const.getHostUrl() + "index.php/App/Service/getprivacy");
        XApi.getNew(params, 0, PrivacyEntity.class, callback);
    }

    /**
     * 我的红包记录
     */
    public static <T> void getRedPack(com.yanyu.http.Callback<T> callback) {
        // The red-pack record list is parsed as RedPackEntity and handed to the caller's callback.
        TokenRequestParams params = new TokenRequestParams(Const.getHostUrl() + "index.php/App/Service/myredpack");
        XApi.getNew(params, 1, RedPackEntity.class, callback);
    }
    /**
     * Used by getCode, which passes the response code on success.
     */
    public interface MsgOResult {
        void success(int is);
    }
}
