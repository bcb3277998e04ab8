/*
 * A single Robolectric test that opens InviteFriendsActivity for the logged-in user and checks the
 * invited count, the masked phone numbers and invite times in the list, and the row dividers. It
 * then taps the share icon and expects a ShareDialog to be showing.
 */
package cn.ixlavia.app.activity.user;

import static cn.ixlavia.app.activity.user.Rows.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import cn.ixlavia.app.R;
import cn.ixlavia.app.TestEnv;
import cn.ixlavia.app.dialog.ShareDialog;

import com.elvatra.mvpframework.XApplication;
import com.elvatra.mvpframework.view.recyclerView.XRecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** Invite friends and see who joined. */
@RunWith(RobolectricTestRunner.class)
@Config(application = XApplication.class)
public class InviteFriendsActivityTest {

    /** The friends who registered with my phone are listed with their total; the share icon opens the share sheet. */
    @Test
    public void listsInvitedFriendsAndOffersTheShareSheet() {
        TestEnv.init();
        TestEnv.login("13800000001", "123456");
        InviteFriendsActivity activity = Robolectric.buildActivity(InviteFriendsActivity.class).setup().get();
        TestEnv.idle();

        // The total is read from the whole window and matches the two listed rows.
        assertEquals("2", text(activity.getWindow().getDecorView(), R.id.tv_score));
        RecyclerView list = Rows.of(((XRecyclerView) activity.findViewById(R.id.recyclerView)).getRecyclerView());
        assertEquals(2, list.getChildCount());
        // Phone numbers show only their first three and last four digits, with "****" in between.
        assertEquals("138****0002", text(list.getChildAt(0), R.id.tv_tel));
        assertEquals("2024-02-10 10:30:00", text(list.getChildAt(0), R.id.tv_time));
        assertEquals("138****0003", text(list.getChildAt(1), R.id.tv_tel));
        // The divider is hidden on the first row and visible on each row after it.
        assertEquals(View.GONE, list.getChildAt(0).findViewById(R.id.v_line).getVisibility());
        assertEquals(View.VISIBLE, list.getChildAt(1).findViewById(R.id.v_line).getVisibility());

        activity.findViewById(R.id.iv_share).performClick();
        // No idle runs before this line, so the share sheet is created and shown during the click
        // itself.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof ShareDialog);
        assertTrue(dialog.isShowing());
    }
}
