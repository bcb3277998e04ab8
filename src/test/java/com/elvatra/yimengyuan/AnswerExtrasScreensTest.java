/*
 * Drives the ranking, red-packet, banner sign-up and wrong-question screens in Robolectric, each
 * started with the intent or shared object its caller would set, and checks them against rows in
 * StubServer.db(). Several tests first call ModuleScreensTest.answerPaperOne to give the signed-in
 * user answers on paper 1. answer() adds other users' rows to the same ymy_answers table, so the
 * lists these screens load depend on that earlier data. Lists are read by building row views from
 * the adapter once await sees the expected count.
 */
package com.elvatra.yimengyuan;

import static com.elvatra.yimengyuan.ModuleScreensTest.await;
import static com.elvatra.yimengyuan.ModuleScreensTest.clickButton;
import static com.elvatra.yimengyuan.ModuleScreensTest.signIn;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.elvatra.yimengyuan.activity.answer.AnswerActivity;
import com.elvatra.yimengyuan.activity.answer.ErrorAnswerListActivity;
import com.elvatra.yimengyuan.activity.answer.RankActivity;
import com.elvatra.yimengyuan.activity.job.BannerDetailActivity;
import com.elvatra.yimengyuan.activity.job.RedPackActivity;
import com.elvatra.yimengyuan.adapter.TPagerAdapter;
import com.elvatra.yimengyuan.model.ErrorListEntity;
import com.elvatra.yimengyuan.model.OfflineactivitiesEntity;
import com.elvatra.yimengyuan.model.SubjectEntity;
import com.elvatra.yimengyuan.model.factory.SubjectFactory;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.LinkedHashMap;
import java.util.Map;

import server.ModuleRoutes;
import server.StubServer;

/**
 * The module's paper ranking, red packets, banner activity and wrong-question retest screens,
 * started as their callers start them, against the backend stand-in's module routes.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MyApp.class)
public class AnswerExtrasScreensTest {

    @Before
    public void setUp() throws Exception {
        ModuleScreensTest.setUpModule();
    }

    /** A paper's ranking (its list's rank button) shows who answered it, best score first. */
    @Test
    public void rankingShowsThePapersScoresBestFirst() {
        signIn();
        ModuleScreensTest.answerPaperOne();
        // User 2 gets questions 1 and 2 both marked right, so the ranking expects that user first
        // with 100 and the signed-in user from answerPaperOne second with 50.
        answer(2, "1", "1");
        answer(2, "2", "1");
        // The intent carries class_id 2 and paperid "1", the paper the answers above belong to.
        RankActivity activity = Robolectric.buildActivity(RankActivity.class, new Intent(RuntimeEnvironment.getApplication(), RankActivity.class)
                .putExtra("class_id", 2).putExtra("paperid", "1")).setup().get();
        ListView list = (ListView) ((android.view.ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        await(() -> list.getAdapter().getCount() == 2);
        // getView with a null convertView builds a fresh row for each position read.
        View top = list.getAdapter().getView(0, null, list);
        assertEquals("李四", ((TextView) top.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("100", ((TextView) top.findViewById(R.id.tv_total)).getText().toString());
        View next = list.getAdapter().getView(1, null, list);
        assertEquals("张三", ((TextView) next.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("50", ((TextView) next.findViewById(R.id.tv_total)).getText().toString());
    }

    /** My red packets (the "me" page's entry) list my records only, newest first, spent ones with a minus. */
    @Test
    public void redPacketsListMyRecordsNewestFirst() {
        signIn();
        RedPackActivity activity = Robolectric.setupActivity(RedPackActivity.class);
        ListView list = (ListView) ((android.view.ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        await(() -> list.getAdapter().getCount() == 2);
        View newest = list.getAdapter().getView(0, null, list);
        assertEquals("红包提现", ((TextView) newest.findViewById(R.id.tv_info)).getText().toString());
        // Spent money shows with a minus and two decimals; the older record at position 1 is an
        // income with a plus.
        assertEquals("-2.00", ((TextView) newest.findViewById(R.id.tv_money)).getText().toString());
        assertEquals("+5.00", ((TextView) list.getAdapter().getView(1, null, list).findViewById(R.id.tv_money)).getText().toString());
    }

    /** A home banner's activity (as the banner hands it) signs the user up once; a second sign-up is refused with the server's message. */
    @Test
    public void bannerActivitySignsUpOnce() {
        signIn();
        Object uid = StubServer.db().user("13800000001").get("id");
        // The banner screen reads its activity from MyApp's shared object, so that object is set
        // before the screen starts; key_id "2" is the activid the sign-up is stored under.
        MyApp.getInstance().setObject(new Gson().fromJson("{\"key_id\":\"2\",\"img\":\"files/img/activity2.png\"}", OfflineactivitiesEntity.class));
        BannerDetailActivity detail = Robolectric.setupActivity(BannerDetailActivity.class);
        clickButton(detail);
        await(() -> "报名成功".equals(ShadowToast.getTextOfLatestToast()));
        // where takes column and value pairs. The first check matches uid and activid; the second
        // matches uid alone, so the refused second sign-up must leave exactly one row for the
        // user.
        assertEquals(1, StubServer.db().where("ymy_activity_signups", "uid", uid, "activid", "2").size());
        clickButton(detail);
        await(() -> "您已报名该活动".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, StubServer.db().where("ymy_activity_signups", "uid", uid).size());
    }

    /** The retest tile lists the papers of my wrong questions; a row retests that paper's wrong ones only. */
    @Test
    public void retestListsWrongPapersAndOpensTheirWrongQuestions() {
        signIn();
        ModuleScreensTest.answerPaperOne();
        ErrorAnswerListActivity activity = Robolectric.setupActivity(ErrorAnswerListActivity.class);
        ListView list = (ListView) ((android.view.ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        await(() -> list.getAdapter().getCount() == 1);
        // A row reads as the paper name followed by its wrong-question count; after answerPaperOne
        // that count is 1 for paper 1.
        assertEquals("护理学模拟卷一（错题1道）", list.getAdapter().getItem(0));
        // performItemClick with a null view still runs the list's item listener for position 0.
        list.performItemClick(null, 0, 0);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(AnswerActivity.class.getName(), started.getComponent().getClassName());
        // The retest opens AnswerActivity with class_id Const.CLASS_ID_ERROR and hands over the
        // chosen ErrorListEntity through MyApp's shared object, not through the intent.
        assertEquals(Const.CLASS_ID_ERROR, started.getIntExtra("class_id", 0));
        assertEquals("1", ((ErrorListEntity) MyApp.getInstance().getObject()).getKey_id());
        AnswerActivity retest = Robolectric.buildActivity(AnswerActivity.class, started).setup().get();
        TPagerAdapter adapter = (TPagerAdapter) ((ViewPager) ((android.view.ViewGroup) retest.findViewById(android.R.id.content)).getChildAt(0)).getAdapter();
        // Only question 2, the wrong one, is loaded for the retest.
        await(() -> adapter.getData().size() == 1);
        assertEquals("2", adapter.getData().get(0).getKey_id());
    }

    /** A right answer in the retest (class 30, againsubmitwrongredo) takes the question out of the wrong-question book. */
    @Test
    public void rightRetestAnswerLeavesTheWrongBook() {
        signIn();
        ModuleScreensTest.answerPaperOne();
        SubjectEntity first = new SubjectEntity();
        first.setKey_id("1");
        // Answering question 1 again with class 2 and answer "11" stores it as wrong, so the book
        // grows to two wrong questions before the retest.
        SubjectFactory.submitAnswer(Robolectric.setupActivity(android.app.Activity.class), first, "11", 2);
        await(() -> StubServer.db().has("ymy_answers", "titleid", "1", "right", "0"));
        ErrorAnswerListActivity activity = Robolectric.setupActivity(ErrorAnswerListActivity.class);
        ListView list = (ListView) ((android.view.ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        await(() -> list.getAdapter().getCount() == 1 && "护理学模拟卷一（错题2道）".equals(list.getAdapter().getItem(0)));
        list.performItemClick(null, 0, 0);
        AnswerActivity retest = Robolectric.buildActivity(AnswerActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        SubjectEntity wrong = new SubjectEntity();
        wrong.setKey_id("2");
        // Submitting question 2 with answer "22" and CLASS_ID_ERROR from the retest screen marks
        // it right, and the book drops back to one.
        SubjectFactory.submitAnswer(retest, wrong, "22", Const.CLASS_ID_ERROR);
        await(() -> StubServer.db().has("ymy_answers", "titleid", "2", "right", "1"));
        ErrorAnswerListActivity again = Robolectric.setupActivity(ErrorAnswerListActivity.class);
        ListView book = (ListView) ((android.view.ViewGroup) again.findViewById(android.R.id.content)).getChildAt(0);
        await(() -> book.getAdapter().getCount() == 1 && "护理学模拟卷一（错题1道）".equals(book.getAdapter().getItem(0)));
    }

    /** Another user's stored answer to a question of paper 1. */
    private static void answer(Object uid, String titleid, String right) {
        // A LinkedHashMap keeps the columns in insertion order; every row belongs to paper 1.
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("uid", uid);
        row.put("titleid", titleid);
        row.put("paper_id", "1");
        row.put("right", right);
        StubServer.db().table("ymy_answers").add(row);
    }
}
