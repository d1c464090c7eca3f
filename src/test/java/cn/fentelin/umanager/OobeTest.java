/*
 * Tests the first-run setup wizard that the app opens after logging in to a NAS that is activated
 * but not set up. It covers skipping the wizard once or for good, the one-step format, a format
 * that fails, and the step-by-step volume wizard. Each test reaches the wizard through start() and
 * clicks through the screens with Host.follow and Host.next, using the picker and row helpers of
 * RaidTest. Most tests end by checking which screen a fresh addAndLogIn opens, which shows whether
 * the NAS now counts as set up.
 */
package cn.fentelin.umanager;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.fentelin.umanager.activity.ActivityMain;
import cn.fentelin.umanager.activity.ActivityOobeFormat;
import cn.fentelin.umanager.activity.ActivityOobeOne;
import cn.fentelin.umanager.activity.ActivityOobeStart;
import cn.fentelin.umanager.activity.ActivityOobeTwo;
import cn.fentelin.umanager.activity.ActivityOobeTwoVolume1;
import cn.fentelin.umanager.activity.ActivityOobeTwoVolume2;
import cn.fentelin.umanager.activity.ActivityOobeTwoVolume3;
import cn.fentelin.umanager.activity.ActivityOobeTwoVolume4;
import cn.fentelin.umanager.activity.ActivityVolumeManager;
import cn.fentelin.umanager.data.Vgs;

import com.chad.library.adapter.base.BaseQuickAdapter;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class OobeTest {
    /**
     * setUp false makes the login lead into the wizard rather than to the main screen.
     */
    @Rule
    public Nas nas = new Nas(true, false);

    private ActivityOobeStart start() {
        Intent next = nas.addAndLogIn();
        // The login's next screen must be the wizard's start, or the rest of the test would run on
        // the wrong screen.
        assertEquals(ActivityOobeStart.class.getName(), next.getComponent().getClassName());
        return Host.start(ActivityOobeStart.class, next);
    }

    @Test
    public void setupIsSkippedOnceOrForGood() {
        ActivityOobeStart start = start();
        // The right action text asks, in a dialog, how to skip the wizard.
        start.getActionBar().getCustomView().findViewById(R.id.action_r_tv1).performClick();
        // dialog_only skips just this time: the main screen opens, but a new login lands in the
        // wizard again.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_only).performClick();
        assertEquals(ActivityMain.class.getName(), Host.next().getComponent().getClassName());
        assertEquals(ActivityOobeStart.class.getName(), nas.addAndLogIn().getComponent().getClassName());

        ActivityOobeStart again = Host.start(ActivityOobeStart.class);
        again.getActionBar().getCustomView().findViewById(R.id.action_r_tv1).performClick();
        // dialog_submit skips for good: the screen finishes and later logins open the main screen.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_submit).performClick();
        Host.waitFor(again::isFinishing);
        assertEquals(ActivityMain.class.getName(), Host.next().getComponent().getClassName());
        assertEquals(ActivityMain.class.getName(), nas.addAndLogIn().getComponent().getClassName());
    }

    @Test
    public void oneStepFormatBuildsTheStorageFromAllDisks() {
        ActivityOobeStart start = start();
        // oobe_s1 picks the one-step format path.
        start.findViewById(R.id.oobe_s1).performClick();
        start.findViewById(R.id.oobe_next).performClick();
        ActivityOobeOne one = (ActivityOobeOne) Host.follow();
        RecyclerView disks = one.findViewById(R.id.recyclerView);
        // The NAS offers four disks.
        Host.waitFor(() -> disks.getAdapter().getItemCount() == 4);
        one.findViewById(R.id.oobe_raid_rl).performClick();
        // Index 3 of the level picker is RAID5.
        RaidTest.pick(3);
        assertEquals("RAID5", ((TextView) one.findViewById(R.id.oobe_raid_tv)).getText().toString());
        one.findViewById(R.id.oobe_next).performClick();
        ActivityOobeFormat format = (ActivityOobeFormat) Host.follow();
        format.findViewById(R.id.oobe_next).performClick();
        // The confirm dialog takes the format_true string typed into dialog_delete_ed before its
        // submit.
        Dialog confirm = ShadowDialog.getLatestDialog();
        ((EditText) confirm.findViewById(R.id.dialog_delete_ed)).setText(format.getString(R.string.format_true));
        confirm.findViewById(R.id.dialog_submit).performClick();
        // format_3 is the success panel; it shows once the NAS has finished the format.
        Host.waitFor(() -> format.findViewById(R.id.format_3).getVisibility() == View.VISIBLE);
        format.findViewById(R.id.format_success).performClick();
        assertEquals(ActivityMain.class.getName(), Host.next().getComponent().getClassName());

        // The volume manager then shows a single group holding volume lv0.
        ActivityVolumeManager volumes = Host.start(ActivityVolumeManager.class);
        RecyclerView groups = volumes.findViewById(R.id.recyclerView);
        Host.waitFor(() -> groups.getAdapter().getItemCount() == 1);
        List<Vgs> vgs = ((BaseQuickAdapter<Vgs, ?>) groups.getAdapter()).getData();
        assertEquals("lv0", vgs.get(0).getLvs().get(0).getName());
        // The expected size is three times 4000787030016 bytes, 12002361090048: under RAID5, four
        // equal disks of that size keep one disk's worth for parity.
        assertEquals(3 * 4000787030016L, vgs.get(0).getSize());
        assertEquals(ActivityMain.class.getName(), nas.addAndLogIn().getComponent().getClassName());
    }

    @Test
    public void aFailedStepShowsTheFailurePanel() {
        ActivityOobeStart start = start();
        // With no option chosen, the next button still leads to ActivityOobeOne.
        start.findViewById(R.id.oobe_next).performClick();
        ActivityOobeOne one = (ActivityOobeOne) Host.follow();
        RecyclerView disks = one.findViewById(R.id.recyclerView);
        Host.waitFor(() -> disks.getAdapter().getItemCount() == 4);
        one.findViewById(R.id.oobe_next).performClick();
        Intent format = Host.next();
        // Two format screens are started from the same intent and run one after the other; the
        // second repeats a format the first already did.
        ActivityOobeFormat first = Host.start(ActivityOobeFormat.class, format);
        ActivityOobeFormat second = Host.start(ActivityOobeFormat.class, format);
        for (ActivityOobeFormat screen : new ActivityOobeFormat[]{first, second}) {
            screen.findViewById(R.id.oobe_next).performClick();
            Dialog confirm = ShadowDialog.getLatestDialog();
            ((EditText) confirm.findViewById(R.id.dialog_delete_ed)).setText(screen.getString(R.string.format_true));
            confirm.findViewById(R.id.dialog_submit).performClick();
            // Either panel ends the wait: format_3 on success, format_5 on failure; only the
            // second screen must end on failure.
            Host.waitFor(() -> screen.findViewById(R.id.format_3).getVisibility() == View.VISIBLE
                    || screen.findViewById(R.id.format_5).getVisibility() == View.VISIBLE);
        }
        assertEquals(View.VISIBLE, second.findViewById(R.id.format_5).getVisibility());
    }

    /** From the wizard's volume list: picks the disk in the given row, names the group, and returns the volume screen it opens. */
    private static Intent group(Activity volumes, int disk, String name) {
        // volume_add starts the group wizard: first the disk choice, then the group's name.
        volumes.findViewById(R.id.volume_add).performClick();
        ActivityOobeTwoVolume2 pick = (ActivityOobeTwoVolume2) Host.follow();
        RecyclerView disks = pick.findViewById(R.id.recyclerView_disk);
        // Waits until the list has a row at the requested index.
        Host.waitFor(() -> disks.getAdapter().getItemCount() > disk);
        RaidTest.row(disks, disk).findViewById(R.id.adpater_volume_select).performClick();
        pick.findViewById(R.id.oobe_next).performClick();
        ActivityOobeTwoVolume3 naming = (ActivityOobeTwoVolume3) Host.follow();
        ((EditText) naming.findViewById(R.id.disk_name)).setText(name);
        naming.findViewById(R.id.oobe_next).performClick();
        // A one-element array lets the lambda keep the intent it polled, since a lambda cannot
        // assign a local variable.
        Intent[] next = new Intent[1];
        Host.waitFor(() -> (next[0] = Host.next()) != null);
        return next[0];
    }

    @Test
    public void theVolumeWizardPutsEachVolumeInTheGroupJustMade() {
        ActivityOobeStart start = start();
        // oobe_s2 picks the step-by-step path.
        start.findViewById(R.id.oobe_s2).performClick();
        start.findViewById(R.id.oobe_next).performClick();
        ActivityOobeTwo two = (ActivityOobeTwo) Host.follow();
        two.findViewById(R.id.oobe_next).performClick();
        Intent[] first = new Intent[1];
        // The next screen is the volume list, started from the recorded intent.
        Host.waitFor(() -> (first[0] = Host.next()) != null);
        ActivityOobeTwoVolume1 volumes = Host.start(ActivityOobeTwoVolume1.class, first[0]);

        Intent volume = group(volumes, 0, "vgA");
        // The volume screen receives the group just made, as a serialized Vgs in the "vgs" extra.
        assertEquals("vgA", ((Vgs) volume.getSerializableExtra("vgs")).getName());
        ActivityOobeTwoVolume4 create = Host.start(ActivityOobeTwoVolume4.class, volume);
        ((EditText) create.findViewById(R.id.ed_volume_name)).setText("data");
        create.findViewById(R.id.volume_type).performClick();
        // Index 2 of the volume type picker.
        RaidTest.pick(2);
        create.findViewById(R.id.volume_operate).performClick();
        // The volume screen finishes once the volume is created.
        Host.waitFor(create::isFinishing);

        Intent second = group(volumes, 0, "vgB");
        // The second group is made the same way; its volume screen must get vgB, not the first
        // group vgA.
        assertEquals("vgB", ((Vgs) second.getSerializableExtra("vgs")).getName());

        volumes.findViewById(R.id.oobe_next).performClick();
        // Finishing the volume list ends the wizard, after which a login opens the main screen.
        Host.waitFor(volumes::isFinishing);
        assertEquals(ActivityMain.class.getName(), nas.addAndLogIn().getComponent().getClassName());
    }
}
