/*
 * Checks SetHostActivity's host choice end to end in Robolectric. The list is laid out and read, a
 * row tap copies its host into the et_host field, and the commit button is expected to save the
 * host and end the process. Ending the process would stop the test JVM, so a temporary
 * SecurityManager turns System.exit into a SecurityException that the test catches. Afterwards the
 * test checks the saved host and the alarm scheduled to relaunch LaunchActivity.
 */
package com.elvatra.mvpframework.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.ixlavia.app.R;
import cn.ixlavia.app.TestEnv;

import com.elvatra.mvpframework.XApplication;
import com.elvatra.mvpframework.utils.XUriUtil;
import com.elvatra.mvpframework.view.recyclerView.XRecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;

import java.security.Permission;

@RunWith(RobolectricTestRunner.class)
@Config(application = XApplication.class)
public class SetHostActivityTest {

    /** The list offers the hosts, a tapped one fills the field, commit saves it and schedules the restart. */
    @Test
    public void chosenHostIsSavedForTheNextStart() {
        // TestEnv.init returns a host string, which the list's second row must show.
        String stub = TestEnv.init();
        SetHostActivity activity = Robolectric.buildActivity(SetHostActivity.class).setup().get();
        TestEnv.idle();

        RecyclerView list = ((XRecyclerView) activity.findViewById(R.id.recyclerView)).getRecyclerView();
        // Rows exist only after measure and layout; exactly two are expected.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        assertEquals(2, list.getChildCount());
        TextView first = list.getChildAt(0).findViewById(R.id.tv_hsot);
        TextView second = list.getChildAt(1).findViewById(R.id.tv_hsot);
        assertEquals(stub, second.getText().toString());

        String chosen = first.getText().toString();
        list.getChildAt(0).performClick();
        TestEnv.idle();
        EditText field = activity.findViewById(R.id.et_host);
        assertEquals(chosen, field.getText().toString());

        SecurityManager old = System.getSecurityManager();
        // checkPermission is overridden to allow everything, so installing this manager blocks
        // nothing else. Only checkExit throws, carrying the exit status in its message.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            activity.findViewById(R.id.btn_commit).performClick();
            // Reached only if the click returned without trying to exit.
            fail("the app should end its process to restart");
        } catch (SecurityException expected) {
        } finally {
            // Restored in finally so that later tests run under the previous manager, whether or
            // not the exit happened.
            System.setSecurityManager(old);
        }

        assertEquals(chosen, XUriUtil.getHostUrl());
        AlarmManager alarms = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
        // The restart is an alarm whose PendingIntent wraps the launch intent, and that saved
        // intent names the activity started next.
        ShadowAlarmManager.ScheduledAlarm restart = shadowOf(alarms).getNextScheduledAlarm();
        assertNotNull(restart);
        Intent launch = shadowOf(restart.operation).getSavedIntent();
        assertEquals("cn.ixlavia.app.activity.LaunchActivity", launch.getComponent().getClassName());
    }
}
