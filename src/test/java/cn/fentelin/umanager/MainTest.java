/*
 * Exercises the main screen against a loopback NAS that each test reaches by logging in as admin.
 * It covers the tabs and the screens their tiles open, switching to another NAS and falling back
 * when that fails, the notice list and its polling, and the offer of a newer app version. Each
 * test goes through main(), then clicks views and checks the intents the app records as started,
 * or what lists and dialogs show once Host.waitFor has let the main thread handle the NAS replies.
 * The tests read and write the static fields of Constants (apps, PORT, userInfoNow) and the
 * ObjectBox device store, which hold the app's current session.
 */
package cn.fentelin.umanager;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.fentelin.umanager.activity.ActivityAbout;
import cn.fentelin.umanager.activity.ActivityAnywhereLogin;
import cn.fentelin.umanager.activity.ActivityLanguage;
import cn.fentelin.umanager.activity.ActivityMain;
import cn.fentelin.umanager.activity.ActivityNet;
import cn.fentelin.umanager.activity.ActivityNotice;
import cn.fentelin.umanager.activity.ActivityRaidList;
import cn.fentelin.umanager.activity.ActivityResource;
import cn.fentelin.umanager.activity.ActivityShareList;
import cn.fentelin.umanager.activity.ActivitySystemLogs;
import cn.fentelin.umanager.activity.ActivitySystemMessage;
import cn.fentelin.umanager.activity.ActivitySystemPower;
import cn.fentelin.umanager.activity.ActivitySystemUpdate;
import cn.fentelin.umanager.activity.ActivityUserGroup;
import cn.fentelin.umanager.activity.ActivityVolumeManager;
import cn.fentelin.umanager.data.Device;
import cn.fentelin.umanager.database.ObjectBox;
import cn.fentelin.umanager.utils.Constants;

import com.alibaba.fastjson.JSONObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainTest {
    /**
     * The NAS the app logs in to; the rule starts it before each test and stops it after.
     */
    @Rule
    public Nas nas = new Nas();
    /**
     * A second NAS, activated but not set up, used as the target of device switches; its port goes
     * into the Device entries that the switching tests store.
     */
    @Rule
    public Nas other = new Nas(true, false);

    private ActivityMain main() {
        // addAndLogIn walks the device list and the login screen and returns the intent the login
        // started; the main screen is built from that intent directly.
        Intent intent = nas.addAndLogIn();
        ActivityMain main = Robolectric.buildActivity(ActivityMain.class, intent).setup().get();
        // Three catalogue entries mean the main screen has finished loading the apps; returning
        // earlier would let the tests' assertions race that load.
        Host.waitFor(() -> Constants.apps.size() == 3);
        return main;
    }

    private static String title(Activity main) {
        // Reads the title text of the action bar layout, which each tab click changes.
        return ((TextView) main.findViewById(R.id.action_tv_title)).getText().toString();
    }

    private static String opened(View view) {
        // The click must start a screen: Host.next takes the next recorded start and returns null
        // if there is none, and getComponent would then fail. The short class name is relative to
        // the package, for example ".activity.ActivityNet".
        view.performClick();
        return Host.next().getComponent().getShortClassName();
    }

    @Test
    public void theTabsShowTheVolumesTheTilesAndTheRows() {
        ActivityMain main = main();
        // The catalogue's first entry is the file manager.
        assertEquals("filemanager", Constants.apps.get(0).getId());
        RecyclerView volumes = main.findViewById(R.id.fragment_container).findViewById(R.id.recyclerView);
        // The monitor tab fills its volume list asynchronously; one row is the single volume lv0.
        Host.waitFor(() -> volumes.getAdapter().getItemCount() == 1);
        // Layout runs on the main looper; without this pass findViewHolderForAdapterPosition can
        // return null for a row the adapter already holds.
        Host.idle(100);
        TextView name = volumes.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.item_monitor_volume_name);
        assertEquals("Volume: lv0", name.getText().toString());

        main.findViewById(R.id.rb_control).performClick();
        assertEquals("Control", title(main));
        // tiles[i] is the screen that tile ids[i] must open; both arrays have eight entries in the
        // same order.
        String[] tiles = {".activity.ActivityResource", ".activity.ActivityNet", ".activity.ActivityUserGroup", ".activity.ActivitySystemLogs",
                ".activity.ActivityShareList", ".activity.ActivityAnywhereLogin", ".activity.ActivityRaidList", ".activity.ActivityVolumeManager"};
        int[] ids = {R.id.control_resource, R.id.control_net, R.id.control_userteam, R.id.control_daily, R.id.control_sharedoc,
                R.id.control_uanywhere, R.id.control_RAID, R.id.control_volume};
        // Each opened call consumes the intent it checks, so each tile is matched only against the
        // start its own click caused.
        for (int i = 0; i < ids.length; i++) {
            assertEquals(tiles[i], opened(main.findViewById(ids[i])));
        }

        main.findViewById(R.id.rb_more).performClick();
        assertEquals("More", title(main));
        assertEquals(".activity.ActivitySystemMessage", opened(main.findViewById(R.id.more_system_message)));
        assertEquals(".activity.ActivitySystemPower", opened(main.findViewById(R.id.more_power)));
        assertEquals(".activity.ActivitySystemUpdate", opened(main.findViewById(R.id.more_update)));
        // The language entry is checked by its "type" extra rather than its class; getIntExtra
        // yields -1 only if the extra is missing.
        main.findViewById(R.id.more_language).performClick();
        assertEquals(1, Host.next().getIntExtra("type", -1));
        assertEquals(".activity.ActivityAbout", opened(main.findViewById(R.id.more_about)));
    }

    @Test
    public void switchingNasLogsInThereAndRefreshesTheMonitor() {
        ActivityMain main = main();
        RecyclerView volumes = main.findViewById(R.id.fragment_container).findViewById(R.id.recyclerView);
        Host.waitFor(() -> volumes.getAdapter().getItemCount() == 1);
        // A second device on the other NAS with a user the login did not use; putting it in the
        // store makes it show in the switch list.
        Device second = new Device("127.0.0.1", "alice", "alice123", true, false, false, other.port());
        second.setName("second");
        ObjectBox.get().boxFor(Device.class).put(second);

        // The left action icon opens the device list inside ll_change.
        main.findViewById(R.id.action_l_iv1).performClick();
        RecyclerView devices = main.findViewById(R.id.ll_change).findViewById(R.id.recyclerView);
        Host.idle(100);
        // Two rows: the device saved by the login, and second.
        assertEquals(2, devices.getAdapter().getItemCount());
        // Position 1 is taken to be second, the device stored last.
        devices.findViewHolderForAdapterPosition(1).itemView.performClick();
        // The switch is complete once the current user is alice and the monitor has reloaded from
        // the other NAS, which, not being set up, reports no volume.
        Host.waitFor(() -> "alice".equals(Constants.userInfoNow.getName()) && volumes.getAdapter().getItemCount() == 0);
        // Constants.PORT is a string, so it is compared with other.port() as text.
        assertEquals(other.port(), Constants.PORT);
    }

    @Test
    public void aFailedSwitchKeepsTheNasInUse() throws Exception {
        ActivityMain main = main();
        // away points at a port nothing listens on, wrong at the other NAS with a bad password;
        // both are stored after the login's device, so they take positions 1 and 2.
        Device away = new Device("127.0.0.1", "admin", "admin123", true, false, false, Nas.closedPort());
        away.setName("away");
        Device wrong = new Device("127.0.0.1", "alice", "not-hers", true, false, false, other.port());
        wrong.setName("wrong password");
        ObjectBox.get().boxFor(Device.class).put(away, wrong);

        main.findViewById(R.id.action_l_iv1).performClick();
        RecyclerView devices = main.findViewById(R.id.ll_change).findViewById(R.id.recyclerView);
        Host.idle(100);
        devices.findViewHolderForAdapterPosition(1).itemView.performClick();
        // After the unreachable NAS fails, Constants.PORT goes back to the first NAS's port.
        Host.waitFor(() -> nas.port().equals(Constants.PORT));
        main.findViewById(R.id.action_l_iv1).performClick();
        Host.idle(100);
        // devices still refers to the RecyclerView found at the first opening, so the list view is
        // expected to be the same one each time the picker opens.
        devices.findViewHolderForAdapterPosition(2).itemView.performClick();
        // Right after the click, before any reply, Constants.PORT already holds the target's port;
        // the next wait shows it returns to the first NAS once the login is refused.
        assertEquals(other.port(), Constants.PORT);
        Host.waitFor(() -> nas.port().equals(Constants.PORT));
        // The session keeps the admin user of the first NAS.
        assertEquals("admin", Constants.userInfoNow.getName());
    }

    @Test
    public void noticesArePolledAgainAfterAFailedPoll() throws Exception {
        ActivityMain main = main();
        // The right action icon records a start of the notices screen, which follow then really
        // starts.
        main.findViewById(R.id.action_r_iv1).performClick();
        Activity notices = Host.follow();
        RecyclerView list = notices.findViewById(R.id.recyclerView);
        // The loopback NAS holds two notices to begin with.
        Host.waitFor(() -> list.getAdapter().getItemCount() == 2);
        String port = Constants.PORT;
        // The real port is saved, and pointing the app at a closed port makes its next notice poll
        // fail.
        Constants.PORT = Nas.closedPort();
        // Three seconds of app time pass, so that a poll runs against the closed port.
        Host.idle(3000);
        // The awaited text is the app's network-error toast.
        Host.waitFor(() -> "网络错误，请检查WIFI或数据是否开启".equals(ShadowToast.getTextOfLatestToast()));
        Constants.PORT = port;
        // Another client clears the notices with the app's own token; the list can empty only if
        // polling goes on after the failed poll.
        nas.call("errormsg_clear", new JSONObject());
        Host.waitFor(() -> list.getAdapter().getItemCount() == 0);
    }

    @Test
    public void noticesAreListedAndCleared() {
        ActivityMain main = main();
        main.findViewById(R.id.action_r_iv1).performClick();
        Activity notices = Host.follow();
        assertTrue(notices instanceof ActivityNotice);
        RecyclerView list = notices.findViewById(R.id.recyclerView);
        Host.waitFor(() -> list.getAdapter().getItemCount() == 2);
        // The right text item of the notices screen's custom action bar clears the notices on the
        // NAS.
        notices.getActionBar().getCustomView().findViewById(R.id.action_r_tv1).performClick();
        Host.waitFor(() -> list.getAdapter().getItemCount() == 0);
        // An empty list shows the notice_none placeholder.
        assertEquals(View.VISIBLE, notices.findViewById(R.id.notice_none).getVisibility());
    }

    @Test
    public void aNewerAppVersionIsOffered() {
        ActivityMain main = main();
        // The version check reads umanager.version.url, which the Nas rule points at the loopback
        // NAS; the upgrade dialog is the one that holds dialog_message1.
        Dialog upgrade = Host.dialog(R.id.dialog_message1);
        // The first message ends with the offered version; the second holds its release note.
        assertTrue(((TextView) upgrade.findViewById(R.id.dialog_message)).getText().toString().endsWith("1.1.0"));
        assertEquals("Faster storage pages", ((TextView) upgrade.findViewById(R.id.dialog_message1)).getText().toString());
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse("http://127.0.0.1/umanager-1.1.0.apk"));
        // A fake browser activity is registered for the APK view intent, so the package manager
        // has a handler to report for it.
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        browser.activityInfo.applicationInfo = new ApplicationInfo();
        shadowOf(main.getPackageManager()).addResolveInfoForIntent(view, browser);
        upgrade.findViewById(R.id.dialog_submit).performClick();
        // The app starts a chooser; the intent wrapped in its EXTRA_INTENT must view the same APK
        // URI.
        Intent chooser = Host.next();
        assertEquals(view.getData(), ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getData());
    }
}
