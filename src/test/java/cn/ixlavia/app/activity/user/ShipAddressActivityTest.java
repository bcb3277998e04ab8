/*
 * Drives ShipAddressActivity under Robolectric against StubServer as a logged-in account, checking
 * the address list, moving the default, deleting an address, and choosing one for an order. Each
 * test opens the screen through open(), which replays the real launch path: a caller activity
 * calls startAction, and the intent it started is used to build the screen. The OrderScreen
 * subscriber is registered on the default EventBus before each test and unregistered after it. A
 * sticky AddressEvent posted by the screen therefore lands in its chosen field, and tests read
 * that field to tell whether a choice was made. Server state is checked through StubServer.db() by
 * address id.
 */
package cn.ixlavia.app.activity.user;

import static cn.ixlavia.app.activity.user.Rows.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import cn.ixlavia.app.R;
import cn.ixlavia.app.TestEnv;
import cn.ixlavia.app.event.AddressEvent;

import com.elvatra.mvpframework.XApplication;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import server.StubServer;

/** My shipping addresses: list, set default, delete, choose one for an order. */
@RunWith(RobolectricTestRunner.class)
@Config(application = XApplication.class)
public class ShipAddressActivityTest {

    /** Receives the address as the order screen (ConfirmOrderActivity) does. */
    public static class OrderScreen {
        /**
         * Holds the last accepted event and stays null until one arrives, so a null here means
         * nothing was chosen in the current test.
         */
        AddressEvent chosen;

        /**
         * Being sticky, the subscriber also receives an AddressEvent already posted as sticky when
         * it registers, not only events posted later.
         */
        @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
        public void onGetStickyEvent(AddressEvent event) {
            // Only an event with no message counts as a choice; an event that carries a message
            // leaves chosen unchanged.
            if (event.getMsg() == null) {
                chosen = event;
            }
        }
    }

    /**
     * JUnit builds a new test instance for each test method, so each test starts with its own
     * subscriber and an empty chosen field.
     */
    private final OrderScreen orderScreen = new OrderScreen();

    @Before
    public void setUp() {
        TestEnv.init();
        TestEnv.login("13800000001", "123456");
        // The subscriber is registered before any screen opens so no post is missed; tearDown
        // removes it so the default bus keeps no subscriber between tests.
        EventBus.getDefault().register(orderScreen);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(orderScreen);
    }

    /** Opens the list the way its caller does: MyFragment with "2", ConfirmOrderActivity with "1". */
    static ShipAddressActivity open(String fromType) {
        // A plain Activity serves as the caller, so the startActivity call made by startAction is
        // recorded by its shadow and nothing is launched.
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        ShipAddressActivity.startAction(caller, false, fromType);
        // The captured intent carries the extras that startAction set, so the screen sees the same
        // fromType a real caller passes.
        Intent intent = shadowOf(caller).getNextStartedActivity();
        ShipAddressActivity activity = Robolectric.buildActivity(ShipAddressActivity.class, intent).setup().get();
        // setup() takes the screen through create to resume, and idle then lets the address
        // request and its callbacks finish before rows are read.
        TestEnv.idle();
        return activity;
    }

    static RecyclerView rows(Activity activity) {
        return Rows.of((RecyclerView) activity.findViewById(R.id.recyclerView));
    }

    private static boolean isDefault(View row) {
        // The default badge shows its state through the view's selected flag, so that flag is what
        // gets compared, not the text.
        return row.findViewById(R.id.tv_address_default).isSelected();
    }

    private static int storedDefault(int id) {
        // The column is read through Number so the check does not depend on which boxed numeric
        // type the store returns; 1 means default and 0 means not.
        return ((Number) StubServer.db().find("addresses", id).get("isDefault")).intValue();
    }

    /** The list shows my addresses, the default marked; tapping one while managing chooses nothing. */
    @Test
    public void listsMyAddressesWithTheDefaultMarked() {
        ShipAddressActivity activity = open("2");

        RecyclerView list = rows(activity);
        // The account has two addresses, and the default one, id 1, is listed first.
        assertEquals(2, list.getChildCount());
        View first = list.getChildAt(0);
        assertEquals("张三", text(first, R.id.tv_name));
        assertEquals("13800000001", text(first, R.id.tv_phone));
        assertEquals("北京市海淀区中关村大街1号", text(first, R.id.tv_address));
        assertTrue(isDefault(first));
        assertFalse(isDefault(list.getChildAt(1)));

        // rl_info is the row's tap target; in mode "2" a tap must neither post an address nor
        // close the screen.
        list.getChildAt(1).findViewById(R.id.rl_info).performClick();
        TestEnv.idle();
        assertNull(orderScreen.chosen);
        assertFalse(activity.isFinishing());
    }

    /** Setting another address as default moves the mark, on the server and in the list. */
    @Test
    public void defaultMovesWhenAnotherIsSet() {
        ShipAddressActivity activity = open("2");

        // The badge on the second row, address id 2, asks the server to make that address the
        // default.
        rows(activity).getChildAt(1).findViewById(R.id.tv_address_default).performClick();
        TestEnv.idle();

        assertEquals(1, storedDefault(2));
        assertEquals(0, storedDefault(1));
        RecyclerView list = rows(activity);
        // After the reload the new default is listed first, so index 0 now shows address 2's text.
        assertEquals("北京市朝阳区建国路88号", text(list.getChildAt(0), R.id.tv_address));
        assertTrue(isDefault(list.getChildAt(0)));
        assertFalse(isDefault(list.getChildAt(1)));
    }

    /** Deleting an address removes it on the server and from the list. */
    @Test
    public void deleteRemovesTheAddress() {
        ShipAddressActivity activity = open("2");

        // Deleting the second row removes id 2, and idle lets both the delete and the list refresh
        // complete.
        rows(activity).getChildAt(1).findViewById(R.id.tv_delete).performClick();
        TestEnv.idle();

        assertNull(StubServer.db().find("addresses", 2));
        RecyclerView list = rows(activity);
        assertEquals(1, list.getChildCount());
        assertEquals("北京市海淀区中关村大街1号", text(list.getChildAt(0), R.id.tv_address));
    }

    /** Choosing for an order posts the address back to the order screen and closes the list. */
    @Test
    public void choosingPostsTheAddressBackToTheOrder() {
        // "1" is the order screen's mode, in which tapping a row chooses that address.
        ShipAddressActivity activity = open("1");

        rows(activity).getChildAt(1).findViewById(R.id.rl_info).performClick();
        TestEnv.idle();

        // The posted event carries the tapped row's id, address, contact name (read back through
        // getAreaName) and phone.
        assertEquals(2, orderScreen.chosen.getId());
        assertEquals("北京市朝阳区建国路88号", orderScreen.chosen.getAddress());
        assertEquals("张三", orderScreen.chosen.getAreaName());
        assertEquals("13800000001", orderScreen.chosen.getTel());
        // isFinishing confirms the screen called finish after posting the address.
        assertTrue(activity.isFinishing());
    }
}
