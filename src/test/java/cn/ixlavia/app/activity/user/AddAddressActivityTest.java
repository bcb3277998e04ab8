/*
 * Robolectric tests that drive the add/edit address form against the stub server. Each test logs
 * in and starts the form from a bare caller activity. It then fills or edits fields, clicks save
 * and checks three things: the stub server's "addresses" rows for user 1, the message of the
 * sticky AddressEvent, and whether the form finishes. A nested subscriber is registered on the
 * default EventBus in setUp and unregistered in tearDown, and it records that message. The
 * assertions expect two stored addresses before any save, so a count of 3 means one was added and
 * 2 means nothing was added.
 */
package cn.ixlavia.app.activity.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;

import cn.ixlavia.app.R;
import cn.ixlavia.app.TestEnv;
import cn.ixlavia.app.event.AddressEvent;

import com.elvatra.mvpframework.XApplication;
import com.elvatra.mvpframework.view.EditTitleView;
import com.lljjcoder.style.cityjd.JDCityPicker;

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
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

import server.StubServer;

/** Add or edit a shipping address. */
@RunWith(RobolectricTestRunner.class)
@Config(application = XApplication.class)
public class AddAddressActivityTest {

    /** Hears the form's result as the address list (ShipAddressActivity) does. */
    public static class AddressList {
        /**
         * Stays null until an AddressEvent arrives, which is how the refusal test shows no result
         * was sent.
         */
        String msg;

        /**
         * Receives events posted with postSticky as well as ones posted after registration; MAIN
         * mode hands them to the main thread.
         */
        @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
        public void onGetStickyEvent(AddressEvent event) {
            msg = event.getMsg();
        }
    }

    /**
     * JUnit builds a new test object for each test method, so every test starts with a fresh
     * subscriber whose msg is null.
     */
    private final AddressList addressList = new AddressList();
    /**
     * A plain activity that exists only to start the form, so its shadow can hand back the exact
     * intent startAction sent.
     */
    private Activity caller;

    @Before
    public void setUp() throws InterruptedException {
        // Utils.isFastClick drops a save that follows an earlier test's accepted click within 500 ms.
        Thread.sleep(500);
        // Init comes first so the login and the EventBus registration below run against a freshly
        // prepared environment.
        TestEnv.init();
        TestEnv.login("13800000001", "123456");
        // Registered before any form opens, so the event sent on save is never missed.
        EventBus.getDefault().register(addressList);
        caller = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        // The default EventBus is a process-wide singleton, so without this the subscriber from
        // one test would keep receiving events in later tests.
        EventBus.getDefault().unregister(addressList);
    }

    /**
     * The tests read index 2 as the newly added row, so they rely on rows coming back in insertion
     * order.
     */
    private List<Map<String, Object>> stored() {
        return StubServer.db().where("addresses", "_userId", 1);
    }

    /** Opens the form as the address list's "添加新地址" item does once the list holds addresses. */
    private AddAddressActivity openAdd() {
        // The editing test passes the address id "2" in the place where this call passes null, and
        // that id decides which row gets changed.
        AddAddressActivity.startAction(caller, false, "", "", "", null, "", "", "", "2");
        // getNextStartedActivity pops the intent that startAction fired, so the form receives its
        // extras just as a real start would deliver them.
        return Robolectric.buildActivity(AddAddressActivity.class, shadowOf(caller).getNextStartedActivity()).setup().get();
    }

    /**
     * tv_name is an EditTitleView rather than an EditText, so it is set through that view's own
     * setText.
     */
    private static void fill(AddAddressActivity form, String name, String phone, String postcode, String address) {
        ((EditTitleView) form.findViewById(R.id.tv_name)).setText(name);
        ((EditText) form.findViewById(R.id.tv_phone)).setText(phone);
        ((EditText) form.findViewById(R.id.tv_postcode)).setText(postcode);
        ((EditText) form.findViewById(R.id.tv_address)).setText(address);
    }

    /** A new address with the area from the city picker is stored, not as default, and the list hears of it. */
    @Test
    public void addsAnAddressWithThePickedArea() {
        AddAddressActivity form = openAdd();
        fill(form, "赵六", "13900000009", "518000", "科技园1栋");
        // The pick is queued before tv_code is clicked, because that click is what opens the
        // picker and consumes the pick.
        JDCityPicker.queueSelection("广东省", "深圳市", "南山区");
        form.findViewById(R.id.tv_code).performClick();
        // Lets the picked area reach the form before save reads it.
        TestEnv.idle();
        form.findViewById(R.id.btn_save).performClick();
        TestEnv.idle();

        assertEquals(3, stored().size());
        Map<String, Object> added = stored().get(2);
        assertEquals("赵六", added.get("consignee"));
        // The three picked parts are stored joined by "-" in the order province, city, district.
        assertEquals("广东省-深圳市-南山区", added.get("areaName"));
        assertEquals("科技园1栋", added.get("address"));
        assertEquals("518000", added.get("postalCode"));
        // Goes through Number so the check holds whichever boxed numeric type the stub stores.
        assertEquals(0, ((Number) added.get("isDefault")).intValue());
        assertEquals("addaddress", addressList.msg);
        assertTrue(form.isFinishing());
    }

    /** The form opens filled as a row's edit button passes the address; saving changes that address only. */
    @Test
    public void editsTheChosenAddress() {
        // No city picker is used here, so the area "北京市朝阳区" must be kept from the passed value, as
        // checked below.
        AddAddressActivity.startAction(caller, false, "建国路88号", "北京市朝阳区", "张三", "2", "0",
                "13800000001", "100022", "1");
        AddAddressActivity form = Robolectric.buildActivity(AddAddressActivity.class, shadowOf(caller).getNextStartedActivity()).setup().get();
        EditText address = form.findViewById(R.id.tv_address);
        assertEquals("建国路88号", address.getText().toString());
        assertEquals("100022", ((EditText) form.findViewById(R.id.tv_postcode)).getText().toString());

        address.setText("建国路99号");
        form.findViewById(R.id.btn_save).performClick();
        TestEnv.idle();

        // The count stays at 2, which proves the save updated the row instead of inserting a new
        // one.
        assertEquals(2, stored().size());
        assertEquals("建国路99号", StubServer.db().find("addresses", 2).get("address"));
        assertEquals("北京市朝阳区", StubServer.db().find("addresses", 2).get("areaName"));
        // Address 1 keeps its seeded value, so only the row whose id was passed was written.
        assertEquals("中关村大街1号", StubServer.db().find("addresses", 1).get("address"));
        assertEquals("addaddress", addressList.msg);
        assertTrue(form.isFinishing());
    }

    /** A form without a postcode is refused with its message before any call (the server would take it). */
    @Test
    public void incompleteFormIsRefusedBeforeAnyCall() {
        AddAddressActivity form = openAdd();
        // Only the postcode is empty and every other field is valid, so the toast can only come
        // from the postcode check.
        fill(form, "赵六", "13900000009", "", "科技园1栋");
        JDCityPicker.queueSelection("广东省", "深圳市", "南山区");
        form.findViewById(R.id.tv_code).performClick();
        TestEnv.idle();
        form.findViewById(R.id.btn_save).performClick();
        TestEnv.idle();

        assertEquals("请输入邮编", ShadowToast.getTextOfLatestToast());
        assertEquals(2, stored().size());
        // Null shows that no AddressEvent was posted; not finishing shows the form stays open so
        // the user can correct it.
        assertNull(addressList.msg);
        assertFalse(form.isFinishing());
    }
}
