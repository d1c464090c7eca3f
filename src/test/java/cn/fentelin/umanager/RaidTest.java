/*
 * Tests the RAID screens against the loopback NAS: building an array and choosing its level,
 * adding a spare, listing members, deleting, a delete the NAS refuses, and migrating to another
 * level. It also checks how three disk adapters rebind a reused row. The UI tests log in through
 * nas.main, walk the screens with Host.follow, or start ActivityRaidList afresh to reload the
 * arrays, and wait on adapter counts. The package-level helpers pick, find and row are also used
 * by OobeTest.
 */
package cn.fentelin.umanager;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.fentelin.umanager.activity.ActivityMain;
import cn.fentelin.umanager.activity.ActivityRaidCreate;
import cn.fentelin.umanager.activity.ActivityRaidDetails;
import cn.fentelin.umanager.activity.ActivityRaidList;
import cn.fentelin.umanager.activity.ActivityRaidOperate;
import cn.fentelin.umanager.adapter.AdapterRaidExpond;
import cn.fentelin.umanager.adapter.AdapterRaidSelect;
import cn.fentelin.umanager.adapter.AdapterVolumeCreate;
import cn.fentelin.umanager.data.DiskDevice;
import cn.fentelin.umanager.data.raid.Raid;

import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RaidTest {
    @Rule
    public Nas nas = new Nas();

    /** Picks an entry of the options picker that is showing. */
    static void pick(int index) {
        // The picker is taken to be the most recent dialog, so it must still be showing when this
        // runs.
        Dialog picker = ShadowDialog.getLatestDialog();
        // The first NumberPicker in the dialog's window is taken as the wheel.
        NumberPicker wheel = find(picker.getWindow().getDecorView(), NumberPicker.class);
        // setValue moves the wheel directly, with no scrolling, and the submit button then
        // confirms that entry.
        wheel.setValue(index);
        picker.findViewById(R.id.tv_submit).performClick();
    }

    /**
     * Depth-first search: the view itself first, then each child's subtree in order; returns the
     * first view of the type, or null if there is none.
     */
    static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static View row(RecyclerView list, int position) {
        // Idles first so the list is laid out; a position with no bound view holder makes
        // findViewHolderForAdapterPosition return null.
        Host.idle(100);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void anArrayIsBuiltGivenASpareShownAndDeleted() {
        // After logging in, Host.next drops one recorded start, so follow below sees the RAID
        // tile's screen.
        ActivityMain main = nas.main();
        Host.next();
        main.findViewById(R.id.rb_control).performClick();
        main.findViewById(R.id.control_RAID).performClick();
        ActivityRaidList raids = (ActivityRaidList) Host.follow();
        RecyclerView list = raids.findViewById(R.id.recyclerView);
        raids.findViewById(R.id.raid_add).performClick();
        ActivityRaidCreate create = (ActivityRaidCreate) Host.follow();
        RecyclerView disks = create.findViewById(R.id.recyclerView);
        // Three disks are free for arrays.
        Host.waitFor(() -> disks.getAdapter().getItemCount() == 3);
        row(disks, 0).findViewById(R.id.adpater_volume_select).performClick();
        row(disks, 1).findViewById(R.id.adpater_volume_select).performClick();
        create.findViewById(R.id.raid_grade).performClick();
        // With two disks ticked, level index 3 leaves the create button disabled.
        pick(3);
        assertFalse(create.findViewById(R.id.raid_create).isEnabled());
        create.findViewById(R.id.raid_grade).performClick();
        // Index 1 is RAID-1, which two disks allow.
        pick(1);
        assertTrue(create.findViewById(R.id.raid_create).isEnabled());
        create.findViewById(R.id.raid_create).performClick();
        // A successful create finishes the screen.
        Host.waitFor(create::isFinishing);

        // A new list screen loads the arrays afresh rather than waiting for the old one to
        // refresh.
        ActivityRaidList again = Host.start(ActivityRaidList.class);
        RecyclerView arrays = again.findViewById(R.id.recyclerView);
        Host.waitFor(() -> arrays.getAdapter().getItemCount() == 1);
        assertEquals("RAID-1", ((TextView) row(arrays, 0).findViewById(R.id.raid_model)).getText().toString());
        row(arrays, 0).findViewById(R.id.item_more).performClick();
        // dialog_raid_standby opens the spare picker, which lists the one free disk left after the
        // array took two.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_raid_standby).performClick();
        ActivityRaidOperate spare = (ActivityRaidOperate) Host.follow();
        RecyclerView free = spare.findViewById(R.id.recyclerView);
        Host.waitFor(() -> free.getAdapter().getItemCount() == 1);
        row(free, 0).findViewById(R.id.adpater_volume_select).performClick();
        // The right action text confirms the spare.
        spare.getActionBar().getCustomView().findViewById(R.id.action_r_tv1).performClick();
        Host.waitFor(spare::isFinishing);

        ActivityRaidList third = Host.start(ActivityRaidList.class);
        RecyclerView arrays3 = third.findViewById(R.id.recyclerView);
        Host.waitFor(() -> arrays3.getAdapter().getItemCount() == 1);
        row(arrays3, 0).performClick();
        ActivityRaidDetails details = (ActivityRaidDetails) Host.follow();
        RecyclerView members = details.findViewById(R.id.recyclerView);
        // The details list three members: the two array disks and the spare.
        assertEquals(3, members.getAdapter().getItemCount());

        // The row of the list screen is used again after the details screen was started.
        row(arrays3, 0).findViewById(R.id.item_more).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_raid_delete).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        // Submit stays disabled until the text device_delete_true is typed.
        assertFalse(confirm.findViewById(R.id.dialog_submit).isEnabled());
        ((EditText) confirm.findViewById(R.id.dialog_delete_ed)).setText(third.getString(R.string.device_delete_true));
        confirm.findViewById(R.id.dialog_submit).performClick();
        // The list empties once the NAS has deleted the array.
        Host.waitFor(() -> arrays3.getAdapter().getItemCount() == 0);
    }

    @Test
    public void aRefusedDeleteKeepsTheArraysListed() throws Exception {
        nas.main();
        Host.next();
        // The array is made through the NAS directly, as level 1 over sdb and sdc.
        JSONObject raid = new JSONObject();
        raid.put("level", 1);
        raid.put("members", Arrays.asList("sdb", "sdc"));
        nas.call("raid_create", raid);
        ActivityRaidList list = Host.start(ActivityRaidList.class);
        RecyclerView arrays = list.findViewById(R.id.recyclerView);
        Host.waitFor(() -> arrays.getAdapter().getItemCount() == 1);
        // another client puts a volume group on the array after the list was loaded
        JSONObject group = new JSONObject();
        group.put("vg", "vgR");
        // The device name comes from the loaded adapter data, so the group lands on exactly the
        // array the list shows.
        group.put("devs", Arrays.asList(((BaseQuickAdapter<Raid, ?>) arrays.getAdapter()).getData().get(0).getDev()));
        nas.call("lvm_vg_create", group);
        row(arrays, 0).findViewById(R.id.item_more).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_raid_delete).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        ((EditText) confirm.findViewById(R.id.dialog_delete_ed)).setText(list.getString(R.string.device_delete_true));
        confirm.findViewById(R.id.dialog_submit).performClick();
        // The NAS refuses to delete an array that holds a volume group, and the app shows its
        // message as a toast.
        Host.waitFor(() -> "The array holds a volume group".equals(ShadowToast.getTextOfLatestToast()));
        // The array stays listed after the refusal.
        Host.waitFor(() -> arrays.getAdapter().getItemCount() == 1);
    }

    /** Binds a row to a first disk, ticks it there, then reuses the row for a second disk, as a scrolled list does. */
    private static BaseViewHolder reusedRow(BaseQuickAdapter<? super DiskDevice, BaseViewHolder> adapter) {
        // A parent with a layout manager lets onCreateViewHolder inflate the row as a real list
        // would.
        RecyclerView parent = new RecyclerView(RuntimeEnvironment.getApplication());
        parent.setLayoutManager(new LinearLayoutManager(RuntimeEnvironment.getApplication()));
        // Two fresh disks with default choices.
        adapter.setList(Arrays.asList(new DiskDevice(), new DiskDevice()));
        BaseViewHolder row = adapter.onCreateViewHolder(parent, 0);
        adapter.onBindViewHolder(row, 0);
        row.getView(R.id.adpater_volume_select).performClick();
        // AdapterRaidSelect rows also have a spare toggle; ticking it too means its state must
        // also follow the new disk.
        if (adapter instanceof AdapterRaidSelect) {
            row.getView(R.id.raid_spare).performClick();
        }
        // Binding the same holder to position 1 is what recycling does; the row must then show
        // disk 1's choices, not disk 0's ticks.
        adapter.onBindViewHolder(row, 1);
        return row;
    }

    /**
     * Gives the resource id the shown drawable was made from: the image of an ImageView, otherwise
     * the view's background.
     */
    private static int image(View view) {
        return shadowOf(view instanceof ImageView ? ((ImageView) view).getDrawable() : view.getBackground()).getCreatedFromResId();
    }

    @Test
    public void aReusedDiskRowShowsItsOwnDisksChoice() {
        // Each adapter must show the unticked checkbox for the second disk.
        int normal = R.drawable.umanager_checkbox_normal;
        assertEquals(normal, image(reusedRow(new AdapterVolumeCreate()).getView(R.id.adpater_volume_select)));
        assertEquals(normal, image(reusedRow(new AdapterRaidExpond()).getView(R.id.adpater_volume_select)));
        // The empty lambda is a callback this check does not need.
        BaseViewHolder row = reusedRow(new AdapterRaidSelect(() -> { }));
        assertEquals(normal, image(row.getView(R.id.adpater_volume_select)));
        // An untouched disk shows as a member, not a spare.
        assertEquals(R.drawable.raid_select, image(row.getView(R.id.raid_member)));
        assertEquals(R.drawable.raid_unselect, image(row.getView(R.id.raid_spare)));
    }

    @Test
    public void anArrayIsMigratedToAnotherLevelWithAnAddedDisk() {
        // After logging in, one recorded start is dropped and the list screen is started directly.
        nas.main();
        Host.next();
        ActivityRaidList raids = Host.start(ActivityRaidList.class);
        raids.findViewById(R.id.raid_add).performClick();
        ActivityRaidCreate create = (ActivityRaidCreate) Host.follow();
        RecyclerView disks = create.findViewById(R.id.recyclerView);
        Host.waitFor(() -> disks.getAdapter().getItemCount() == 3);
        row(disks, 0).findViewById(R.id.adpater_volume_select).performClick();
        row(disks, 1).findViewById(R.id.adpater_volume_select).performClick();
        create.findViewById(R.id.raid_grade).performClick();
        // Index 1 is RAID-1, as in the first test.
        pick(1);
        create.findViewById(R.id.raid_create).performClick();
        Host.waitFor(create::isFinishing);

        ActivityRaidList list = Host.start(ActivityRaidList.class);
        RecyclerView arrays = list.findViewById(R.id.recyclerView);
        Host.waitFor(() -> arrays.getAdapter().getItemCount() == 1);
        row(arrays, 0).findViewById(R.id.item_more).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_raid_migrate).performClick();
        ActivityRaidOperate migrate = (ActivityRaidOperate) Host.follow();
        RecyclerView free = migrate.findViewById(R.id.recyclerView);
        // One disk remains free for the migration.
        Host.waitFor(() -> free.getAdapter().getItemCount() == 1);
        migrate.findViewById(R.id.raid_migrate).performClick();
        pick(1);
        // Index 1 of the migration picker is RAID-5 here, and the field shows the change as
        // "RAID-1>RAID-5".
        assertEquals("RAID-1>RAID-5", ((TextView) migrate.findViewById(R.id.raid_migrate).findViewById(R.id.myedittext_et)).getText().toString());
        // The free disk is ticked as the disk the migration adds.
        row(free, 0).findViewById(R.id.adpater_volume_select).performClick();
        migrate.getActionBar().getCustomView().findViewById(R.id.action_r_tv1).performClick();
        Host.waitFor(migrate::isFinishing);

        ActivityRaidList again = Host.start(ActivityRaidList.class);
        RecyclerView arrays2 = again.findViewById(R.id.recyclerView);
        Host.waitFor(() -> arrays2.getAdapter().getItemCount() == 1);
        // The reloaded list shows the new level.
        assertEquals("RAID-5", ((TextView) row(arrays2, 0).findViewById(R.id.raid_model)).getText().toString());
    }
}
