/*
 * Robolectric tests of the monitor, storage and network-service screens, each run after the Nas
 * rule's setup has added and logged in to the server. A test starts a screen and polls with
 * Host.waitFor until the server's data has been applied. It then reads TextViews through text, or
 * clicks a control and opens a fresh screen to check what was kept. Waiting first on the system
 * name or on a list's count ensures the checks never read the layout's placeholder values.
 */
package cn.fentelin.umanager;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.fentelin.umanager.activity.ActivityDiskDetail;
import cn.fentelin.umanager.activity.ActivityNet;
import cn.fentelin.umanager.activity.ActivityResource;
import cn.fentelin.umanager.view.MyInputToggleIcon;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ResourceTest {
    @Rule
    public Nas nas = new Nas();

    @Before
    public void logIn() {
        nas.addAndLogIn();
    }

    /**
     * Casts the found view to TextView, so an id that is missing or belongs to another view type
     * fails the test with an exception instead of returning text.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void theSystemMonitorShowsLiveFigures() {
        ActivityResource resource = Host.start(ActivityResource.class);
        // The system name arrives with the first response, so once it shows, the temperature list
        // and speed below are already filled.
        Host.waitFor(() -> "uNAS-Home".equals(text(resource, R.id.system_name)));
        RecyclerView temperatures = resource.findViewById(R.id.recyclerView);
        assertEquals(5, temperatures.getAdapter().getItemCount());
        assertTrue(text(resource, R.id.tv_speed1).endsWith("/s"));
        String load = text(resource, R.id.system_load);
        // Capturing the load and waiting for a different value proves the screen keeps polling
        // rather than loading once.
        Host.waitFor(() -> !load.equals(text(resource, R.id.system_load)));
        assertEquals("5.10.120-unas", text(resource, R.id.system_version));
    }

    @Test
    public void theMonitorPollsAgainAfterAPauseAndIsNotDoubledByARecreation() throws InterruptedException {
        ActivityController<ActivityResource> controller = Robolectric.buildActivity(ActivityResource.class).setup();
        ActivityResource resource = controller.get();
        Host.waitFor(() -> "uNAS-Home".equals(text(resource, R.id.system_name)));
        // The sleep passes real time and the idle runs queued tasks while paused, so the load read
        // next is what a paused screen holds; a change after resume shows polling restarted.
        controller.pause();
        Thread.sleep(300);
        Host.idle(3000);
        String load = text(resource, R.id.system_load);
        controller.resume();
        Host.waitFor(() -> !load.equals(text(resource, R.id.system_load)));

        controller.recreate();
        // Two fragments are expected after recreation; a larger count would mean the restored
        // fragments were added again on top of the old ones.
        assertEquals(2, controller.get().getSupportFragmentManager().getFragments().size());
    }

    @Test
    public void olderFirmwareIsMonitoredThroughTheOlderCalls() {
        // Called before Host.start so the screen's very first requests already meet the older
        // firmware.
        nas.nas.oldFirmware();
        ActivityResource resource = Host.start(ActivityResource.class);
        Host.waitFor(() -> "uNAS-Home".equals(text(resource, R.id.system_name)));
        RecyclerView temperatures = resource.findViewById(R.id.recyclerView);
        assertEquals(5, temperatures.getAdapter().getItemCount());
        // Here the speed is waited for rather than asserted at once as in the first test.
        Host.waitFor(() -> text(resource, R.id.tv_speed1).endsWith("/s"));
    }

    @Test
    public void theStorageOverviewListsGroupsAndDisks() {
        ActivityResource resource = Host.start(ActivityResource.class);
        resource.findViewById(R.id.resource_volume).performClick();
        // The footer list is null-checked because it may not exist until the volume view has been
        // built, and it must hold 4 rows.
        Host.waitFor(() -> resource.findViewById(R.id.recyclerView_foot) != null
                && ((RecyclerView) resource.findViewById(R.id.recyclerView_foot)).getAdapter().getItemCount() == 4);
        RecyclerView footer = resource.findViewById(R.id.recyclerView_foot);
        // The short idle lets the list lay out; findViewHolderForAdapterPosition returns null for
        // a row that is not laid out yet.
        Host.idle(100);
        footer.findViewHolderForAdapterPosition(2).itemView.performClick();
        // The click only records an Intent, so the disk screen is started from it by hand.
        Intent detail = Host.next();
        ActivityDiskDetail disk = Host.start(ActivityDiskDetail.class, detail);
        assertEquals("ST4000VN008", text(disk, R.id.disk_detail_model));
        assertEquals("ZDH0000003", text(disk, R.id.disk_detail_number));
        assertEquals("7814037168", text(disk, R.id.disk_detail_fans));
    }

    @Test
    public void switchingAServicePostsItAndLoadingDoesNot() {
        ActivityNet net = Host.start(ActivityNet.class);
        MyInputToggleIcon ftp = net.findViewById(R.id.net_ftp), samba = net.findViewById(R.id.net_samba);
        // Samba is waited for as the sign that loading finished; FTP must then still be off, so
        // applying loaded values did not post a change.
        Host.waitFor(() -> samba.getToggle());
        assertFalse(ftp.getToggle());
        ftp.getToggleButton().performClick();
        Host.idle(500);
        // A second screen loads from the server, so both toggles being on proves the FTP click was
        // posted and Samba was left alone.
        ActivityNet again = Host.start(ActivityNet.class);
        MyInputToggleIcon ftpAgain = again.findViewById(R.id.net_ftp), sambaAgain = again.findViewById(R.id.net_samba);
        Host.waitFor(() -> ftpAgain.getToggle());
        assertTrue(sambaAgain.getToggle());
    }
}
