/*
 * Holds the current user's IUserInfo for the whole process, persisted through SPUtils under the
 * key "userInfo". getUserInfo loads it lazily from storage on first access. If nothing is stored,
 * it falls back to a new instance of the class passed to setUserInfoClass, so that class must be
 * set before the first read. setUserInfo and logOut write back through save. The login helpers
 * treat a non-empty uid as logged in and open the activity from X.getLoginActivity on top of the
 * current activity when the user is not logged in.
 */
package com.elvatra.mvpframework.common;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.elvatra.mvpframework.X;
import com.elvatra.mvpframework.model.IUserInfo;
import com.elvatra.mvpframework.utils.LogUtil;
import com.elvatra.mvpframework.utils.MyActivityManager;
import com.elvatra.mvpframework.utils.SPUtils;

import java.util.List;

public class UserController<T extends IUserInfo> {
    public static UserController getInstance() {
        return ourInstance;
    }

    /**
     * Created eagerly when the class loads, so getInstance always returns this one object.
     */
    private static final UserController ourInstance = new UserController();

    private UserController() {

    }


    private static Object lock = new Object();
    private IUserInfo userInfo;
    private Class<T> userInfoClass;

    public void logOut() {
        userInfo = null;
        save();
    }

    public boolean isShowLoginAcitivty = false;//是否正在显示登陆页面，避免重复弹出登陆页面

    /**
     * 清除用户信息并跳转登陆页面
     */
    public void logOutAndStartLogin() {
        userInfo = null;
        // Clears storage by writing an empty string under the key rather than calling save().
        SPUtils.save("userInfo", "");
        //清除用户信息

        Class clazz = X.getLoginActivity();
        // With no login activity configured, the user info is still cleared but no screen opens.
        if (clazz == null) {
            return;
        }
        List<Activity> listActivity = MyActivityManager.getInstance().getActivityList();
        boolean loginShown = false;
        for (Activity item : listActivity) {
            // Compares classes with ==, so only an activity of exactly the login class counts as
            // already shown.
            if (item != null && item.getClass() == clazz) {
                loginShown = true;
                break;
            }
        }
        if (loginShown) {
            return;//已经显示登陆页面，不要重复弹出
        } else {
            //未显示登陆页面

            if (listActivity.size() > 0) {
                // The last entry of the managed list is taken as the top page.
                Activity activity = listActivity.get(listActivity.size() - 1);//最顶层页面
                //有页面，才跳转到登陆页面
                Intent intent = new Intent(activity, clazz);
                intent.putExtra("ON_AUTH", true);
                activity.startActivity(intent);
            }
        }
    }

    public IUserInfo getUserInfo() {
        // Checks twice: once outside the lock so that later calls skip locking, and again inside
        // so two threads racing here do not both read storage.
        if (userInfo == null) {
            //加载本地的
            synchronized (lock) {
                if (this.userInfo == null) {
                    read();
                }
            }

        }
        return userInfo;
    }

    /**
     * 设置用户信息,设置之前，首先生产UserInfo或之类，设置class
     * 同一用户的新信息没有token时，保留原来的token
     *
     * @param userInfo 继承IUserInfo的子类
     */
    public void setUserInfo(IUserInfo userInfo) {
        if (userInfo == null) {
            this.userInfo = null;
        } else {
            // For the same uid, an incoming object without a token inherits the stored token. For
            // example, stored uid "7" with token "abc" plus a new uid "7" with an empty token
            // gives the new object token "abc". A different uid replaces the user outright.
            if (this.userInfo != null && TextUtils.equals(this.userInfo.getUid(), userInfo.getUid())) {
                String oldToen = this.userInfo.getToken();
                if (TextUtils.isEmpty(userInfo.getToken())) {
                    this.userInfo = userInfo;
                    this.userInfo.setToken(oldToen);
                } else {
                    this.userInfo = userInfo;
                }
            } else {
                this.userInfo = userInfo;
            }
        }
        save();
    }

    /**
     * 是否已经登录
     */
    public boolean isLogin() {
        // A default instance created by read() normally has no uid, so it reads as not logged in.
        if (getUserInfo() != null)
            return !TextUtils.isEmpty(getUserInfo().getUid());
        return false;
    }

    /**
     * 已登陆时执行runnable，未登陆时跳转登陆页面
     *
     * @param runnable 已登陆时执行
     */
    public void jumpNext(Runnable runnable) {
        // The runnable runs only when logged in; a null runnable is skipped. Unlike
        // notLoginToLogin, the not-logged-in path keeps the stored user info.
        if (isLogin()) {
            if (runnable != null) {
                runnable.run();
            }
        } else {
            //未登录，
            Class clazz = X.getLoginActivity();
            if (clazz == null) {
                return;
            }
            // If no top activity is known, nothing is opened.
            Activity activity = MyActivityManager.getInstance().getTopActivity();
            if (activity != null) {
                Intent intent = new Intent(activity, clazz);
                activity.startActivity(intent);
            }
        }
    }

    /**
     * true：已登陆，false未登陆 ， 未登陆 跳转登陆
     */
    public boolean notLoginToLogin() {
        boolean isLogin = isLogin();
        if (!isLogin) {
            // Not being logged in clears the stored user and opens the login page with the ON_AUTH
            // extra.
            logOutAndStartLogin();
        }
        return isLogin;
    }

    public void refreshUserInfo() {

    }

    public void save() {
        SPUtils.save("userInfo", userInfo);
    }

    private void read() {
        if (userInfoClass == null) {
            LogUtil.e("请设置用户信息class  X.user().setUserInfoClass(class);");
        }
        // Reads the stored value for the key as the registered class.
        userInfo = SPUtils.read("userInfo", userInfoClass);
        if (userInfo == null) {
            //本地没有，使用class 生产一个假数据
            try {
                // newInstance needs an accessible no-argument constructor. If it fails, the
                // exception is printed and userInfo stays null.
                userInfo = userInfoClass.newInstance();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InstantiationException e) {
                e.printStackTrace();
            }
        }
    }

    public void setUserInfoClass(Class<T> userInfoClass) {
        this.userInfoClass = userInfoClass;
    }

    public String getUid() {
        return getUserInfo().getUid();
    }


}
