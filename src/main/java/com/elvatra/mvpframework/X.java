/*
 * Static entry point that holds the framework's process-wide services. The application is set by
 * XApplication through init and read through app(). Image loading, preferences and activity
 * results each live in one instance, created when the class loads. The cloud file manager and the
 * login screen class stay null until some code registers them through their setters.
 */
package com.elvatra.mvpframework;

import android.app.Application;
import android.content.Intent;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.elvatra.mvpframework.cloudFile.CloudFileManage;
import com.elvatra.mvpframework.common.UserController;
import com.elvatra.mvpframework.utils.SPUtils;

import io.reactivex.subjects.PublishSubject;

/**
 * Entry to the framework's shared services: application, user, images, preferences, activity
 * results and cloud files.
 */
public class X {
    /**
     * Null until init runs.
     */
    private static Application app;
    private static Class loginActivity;
    private static CloudFileManage cloudFileManage;
    /**
     * These three are created once when X loads and are shared by every caller.
     */
    private static final ImageManager imageManager = new ImageManager();
    private static final Prefer prefer = new Prefer();
    private static final RxManager rxManager = new RxManager();

    static void init(Application application) {
        app = application;
    }

    /**
     * The running application; set by XApplication, else taken from the process.
     */
    public static Application app() {
        // Prefer the instance that XApplication handed over in onCreate.
        if (app != null) {
            return app;
        }
        try {
            // Fallback for calls made before init: it calls ActivityThread.currentApplication
            // through reflection.
            return (Application) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
        } catch (Exception e) {
            e.printStackTrace();
            // Any reflection failure is printed and null is returned, so callers must handle a
            // null application.
            return null;
        }
    }

    public static UserController user() {
        return UserController.getInstance();
    }

    public static ImageManager image() {
        return imageManager;
    }

    public static Prefer prefer() {
        return prefer;
    }

    public static RxManager rx() {
        return rxManager;
    }

    /**
     * The cloud file manager that registered itself through setCloudFile.
     */
    public static CloudFileManage cloudFile() {
        // Null until some code calls setCloudFile.
        return cloudFileManage;
    }

    public static void setCloudFile(CloudFileManage manage) {
        cloudFileManage = manage;
    }

    public static Class getLoginActivity() {
        return loginActivity;
    }

    /**
     * Stored as a raw Class, so nothing here checks that it is an Activity.
     */
    public static void setLoginActivity(Class clazz) {
        loginActivity = clazz;
    }

    /**
     * Loads images with Glide; a null or empty path shows the placeholder.
     */
    public static class ImageManager {
        public void loadImage(ImageView view, Object path) {
            // Glide is bound to the view's context, so the request follows that context's
            // lifecycle.
            Glide.with(view.getContext()).load(path).into(view);
        }

        public void loadCenterImage(ImageView view, Object path) {
            Glide.with(view.getContext()).load(path).centerCrop().into(view);
        }

        /**
         * The same resource is shown while loading and after a failed load.
         */
        public void loadCenterImage(ImageView view, Object path, int placeholder) {
            Glide.with(view.getContext()).load(path).centerCrop()
                    .placeholder(placeholder).error(placeholder).into(view);
        }

        public void loadCircleImage(ImageView view, Object path) {
            // The circle-crop transform is applied on top of the default request options.
            Glide.with(view.getContext()).load(path).apply(RequestOptions.circleCropTransform()).into(view);
        }

        public void loadCircleImage(ImageView view, Object path, int placeholder) {
            Glide.with(view.getContext()).load(path).apply(RequestOptions.circleCropTransform())
                    .placeholder(placeholder).error(placeholder).into(view);
        }
    }

    /**
     * String settings in the app's SharedPreferences.
     */
    public static class Prefer {
        public String getString(String key) {
            return SPUtils.getSharedPreferences().getString(key, null);
        }

        public void setString(String key, String value) {
            SPUtils.getEditor().putString(key, value).apply();
        }
    }

    /**
     * Activity results, handed on by the base screens to whoever subscribes to results().
     */
    public static class RxManager {
        /**
         * A PublishSubject passes a result only to subscribers already attached when it is
         * emitted. Earlier results are not replayed.
         */
        private final PublishSubject<Intent> results = PublishSubject.create();

        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            // The result goes into a new Intent, so the extras added below never land on the
            // caller's intent. A null data value still yields an intent that carries the two
            // codes.
            Intent result = data == null ? new Intent() : new Intent(data);
            // Subscribers tell results apart by these two extras.
            result.putExtra("requestCode", requestCode).putExtra("resultCode", resultCode);
            results.onNext(result);
        }

        public PublishSubject<Intent> results() {
            return results;
        }
    }
}
