/*
 * Robolectric tests for the contact list screen that AnswerQuestionsActivity shows. The qa_type
 * extra picks experts or customer service, and tapping a row starts an ACTION_VIEW intent for the
 * row's QQ chat link, or shows a toast when nothing can handle that link. The helpers rows and
 * text are package-visible and are reused by MoreInfoActivityTest.
 */
package cn.ixlavia.app.activity.other;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.ixlavia.app.R;
import cn.ixlavia.app.TestEnv;

import com.elvatra.mvpframework.XApplication;
import com.elvatra.mvpframework.view.recyclerView.XRecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** The expert and customer-service contacts; a tap opens a QQ chat with the contact. */
@RunWith(RobolectricTestRunner.class)
@Config(application = XApplication.class)
public class AnswerQuestionsActivityTest {

    /** The rows of a list screen, laid out so that its holders are bound. */
    static List<View> rows(View listView) {
        // The passed view must be an XRecyclerView; its inner RecyclerView is the one that holds
        // the rows.
        RecyclerView list = ((XRecyclerView) listView).getRecyclerView();
        // A RecyclerView under test creates and binds child views only when it is laid out, so the
        // list is measured and laid out at a 1080 by 1920 size before its children are read.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        List<View> rows = new ArrayList<>();
        // Only the rows laid out in that size are returned, not every item in the adapter.
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(list.getChildAt(i));
        }
        return rows;
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void expertsListOpensTheirQqChat() {
        TestEnv.init();
        // as HomeFragment's btn_answer_questions starts it
        AnswerQuestionsActivity activity = Robolectric.buildActivity(AnswerQuestionsActivity.class,
                new Intent().putExtra("qa_type", 2)).setup().get();
        TestEnv.idle();

        assertEquals("专家答疑", activity.getTitle().toString());
        List<View> rows = rows(activity.findViewById(R.id.recyclerView));
        assertEquals(2, rows.size());
        assertEquals("陈教授（内科）", text(rows.get(0), R.id.tc_name));
        assertEquals("刘教授（外科）", text(rows.get(1), R.id.tc_name));

        rows.get(1).performClick();
        // The chat link is started from the activity, so the intent is taken from its shadow.
        Intent chat = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, chat.getAction());
        // The uin in the link comes from the second expert's row, the row that was clicked.
        assertEquals("mqqwpa://im/chat?chat_type=wpa&uin=900002&version=1", chat.getDataString());
    }

    @Test
    public void withoutTypeShowsServiceAndWithoutQqSaysSo() {
        TestEnv.init();
        // as the goods screens' tv_service start it (qa_type 1); a missing extra reads the same
        AnswerQuestionsActivity activity = Robolectric.buildActivity(AnswerQuestionsActivity.class).setup().get();
        // With no qa_type extra the screen must fall back to customer service.
        TestEnv.idle();

        assertEquals("客服", activity.getTitle().toString());
        List<View> rows = rows(activity.findViewById(R.id.recyclerView));
        assertEquals(2, rows.size());
        assertEquals("客服小李", text(rows.get(0), R.id.tc_name));

        // no app on the device handles the QQ link
        shadowOf(activity.getApplication()).checkActivities(true);
        // Because checkActivities was turned on, Robolectric's startActivity throws when no
        // activity resolves the intent, and the screen must answer that with the toast rather than
        // crash.
        rows.get(0).performClick();
        assertEquals("请安装QQ", ShadowToast.getTextOfLatestToast());
    }
}
