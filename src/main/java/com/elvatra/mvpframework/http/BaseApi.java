/*
 * Builds Retrofit service proxies and runs their RxJava observables with shared response handling.
 * createApi binds an interface to a base URL over one lazily built OkHttpClient that carries the
 * disk cache, the cookie jar and the auth-header interceptor. The request overloads optionally
 * show a dialog and run the call on the io scheduler. All but requestThird deliver results on the
 * Android main thread. Each overload wraps the caller's observer in MyObserver, which maps network
 * errors, rejects non-200 CommonEntity codes and handles lost login before forwarding.
 */
package com.elvatra.mvpframework.http;

import android.app.Dialog;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.elvatra.mvpframework.X;
import com.elvatra.mvpframework.http.gson.JacksonConverterFactory;
import com.elvatra.mvpframework.model.CommonEntity;
import com.elvatra.mvpframework.utils.LogUtil;
import com.elvatra.mvpframework.utils.XFileUtil;
import com.elvatra.mvpframework.utils.XJsonUtils;
import com.elvatra.mvpframework.utils.XToastUtil;
import com.elvatra.mvpframework.utils.XUriUtil;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.networkbench.agent.impl.instrumentation.NBSOkHttp3Instrumentation;
import com.umeng.analytics.MobclickAgent;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownServiceException;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

public class BaseApi {
    /**
     * Compared with CommonEntity.getCode() in MyObserver.onNext: 200 lets the item through, and
     * 401 starts the logout path when auth checking is on.
     */
    public static final int REQUEST_OK = 200;
    public static final int REQUEST_NO_AUTH = 401;

    /**
     * Both timeouts are in seconds and are applied in genericClient.
     */
    public static final int TIMEOUT_CONNECTION = 60;
    public static final int TIMEOUT_READ = 60;
    /**
     * Read once when the class is initialised; createApi(Class) always uses this value.
     */
    public static final String LOCAL_SERVER_URL = XUriUtil.getHostUrl();
    /**
     * Built on the first genericClient call and reused by every service created afterwards.
     */
    private static OkHttpClient mOkHttpClient;

    public static <T> T createApi(Class<T> tClass) {
        return createApi(tClass, LOCAL_SERVER_URL);
    }

    /**
     * Each call builds a new Retrofit, but all of them share the cached client, so the cache,
     * cookies and header interceptor apply to every service whatever its baseUrl.
     */
    public static <T> T createApi(Class<T> tClass, String baseUrl) {
        Retrofit mRetrofit = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(JacksonConverterFactory.create())
                .client(genericClient())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
        return mRetrofit.create(tClass);
    }

    /**
     * Shows no dialog and keeps the lost-login check on.
     */
    public static <T> void request(Observable<T> mObservable,
                                   Observer<T> mObserver){
        mObservable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MyObserver<T>(mObserver, null, true));
    }

    /**
     * There is no observeOn here, so the wrapped observer's callbacks run on an io scheduler
     * thread rather than the main thread, and UI work must not be done in them.
     */
    public static <T> void requestThird(Observable<T> mObservable,
                                   ObserverPack<T> mObserver){
        mObservable
                .subscribeOn(Schedulers.io())
                .subscribe(new MyObserver<T>(mObserver, null, true));
    }

    public static <T> void request(Observable<T> mObservable,
                                   Observer<T> mObserver,
                                   Dialog dialog){
        // If the dialog fails to show, the error is only printed; the request still runs and the
        // dialog is still handed to MyObserver for dismissal.
        if(dialog != null){
            try {
                dialog.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        mObservable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MyObserver<T>(mObserver, dialog, true));
    }

    /**
     * This is the only overload that takes a dialog and also lets the caller turn off the 401
     * check.
     */
    public static <T> void request(Observable<T> mObservable,
                                   ObserverPack<T> mObserver,
                                   Dialog dialog, boolean isCheckAuth){
        if(dialog != null){
            try {
                dialog.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        mObservable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MyObserver<T>(mObserver, dialog, isCheckAuth));
    }

    public static <T> void request(Observable<T> mObservable,
                                   Observer<T> mObserver,
                                   boolean isCheckAuth){
        mObservable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MyObserver<T>(mObserver, null, isCheckAuth));
    }

    /**
     * Creates the client on first use; later calls return that first instance unchanged.
     */
    private static OkHttpClient genericClient() {
        if(mOkHttpClient != null){
            return mOkHttpClient;
        }
        // 拦截器
        HttpLoggingInterceptor httpLoggingInterceptor = new HttpLoggingInterceptor();
        // Level NONE keeps the logging interceptor in the chain but logs nothing.
        httpLoggingInterceptor.setLevel(HttpLoggingInterceptor.Level.NONE);
        // 网络缓存
        File httpCacheDirectory =
                new File(XFileUtil.getCacheDir(X.app()), "cache");
        // The cache size is 100 * 1024 * 1024 = 104,857,600 bytes, stored in a "cache" folder
        // under the app cache directory.
        Cache cache = new Cache(httpCacheDirectory, 100 * 1024 * 1024);

        /*
         * Cookie处理
         */
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .retryOnConnectionFailure(true)
                .addInterceptor(httpLoggingInterceptor)
                .readTimeout(TIMEOUT_READ, TimeUnit.SECONDS)
                .addInterceptor(new MyInterceptor())
                .cache(cache)
                .cookieJar(MyCookieJar.getInstance())
                .connectTimeout(TIMEOUT_CONNECTION, TimeUnit.SECONDS);
        if(!(builder instanceof OkHttpClient.Builder)){
            mOkHttpClient = builder.build();
        }else {
            mOkHttpClient = NBSOkHttp3Instrumentation.builderInit(builder);
        }
        return mOkHttpClient;
    }

    /**
     * Wraps the caller's observer. It dismisses the dialog on an item or on error and turns
     * network exceptions into HttpException messages. For CommonEntity items it turns codes other
     * than 200 into onError calls instead of onNext.
     */
    static class MyObserver<T> implements Observer<T>{
        Observer listener;
        Dialog dialog;
        private Disposable disposable;
        private boolean isCheckAuth;

        public MyObserver(Observer listener, Dialog dialog,
                          boolean isCheckAuth){
            this.listener = listener;
            this.dialog = dialog;
            this.isCheckAuth = isCheckAuth;
            // Dismissing the dialog, also when the user closes it, disposes the subscription and
            // so cancels the request; the disposable is read at dismiss time and is set in
            // onSubscribe.
            if (dialog != null) {
                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        if (disposable != null) {
                            disposable.dispose();
                        }
                    }
                });
            }
        }

        @Override
        public void onError(Throwable e) {
            // The checks run in order. The https case is rewritten first, so it is not reported
            // below, while timeouts and connect failures are reported to Umeng under their
            // original type and only then reworded; every replacement uses code 0.
            if (e instanceof UnknownServiceException) {
                LogUtil.e("请使用https请求");
                e = new HttpException(0, "请使用https请求");
            }
            // HttpException instances are never reported, including those made from server codes
            // or by the no-network check.
            if (e instanceof Exception && !(e instanceof HttpException)) {
                MobclickAgent.reportError(X.app(), e);
            }
            if (e instanceof SocketTimeoutException) {
                e = new HttpException(0, "连接服务器超时");
            }
            if (e instanceof ConnectException) {
                e = new HttpException(0, "连接服务器异常");
            }
            if(dialog != null){
                dialog.dismiss();
            }
            if(listener != null){
                listener.onError(e);
            }
        }

        @Override
        public void onComplete() {
            if(listener != null){
                listener.onComplete();
            }
        }

        @Override
        public void onSubscribe(Disposable d) {
            // Kept so that the dialog's dismiss listener can cancel the call.
            disposable = d;
            if(listener != null){
                listener.onSubscribe(d);
            }
        }

        @Override
        public void onNext(T t) {
            // Dismissed before any checks, so the dialog closes on success and on server errors
            // alike.
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
            if (t instanceof CommonEntity){
                CommonEntity entity = (CommonEntity) t;
                try {
                    LogUtil.i(XJsonUtils.getObjectMapper().writeValueAsString(entity));
                } catch (JsonProcessingException e) {
                    e.printStackTrace();
                }
                // 判断登录是否失效
                if (this.isCheckAuth
                        && (entity.getCode() == REQUEST_NO_AUTH
                        || entity.getCode() == REQUEST_NO_AUTH)) {
                    // With auth checking on, a 401 code sends an HttpException to the listener,
                    // shows a toast and logs the user out; the item never reaches onNext.
                    listener.onError(new HttpException(entity.getCode(), "登录失效，请重新登录"));
                    XToastUtil.showToast("登录失效，请重新登录");
                    X.user().logOutAndStartLogin();
                    return;
                }
                // 判断是否响应成功
                if (entity.getCode() != REQUEST_OK){
                    // 错误信息太大
                    if(!TextUtils.isEmpty(entity.getMessage())
                            && entity.getMessage().length() > 50){
                        // Messages over 50 characters are replaced with a generic text. A
                        // 60-character message becomes "服务器内部错误", while a 20-character, empty or
                        // null message is passed on as is.
                        listener.onError(new HttpException(entity.getCode(), "服务器内部错误"));
                    } else {
                        listener.onError(new HttpException(entity.getCode(), entity.getMessage()));
                    }
                    // If the source completes after this item, the listener still gets onComplete
                    // after this onError.
                    return;
                }
            }
            // 执行方法
            if(listener != null){
                // Items that are not CommonEntity skip all code checks and are passed straight
                // through.
                listener.onNext(t);
            }
        }
    }
}
