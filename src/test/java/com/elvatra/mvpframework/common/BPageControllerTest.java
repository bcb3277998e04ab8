/*
 * Drives a BPageController over a real XRecyclerView inside a Robolectric activity, with the
 * network replaced by a captured observer. setUp's request hook records each asked page number in
 * asked and keeps the observer it is given. answer() later pushes a code-200 page envelope into
 * that observer and completes it. Each test alternates a controller call (refresh or load-more)
 * with answer() or onError on the latest observer, then reads the adapter count and the laid-out
 * rows. answer() and onError always reach the observer of the most recent request, so they must
 * come after one.
 */
package com.elvatra.mvpframework.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.ixlavia.app.R;
import cn.ixlavia.app.TestEnv;

import com.elvatra.mvpframework.XApplication;
import com.elvatra.mvpframework.http.HttpException;
import com.elvatra.mvpframework.model.CommonEntity;
import com.elvatra.mvpframework.model.PageEntity;
import com.elvatra.mvpframework.utils.BPageController;
import com.elvatra.mvpframework.view.recyclerView.XRecyclerView;

import io.reactivex.Observer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** The paging rules every list screen rests on, fed by hand: replace, append, stop, empty and error rows, reload. */
@RunWith(RobolectricTestRunner.class)
@Config(application = XApplication.class)
public class BPageControllerTest {
    private XRecyclerView list;
    private BPageController controller;
    /**
     * Every page number the controller requested, in order; tests compare its toString, such as
     * "[1, 1, 2]", to check which pages were asked for.
     */
    private final List<Integer> asked = new ArrayList<>();
    /**
     * Observer handed over by the latest request; each request replaces it, so replies always go
     * to the newest one.
     */
    private Observer<CommonEntity> observer;

    @Before
    public void setUp() {
        TestEnv.init();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        list = new XRecyclerView(activity);
        activity.setContentView(list);
        // Binding a HostAdapter makes data rows use the host layout, whose tv_hsot text row()
        // reads back.
        list.getAdapter().bindHolder(new HostAdapter());
        controller = new BPageController(list);
        // The hook does no network work; it only records the page and keeps the observer, so the
        // test decides what the reply is and when it comes.
        controller.setRequest(new BPageController.OnRequest() {
            @Override
            public void onRequest(int page, Observer o) {
                asked.add(page);
                observer = o;
            }
        });
    }

    /**
     * Builds a PageEntity with the given items and totalPage, wraps it in a CommonEntity with code
     * 200, then emits it and completes. With no items, as in answer(0), the data list is empty,
     * which the empty-list test relies on.
     */
    private void answer(int totalPage, String... items) {
        PageEntity<String> page = new PageEntity<>();
        List<String> data = new ArrayList<>();
        for (String item : items) {
            data.add(item);
        }
        page.setData(data);
        page.setTotalPage(totalPage);
        CommonEntity<PageEntity<String>> entity = new CommonEntity<>();
        entity.setCode(200);
        entity.setData(page);
        observer.onNext(entity);
        observer.onComplete();
    }

    /**
     * The RecyclerView only creates child views during layout, so it is measured and laid out
     * before child i is read. The 20000-pixel height lets every row in these tests be laid out at
     * once. A row with tv_hsot is a data row; otherwise it is the default row, and its tv_content
     * text is returned.
     */
    private String row(int i) {
        RecyclerView rv = list.getRecyclerView();
        rv.measure(0, 0);
        rv.layout(0, 0, 1080, 20000);
        View child = rv.getChildAt(i);
        TextView host = child.findViewById(R.id.tv_hsot);
        return host != null ? host.getText().toString() : ((TextView) child.findViewById(R.id.tv_content)).getText().toString();
    }

    @Test
    public void pagesAppendUntilTheLastPage() {
        controller.refresh();
        answer(2, "a", "b");
        // A second refresh asks for page 1 again, and its reply replaces the first page rather
        // than appending, leaving two rows that start with c.
        controller.refresh();
        answer(2, "c", "d");
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("c", row(0));

        // With page 1 of 2 loaded, load-more returns true and asks for page 2, whose one item is
        // appended as row 2.
        assertTrue(controller.onBGARefreshLayoutBeginLoadingMore(list));
        answer(2, "e");
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals("e", row(2));
        // Now on page 2 of totalPage 2, load-more returns false and asks for nothing, so asked
        // stays [1, 1, 2].
        assertFalse(controller.onBGARefreshLayoutBeginLoadingMore(list));
        assertEquals("[1, 1, 2]", asked.toString());
    }

    @Test
    public void emptyAndFailedLoadsShowTheDefaultRowWhichReloads() {
        controller.refresh();
        // An empty first page shows one default row with the no_data text, and load-more is
        // refused.
        answer(0);
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals(list.getContext().getString(R.string.no_data), row(0));
        assertFalse(controller.onBGARefreshLayoutBeginLoadingMore(list));

        controller.refresh();
        // A failed refresh puts the exception's message into the default row.
        observer.onError(new HttpException(500, "题库维护中"));
        assertEquals("题库维护中", row(0));

        // The default row's reload button asks for page 1 a third time, and the answer to it
        // replaces the default row.
        list.getRecyclerView().getChildAt(0).findViewById(R.id.btn_reload).performClick();
        assertEquals("[1, 1, 1]", asked.toString());
        answer(1, "x");
        assertEquals("x", row(0));
    }

    @Test
    public void aFailedNextPageIsAskedForAgain() {
        controller.refresh();
        answer(3, "a");
        assertTrue(controller.onBGARefreshLayoutBeginLoadingMore(list));
        // The failed request for page 2 leaves the controller on page 1 of 3, so the next
        // load-more asks for page 2 again.
        observer.onError(new HttpException(0, "连接服务器异常"));
        assertTrue(controller.onBGARefreshLayoutBeginLoadingMore(list));
        assertEquals("[1, 2, 2]", asked.toString());
    }

    @Test
    public void aPageAddedWhileTheDefaultRowShowsReplacesIt() {
        controller.refresh();
        answer(2, "a");
        assertEquals("a", row(0));
        // Removing the only data row leaves the adapter showing its default row.
        list.getAdapter().remove(0);
        assertEquals(list.getContext().getString(R.string.no_data), row(0));
        // A page loaded while only the default row shows replaces that row rather than appending
        // after it, so b ends up at row 0.
        assertTrue(controller.onBGARefreshLayoutBeginLoadingMore(list));
        answer(2, "b");
        assertEquals("b", row(0));
    }
}
