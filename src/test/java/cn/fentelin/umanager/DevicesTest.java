/*
 * Drives the device screens under Robolectric against the Nas rule's server: search, login, the
 * saved-device list with drag order, edit and delete, waking devices from three places, the login
 * toggles, language and about. Tests start screens with Host.start, take started intents with
 * Host.next or open them with Host.follow, and wait with Host.idle or Host.waitFor. Devices are
 * written straight into ObjectBox beforehand by saved or asleep. The checks then read the box,
 * toasts, dialogs and the MACs the server recorded as woken.
 */
package cn.fentelin.umanager;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.fentelin.umanager.activity.ActivityAbout;
import cn.fentelin.umanager.activity.ActivityDeclare;
import cn.fentelin.umanager.activity.ActivityDeviceLogin;
import cn.fentelin.umanager.activity.ActivityDeviceSearch;
import cn.fentelin.umanager.activity.ActivityDeviceSelect;
import cn.fentelin.umanager.activity.ActivityLanguage;
import cn.fentelin.umanager.activity.ActivityMain;
import cn.fentelin.umanager.activity.ActivityWakeupSet;
import cn.fentelin.umanager.adapter.AdapterDeviceAdd;
import cn.fentelin.umanager.adapter.AdapterDeviceSelect;
import cn.fentelin.umanager.data.Device;
import cn.fentelin.umanager.database.ObjectBox;
import cn.fentelin.umanager.utils.Configurations;
import cn.fentelin.umanager.utils.Constants;
import cn.fentelin.umanager.view.MyInputToggle;
import cn.fentelin.umanager.view.MyToggleButton;

import io.objectbox.Box;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.InetAddress;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DevicesTest {
    @Rule
    public Nas nas = new Nas();

    /**
     * The action bar is a custom view, so its buttons are looked up inside it.
     */
    private static View actionBar(Activity activity, int id) {
        return activity.getActionBar().getCustomView().findViewById(id);
    }

    private Device saved(String name, boolean remember) {
        Device device = new Device("127.0.0.1", "admin", "admin123", remember, false, remember, nas.port());
        device.setName(name);
        device.setMac("00:11:32:aa:bb:01,00:11:32:aa:bb:02");
        ObjectBox.get().boxFor(Device.class).put(device);
        return device;
    }

    @Test
    public void searchFindsTheNasAndLogsInToIt() {
        ActivityDeviceSelect devices = Host.start(ActivityDeviceSelect.class);
        // Takes the intent ActivityDeviceSelect starts on opening, so later Host.next calls see
        // only intents the test causes.
        Host.next();
        actionBar(devices, R.id.action_r_iv2).performClick();
        ActivityDeviceSearch search = (ActivityDeviceSearch) Host.follow();
        RecyclerView list = search.findViewById(R.id.recyclerView);
        // One row is the server answering the search.
        Host.waitFor(() -> list.getAdapter().getItemCount() == 1);
        // Lets the search run out before the row is tapped.
        Host.idle(5000);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent intent = Host.next();
        // A device found by search opens the login with type 1 and carries its name.
        assertEquals(1, intent.getIntExtra("type", -1));
        assertEquals("uNAS-Home", ((Device) intent.getSerializableExtra("device")).getName());

        ActivityDeviceLogin login = Host.start(ActivityDeviceLogin.class, intent);
        MyToggleButton https = ((MyInputToggle) login.findViewById(R.id.login_toggle_https)).getToggleButton();
        https.performClick();
        // Switching HTTPS on and back off must leave the original port in the field.
        https.performClick();
        assertEquals(nas.port(), ((EditText) login.findViewById(R.id.login_port)).getText().toString());
        ((EditText) login.findViewById(R.id.login_account)).setText("admin");
        ((EditText) login.findViewById(R.id.login_pwd)).setText("admin123");
        login.findViewById(R.id.device_login).performClick();
        Intent[] next = new Intent[1];
        // The array lets the lambda keep the intent it took, because Host.next hands each intent
        // out once.
        Host.waitFor(() -> (next[0] = Host.next()) != null);
        assertEquals(ActivityMain.class.getName(), next[0].getComponent().getClassName());
        List<Device> stored = ObjectBox.get().boxFor(Device.class).getAll();
        assertEquals(1, stored.size());
        // The saved device keeps the port and the searched name.
        assertEquals(nas.port(), stored.get(0).getPort());
        assertEquals("uNAS-Home", stored.get(0).getName());
    }

    @Test
    public void aWrongOrMissingPasswordEndsInTheScreensMessage() {
        ActivityDeviceLogin login = Host.start(ActivityDeviceLogin.class);
        ((EditText) login.findViewById(R.id.login_id)).setText("127.0.0.1");
        ((EditText) login.findViewById(R.id.login_port)).setText(nas.port());
        ((EditText) login.findViewById(R.id.login_account)).setText("admin");
        login.findViewById(R.id.device_login).performClick();
        Host.idle(100);
        assertEquals(login.getString(R.string.input_pwd), ShadowToast.getTextOfLatestToast());

        ((EditText) login.findViewById(R.id.login_pwd)).setText("wrong");
        login.findViewById(R.id.device_login).performClick();
        TextView message = Host.dialog(R.id.dialog_message).findViewById(R.id.dialog_message);
        assertEquals("Wrong user name or password", message.getText().toString());
        assertTrue(ObjectBox.get().boxFor(Device.class).getAll().isEmpty());
    }

    @Test
    public void savedDevicesLogInEditDeleteAndKeepTheirDraggedOrder() {
        saved("auto", true);
        saved("manual", false);
        ActivityDeviceSelect devices = Host.start(ActivityDeviceSelect.class);
        // Takes the intent ActivityDeviceSelect starts on opening, so later Host.next calls see
        // only intents this test causes.
        Host.next();
        RecyclerView list = devices.findViewById(R.id.recyclerView);
        Host.idle(100);
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent login = Host.next();
        // Tapping the manual row, row 1, opens the login with type 2.
        assertEquals(2, login.getIntExtra("type", -1));

        // drag "manual" above "auto": the order is saved, and the menu acts on the row shown
        AdapterDeviceSelect adapter = (AdapterDeviceSelect) list.getAdapter();
        RecyclerView.ViewHolder from = list.findViewHolderForAdapterPosition(1), to = list.findViewHolderForAdapterPosition(0);
        adapter.getDraggableModule().onItemDragStart(from);
        adapter.getDraggableModule().onItemDragMoving(from, to);
        adapter.getDraggableModule().onItemDragEnd(from);
        Box<Device> box = ObjectBox.get().boxFor(Device.class);
        // After the drag the box itself returns manual first, so the order is stored, not only
        // shown.
        assertEquals(Arrays.asList("manual", "auto"), Arrays.asList(box.getAll().get(0).getName(), box.getAll().get(1).getName()));
        Host.idle(500);
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.item_device_more).performClick();
        Dialog menu = ShadowDialog.getLatestDialog();
        // The menu opened on row 0 names manual, the row now shown there.
        assertEquals("manual", ((TextView) menu.findViewById(R.id.dialog_more_name)).getText().toString());
        menu.findViewById(R.id.dialog_more_edit).performClick();
        Intent edit = Host.next();
        assertEquals(3, edit.getIntExtra("type", -1));
        ActivityDeviceLogin editor = Host.start(ActivityDeviceLogin.class, edit);
        ((EditText) editor.findViewById(R.id.login_account)).setText("alice");
        editor.findViewById(R.id.action_r_tv1).performClick();
        assertEquals("alice", box.getAll().get(0).getUser());
        // Saving from the editor with type 3 changes the existing record instead of adding a
        // third.
        assertEquals(2, box.count());

        Host.idle(100);
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.item_device_more).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_delete).performClick();
        // The delete confirmation quotes the device's address.
        assertEquals("Delete the device at 127.0.0.1?",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_message)).getText().toString());
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_submit).performClick();
        assertEquals(1, box.count());
        assertEquals("auto", box.getAll().get(0).getName());

        Host.idle(100);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        // Tapping the remaining auto device leads on to the main screen and sets the current user
        // to admin.
        Host.waitFor(() -> devices.isFinishing());
        assertEquals(ActivityMain.class.getName(), Host.next().getComponent().getClassName());
        assertEquals("admin", Constants.userInfoNow.getName());
    }

    @Test
    public void theMenuWakesEveryMacOfTheDevice() {
        saved("auto", true);
        ActivityDeviceSelect devices = Host.start(ActivityDeviceSelect.class);
        RecyclerView list = devices.findViewById(R.id.recyclerView);
        Host.idle(100);
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.item_device_more).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_more_awake).performClick();
        // Both comma-separated MACs of the saved device must be woken, in stored order.
        Host.waitFor(() -> nas.nas.wakeups().size() == 2);
        assertEquals(Arrays.asList("00:11:32:aa:bb:01", "00:11:32:aa:bb:02"), nas.nas.wakeups());
    }

    /** Saves a NAS with the given MAC that will not answer the search, puts the phone on loopback Wi-Fi, and starts the search. */
    private ActivityDeviceSearch asleep(String mac) {
        Device asleep = new Device("127.0.0.9", "admin", "admin123", false, false, false, "8080");
        asleep.setName("asleep");
        asleep.setMac(mac);
        ObjectBox.get().boxFor(Device.class).put(asleep);
        Context app = RuntimeEnvironment.getApplication();
        // The screen apparently searches only on Wi-Fi, so Wi-Fi is reported as connected with the
        // loopback address.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setNetworkInfo(ConnectivityManager.TYPE_WIFI,
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        shadowOf(((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).getConnectionInfo()).setInetAddress(InetAddress.getLoopbackAddress());
        ActivityDeviceSearch search = Host.start(ActivityDeviceSearch.class);
        RecyclerView list = search.findViewById(R.id.recyclerView);
        // Waits for the first row, the answering server, before returning.
        Host.waitFor(() -> list.getAdapter().getItemCount() == 1);
        return search;
    }

    /** As asleep, and searches until the saved one is listed too. */
    private ActivityDeviceSearch searchWithOneAsleep(String mac) {
        ActivityDeviceSearch search = asleep(mac);
        RecyclerView list = search.findViewById(R.id.recyclerView);
        // After the search runs out, the saved device that did not answer is added as a second
        // row.
        Host.idle(5000);
        assertEquals(2, list.getAdapter().getItemCount());
        Host.idle(100);
        return search;
    }

    @Test
    public void searchOffersToWakeASavedNasThatDidNotAnswer() {
        RecyclerView list = searchWithOneAsleep("00:11:32:cc:dd:01").findViewById(R.id.recyclerView);
        // Tapping the silent row asks whether to wake it; confirming must send its MAC.
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        Host.dialog(R.id.dialog_submit).findViewById(R.id.dialog_submit).performClick();
        Host.waitFor(() -> nas.nas.wakeups().contains("00:11:32:cc:dd:01"));
    }

    @Test
    public void wakeUpSettingsWakeThePickedDevice() {
        saved("home", false);
        searchWithOneAsleep("00:11:32:cc:dd:01").findViewById(R.id.action_wakeup).performClick();
        ActivityWakeupSet wake = (ActivityWakeupSet) Host.follow();
        RecyclerView devices = wake.findViewById(R.id.recyclerView);
        Host.idle(100);
        // Row 1 is the later-saved device, so its MAC fills the field.
        devices.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertEquals("00:11:32:cc:dd:01", ((EditText) wake.findViewById(R.id.edt_mac)).getText().toString());
        wake.findViewById(R.id.tv_wakeup).performClick();
        Host.waitFor(() -> !nas.nas.wakeups().isEmpty());
        Host.idle(200);
        // Exactly one wake-up is sent, for the picked MAC only.
        assertEquals(Arrays.asList("00:11:32:cc:dd:01"), nas.nas.wakeups());
    }

    @Test
    public void aWakeUpThatCannotBeSentSaysSo() {
        // The MAC has five groups instead of six, so sending should fail.
        searchWithOneAsleep("00:11:32:cc:dd").findViewById(R.id.action_wakeup).performClick();
        ActivityWakeupSet wake = (ActivityWakeupSet) Host.follow();
        RecyclerView devices = wake.findViewById(R.id.recyclerView);
        Host.idle(100);
        devices.findViewHolderForAdapterPosition(1).itemView.performClick();
        wake.findViewById(R.id.tv_wakeup).performClick();
        Host.waitFor(() -> ShadowToast.showedToast(wake.getString(R.string.send_err)));
        Host.idle(200);
        // Only the error toast may appear, never the success one.
        assertFalse(ShadowToast.showedToast(wake.getString(R.string.send_success)));
    }

    @Test
    public void aRefreshDuringTheSearchListsTheSavedNasOnceAndAsleep() {
        ActivityDeviceSearch search = asleep("00:11:32:cc:dd:01");
        RecyclerView list = search.findViewById(R.id.recyclerView);
        Host.idle(2000);
        // A refresh two seconds into the search clears the list back to the answering server.
        actionBar(search, R.id.action_r_iv1).performClick();
        Host.waitFor(() -> list.getAdapter().getItemCount() == 1);
        Host.idle(5000);
        assertEquals(2, list.getAdapter().getItemCount());
        List<Device> listed = ((AdapterDeviceAdd) list.getAdapter()).getData();
        assertEquals("asleep", listed.get(1).getName());
        // After the search ends, the saved device appears once as the second row and is marked
        // offline.
        assertFalse(listed.get(1).isOnline());
    }

    @Test
    public void theLoginScreenSavesItsTogglesAsSet() {
        Device auto = saved("auto", true), manual = saved("manual", false);
        Context app = RuntimeEnvironment.getApplication();
        ActivityDeviceLogin first = Host.start(ActivityDeviceLogin.class, new Intent(app, ActivityDeviceLogin.class).putExtra("device", auto).putExtra("type", 2));
        MyToggleButton remember = ((MyInputToggle) first.findViewById(R.id.login_toggle_pwd)).getToggleButton();
        // On the auto device's login the remember-password toggle starts disabled and is enabled
        // once automatic login is switched off.
        assertFalse(remember.isEnabled());
        ((MyInputToggle) first.findViewById(R.id.login_toggle_automatic)).getToggleButton().performClick();
        assertTrue(remember.isEnabled());

        // auto is removed so only manual is left when the second screen saves.
        ObjectBox.get().boxFor(Device.class).remove(auto);
        ActivityDeviceLogin login = Host.start(ActivityDeviceLogin.class, new Intent(app, ActivityDeviceLogin.class).putExtra("device", manual).putExtra("type", 2));
        ((MyInputToggle) login.findViewById(R.id.login_toggle_automatic)).getToggleButton().performClick();
        login.findViewById(R.id.device_login).performClick();
        Host.waitFor(() -> Host.next() != null);
        // Logging in with automatic login switched on stores a setting whose text contains
        // automaticLogin=true.
        assertTrue(Configurations.getSP(app).getString(Configurations.LOGIN_AUTOMATIC, "").contains("automaticLogin=true"));
    }

    @Test
    public void languageIsSavedAndTheListRestartsInIt() {
        ActivityDeviceSelect devices = Host.start(ActivityDeviceSelect.class);
        Host.next();
        actionBar(devices, R.id.action_l_iv1).performClick();
        ActivityLanguage language = (ActivityLanguage) Host.follow();
        language.findViewById(R.id.ll_chinaese2).performClick();
        // Picking the second Chinese entry marks it with its check.
        assertEquals(View.VISIBLE, language.findViewById(R.id.s3).getVisibility());
        actionBar(language, R.id.action_r_tv1).performClick();
        Activity restarted = Host.follow();
        assertTrue(restarted instanceof ActivityDeviceSelect);
        // Saving stores language 2 and reopens the device list, which then loads its strings in
        // that language.
        assertEquals(2, Configurations.getLanguage());
        assertEquals("我的 NAS", restarted.getString(R.string.device_select));
    }

    @Test
    public void aboutShowsTheVersionAndTheDeclaration() {
        ActivityDeviceSelect devices = Host.start(ActivityDeviceSelect.class);
        Host.next();
        actionBar(devices, R.id.action_r_iv1).performClick();
        ActivityAbout about = (ActivityAbout) Host.follow();
        assertEquals("1.0.0", ((TextView) about.findViewById(R.id.about_version)).getText().toString());
        about.findViewById(R.id.about_declare).performClick();
        ActivityDeclare declare = (ActivityDeclare) Host.follow();
        // About shows version 1.0.0, and its declaration link opens a screen whose text begins as
        // expected.
        assertTrue(((TextView) declare.findViewById(R.id.tv_declare)).getText().toString().startsWith("uManager manages"));
    }
}
