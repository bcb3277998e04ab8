/*
 * Robolectric tests that start the module's activities with the intents the app builds, drive
 * their views by id or by child position, and check what the screens show and what the StubServer
 * store holds afterwards. setUpModule, which ModuleFactoriesTest also calls, points xUtils at this
 * test's application, drops EventBus's default instance, starts ModuleRoutes and resets the store
 * to its seed. Most tests sign in through LoginActivity first, then wait with await, which idles
 * the main looper and polls until a view, a toast or a store row appears. The view helpers find
 * views either by fixed child index or by a depth-first search, so they depend on the layouts'
 * order of children and on views being shown.
 */
package com.elvatra.yimengyuan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.elvatra.userapi.js.UserApiJs;
import com.elvatra.pay.PayEntity;
import com.elvatra.yimengyuan.activity.MainActivity;
import com.elvatra.yimengyuan.activity.apicloud.WebPageModule;
import com.elvatra.yimengyuan.activity.answer.EditCommentActivity;
import com.elvatra.yimengyuan.activity.answer.AnswerActivity;
import com.elvatra.yimengyuan.activity.answer.ProFormaListActivity;
import com.elvatra.yimengyuan.activity.answer.SimulationAcitivity;
import com.elvatra.yimengyuan.activity.answer.StudyVideoActivity;
import com.elvatra.yimengyuan.activity.answer.VideoDetailsActivity;
import com.elvatra.yimengyuan.activity.collect.CollectActivity;
import com.elvatra.yimengyuan.activity.collect.CollectTitleActivity;
import com.elvatra.yimengyuan.activity.my.MyVideoActivity;
import com.elvatra.yimengyuan.activity.job.TodayAndStudyDetailsActivity;
import com.elvatra.yimengyuan.activity.resume.ResumeDetailActivity;
import com.elvatra.yimengyuan.model.AreaEntity;
import com.elvatra.yimengyuan.model.ExamEntity;
import com.elvatra.yimengyuan.model.OfflineactivitiesEntity;
import com.elvatra.yimengyuan.activity.job.BannerDetailActivity;
import com.elvatra.yimengyuan.adapter.TPagerAdapter;
import com.elvatra.yimengyuan.fragment.ChapterFragment;
import com.elvatra.yimengyuan.activity.answer.ReportActivity;
import com.elvatra.yimengyuan.model.factory.SubjectFactory;
import com.elvatra.yimengyuan.activity.start.SplashActivity;
import com.elvatra.yimengyuan.activity.user.LoginActivity;
import com.elvatra.yimengyuan.model.SubjectEntity;
import com.google.android.material.tabs.TabLayout;
import com.elvatra.yimengyuan.view.answer.OptionTextView;
import com.uzmap.pkg.uzcore.UZWebView;
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import server.ModuleRoutes;
import server.StubServer;

/**
 * The older module's screens, started as the module starts them, against the backend stand-in's
 * module routes: the splash, sign-in and the JS user module, collected questions, evaluations.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MyApp.class)
public class ModuleScreensTest {

    @Before
    public void setUp() throws Exception {
        setUpModule();
    }

    /**
     * Each test's own xUtils application and EventBus (screens of earlier tests are never
     * destroyed and stay subscribed), the module's routes up and the store as seeded.
     */
    static void setUpModule() throws Exception {
        // Robolectric creates a new application for each test, so xUtils' static app field is
        // reset by reflection; otherwise it would keep the application of an earlier test.
        java.lang.reflect.Field app = org.xutils.x.Ext.class.getDeclaredField("app");
        app.setAccessible(true);
        app.set(null, RuntimeEnvironment.getApplication());
        // With defaultInstance null, the next EventBus.getDefault builds a new bus, so activities
        // of earlier tests, which stay registered, receive nothing posted in this test.
        java.lang.reflect.Field bus = org.greenrobot.eventbus.EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
        ModuleRoutes.ensureStarted();
        // Resetting restores the seeded rows, so collections, orders, answers and signups written
        // by earlier tests do not change the counts expected here.
        StubServer.db().reset();
    }

    /** The splash fades in, then goes on to the module's main screen. */
    @Test
    public void splashGoesOnToTheMainScreen() {
        SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
        // Robolectric's paused main looper runs on a fake clock, so idling for 3 seconds runs the
        // splash's delayed step at once instead of waiting in real time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    /** A wrong password is refused with the server's message; nobody is signed in. */
    @Test
    public void signInWithAWrongPasswordIsRefused() {
        // A wrong password is refused by the server; uid 0 in MyApp afterwards shows that no user
        // was stored.
        LoginActivity login = startLogin(false);
        type(login, "13800000001", "000000");
        await(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, MyApp.getInstance().getUser_2().uid);
    }

    /** Signing in stores the user, goes on to the main screen, and the JS user module answers it. */
    @Test
    public void signInStoresTheUserThatTheJsModuleAnswers() throws Exception {
        // Before sign-in the JS module answers code "5". After sign-in it answers "200", with a
        // data string that parses to JSON holding the uid and the same token MyApp keeps.
        UZModuleContext before = new UZModuleContext(RuntimeEnvironment.getApplication());
        new UserApiJs(null).jsmethod_getUserInfo(before);
        assertEquals("5", before.getResult().getString("code"));

        LoginActivity login = startLogin(false);
        type(login, "13800000001", "123456");
        await(login::isFinishing);
        assertEquals(1, MyApp.getInstance().getUser_2().uid);
        assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());

        UZModuleContext context = new UZModuleContext(RuntimeEnvironment.getApplication());
        new UserApiJs(null).jsmethod_getUserInfo(context);
        JSONObject answer = context.getResult();
        assertEquals("200", answer.getString("code"));
        // data comes back as a JSON string inside the result, so it is parsed a second time.
        JSONObject data = new JSONObject(answer.getString("data"));
        assertEquals("1", data.getString("uid"));
        assertEquals(MyApp.getInstance().getUser_2().token, data.getString("token"));
    }

    /** The JS module's login call opens the module's sign-in, to come back (checkState). */
    @Test
    public void jsLoginCallOpensTheModulesSignIn() throws Exception {
        // A bare activity stands in as the page hosting the JS module; the sign-in intent it
        // starts must carry checkState true.
        Activity page = Robolectric.setupActivity(Activity.class);
        UZModuleContext context = new UZModuleContext(page);
        new UserApiJs(null).jsmethod_showLoginVC(context);
        assertEquals("200", context.getResult().getString("code"));
        Intent started = shadowOf(page).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), started.getComponent().getClassName());
        assertTrue(started.getBooleanExtra("checkState", false));
    }

    /** 李四's collected question shows in my collection; opened from its row, the button uncollects it. */
    @Test
    public void uncollectTheQuestionShown() {
        // Signs in as the second seeded account. The collection list then has one row whose
        // adapter item is the question's title string. Clicking it starts CollectTitleActivity
        // with that intent, and its only button removes the row for uid 2, titleid "4".
        LoginActivity login = startLogin(true);
        type(login, "13800000002", "654321");
        await(login::isFinishing);
        CollectActivity collection = Robolectric.setupActivity(CollectActivity.class);
        ListView list = find(collection, ListView.class);
        await(() -> list.getAdapter().getCount() == 1);
        assertEquals("成人腋温的正常范围是", list.getAdapter().getItem(0));
        shadowOf(list).performItemClick(0);
        // Built from the intent the click started, extras included, so the screen sees what the
        // app would give it.
        CollectTitleActivity activity = Robolectric.buildActivity(CollectTitleActivity.class, shadowOf(collection).getNextStartedActivity()).setup().get();
        ViewPager pager = find(activity, ViewPager.class);
        await(() -> pager.getAdapter().getCount() == 1);
        clickButton(activity);
        // Success is judged on the store, not the UI: the collection row for that uid and question
        // must be gone.
        await(() -> !StubServer.db().has("ymy_collections", "uid", 2, "titleid", "4"));
    }

    /** An evaluation written for a question (as AnswerFragment opens it) is stored. */
    @Test
    public void evaluationIsStored() {
        signIn();
        // The extra title_id "2" is the question the evaluation belongs to; the store check below
        // matches both that id and the text.
        EditCommentActivity activity = Robolectric.buildActivity(EditCommentActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), EditCommentActivity.class).putExtra("title_id", "2")).setup().get();
        EditText content = find(activity, EditText.class);
        content.setText("袖带下缘距肘窝两横指");
        clickButton(activity);
        await(activity::isFinishing);
        assertTrue(StubServer.db().has("ymy_evaluations", "title_id", "2", "content", "袖带下缘距肘窝两横指"));
    }

    /** The module's main screen opens on its home page; a banner opens its activity, the mock-exam tile the papers of class 2. */
    @Test
    public void homeBannerAndToolboxOpenTheirScreens() {
        // The banner ViewPager is the first child of xSlidingPlayView. The wait requires two pages
        // and at least one attached child, since a click before pages are built has no view to
        // hit. The banner hands its entity through MyApp's object slot rather than through an
        // extra.
        signIn();
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("易盟圆", ((TextView) main.findViewById(R.id.tv_title)).getText().toString());
        ViewPager banner = (ViewPager) ((android.view.ViewGroup) main.findViewById(R.id.xSlidingPlayView)).getChildAt(0);
        await(() -> banner.getAdapter().getCount() == 2 && banner.getChildCount() > 0);
        banner.getChildAt(0).performClick();
        assertEquals(BannerDetailActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertTrue(MyApp.getInstance().getObject() instanceof OfflineactivitiesEntity);
        // findViewWithTag compares tags with equals, so the Integer 5 matches the mock-exam tile,
        // which opens SimulationAcitivity with class_id 2.
        main.getWindow().getDecorView().findViewWithTag(5).performClick();
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(SimulationAcitivity.class.getName(), started.getComponent().getClassName());
        assertEquals(2, started.getIntExtra("class_id", 0));
    }

    /** An area chosen (AreaEntity, action 1) relabels the home page and is kept with the account, whence the next home page labels it. */
    @Test
    public void homeAreaIsKeptWithTheAccount() {
        // The area event relabels btn_left right after the post with no wait, because with the
        // default thread mode EventBus delivers on the posting thread, here the main thread. The
        // store then gets _area_name for the account.
        signIn();
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        shadowOf(Looper.getMainLooper()).idle();
        AreaEntity area = new com.google.gson.Gson().fromJson("{\"key_id\":\"2\",\"name\":\"上海\",\"area_name\":\"上海\"}", AreaEntity.class);
        area.setAction(1);
        org.greenrobot.eventbus.EventBus.getDefault().post(area);
        assertTrue(((TextView) main.findViewById(R.id.btn_left)).getText().toString().startsWith("上海"));
        await(() -> "上海".equals(StubServer.db().user("13800000001").get("_area_name")));
        // Clearing the area kept in MyApp means the next main screen can only take its label from
        // the account on the server.
        MyApp.getInstance().setAreaEntity(new AreaEntity());
        MainActivity next = Robolectric.setupActivity(MainActivity.class);
        await(() -> ((TextView) next.findViewById(R.id.btn_left)).getText().toString().startsWith("上海"));
    }

    /** Mock exams (home tile, class 2) list the paper modules; one not enrolled offers enrolment, its row opens its papers. */
    @Test
    public void mockExamsListModulesAndOpenTheirPapers() {
        // With class_id 2 the list shows 3 rows, header included. getView with a null convertView
        // builds a fresh row for position 1, whose start button reads the enrol label while the
        // module is unpaid. Clicking its item view starts ProFormaListActivity with that module's
        // papers.
        signIn();
        SimulationAcitivity activity = Robolectric.buildActivity(SimulationAcitivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SimulationAcitivity.class).putExtra("class_id", 2)).setup().get();
        ListView list = activity.findViewById(R.id.listView);
        await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 3);
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("护理学全真模拟", ((TextView) row.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("立即报名", ((TextView) row.findViewById(R.id.btn_start)).getText().toString());
        row.findViewById(R.id.item).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(ProFormaListActivity.class.getName(), started.getComponent().getClassName());
        ProFormaListActivity papers = Robolectric.buildActivity(ProFormaListActivity.class, started).setup().get();
        // The papers list is the first child of the content root, so it is reached by position.
        ListView paperList = (ListView) ((android.view.ViewGroup) papers.findViewById(android.R.id.content)).getChildAt(0);
        await(() -> paperList.getAdapter().getCount() == 2);
        assertEquals("护理学模拟卷一", ((TextView) paperList.getAdapter().getView(0, null, paperList).findViewById(R.id.tv_title)).getText().toString());
    }

    /** A paid module is enrolled (its buttons hide) and opens its papers, which start answering without paying each. */
    @Test
    public void aPaidModulesPapersStartAnswering() {
        // A paid order for goods "ymy_paper_modules21" is inserted straight into the store. The
        // goods key is the table name followed by the id, matching the class_id "21" given to the
        // papers screen below, so that module counts as enrolled and its start button is GONE.
        signIn();
        java.util.Map<String, Object> order = new java.util.HashMap<>();
        order.put("uid", StubServer.db().user("13800000001").get("id"));
        order.put("goods", "ymy_paper_modules21");
        order.put("status", "paid");
        StubServer.db().table("ymy_orders").add(order);
        SimulationAcitivity activity = Robolectric.buildActivity(SimulationAcitivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SimulationAcitivity.class).putExtra("class_id", 2)).setup().get();
        ListView list = activity.findViewById(R.id.listView);
        await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 3);
        assertEquals(View.GONE, list.getAdapter().getView(1, null, list).findViewById(R.id.btn_start).getVisibility());
        ProFormaListActivity papers = Robolectric.buildActivity(ProFormaListActivity.class, new Intent(activity, ProFormaListActivity.class)
                .putExtra("class_id", "21").putExtra("title", "护理学全真模拟").putExtra("fl_id", 2)).setup().get();
        ListView paperList = (ListView) ((android.view.ViewGroup) papers.findViewById(android.R.id.content)).getChildAt(0);
        await(() -> paperList.getAdapter().getCount() == 2);
        // Starting the second paper opens AnswerActivity directly, without a pay dialog, and
        // leaves that paper (key_id "2") in MyApp's object slot.
        paperList.getAdapter().getView(1, null, paperList).findViewById(R.id.btn_start).performClick();
        Intent started = shadowOf(papers).getNextStartedActivity();
        assertEquals(AnswerActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("2", ((ExamEntity) MyApp.getInstance().getObject()).getKey_id());
    }

    /** Answering a chapter (as its list row starts it) loads its questions, one shown at a time. */
    @Test
    public void answeringLoadsThePapersQuestions() {
        signIn();
        // AnswerActivity reads its paper from MyApp's object slot, so the chapter must be set
        // there before the activity is built.
        ExamEntity chapter = new com.google.gson.Gson().fromJson("{\"key_id\":\"1\",\"status\":\"2\",\"total_count\":2}", ExamEntity.class);
        MyApp.getInstance().setObject(chapter);
        AnswerActivity activity = Robolectric.buildActivity(AnswerActivity.class, new Intent(RuntimeEnvironment.getApplication(), AnswerActivity.class)
                .putExtra("title", "章节练习").putExtra("ljt", 0).putExtra("class_id", 4).putExtra("type_id", 1)).setup().get();
        ViewPager pager = (ViewPager) ((android.view.ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        TPagerAdapter adapter = (TPagerAdapter) pager.getAdapter();
        await(() -> adapter.getData().size() == 2);
        // The adapter's data holds both questions while its count is 1: loaded questions and pages
        // in the pager are counted separately.
        assertEquals(1, adapter.getCount());
        assertEquals("正常成人安静时的呼吸频率是", adapter.getData().get(0).getTitle());
    }

    /** The report of a chapter shows the right answers of all and the score the server computed from the answers. */
    @Test
    public void reportShowsTheScoreOfTheAnswers() {
        signIn();
        // Question 1 is answered right and question 2 wrong, so the server scores 1 of 2 as 50.
        // The first child of the report root shows that score and the third shows the right/total
        // count.
        answerPaperOne();
        ReportActivity report = Robolectric.buildActivity(ReportActivity.class, new Intent(RuntimeEnvironment.getApplication(), ReportActivity.class)
                .putExtra("paper_id", "1").putExtra("ljt", 0).putExtra("class_id", 4)).setup().get();
        android.view.ViewGroup root = (android.view.ViewGroup) ((android.view.ViewGroup) report.findViewById(android.R.id.content)).getChildAt(0);
        await(() -> "50".equals(((TextView) root.getChildAt(0)).getText().toString()));
        assertEquals("1道/2道", ((TextView) root.getChildAt(2)).getText().toString());
    }

    /** 15 questions of chapter 1 are drawn; a wrong answer shows the question's evaluations; the report scores the draw. */
    @Test
    public void chapterPracticeOfFifteenQuestionsIsAnsweredAndReported() {
        // The second radio is checked before the row click, so the answering screen starts with
        // that choice. Each question gets option "41" if its key is "4" and "51" otherwise. A
        // shown list of 2 rows then holds the question's evaluations, and the report, opened from
        // the started intent, scores the two stored draw answers as 50.
        signIn();
        SimulationAcitivity chapters = Robolectric.buildActivity(SimulationAcitivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SimulationAcitivity.class).putExtra("class_id", 4)).setup().get();
        ListView list = chapters.findViewById(R.id.listView);
        await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 3);
        ((RadioButton) chapters.findViewById(R.id.radioButton2)).setChecked(true);
        list.performItemClick(null, 1, 1);
        AnswerActivity answering = Robolectric.buildActivity(AnswerActivity.class, shadowOf(chapters).getNextStartedActivity()).setup().get();
        ViewPager pager = (ViewPager) ((android.view.ViewGroup) answering.findViewById(android.R.id.content)).getChildAt(0);
        TPagerAdapter adapter = (TPagerAdapter) pager.getAdapter();
        await(() -> adapter.getData().size() == 2);
        for (int i = 0; i < 2; i++) {
            String option = "4".equals(adapter.getData().get(i).getKey_id()) ? "41" : "51";
            await(() -> option(pager, option) != null);
            option(pager, option).performClick();
        }
        // Searches inside the pager, so only a list on the answering pages can match.
        ListView evaluations = awaitList(pager, 2);
        assertEquals("桡动脉最方便", ((TextView) evaluations.getAdapter().getView(1, null, evaluations).findViewById(R.id.tv_describe)).getText().toString());
        Intent report = shadowOf(answering).getNextStartedActivity();
        assertEquals(ReportActivity.class.getName(), report.getComponent().getClassName());
        // The report reads the answers from the server, so both draw answers must be stored before
        // it is built.
        await(() -> StubServer.db().table("ymy_draw_answers").size() == 2);
        ReportActivity activity = Robolectric.buildActivity(ReportActivity.class, report).setup().get();
        android.view.ViewGroup root = (android.view.ViewGroup) ((android.view.ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        await(() -> "50".equals(((TextView) root.getChildAt(0)).getText().toString()));
        assertEquals("1道/2道", ((TextView) root.getChildAt(2)).getText().toString());
    }

    /** The answer option of that key_id among the view's descendants, or null. */
    static View option(View view, String key) {
        // Depth-first search of the view's subtree, matching the OptionTextView whose answer
        // entity has that key_id.
        return descendant(view, v -> v instanceof OptionTextView && key.equals(((OptionTextView) v).getAnswerEntity().getKey_id()));
    }

    /** Chapter practice (home tile, class 4) lists the chapters; a free one starts answering. */
    @Test
    public void chapterPracticeListsChaptersAndStartsAFreeOne() {
        // With class_id 4, row 1 is the first chapter. Clicking it starts AnswerActivity with
        // class_id 4 and leaves chapter key_id "3" in MyApp's object slot.
        signIn();
        SimulationAcitivity activity = Robolectric.buildActivity(SimulationAcitivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SimulationAcitivity.class).putExtra("class_id", 4)).setup().get();
        ListView list = activity.findViewById(R.id.listView);
        await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 3);
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("第一章 生命体征", ((TextView) row.findViewById(R.id.tv_title)).getText().toString());
        list.performItemClick(null, 1, 1);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(AnswerActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(4, started.getIntExtra("class_id", 0));
        assertEquals("3", ((ExamEntity) MyApp.getInstance().getObject()).getKey_id());
    }

    /** A payment made once a second page of chapters is loaded lists them afresh from page 1. */
    @Test
    public void paymentAfterASecondPageReloadsFromTheFirst() {
        // Four copies of paper 3 with ids "90" to "93" are added to the table list returned by the
        // store, which changes the stored table itself. Page 1 then stops at 6 rows, the footer
        // load adds the seventh, and a PAY_SUCCESS event must make the list reload page 1 alone,
        // back to 6.
        signIn();
        List<Map<String, Object>> papers = StubServer.db().table("ymy_papers");
        for (int i = 0; i < 4; i++) {
            Map<String, Object> more = new HashMap<>(StubServer.db().find("ymy_papers", "3"));
            more.put("id", "9" + i);
            more.put("key_id", "9" + i);
            papers.add(more);
        }
        SimulationAcitivity activity = Robolectric.buildActivity(SimulationAcitivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SimulationAcitivity.class).putExtra("class_id", 4)).setup().get();
        ListView list = activity.findViewById(R.id.listView);
        await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 6);
        // The chapter list's fragment is taken from the activity's fragment manager, and its
        // footer load is called directly instead of through a pull gesture.
        ChapterFragment chapters = (ChapterFragment) activity.getFragmentManager().getFragments().get(0);
        chapters.onFooterLoad(activity.findViewById(R.id.mXPullToRefreshView));
        await(() -> list.getAdapter().getCount() == 7);
        PayEntity paid = new PayEntity();
        paid.setStatus(PayEntity.Status.PAY_SUCCESS);
        org.greenrobot.eventbus.EventBus.getDefault().post(paid);
        // Waiting only for the count to change from 7, then asserting 6, tells a reload from page
        // 1 apart from a list that was appended to.
        await(() -> list.getAdapter().getCount() != 7);
        assertEquals(6, list.getAdapter().getCount());
    }

    /** A chapter not yet bought opens the pay dialog with its price and the points that may go toward it. */
    @Test
    public void aPaidChapterOpensThePayDialog() {
        // Row 2 is a chapter not yet bought. Its click creates an order for "ymy_papers4" with
        // status new and shows the pay dialog, and no activity is started.
        signIn();
        SimulationAcitivity activity = Robolectric.buildActivity(SimulationAcitivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SimulationAcitivity.class).putExtra("class_id", 4)).setup().get();
        ListView list = activity.findViewById(R.id.listView);
        await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 3);
        list.performItemClick(null, 2, 2);
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && StubServer.db().has("ymy_orders", "goods", "ymy_papers4", "status", "new"));
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
    }

    /** Course videos (home tile) show a tab per course type and the first type's courses; a row opens its details. */
    @Test
    public void courseVideosListByTypeAndOpenDetails() {
        signIn();
        // type 1 gives one tab per course type, 2 in all. The list of the first type's courses
        // only exists once its page has inflated, so the wait first checks for the view and then
        // for 3 rows. Row 2 opens VideoDetailsActivity with id "2".
        StudyVideoActivity activity = Robolectric.buildActivity(StudyVideoActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), StudyVideoActivity.class).putExtra("type", 1)).setup().get();
        ViewPager pager = find(activity, ViewPager.class);
        await(() -> pager.getAdapter().getCount() == 2);
        assertEquals("药学", pager.getAdapter().getPageTitle(1));
        await(() -> activity.findViewById(R.id.listView) != null
                && ((ListView) activity.findViewById(R.id.listView)).getCount() == 3);
        ListView list = activity.findViewById(R.id.listView);
        list.performItemClick(null, 2, 2);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoDetailsActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("2", started.getStringExtra("id"));
    }

    /** A free course's details show; enrolling stores it and it shows in my videos, whence it is cancelled. */
    @Test
    public void enrolInAFreeCourseThenCancelFromMyVideos() {
        signIn();
        // The id is taken from the store's own user row, so the has checks compare against the
        // value with the type it is stored as.
        Object uid = StubServer.db().user("13800000001").get("id");
        VideoDetailsActivity details = Robolectric.buildActivity(VideoDetailsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), VideoDetailsActivity.class).putExtra("id", "2")).setup().get();
        await(() -> details.findViewById(R.id.tv_name) != null
                && "护理操作入门".equals(((TextView) details.findViewById(R.id.tv_name)).getText().toString()));
        // Enrolling stores a signup for this uid and course "2". My videos then lists it in a
        // 2-row list, and its delete button removes that signup from the store.
        details.findViewById(R.id.btn_bm).performClick();
        await(() -> StubServer.db().has("ymy_theme_signups", "uid", uid, "thid", "2"));

        MyVideoActivity mine = Robolectric.setupActivity(MyVideoActivity.class);
        // The second tab's label is checked so the test knows which TabLayout it is looking at
        // before the list is read.
        assertEquals("我的收藏", find(mine, TabLayout.class).getTabAt(1).getText().toString());
        await(() -> mine.findViewById(R.id.listView) != null
                && ((ListView) mine.findViewById(R.id.listView)).getCount() == 2);
        ListView list = mine.findViewById(R.id.listView);
        list.getAdapter().getView(1, null, list).findViewById(R.id.btn_del).performClick();
        await(() -> !StubServer.db().has("ymy_theme_signups", "uid", uid, "thid", "2"));
    }

    /** The headlines tab shows a tab per headline type and the first type's headlines; a row opens its details. */
    @Test
    public void headlinesTabListsTodaysHeadlines() {
        signIn();
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        // Tab 1 of the main screen shows a 3-row list. shownTabs picks the visible TabLayout among
        // the pages, whose second tab carries its own label, and row 1 opens the details with id
        // "1".
        ListView list = showTab(main, 1, 3);
        assertEquals("今日头条", ((TextView) main.findViewById(R.id.tv_title)).getText().toString());
        TabLayout tabs = shownTabs(main.getWindow().getDecorView());
        assertEquals(2, tabs.getTabCount());
        assertEquals("学习资料", tabs.getTabAt(1).getText().toString());
        list.performItemClick(null, 1, 1);
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(TodayAndStudyDetailsActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("1", started.getStringExtra("id"));
    }

    /** The post bar shows its title bar and lists the latest posts; a thumb on one is stored and counted; a tab opens its page. */
    @Test
    public void postBarThumbsAPost() {
        signIn();
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        // Tab 2 shows a 3-row list with a visible title. A thumb on row 1 stores a row for post
        // "1" and this uid, and the row's counter then reads "1".
        ListView list = showTab(main, 2, 3);
        TextView title = main.findViewById(R.id.tv_title);
        assertEquals("贴吧", title.getText().toString());
        assertTrue(title.isShown());
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("备考交流", ((TextView) row.findViewById(R.id.tv_post_title)).getText().toString());
        row.findViewById(R.id.bt_thumb).performClick();
        Object uid = StubServer.db().user("13800000001").get("id");
        await(() -> StubServer.db().has("ymy_post_thumbs", "postid", "1", "uid", uid));
        await(() -> "1".equals(((TextView) row.findViewById(R.id.thumb_member)).getText().toString()));
        TabLayout tabs = shownTabs(main.getWindow().getDecorView());
        assertEquals("同城", tabs.getTabAt(2).getText().toString());
        // Clicking the tab's own view moves the ViewPager that sits beside the TabLayout in the
        // same parent to page 2.
        tabs.getTabAt(2).view.performClick();
        assertEquals(2, ((ViewPager) ((View) tabs.getParent()).findViewById(R.id.viewpager)).getCurrentItem());
    }

    /** The jobs tab lists the resumes of job seekers; a row opens the resume. */
    @Test
    public void jobsTabListsResumes() {
        signIn();
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        // Tab 3 shows a 2-row list; row 1 starts ResumeDetailActivity with rid "1".
        ListView list = showTab(main, 3, 2);
        list.performItemClick(null, 1, 1);
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(ResumeDetailActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("1", started.getStringExtra("rid"));
    }

    /** A course's syllabus and its related courses show on their pages; a related one opens its details. */
    @Test
    public void syllabusAndRelatedCourses() {
        signIn();
        VideoDetailsActivity details = Robolectric.buildActivity(VideoDetailsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), VideoDetailsActivity.class).putExtra("id", "2")).setup().get();
        View root = details.getWindow().getDecorView();
        // The details page shows a 3-row list and a 2-row list. The related-courses one has 2
        // rows, and its row 1 starts the same details activity again with id "1".
        await(() -> findList(root, 3) != null);
        ListView related = awaitList(root, 2);
        related.performItemClick(null, 1, 1);
        Intent started = shadowOf(details).getNextStartedActivity();
        assertEquals(VideoDetailsActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("1", started.getStringExtra("id"));
    }

    /** The main screen's "me" tab shows the signed-in user; its cart row opens the mall's cart page in WebPageModule. */
    @Test
    public void meTabShowsTheUserAndOpensTheCartPage() throws Exception {
        signIn();
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        // The main screen's RadioGroup is the second child of the content root; radio 4 is the
        // "me" tab.
        RadioGroup tabs = (RadioGroup) ((android.view.ViewGroup) ((android.view.ViewGroup) main.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(1);
        ((RadioButton) tabs.getChildAt(4)).setChecked(true);
        await(() -> main.findViewById(R.id.tv_mobile) != null
                && "张三".equals(((TextView) main.findViewById(R.id.tv_mobile)).getText().toString()));
        main.findViewById(R.id.bt_car).performClick();
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(WebPageModule.class.getName(), started.getComponent().getClassName());
        WebPageModule page = Robolectric.buildActivity(WebPageModule.class, started).setup().get();
        android.webkit.WebView web = (android.webkit.WebView) ((android.view.ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
        // The cart row opens WebPageModule, whose WebView, first child of the content root, loads
        // the cart page from the app's assets; opening the asset checks that the file ships with
        // the app.
        assertEquals("file:///android_asset/widget/html/title/titCart.html", shadowOf(web).getLastLoadedUrl());
        assertNotNull(page.getAssets().open("widget/html/title/titCart.html"));
    }

    /** Paper 1 answered as AnswerView submits it: question 1 right, question 2 wrong. */
    static void answerPaperOne() {
        // A bare activity is enough as the context for SubjectFactory. Answer "12" for question 1
        // and "21" for question 2 are sent, and the wait ends once both rows for paper "1" are in
        // ymy_answers.
        Activity answering = Robolectric.setupActivity(Activity.class);
        SubjectEntity first = new SubjectEntity();
        first.setKey_id("1");
        SubjectEntity second = new SubjectEntity();
        second.setKey_id("2");
        SubjectFactory.submitAnswer(answering, first, "12", 4);
        SubjectFactory.submitAnswer(answering, second, "21", 4);
        await(() -> StubServer.db().where("ymy_answers", "paper_id", "1").size() == 2);
    }

    /**
     * Calls findList once in the wait and once more to return the match, so the list must still be
     * shown with that row count after the wait.
     */
    static ListView awaitList(View root, int rows) {
        await(() -> findList(root, rows) != null);
        return findList(root, rows);
    }

    /** Checks the main screen's tab, then waits for a list on it to hold that many rows (header included). */
    static ListView showTab(MainActivity main, int tab, int rows) {
        // The RadioGroup is the second child of the content root. The found list is kept in a
        // one-slot array because the lambda can only assign into an effectively final holder.
        RadioGroup tabs = (RadioGroup) ((android.view.ViewGroup) ((android.view.ViewGroup) main.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(1);
        ((RadioButton) tabs.getChildAt(tab)).setChecked(true);
        ListView[] list = new ListView[1];
        await(() -> {
            list[0] = findList(main.getWindow().getDecorView(), rows);
            return list[0] != null;
        });
        return list[0];
    }

    static TabLayout shownTabs(View view) {
        // Returns the first TabLayout that is shown in a depth-first search, so hidden pages' tab
        // bars are skipped.
        return (TabLayout) descendant(view, v -> v instanceof TabLayout && v.isShown());
    }

    static ListView findList(View view, int rows) {
        // The row count is the adapter's count, which includes header rows when a list has
        // headers. Lists with id xListView never match, and neither do hidden lists or lists
        // without an adapter.
        return (ListView) descendant(view, v -> v instanceof ListView && v.isShown() && v.getId() != R.id.xListView
                && ((ListView) v).getAdapter() != null && ((ListView) v).getAdapter().getCount() == rows);
    }

    /** The view or its first descendant that matches, or null. */
    static View descendant(View view, Predicate<View> match) {
        // Preorder: the view itself is tested before its children, and children are searched in
        // index order, so the first match found is returned.
        if (match.test(view)) {
            return view;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = descendant(group.getChildAt(i), match);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static LoginActivity startLogin(boolean checkState) {
        // setup runs the activity through create, start and resume; checkState is passed as an
        // extra for LoginActivity to read.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class).putExtra("checkState", checkState);
        ActivityController<LoginActivity> controller = Robolectric.buildActivity(LoginActivity.class, intent).setup();
        return controller.get();
    }

    static void signIn() {
        LoginActivity login = startLogin(true);
        type(login, "13800000001", "123456");
        await(login::isFinishing);
    }

    static void type(Activity login, String phone, String password) {
        // Assumes the login layout's root has the phone field, the password field and the submit
        // view as its first three children.
        android.view.ViewGroup root = (android.view.ViewGroup) ((android.view.ViewGroup) login.findViewById(android.R.id.content)).getChildAt(0);
        ((EditText) root.getChildAt(0)).setText(phone);
        ((EditText) root.getChildAt(1)).setText(password);
        root.getChildAt(2).performClick();
    }

    static <T> T find(Activity activity, Class<T> type) {
        // Only the direct children of the content root are searched, not deeper views; when none
        // is of the type, it throws AssertionError.
        android.view.ViewGroup root = (android.view.ViewGroup) ((android.view.ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        for (int i = 0; i < root.getChildCount(); i++) {
            if (type.isInstance(root.getChildAt(i))) {
                return type.cast(root.getChildAt(i));
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    static void clickButton(Activity activity) {
        find(activity, android.widget.Button.class).performClick();
    }

    /**
     * Polls for up to 20 seconds, idling the main looper before each check so that posted
     * callbacks run, and sleeping 10 ms between rounds so that request threads can answer. On
     * timeout it fails with the latest toast text.
     */
    static void await(BooleanSupplier done) {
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
}
