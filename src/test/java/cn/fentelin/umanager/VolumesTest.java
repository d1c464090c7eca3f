/*
 * Drives the volume screens under Robolectric: the manager listing volume groups (Vgs), the group
 * screen that creates or extends a group from free devices, and the volume screen that creates or
 * resizes a logical volume. Each test taps rows, dialog buttons and the popup menu of a volume,
 * then reopens the manager and checks the group data its adapter loaded. The tests expect, at the
 * start, one group vg0 whose second volume row offers to create a volume, plus two unused devices
 * of 4000787030016 bytes each.
 */
package cn.fentelin.umanager;

import android.app.Dialog;
import android.view.View;
import android.view.WindowManagerGlobal;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.fentelin.umanager.activity.ActivityVolume;
import cn.fentelin.umanager.activity.ActivityVolumeGroup;
import cn.fentelin.umanager.activity.ActivityVolumeManager;
import cn.fentelin.umanager.data.Vgs;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.warkiz.widget.IndicatorSeekBar;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class VolumesTest {
    @Rule
    public Nas nas = new Nas();

    @Before
    public void logIn() {
        nas.main();
        Host.next();
    }

    /**
     * Reads the adapter's data, not the drawn rows, so sizes and states come from what the screen
     * loaded.
     */
    private static List<Vgs> groups(ActivityVolumeManager manager) {
        RecyclerView list = manager.findViewById(R.id.recyclerView);
        return ((BaseQuickAdapter<Vgs, ?>) list.getAdapter()).getData();
    }

    /**
     * Starts a new manager and waits for the given number of groups; the idle then lets the rows
     * lay out so their holders can be found.
     */
    private static ActivityVolumeManager manager(int groups) {
        ActivityVolumeManager manager = Host.start(ActivityVolumeManager.class);
        Host.waitFor(() -> groups(manager).size() == groups);
        Host.idle(100);
        return manager;
    }

    private static View group(ActivityVolumeManager manager, int index) {
        return ((RecyclerView) manager.findViewById(R.id.recyclerView)).findViewHolderForAdapterPosition(index).itemView;
    }

    /**
     * Reads the message of the dialog shown last.
     */
    private static String message() {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_message)).getText().toString();
    }

    /**
     * Delete dialogs ask for a set word to be typed before submit; this fills the field and
     * submits in one step.
     */
    private static void confirmTyping(String word) {
        Dialog confirm = ShadowDialog.getLatestDialog();
        ((EditText) confirm.findViewById(R.id.dialog_delete_ed)).setText(word);
        confirm.findViewById(R.id.dialog_submit).performClick();
    }

    /** The volume menu: the window shown last. */
    private static View menu() {
        // The popup menu adds its own window after the activity's, so the last window view is the
        // menu.
        List<View> windows = WindowManagerGlobal.getInstance().getWindowViews();
        return windows.get(windows.size() - 1);
    }

    /** Opens the menu of the first group's second volume and taps the given item. */
    private static void volumeMenu(ActivityVolumeManager manager, int item) {
        // The first group's volumes sit in a list nested inside its row; position 1 is that
        // group's second volume.
        RecyclerView rows = group(manager, 0).findViewById(R.id.recyclerView);
        Host.idle(100);
        rows.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.volume_more).performClick();
        menu().findViewById(item).performClick();
    }

    @Test
    public void volumeGroupsAreCreatedExtendedAndDeletedWhenEmpty() {
        ActivityVolumeManager manager = manager(1);
        manager.findViewById(R.id.volume_add).performClick();
        ActivityVolumeGroup create = (ActivityVolumeGroup) Host.follow();
        RecyclerView devices = create.findViewById(R.id.recyclerView);
        // Three devices are offered while no second group exists.
        Host.waitFor(() -> devices.getAdapter().getItemCount() == 3);
        ((EditText) create.findViewById(R.id.disk_name)).setText("vg0");
        RaidTest.row(devices, 0).findViewById(R.id.adpater_volume_select).performClick();
        create.findViewById(R.id.disk).performClick();
        // vg0 is already taken, so the name_not toast appears and nothing is created.
        Host.waitFor(() -> create.getString(R.string.name_not).equals(ShadowToast.getTextOfLatestToast()));
        ((EditText) create.findViewById(R.id.disk_name)).setText("vg1");
        create.findViewById(R.id.disk).performClick();
        Host.waitFor(create::isFinishing);

        manager = manager(2);
        // The group's more button opens a dialog whose edit entry leads to the extend screen.
        group(manager, 1).findViewById(R.id.item_more).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_more_edit).performClick();
        ActivityVolumeGroup extend = (ActivityVolumeGroup) Host.follow();
        RecyclerView free = extend.findViewById(R.id.recyclerView);
        // One device now belongs to vg1, so only two are offered.
        Host.waitFor(() -> free.getAdapter().getItemCount() == 2);
        RaidTest.row(free, 0).findViewById(R.id.adpater_volume_select).performClick();
        extend.findViewById(R.id.disk).performClick();
        Host.waitFor(extend::isFinishing);

        manager = manager(2);
        // vg1 holds two devices of 4000787030016 bytes, so its size is their sum.
        assertEquals(2 * 4000787030016L, groups(manager).get(1).getSize());
        group(manager, 1).findViewById(R.id.item_more).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_delete).performClick();
        // The message names the group being deleted.
        assertEquals("Delete the volume group vg1? To confirm, type", message());
        confirmTyping(manager.getString(R.string.i_delete_volume_group));
        // The lambda needs an effectively final copy of manager.
        ActivityVolumeManager last = manager;
        Host.waitFor(() -> groups(last).size() == 1);
    }

    @Test
    public void volumesAreCreatedUnmountedAndDeletedButNotWhileMounted() {
        ActivityVolumeManager manager = manager(1);
        RecyclerView volumes = group(manager, 0).findViewById(R.id.recyclerView);
        Host.idle(100);
        ((View) volumes.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.volume_create_tv).getParent()).performClick();
        ActivityVolume create = (ActivityVolume) Host.follow();
        ((EditText) create.findViewById(R.id.ed_volume_name)).setText("lv1");
        ((IndicatorSeekBar) create.findViewById(R.id.seekBar)).setProgress(50);
        create.findViewById(R.id.volume_operate).performClick();
        // Saving with no file system chosen is refused with this toast and leaves the screen open.
        Host.waitFor(() -> "Choose a file system for the volume".equals(ShadowToast.getTextOfLatestToast()));
        create.findViewById(R.id.volume_type).performClick();
        // The type chosen here is checked as ext4 below.
        RaidTest.pick(2);
        create.findViewById(R.id.volume_operate).performClick();
        Host.waitFor(create::isFinishing);

        manager = manager(1);
        assertEquals(2, groups(manager).get(0).getLvs().size());
        Vgs.Volumes lv1 = groups(manager).get(0).getLvs().get(1);
        assertEquals("ext4", lv1.getFstype());
        // With the slider at 50 the new volume and the space left in its group come out equal,
        // within 2.
        assertEquals(groups(manager).get(0).getFree1(), lv1.getSize1(), 2);

        volumeMenu(manager, R.id.volume_manager_edit);
        ActivityVolume extend = (ActivityVolume) Host.follow();
        ((IndicatorSeekBar) extend.findViewById(R.id.seekBar)).setProgress(50);
        extend.findViewById(R.id.volume_operate).performClick();
        Host.waitFor(extend::isFinishing);
        manager = manager(1);
        // The slider at 50 grows lv1 by half: a volume of 100 becomes 150, within 2.
        assertEquals(lv1.getSize1() * 3 / 2, groups(manager).get(0).getLvs().get(1).getSize1(), 2);

        volumeMenu(manager, R.id.volume_manager_delete);
        Host.idle(50);
        // lv1 is mounted, so delete only shows the uninstall_volume toast.
        assertEquals(manager.getString(R.string.uninstall_volume), ShadowToast.getTextOfLatestToast());
        volumeMenu(manager, R.id.volume_manager_operate);
        // The operate entry of a mounted volume offers to unmount it.
        assertEquals("Unmount the volume lv1?", message());
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_submit).performClick();
        ActivityVolumeManager m = manager;
        // An attr of 0 marks lv1 unmounted; the next two rounds mount it (1) and unmount it (0)
        // again.
        Host.waitFor(() -> groups(m).get(0).getLvs().get(1).getAttr() == 0);
        volumeMenu(manager, R.id.volume_manager_operate);
        Host.dialog(R.id.dialog_submit).findViewById(R.id.dialog_submit).performClick();
        Host.waitFor(() -> groups(m).get(0).getLvs().get(1).getAttr() == 1);
        volumeMenu(manager, R.id.volume_manager_operate);
        Host.dialog(R.id.dialog_submit).findViewById(R.id.dialog_submit).performClick();
        Host.waitFor(() -> groups(m).get(0).getLvs().get(1).getAttr() == 0);

        volumeMenu(manager, R.id.volume_manager_delete);
        // Once unmounted, delete opens its dialog, and typing the word removes lv1, leaving one
        // volume.
        assertEquals("Delete the volume lv1? All data on it will be lost. To confirm, type", message());
        confirmTyping(manager.getString(R.string.i_delete_volume));
        Host.waitFor(() -> groups(m).get(0).getLvs().size() == 1);
    }
}
