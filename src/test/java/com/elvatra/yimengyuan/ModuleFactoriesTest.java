/*
 * Tests that drive the module's factories (CollectFactory, ResumeFactory, AssessFactory) and
 * CustomDialogUtil's payment dialogs against ModuleRoutes served by StubServer. Each test resets
 * through ModuleScreensTest.setUpModule and usually signs in through the login route, so that
 * MyApp holds the user whose requests follow. It then calls a factory and waits with await until a
 * toast, a finished Rec callback or an event caught by Events appears. await idles the main looper
 * between polls, because callbacks, toasts and dialogs only surface when that looper runs.
 */
package com.elvatra.yimengyuan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;

import com.elvatra.pay.PayEntity;
import com.elvatra.pay.PayUtils;
import com.elvatra.yimengyuan.model.AssessEntity;
import com.elvatra.yimengyuan.model.ResumeEntity;
import com.elvatra.yimengyuan.model.SubjectEntity;
import com.elvatra.yimengyuan.model.UserEntity;
import com.elvatra.yimengyuan.model.factory.AssessFactory;
import com.elvatra.yimengyuan.model.factory.CollectFactory;
import com.elvatra.yimengyuan.model.factory.ResumeFactory;
import com.elvatra.yimengyuan.utils.CustomDialogUtil;
import com.yanyu.http.Callback;
import com.yanyu.http.XApi;
import com.yanyu.http.XResult;
import com.yanyu.http.XResultPage;
import com.yanyu.utils.XDialogUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.xutils.http.RequestParams;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import server.ModuleRoutes;
import server.StubServer;

/**
 * The older module's factories against the backend stand-in's module routes (its hosts map to
 * this machine): the envelope's codes reach the right callbacks, pages parse, writes show in
 * later reads, and the payment dialogs follow the order's points.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MyApp.class)
public class ModuleFactoriesTest {
    /**
     * A bare Activity created for each test and passed to the factories as their context; its
     * isFinishing shows whether a factory closed the screen after a successful write.
     */
    private Activity activity;
    /**
     * Collects the PayEntity and AssessEntity objects posted on the default EventBus; registered
     * in setUp and unregistered in tearDown.
     */
    private final Events events = new Events();

    @Before
    public void setUp() throws Exception {
        // Must come before the register call below, because setUpModule drops EventBus's default
        // instance; registering first would subscribe to a bus that is then thrown away.
        ModuleScreensTest.setUpModule();
        activity = Robolectric.setupActivity(Activity.class);
        EventBus.getDefault().register(events);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(events);
        // Clears the payment outcome forced in the payment test, so PAY_SUCCESS cannot carry over
        // into a later test.
        PayUtils.setTestStatus(null);
    }

    @Test
    public void collectingAQuestionIsStoredOnceUntilCancelled() {
        signIn("13800000001");
        SubjectEntity question = new SubjectEntity();
        question.setKey_id("2");
        CollectFactory.addCollect(activity, question);
        await(() -> "添加成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(question.getIs_favorite());

        Rec<XResultPage<SubjectEntity>> page = new Rec<>();
        CollectFactory.getListDetail(activity, 1, page);
        await(() -> page.finished);
        assertEquals(1, page.success.data.page);
        assertEquals("2", page.success.data.data.get(0).getKey_id());
        assertTrue(page.success.data.data.get(0).getIs_favorite());

        // Same question again: only the refusal toast is awaited, which shows that the server
        // keeps one collection row per question.
        CollectFactory.addCollect(activity, question);
        await(() -> "该题目已收藏".equals(ShadowToast.getTextOfLatestToast()));

        CollectFactory.cancelCollect(activity, question);
        await(() -> "取消成功".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(question.getIs_favorite());
        Rec<XResultPage<SubjectEntity>> after = new Rec<>();
        CollectFactory.getListDetail(activity, 1, after);
        await(() -> after.finished);
        // After the cancel the page's data list is present but empty, not null.
        assertTrue(after.success.data.data.isEmpty());
    }

    @Test
    public void signedOutRequestEndsWithoutResultAndShowsTheServerMessage() {
        MyApp.getInstance().setUser(new UserEntity());
        Rec<XResultPage<SubjectEntity>> page = new Rec<>();
        CollectFactory.getListDetail(activity, 1, page);
        await(() -> page.finished);
        assertNull(page.success);
        assertNull(page.errorMsg);
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void refusalReachesOnErrorAndUnreachableServerGivesMinusOne() {
        signIn("13800000001");
        Rec<XResult<ResumeEntity>> missing = new Rec<>();
        // Key "999" is not in the seeded store, so the refusal arrives with code 1 and the
        // server's message through onError.
        ResumeFactory.getResumeDetail(activity, "999", missing);
        await(() -> missing.finished);
        assertNull(missing.success);
        assertEquals("简历不存在", missing.errorMsg);
        assertEquals(1, missing.errorCode);

        Rec<XResult<ResumeEntity>> offline = new Rec<>();
        // A host that the routes do not serve, so the request fails before any envelope is read
        // and XApi reports code -1.
        XApi.getNew(new RequestParams("http://unknown.example/api/x"), 0, ResumeEntity.class, offline);
        await(() -> offline.finished);
        assertEquals(-1, offline.errorCode);
    }

    @Test
    public void editedResumeIsReadBackAndABadPhoneIsRefused() {
        signIn("13800000003");
        ResumeEntity bad = resume("王小二", "12345");
        ResumeFactory.editResume(activity, bad);
        await(() -> "手机号格式不正确".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(activity.isFinishing());

        ResumeFactory.editResume(activity, resume("王小二", "13912345678"));
        await(() -> "简历已保存".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(activity.isFinishing());
        Rec<XResult<ResumeEntity>> mine = new Rec<>();
        ResumeFactory.getMyResume(activity, mine);
        await(() -> mine.finished);
        assertEquals("王小二", mine.success.data.getTrue_name());
    }

    @Test
    public void evaluationIsStoredNewestFirstAndPaged() {
        signIn("13800000001");
        AssessFactory.sumbit(activity, "1", "");
        await(() -> "请输入评价内容".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(activity.isFinishing());

        AssessFactory.sumbit(activity, "1", "解析很清楚");
        await(() -> activity.isFinishing());
        AssessEntity posted = events.of(AssessEntity.class);
        assertEquals("张三", posted.getUname());

        Rec<XResultPage<AssessEntity>> first = new Rec<>();
        AssessFactory.getList(activity, "1", 1, first);
        await(() -> first.finished);
        assertEquals("解析很清楚", first.success.data.data.get(0).getContent());
        // Five rows per page and two pages: with the new evaluation added, page 1 holds 5 rows and
        // page 2 the remaining 1, which is checked below.
        assertEquals(5, first.success.data.data.size());
        assertEquals(2, first.success.data.totalPages);
        Rec<XResultPage<AssessEntity>> second = new Rec<>();
        AssessFactory.getList(activity, "1", 2, second);
        await(() -> second.finished);
        assertEquals(2, second.success.data.page);
        assertEquals(1, second.success.data.data.size());
    }

    @Test
    public void paymentWithSomePointsGoesToTheSdkWhichAnswersUnpaid() {
        signIn("13800000001");
        // Taken before opening so that awaitDialog can tell the new dialog from whatever showed
        // last.
        Dialog before = ShadowDialog.getLatestDialog();
        CustomDialogUtil.payDialog(activity, "1", "2");
        Dialog deduct = awaitDialog(before);
        deduct.findViewById(R.id.radio_alipay).performClick();
        deduct.findViewById(R.id.btn_sure).performClick();
        Dialog method = awaitDialog(deduct);
        method.findViewById(R.id.radio_wx).performClick();
        method.findViewById(R.id.btn_sure).performClick();
        await(() -> events.has(PayEntity.class));
        assertEquals(PayEntity.Status.PAY_FAIL, events.of(PayEntity.class).getStatus());

        // Events.of returns the first match, so the earlier PAY_FAIL must be cleared for the
        // second run's event to be the one read.
        events.got.clear();
        PayUtils.setTestStatus(PayEntity.Status.PAY_SUCCESS);
        CustomDialogUtil.payDialog(activity, "1", "2");
        Dialog again = awaitDialog(method);
        again.findViewById(R.id.btn_sure).performClick();
        Dialog method2 = awaitDialog(again);
        method2.findViewById(R.id.btn_sure).performClick();
        await(() -> events.has(PayEntity.class));
        assertEquals(PayEntity.Status.PAY_SUCCESS, events.of(PayEntity.class).getStatus());
    }

    @Test
    public void pointsCoveringThePricePayInFullAndEnrol() {
        signIn("13800000001");
        Dialog before = ShadowDialog.getLatestDialog();
        CustomDialogUtil.payDialog(activity, "2", "2");
        Dialog deduct = awaitDialog(before);
        deduct.findViewById(R.id.radio_alipay).performClick();
        deduct.findViewById(R.id.btn_sure).performClick();
        await(() -> events.has(PayEntity.class));
        assertEquals(PayEntity.Status.PAY_SUCCESS, events.of(PayEntity.class).getStatus());
        // Read straight from StubServer's user row, so this checks what the routes wrote rather
        // than what the app holds.
        assertEquals(100, ((Number) StubServer.db().user("13800000001").get("integral")).intValue());

        CustomDialogUtil.payDialog(activity, "2", "2");
        await(() -> "您已报名".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void progressDialogRemovedRightAfterShowingIsClosed() {
        // Shows and removes at once, then idles: the fragment tagged XProgressDialog must be gone
        // even though the show was never drawn before the removal.
        XDialogUtil.showProgressDialog(activity, 0, "x");
        XDialogUtil.removeDialog(activity);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(activity.getFragmentManager().findFragmentByTag("XProgressDialog"));
    }

    // ---- helpers ----

    /** Signs in through the module's login route, as UserFactory does, and keeps the user in MyApp. */
    private void signIn(String phone) {
        // The login route on Const.getHostUrl; the username goes as a parameter and the password
        // in the body.
        RequestParams params = new RequestParams(Const.getHostUrl() + "index.php/App/Login/index");
        params.addParameter("username", phone);
        params.addBodyParameter("password", "123456");
        Rec<XResult<UserEntity>> login = new Rec<>();
        XApi.post(params, 0, UserEntity.class, login);
        await(() -> login.finished);
        // The server's error message is the failure text, so a refused sign-in reports its reason.
        assertNotNull(login.errorMsg, login.success);
        MyApp.getInstance().setUser(login.success.data);
    }

    /**
     * Builds a resume in which everything except the name and the mobile is fixed, so the mobile
     * alone decides whether the save is accepted.
     */
    private static ResumeEntity resume(String name, String mobile) {
        ResumeEntity entity = new ResumeEntity();
        entity.setTrue_name(name);
        entity.setMobile(mobile);
        entity.setSex("1");
        entity.setEducation("2");
        entity.setYear_work("1");
        entity.setPosition_id("1");
        entity.setArea_id_list("1");
        return entity;
    }

    /**
     * Waits for the newest dialog to differ from previous, be showing, and contain btn_sure, so
     * that a dialog without a confirm button, such as one shown while waiting, is not taken for
     * the next step.
     */
    private static Dialog awaitDialog(Dialog previous) {
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog() != previous
                && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.btn_sure) != null);
        return ShadowDialog.getLatestDialog();
    }

    /**
     * Polls for up to 20 seconds. Each round idles the main looper so that posted callbacks run,
     * then sleeps 10 ms so that request threads can advance. On timeout it fails with the latest
     * toast, which often carries the server's message.
     */
    private static void await(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 20_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out; last toast: " + ShadowToast.getTextOfLatestToast());
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /**
     * Records a request's outcome. finished is the flag to wait on, since onFinished fires after
     * onSuccess or onError. success stays null both on an error and in the signed-out case.
     */
    static class Rec<T> implements Callback<T> {
        T success;
        String errorMsg;
        /**
         * Stays 0 unless onError is called, so a nonzero value always comes from the error path.
         */
        int errorCode;
        boolean finished;

        @Override
        public void onSuccess(T t) {
            success = t;
        }

        @Override
        public void onError(String msg, int code, boolean isOnCallback) {
            errorMsg = msg;
            errorCode = code;
        }

        @Override
        public void onCancelled(org.xutils.common.Callback.CancelledException cex) {
        }

        @Override
        public void onFinished() {
            finished = true;
        }
    }

    public static class Events {
        final List<Object> got = new ArrayList<>();

        @Subscribe
        public void onPay(PayEntity entity) {
            got.add(entity);
        }

        @Subscribe
        public void onAssess(AssessEntity entity) {
            got.add(entity);
        }

        boolean has(Class<?> type) {
            return of(type) != null;
        }

        <T> T of(Class<T> type) {
            for (Object o : got) {
                if (type.isInstance(o)) {
                    return type.cast(o);
                }
            }
            return null;
        }
    }
}
