/*
 * Robolectric tests for the article details screen, opened by info_id. They cover the header text,
 * reading points for a logged-in user, and the sign-up button for the course an article links to:
 * a paid bank opens PayExamDialog and is settled by a PayEntity posted on EventBus, a video course
 * opens VideoActivity for a result, and a free bank enrols the user directly. In every case the
 * button hides once the user is enrolled. Each test starts from TestEnv.init, and only the tests
 * that need it log in. Server effects are read back from StubServer tables and the user's integral
 * field.
 */
package cn.ixlavia.app.activity.other;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import cn.ixlavia.app.R;
import cn.ixlavia.app.TestEnv;
import cn.ixlavia.app.activity.video.VideoActivity;
import cn.ixlavia.app.dialog.PayExamDialog;
import cn.ixlavia.app.dialog.ShareDialog;

import com.elvatra.mvpframework.XApplication;
import com.msdy.mob.utils.PayEntity;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import server.StubServer;

/** An article, its reading points, and the course it links to (video, free bank, paid bank). */
@RunWith(RobolectricTestRunner.class)
@Config(application = XApplication.class)
public class InfoDetailsActivityTest {

    /** As InformationHolder and the home banners open an article. */
    private static InfoDetailsActivity open(String id) {
        // Each call builds a new activity, so calling it twice for the same id is the same as a
        // second visit.
        InfoDetailsActivity activity = Robolectric.buildActivity(InfoDetailsActivity.class,
                new Intent().putExtra("info_id", id)).setup().get();
        TestEnv.idle();
        return activity;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static View signUp(Activity activity) {
        return activity.findViewById(R.id.btn_signUp);
    }

    /**
     * Reads the user's current integral, converted through Number so that any stored numeric type
     * works.
     */
    private static int points(String phone) {
        return ((Number) StubServer.db().user(phone).get("integral")).intValue();
    }

    @Test
    public void readingEarnsPointsAndAPaidBankOpensThePayDialog() {
        TestEnv.init();
        TestEnv.login("13800000001", "123456");
        InfoDetailsActivity activity = open("1");

        assertEquals("置顶2024年执业医师考试报名通知", text(activity, R.id.tv_title));
        // The time and the read count share one TextView, separated by tab characters.
        assertEquals("2024-03-01 08:00:00\t\t\t\t\t3561 阅读+", text(activity, R.id.tv_time));
        // reading points, once per article
        assertEquals(202, points("13800000001"));
        // A second visit to the same article must leave the points where they are, which shows
        // they are awarded only once per article.
        open("1");
        assertEquals(202, points("13800000001"));

        // course 2 is a paid bank the user has not joined
        assertEquals(View.VISIBLE, signUp(activity).getVisibility());
        // The click must show the pay dialog synchronously, since it is checked without calling
        // idle first.
        signUp(activity).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof PayExamDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        // the dialog's payment succeeds
        PayEntity paid = new PayEntity();
        // A PAY_SUCCESS status is the only signal the page needs; no dialog button is clicked.
        paid.setStatus(PayEntity.Status.PAY_SUCCESS);
        // The page learns about the payment through EventBus, so posting the event here stands in
        // for the dialog's payment step before idle lets the page refresh.
        EventBus.getDefault().post(paid);
        TestEnv.idle();
        assertEquals(View.GONE, signUp(activity).getVisibility());
    }

    @Test
    public void aVideoCourseOpensTheVideoScreen() {
        TestEnv.init();
        TestEnv.login("13800000001", "123456");
        InfoDetailsActivity activity = open("2");

        signUp(activity).performClick();
        // VideoActivity is started for a result, so the plain getNextStartedActivity would not
        // return it.
        ShadowActivity.IntentForResult video = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(VideoActivity.class.getName(), video.intent.getComponent().getClassName());
        assertEquals("2", video.intent.getStringExtra("courseId"));

        // enrolled on the video screen
        shadowOf(activity).receiveResult(video.intent, Activity.RESULT_OK, new Intent());
        // A RESULT_OK result alone, with no extras, hides the sign-up button.
        assertEquals(View.GONE, signUp(activity).getVisibility());
    }

    @Test
    public void aFreeBankEnrolsAndThenOffersNoSignUp() {
        TestEnv.init();
        TestEnv.login("13800000001", "123456");
        InfoDetailsActivity activity = open("5");

        signUp(activity).performClick();
        TestEnv.idle();
        assertFalse(ShadowDialog.getLatestDialog() instanceof PayExamDialog);
        boolean enrolled = false;
        // Values are compared through String.valueOf so a match is found whether the row holds the
        // ids as numbers or as strings.
        for (Map<String, Object> row : StubServer.db().table("examBuys")) {
            enrolled |= "1".equals(String.valueOf(row.get("courseId"))) && "1".equals(String.valueOf(row.get("userId")));
        }
        assertTrue(enrolled);

        // A fresh visit to article 5 must see the enrolment and not offer sign-up again.
        assertEquals(View.GONE, signUp(open("5")).getVisibility());
    }

    @Test
    public void anArticleWithoutCourseOnlySharesAndReadersNeedNoLogin() {
        TestEnv.init();
        InfoDetailsActivity activity = open("3");

        assertEquals("三个月备考经验分享", text(activity, R.id.tv_title));
        assertEquals(View.GONE, signUp(activity).getVisibility());
        // not logged in: no points, and no logout
        assertNotEquals("登录失效，请重新登录", ShadowToast.getTextOfLatestToast());
        // No points row is written for an anonymous reader.
        assertTrue(StubServer.db().table("integralEarned").isEmpty());

        activity.findViewById(R.id.iv_share).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof ShareDialog);
    }

    @Test
    public void aMissingArticleSaysSoAndIgnoresClicks() {
        TestEnv.init();
        InfoDetailsActivity activity = open("99");

        // Article 99 does not exist in the seeded data, so opening it shows the not-found toast.
        assertEquals("资讯不存在", ShadowToast.getTextOfLatestToast());
        activity.findViewById(R.id.iv_share).performClick();
        // Share has to do nothing on a missing article, so no ShareDialog may appear.
        assertFalse(ShadowDialog.getLatestDialog() instanceof ShareDialog);
    }
}
