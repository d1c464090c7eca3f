package cn.fentelin.umanager;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import cn.fentelin.umanager.activity.ActivityDeviceLogin;
import cn.fentelin.umanager.activity.ActivityDeviceSearch;
import cn.fentelin.umanager.activity.ActivityDeviceSelect;
import cn.fentelin.umanager.activity.ActivityMain;
import cn.fentelin.umanager.data.Device;
import cn.fentelin.umanager.database.ObjectBox;
import cn.fentelin.umanager.utils.Constants;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class DevicesTest {
    @Rule
    public Nas nas = new Nas();

    @Test
    public void addALoggedInNasFromTheSearchScreen() {
        ActivityDeviceSelect devices = Host.start(ActivityDeviceSelect.class);
        Host.next();
        devices.getActionBar().getCustomView().findViewById(R.id.action_r_iv2).performClick();
        Activity search = Host.follow();
        assertTrue(search instanceof ActivityDeviceSearch);
        search.findViewById(R.id.device_add).performClick();
        Activity login = Host.follow();
        assertTrue(login instanceof ActivityDeviceLogin);

        Intent main = nas.login((ActivityDeviceLogin) login, "admin", "admin123");
        assertEquals(ActivityMain.class.getName(), main.getComponent().getClassName());
        List<Device> saved = ObjectBox.get().boxFor(Device.class).getAll();
        assertEquals(1, saved.size());
        assertEquals("127.0.0.1", saved.get(0).getIp());
        assertEquals(nas.port(), saved.get(0).getPort());
        assertEquals("admin", Constants.userInfoNow.getName());
    }
}
