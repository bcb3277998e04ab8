package cn.ixlavia.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import cn.ixlavia.app.entity.UserInfoEntity;

import com.elvatra.mvpframework.X;
import com.elvatra.mvpframework.http.BaseApi;
import com.elvatra.mvpframework.http.ObserverPack;
import com.elvatra.mvpframework.model.CommonEntity;
import com.elvatra.mvpframework.utils.MD5;
import com.elvatra.mvpframework.utils.MyActivityManager;
import com.elvatra.mvpframework.utils.XUriUtil;

import io.reactivex.Observable;
import io.reactivex.Scheduler;
import io.reactivex.disposables.Disposable;
import io.reactivex.plugins.RxJavaPlugins;
import org.greenrobot.eventbus.EventBus;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import server.StubServer;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Test support: the backend stand-in as the app's host, and waiting for the app's background
 * work.
 */
public final class TestEnv {
    /** io tasks scheduled and not yet run (counted from the moment they are scheduled). */
    private static final AtomicInteger ioTasks = new AtomicInteger();

    private TestEnv() {
    }

    /** Counts each task given to Schedulers.io() until it has run, so idle() also waits for a task whose thread has not started yet. */
    private static Scheduler counted(final Scheduler io) {
        return new Scheduler() {
            @Override
            public Worker createWorker() {
                final Worker worker = io.createWorker();
                return new Worker() {
                    @Override
                    public Disposable schedule(final Runnable run, long delay, TimeUnit unit) {
                        ioTasks.incrementAndGet();
                        return worker.schedule(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    run.run();
                                } finally {
                                    ioTasks.updateAndGet(n -> n > 0 ? n - 1 : 0);
                                }
                            }
                        }, delay, unit);
                    }

                    @Override
                    public void dispose() {
                        worker.dispose();
                    }

                    @Override
                    public boolean isDisposed() {
                        return worker.isDisposed();
                    }
                };
            }
        };
    }

    /**
     * Starts the stand-in once per run, puts its data back to the seed and saves its address as
     * the app's host (before BaseApi reads it). Call first in every test: Robolectric clears SharedPreferences between tests,
     * while the user and the open activities of the last test stay in the framework's singletons.
     */
    public static String init() {
        String url = StubServer.ensureStarted();
        RxJavaPlugins.setIoSchedulerHandler(TestEnv::counted);
        ioTasks.set(0);
        StubServer.db().reset();
        XUriUtil.saveHost(url);
        // as MyApp.onCreate does (for tests run under another application)
        X.user().setUserInfoClass(UserInfoEntity.class);
        X.user().logOut();
        for (Activity activity : MyActivityManager.getInstance().getActivityList()) {
            MyActivityManager.getInstance().remove(activity);
        }
        newEventBus();
        return url;
    }

    /**
     * Puts a new EventBus in EventBus.getDefault()'s place. The screens of earlier tests, never
     * destroyed, stay registered with the old one, so this test's events (a payment, an address)
     * no longer wake them into requests and callbacks that run on into later tests.
     */
    private static void newEventBus() {
        try {
            java.lang.reflect.Field instance = EventBus.class.getDeclaredField("defaultInstance");
            instance.setAccessible(true);
            instance.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Logs in through the login route as LoginActivity does (MD5 of the password) and stores the
     * user in X.user(); returns it.
     */
    public static UserInfoEntity login(String phone, String password) {
        BaseApi.request(BaseApi.createApi(LoginApi.class).login("test-device", phone, MD5.md5(password)),
                new ObserverPack<CommonEntity<UserInfoEntity>>() {
                    @Override
                    public void onNext(CommonEntity<UserInfoEntity> entity) {
                        X.user().setUserInfo(entity.getData());
                    }
                });
        idle();
        return (UserInfoEntity) X.user().getUserInfo();
    }

    /** The login route as cn.ixlavia.app.Api declares it. */
    interface LoginApi {
        @FormUrlEncoded
        @POST("app/user/login")
        Observable<CommonEntity<UserInfoEntity>> login(@Field("deviceId") String deviceId, @Field("phone") String phone,
                                                       @Field("password") String password);
    }

    /**
     * Runs the main looper and waits for RxJava's io threads until both are quiet.
     */
    public static void idle() {
        long end = System.currentTimeMillis() + 15000;
        int quiet = 0;
        while (quiet < 3 && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (ioBusy() || !shadowOf(Looper.getMainLooper()).isIdle()) {
                quiet = 0;
                sleep();
            } else {
                quiet++;
                sleep();
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static boolean ioBusy() {
        if (ioTasks.get() > 0) {
            return true;
        }
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if (t.getName().startsWith("RxCachedThreadScheduler") && t.getState() == Thread.State.RUNNABLE) {
                return true;
            }
        }
        return false;
    }

    private static void sleep() {
        try {
            Thread.sleep(20);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
