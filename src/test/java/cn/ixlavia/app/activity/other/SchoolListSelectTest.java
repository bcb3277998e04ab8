/*
 * Robolectric test for the school picker: the list is grouped under initial headers, typing in
 * et_search filters the rows, and tapping a school posts its SchoolEntity on EventBus and finishes
 * the screen. A Picked subscriber is registered before the screen is built and collects the posted
 * schools. The finally block unregisters it and tears the activity down, so later tests are not
 * affected.
 */
package cn.ixlavia.app.activity.other;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.ixlavia.app.R;
import cn.ixlavia.app.TestEnv;
import cn.ixlavia.app.entity.SchoolEntity;

import com.elvatra.mvpframework.XApplication;

import me.yokeyword.indexablerv.IndexableLayout;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = XApplication.class)
public class SchoolListSelectTest {

    /**
     * EventBus subscriber that records each SchoolEntity posted while it is registered, in the
     * order they arrive.
     */
    public static class Picked {
        final List<SchoolEntity> schools = new ArrayList<>();

        @Subscribe
        public void onEvent(SchoolEntity school) {
            schools.add(school);
        }
    }

    private static RecyclerView rows(SchoolListSelectActivity activity) {
        // IndexableLayout's first child is cast to the RecyclerView that holds both the headers
        // and the school rows.
        RecyclerView list = (RecyclerView) ((IndexableLayout) activity.findViewById(R.id.indexableLayout)).getChildAt(0);
        // Measure specs of 0 are UNSPECIFIED, and the layout that follows creates the child views
        // so they can be counted; this is repeated after each search so the filtered rows are
        // bound.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    private static String name(RecyclerView list, int row) {
        TextView name = list.getChildAt(row).findViewById(R.id.tv_name);
        return name.getText().toString();
    }

    /** The server's schools are listed by initial, the search narrows them, a tap hands the school on. */
    @Test
    public void searchedSchoolIsHandedOn() {
        TestEnv.init();
        Picked picked = new Picked();
        EventBus.getDefault().register(picked);
        ActivityController<SchoolListSelectActivity> controller = Robolectric.buildActivity(SchoolListSelectActivity.class);
        try {
            SchoolListSelectActivity activity = controller.setup().get();
            TestEnv.idle();
            RecyclerView list = rows(activity);
            assertEquals(5, list.getChildCount());
            // Row 0 is the "D" header, not a school, so the school asserted at row 4 comes after
            // the header rows.
            assertEquals("D", ((TextView) list.getChildAt(0).findViewById(R.id.tv_title)).getText().toString());
            assertEquals("护理职业学院", name(list, 4));

            ((EditText) activity.findViewById(R.id.et_search)).setText("第一");
            list = rows(activity);
            // After filtering, two children remain: a header and one school at index 1.
            assertEquals(2, list.getChildCount());
            assertEquals("第一医学院", name(list, 1));
            list.getChildAt(1).performClick();

            // Exactly one school must be posted for a single tap, and its id must be that of the
            // school tapped.
            assertEquals(1, picked.schools.size());
            assertEquals("1", picked.schools.get(0).getId());
            assertTrue(activity.isFinishing());
        } finally {
            // Unregistering in finally keeps this subscriber off the shared default EventBus even
            // when an assertion fails.
            EventBus.getDefault().unregister(picked);
            controller.pause().stop().destroy();
        }
    }
}
