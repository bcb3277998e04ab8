/*
 * Settings live on the one shared instance and are set through chained calls from get(). Each
 * newBuild(context).updateUrl(url).update() runs one check with those settings. The request sends
 * a copy of the common params, and the HTTP callback's answer is moved to the main thread before
 * read parses it. Every failure reaches the listener through a post to the main thread.
 */
package com.xuexiang.xupdate;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.xuexiang.xupdate.entity.UpdateError;
import com.xuexiang.xupdate.listener.OnUpdateFailureListener;
import com.xuexiang.xupdate.proxy.IUpdateHttpService;
import com.xuexiang.xupdate.utils.UpdateUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for XUpdate (not served; it downloads and installs APKs). A check asks the update URL
 * through the IUpdateHttpService it was given, with the common params, by GET or POST, and reads
 * the update JSON ({"Code":0,"UpdateStatus":0|1|2,"VersionCode":n,"VersionName":"",
 * "ModifyContent":"",...}). No newer version, a failed request or an unreadable answer goes to the
 * failure listener; a newer version is shown in a plain dialog (not in auto mode). It downloads
 * and installs nothing.
 */
public class XUpdate {

    private static final String TAG = "XUpdate";

    private static final XUpdate INSTANCE = new XUpdate();

    private final Handler main = new Handler(Looper.getMainLooper());
    private final Map<String, Object> params = new LinkedHashMap<>();
    private Application application;
    private boolean debug;
    private boolean wifiOnly;
    private boolean get = true;
    private boolean autoMode;
    private OnUpdateFailureListener failureListener;
    private IUpdateHttpService httpService;

    public static XUpdate get() {
        return INSTANCE;
    }

    public static Builder newBuild(Context context) {
        return new Builder(context);
    }

    public XUpdate debug(boolean debug) {
        this.debug = debug;
        return this;
    }

    public XUpdate isWifiOnly(boolean wifiOnly) {
        this.wifiOnly = wifiOnly;
        return this;
    }

    public XUpdate isGet(boolean get) {
        this.get = get;
        return this;
    }

    public XUpdate isAutoMode(boolean autoMode) {
        this.autoMode = autoMode;
        return this;
    }

    public XUpdate param(String key, Object value) {
        params.put(key, value);
        return this;
    }

    public XUpdate setOnUpdateFailureListener(OnUpdateFailureListener listener) {
        this.failureListener = listener;
        return this;
    }

    public XUpdate setIUpdateHttpService(IUpdateHttpService service) {
        this.httpService = service;
        return this;
    }

    public void init(Application application) {
        this.application = application;
    }

    private void check(final Context context, String url) {
        if (httpService == null) {
            fail(UpdateError.CHECK_NET_REQUEST, "no IUpdateHttpService set");
            return;
        }
        if (wifiOnly && !onWifi(context)) {
            fail(UpdateError.CHECK_NO_WIFI, "not on Wi-Fi");
            return;
        }
        if (debug) {
            Log.d(TAG, "check " + url + " " + params);
        }
        IUpdateHttpService.Callback callback = new IUpdateHttpService.Callback() {
            @Override
            public void onSuccess(final String result) {
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        read(context, result);
                    }
                });
            }

            @Override
            public void onError(Throwable error) {
                fail(UpdateError.CHECK_NET_REQUEST, String.valueOf(error.getMessage()));
            }
        };
        Map<String, Object> query = new LinkedHashMap<>(params);
        if (get) {
            httpService.asyncGet(url, query, callback);
        } else {
            httpService.asyncPost(url, query, callback);
        }
    }

    private void read(Context context, String json) {
        JSONObject update;
        try {
            update = new JSONObject(json);
        } catch (JSONException | NullPointerException e) {
            fail(UpdateError.CHECK_PARSE, "unreadable update JSON: " + json);
            return;
        }
        if (update.optInt("Code", 0) != 0) {
            fail(UpdateError.CHECK_PARSE, update.optString("Msg"));
            return;
        }
        if (update.optInt("UpdateStatus", 0) == 0
                || update.optInt("VersionCode", 0) <= UpdateUtils.getVersionCode(context)) {
            fail(UpdateError.CHECK_NO_NEW_VERSION, "no newer version");
            return;
        }
        String version = update.optString("VersionName");
        if (debug || autoMode) {
            Log.d(TAG, "newer version " + version + " at " + update.optString("DownloadUrl"));
        }
        if (!autoMode) {
            // The library's prompt offers to download and install the new APK, but this dialog has
            // only an OK button that closes it, and nothing is fetched or installed afterwards.
            new AlertDialog.Builder(context)
                    .setTitle(version)
                    .setMessage(update.optString("ModifyContent"))
                    .setPositiveButton(android.R.string.ok, null)
                    .show();
        }
    }

    private void fail(final int code, final String detail) {
        main.post(new Runnable() {
            @Override
            public void run() {
                if (failureListener != null) {
                    failureListener.onFailure(new UpdateError(code, detail));
                }
            }
        });
    }

    @SuppressWarnings("deprecation")
    private static boolean onWifi(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = manager == null ? null : manager.getActiveNetworkInfo();
        return network != null && network.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /**
     * One update check.
     */
    public static class Builder {

        private final Context context;
        private String updateUrl;

        Builder(Context context) {
            this.context = context;
        }

        public Builder updateUrl(String updateUrl) {
            this.updateUrl = updateUrl;
            return this;
        }

        public void update() {
            INSTANCE.check(context, updateUrl);
        }
    }
}
