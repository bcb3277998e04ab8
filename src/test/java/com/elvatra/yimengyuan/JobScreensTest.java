/*
 * Runs the resume, area and applied-job screens in Robolectric against StubServer, reading views
 * by their position in the column or by hint text. content() reaches the column inside the root
 * ScrollView, and byHint finds an input in it by hint. shownById searches a whole window for a
 * visible view with a given id, skipping hidden views that share it. Tests that pick something
 * build the next screen from the intent the previous one started, so the choice flows back as it
 * would between activities.
 */
package com.elvatra.yimengyuan;

import static com.elvatra.yimengyuan.ModuleScreensTest.await;
import static com.elvatra.yimengyuan.ModuleScreensTest.awaitList;
import static com.elvatra.yimengyuan.ModuleScreensTest.showTab;
import static com.elvatra.yimengyuan.ModuleScreensTest.signIn;
import static com.elvatra.yimengyuan.ModuleScreensTest.startLogin;
import static com.elvatra.yimengyuan.ModuleScreensTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.elvatra.yimengyuan.activity.AreaSelectActivity;
import com.elvatra.yimengyuan.activity.MainActivity;
import com.elvatra.yimengyuan.activity.job.ApplyJobActivity;
import com.elvatra.yimengyuan.activity.resume.EditResumeActivity;
import com.elvatra.yimengyuan.activity.resume.ResumeDetailActivity;
import com.elvatra.yimengyuan.model.ApplyJobEntity;
import com.elvatra.yimengyuan.view.WheelView;
import com.google.gson.Gson;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.yanyu.db.XDB;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Collections;
import java.util.Map;

import server.ModuleRoutes;
import server.StubServer;

/**
 * The module's resume and job screens, started as their callers start them, against the
 * backend stand-in's module routes: a resume's details, writing my resume, choosing an area, the
 * jobs I applied for.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MyApp.class)
public class JobScreensTest {

    @Before
    public void setUp() throws Exception {
        ModuleScreensTest.setUpModule();
    }

    /** A job seeker's resume, opened from the jobs tab with its "rid", shows with its certificates. */
    @Test
    public void resumeOfAJobSeekerShowsWithItsCertificates() {
        signIn();
        // rid "1" names the resume to show, and a title is passed along with it.
        ResumeDetailActivity detail = Robolectric.buildActivity(ResumeDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ResumeDetailActivity.class)
                        .putExtra("rid", "1").putExtra("title", "简历详情")).setup().get();
        TextView info = (TextView) content(detail).getChildAt(0);
        await(() -> info.getText().toString().contains("姓名：张三"));
        // The info text joins its fields with newlines, so this part must appear in exactly this
        // order.
        assertTrue(info.getText().toString().contains("学历：本科\n求职岗位：护士\n期望地区：北京"));
        // Child 1 of the column is the certificate grid, holding two entries for this resume.
        assertEquals(2, ((GridView) content(detail).getChildAt(1)).getAdapter().getCount());
    }

    /**
     * My resume, written with the server's education list and an area chosen on the area
     * screen and an uploaded certificate, is refused with the server's message for a bad mobile
     * number, then stored with the names of its choices, and shows as my resume.
     */
    @Test
    public void myResumeIsWrittenWithTheServersChoicesAndShows() throws Exception {
        // A different user signs in through the login screen, so the resume written here is that
        // user's own.
        startLoginAs("13800000003");
        Object uid = StubServer.db().user("13800000003").get("id");
        EditResumeActivity edit = Robolectric.setupActivity(EditResumeActivity.class);
        ((TextView) byHint(edit, "姓名")).setText("王五");
        ((TextView) byHint(edit, "手机号")).setText("1380000");

        byHint(edit, "学历").performClick();
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.wheel_view_wv) != null);
        AlertDialog wheel = ShadowAlertDialog.getLatestAlertDialog();
        ((WheelView) wheel.findViewById(R.id.wheel_view_wv)).setSeletion(2);
        wheel.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> "本科".equals(((TextView) byHint(edit, "学历")).getText().toString()));

        byHint(edit, "期望工作地区").performClick();
        Intent select = shadowOf(edit).getNextStartedActivity();
        // The area-select intent must carry action 35; the area screen is then built from that
        // same intent.
        assertEquals(35, select.getIntExtra("action", 0));
        AreaSelectActivity area = Robolectric.buildActivity(AreaSelectActivity.class, select).setup().get();
        ListView areas = awaitList(area.getWindow().getDecorView(), 3);
        // Position 1 of the three loaded areas is picked; the area screen finishes and the edit
        // screen shows that area's name.
        areas.performItemClick(null, 1, 1);
        assertTrue(area.isFinishing());
        assertEquals("上海", ((TextView) byHint(edit, "期望工作地区")).getText().toString());

        File picked = File.createTempFile("certificate", ".png");
        Files.write(picked.toPath(), new byte[]{1, 2, 3});
        LocalMedia media = new LocalMedia();
        media.setPath(picked.getPath());
        PictureSelector.queuePick(Collections.singletonList(media));
        // The certificate grid is the second-to-last child of the column and the save button the
        // last. Tapping the grid's first cell takes the queued file, and the count reaching 2
        // shows the file joined the grid.
        GridView certificates = (GridView) content(edit).getChildAt(content(edit).getChildCount() - 2);
        certificates.performItemClick(null, 0, 0);
        await(() -> certificates.getAdapter().getCount() == 2);

        View save = content(edit).getChildAt(content(edit).getChildCount() - 1);
        save.performClick();
        // The save is refused with the server's toast for the short number; the screen stays open
        // with its choices kept, so only the phone is corrected.
        await(() -> "手机号格式不正确".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(edit.isFinishing());
        ((TextView) byHint(edit, "手机号")).setText("13800000003");
        save.performClick();
        await(edit::isFinishing);
        // The stored row keeps ids for the choices: education "3", area "2", and the certificate
        // as an http address.
        Map<String, Object> stored = StubServer.db().where("ymy_resumes", "_uid", uid).get(0);
        assertEquals("3", stored.get("education"));
        assertEquals("2", stored.get("area_id_list"));
        assertTrue(String.valueOf(stored.get("certificate")).startsWith("http"));

        // Opened without a rid, the detail screen shows the resume just saved for the signed-in
        // user.
        ResumeDetailActivity mine = Robolectric.buildActivity(ResumeDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ResumeDetailActivity.class).putExtra("title", "我的简历")).setup().get();
        TextView info = (TextView) content(mine).getChildAt(0);
        await(() -> info.getText().toString().contains("姓名：王五"));
        assertTrue(info.getText().toString().contains("学历：本科\n期望地区：上海"));
        assertEquals(1, ((GridView) content(mine).getChildAt(1)).getAdapter().getCount());
    }

    /** The jobs tab's area button opens the area list; the area chosen labels the tab and filters its lists. */
    @Test
    public void areaChosenFromTheJobsTabLabelsAndFiltersIt() {
        signIn();
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        // showTab brings the jobs tab forward before its area button is looked up.
        showTab(main, 3, 2);
        // The window may hold several btn_left views, and shownById returns only the visible one.
        TextView areaButton = shownById(main.getWindow().getDecorView(), R.id.btn_left);
        areaButton.performClick();
        Intent select = shadowOf(main).getNextStartedActivity();
        assertEquals(AreaSelectActivity.class.getName(), select.getComponent().getClassName());
        AreaSelectActivity area = Robolectric.buildActivity(AreaSelectActivity.class, select).setup().get();
        ListView areas = awaitList(area.getWindow().getDecorView(), 3);
        // Position 2 of the area list is picked, and the tab button's label must then start with
        // that area's name.
        areas.performItemClick(null, 2, 2);
        assertTrue(area.isFinishing());
        assertTrue(areaButton.getText().toString().startsWith("广州"));
        // No job seeker nor job post in 广州: only the lists' headers stay.
        awaitList(main.getWindow().getDecorView(), 1);
    }

    /** The jobs I applied for show from the local database. */
    @Test
    public void appliedJobsShowFromTheLocalDatabase() {
        // The applied job is saved straight to the local XDB store, with no server call, and the
        // screen reads it from there.
        XDB.save(new Gson().fromJson("{\"key_id\":\"1\",\"jobo_name\":\"护士\",\"company_name\":\"市第一医院\","
                + "\"area_name\":\"北京\",\"salary_range_name\":\"5000-8000\",\"add_time\":\"2024-03-01\"}", ApplyJobEntity.class));
        ApplyJobActivity applied = Robolectric.setupActivity(ApplyJobActivity.class);
        ListView list = (ListView) ((ViewGroup) applied.findViewById(android.R.id.content)).getChildAt(0);
        View row = list.getAdapter().getView(0, null, list);
        // The row joins area and company with a hyphen, and the salary gets a /元 suffix.
        assertEquals("北京-市第一医院", ((TextView) row.findViewById(R.id.tv_appliy_companyname)).getText().toString());
        assertEquals("5000-8000/元", ((TextView) row.findViewById(R.id.tv_appliy_salary)).getText().toString());
    }

    /**
     * Signs in as the given phone with password 123456 through the login screen and waits for that
     * screen to finish.
     */
    static void startLoginAs(String phone) {
        Activity login = startLogin(true);
        type(login, phone, "123456");
        await(login::isFinishing);
    }

    /** The screen's column of views, inside its ScrollView. */
    static ViewGroup content(Activity activity) {
        ViewGroup root = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        return (ViewGroup) root.getChildAt(0);
    }

    /**
     * Returns the first TextView in the column whose hint equals the given text exactly; if none
     * matches, the AssertionError names the missing hint.
     */
    static View byHint(Activity activity, String hint) {
        ViewGroup column = content(activity);
        for (int i = 0; i < column.getChildCount(); i++) {
            View child = column.getChildAt(i);
            if (child instanceof TextView && ((TextView) child).getHint() != null && hint.equals(((TextView) child).getHint().toString())) {
                return child;
            }
        }
        throw new AssertionError("no " + hint);
    }

    /**
     * Depth-first search that returns the first view with the id for which isShown is true,
     * meaning it and all its ancestors are visible and attached; it returns null when nothing
     * matches.
     */
    static TextView shownById(View view, int id) {
        if (view.getId() == id && view.isShown()) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = shownById(((ViewGroup) view).getChildAt(i), id);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
