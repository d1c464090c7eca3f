/*
 * Tests the system pages reached from the main screen's tabs: information, power actions, power
 * plan, logs and firmware update, all against the Nas rule's server. Before each test the user is
 * logged in and the rb_more tab is opened, and main is kept for later navigation. Each test waits
 * for a loaded value before acting, and checks kept settings by starting the screen afresh so they
 * are read back from the server.
 */
package cn.fentelin.umanager;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import cn.fentelin.umanager.activity.ActivityDeviceSelect;
import cn.fentelin.umanager.activity.ActivityMain;
import cn.fentelin.umanager.activity.ActivityPowerPlan;
import cn.fentelin.umanager.activity.ActivitySystemLogs;
import cn.fentelin.umanager.activity.ActivitySystemMessage;
import cn.fentelin.umanager.activity.ActivitySystemPower;
import cn.fentelin.umanager.activity.ActivitySystemUpdate;
import cn.fentelin.umanager.utils.Constants;
import cn.fentelin.umanager.view.MyInputToggle;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.material.tabs.TabLayout;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SystemTest {
    @Rule
    public Nas nas = new Nas();
    private ActivityMain main;

    @Before
    public void logIn() {
        main = nas.main();
        Host.next();
        main.findViewById(R.id.rb_more).performClick();
    }

    /**
     * Takes a View rather than an Activity so it can read inside an included row or a window's
     * decor view.
     */
    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void systemInformationIsShownRowByRow() throws Exception {
        main.findViewById(R.id.more_system_message).performClick();
        Activity info = Host.follow();
        // Each information row holds its value in an inner myedittext_et field, read through the
        // row's view.
        Host.waitFor(() -> text(info.findViewById(R.id.system_message_name), R.id.myedittext_et).equals("uNAS-Home"));
        assertEquals("UNAS-4B", text(info.findViewById(R.id.system_message_model), R.id.myedittext_et));
        assertEquals("3.2.1", text(info.findViewById(R.id.system_message_version), R.id.myedittext_et));

        // a NAS that cannot be reached leaves no loading dialog behind
        Constants.PORT = Nas.closedPort();
        // With the port closed the request fails; the loading dialog shown for it must end up
        // dismissed, and getLatestDialog must already return it or the wait throws.
        Host.start(ActivitySystemMessage.class);
        Host.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void powerActionsAskFirstThenRunAndGoBackToTheDeviceList() {
        main.findViewById(R.id.more_power).performClick();
        ActivitySystemPower power = (ActivitySystemPower) Host.follow();
        power.findViewById(R.id.power_reboot).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals(power.getString(R.string.is_device_reboot), text(confirm.getWindow().getDecorView(), R.id.dialog_message));
        // Nothing may reach the server before the reboot is confirmed.
        assertTrue(nas.nas.powerActions().isEmpty());
        confirm.findViewById(R.id.dialog_submit).performClick();
        Host.waitFor(power::isFinishing);
        // After confirming, exactly one reboot is recorded and the device list is started.
        assertEquals(Arrays.asList("reboot"), nas.nas.powerActions());
        assertEquals(ActivityDeviceSelect.class.getName(), Host.next().getComponent().getClassName());
    }

    @Test
    public void aPowerPlanIsSwitchedOnTimedAndKept() {
        main.findViewById(R.id.more_power).performClick();
        ActivitySystemPower power = (ActivitySystemPower) Host.follow();
        power.getActionBar().getCustomView().findViewById(R.id.action_r_tv1).performClick();
        ActivityPowerPlan plans = (ActivityPowerPlan) Host.follow();
        // The stored shutdown time of 23:30 showing marks the plan as loaded before its toggle is
        // read.
        Host.waitFor(() -> "23:30".equals(text(plans.getWindow().getDecorView(), R.id.power_plan_shutdown_time)));
        MyInputToggle on = plans.findViewById(R.id.power_plan_open);
        assertEquals(false, on.getToggle());
        on.getToggleButton().performClick();
        plans.findViewById(R.id.power_plan_open_ll).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        // The time pickers are found by layout shape: three parents up from plan_check_0, its
        // first child row, whose first picker is hours and second is minutes.
        NumberPicker hour = (NumberPicker) ((LinearLayout) ((LinearLayout) picker.findViewById(R.id.submit).getRootView()
                .findViewById(R.id.plan_check_0).getParent().getParent().getParent()).getChildAt(0)).getChildAt(0);
        NumberPicker minute = (NumberPicker) ((LinearLayout) hour.getParent()).getChildAt(1);
        // Hour 7 and minute 15 are shown zero-padded as 07:15.
        hour.setValue(7);
        minute.setValue(15);
        picker.findViewById(R.id.plan_check_6).performClick();
        picker.findViewById(R.id.submit).performClick();
        assertEquals("07:15", text(plans.getWindow().getDecorView(), R.id.power_plan_open_time));
        plans.getActionBar().getCustomView().findViewById(R.id.action_r_tv1).performClick();
        Host.waitFor(plans::isFinishing);

        ActivityPowerPlan again = Host.start(ActivityPowerPlan.class);
        Host.waitFor(() -> "07:15".equals(text(again.getWindow().getDecorView(), R.id.power_plan_open_time)));
        assertTrue(((MyInputToggle) again.findViewById(R.id.power_plan_open)).getToggle());
        // trim drops whitespace around the day label so the contains check matches the plan's
        // summary text.
        assertTrue(text(again.getWindow().getDecorView(), R.id.power_plan_open_plan).contains(again.getString(R.string.day_6).trim()));
    }

    private static int lines(View page) {
        RecyclerView list = page.findViewById(R.id.recyclerView);
        // Returns -1 while the adapter is unset, so not loaded is told apart from an empty list.
        return list.getAdapter() == null ? -1 : ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size();
    }

    @Test
    public void logsAreListedByLevelAndLoadMore() {
        main.findViewById(R.id.rb_control).performClick();
        main.findViewById(R.id.control_daily).performClick();
        ActivitySystemLogs logs = (ActivitySystemLogs) Host.follow();
        ViewPager pager = logs.findViewById(R.id.viewpager);
        // The first level's page must hold at least 5 entries before another tab is chosen.
        Host.waitFor(() -> pager.getChildCount() > 0 && lines(pager.getChildAt(0)) >= 5);
        ((TabLayout) logs.findViewById(R.id.tab_layout)).getTabAt(2).select();
        Host.waitFor(() -> {
            // ViewPager children are not kept in page order, so every child is checked for one
            // entry while page 2 is current.
            for (int i = 0; i < pager.getChildCount(); i++) {
                if (lines(pager.getChildAt(i)) == 1 && pager.getCurrentItem() == 2) {
                    return true;
                }
            }
            return false;
        });
    }

    @Test
    public void theFirmwareIsUpdatedToTheOfferedVersion() {
        main.findViewById(R.id.more_update).performClick();
        ActivitySystemUpdate update = (ActivitySystemUpdate) Host.follow();
        Host.waitFor(() -> "3.2.1".equals(text(update.getWindow().getDecorView(), R.id.system_update_version)));
        assertEquals("UNAS-4B", text(update.getWindow().getDecorView(), R.id.system_update_model));
        update.findViewById(R.id.system_update_check).performClick();
        // Host.dialog is asked for a dialog holding dialog_submit, whose button confirms the
        // update.
        Host.dialog(R.id.dialog_submit).findViewById(R.id.dialog_submit).performClick();
        // The shown version moves from 3.2.1 to the offered 3.3.0, and the toast then carries the
        // grade_6 text.
        Host.waitFor(() -> "3.3.0".equals(text(update.getWindow().getDecorView(), R.id.system_update_version)));
        assertEquals(update.getString(R.string.grade_6), ShadowToast.getTextOfLatestToast());
    }
}
