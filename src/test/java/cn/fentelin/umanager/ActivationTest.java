/*
 * Runs the login screen under Robolectric against a Nas rule built with two flags. The login
 * should lead to the activation dialog; entering a serial there must show the failure message,
 * start no next screen and store no device.
 */
package cn.fentelin.umanager;

import android.app.Dialog;
import android.widget.EditText;
import android.widget.TextView;

import cn.fentelin.umanager.activity.ActivityDeviceLogin;
import cn.fentelin.umanager.data.Device;
import cn.fentelin.umanager.database.ObjectBox;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ActivationTest {
    @Rule
    public Nas nas = new Nas(false, true);

    @Test
    public void aNasThatIsNotActivatedRefusesAnySerial() {
        ActivityDeviceLogin login = Host.start(ActivityDeviceLogin.class);
        ((EditText) login.findViewById(R.id.login_id)).setText("127.0.0.1");
        ((EditText) login.findViewById(R.id.login_port)).setText(nas.port());
        ((EditText) login.findViewById(R.id.login_account)).setText("admin");
        ((EditText) login.findViewById(R.id.login_pwd)).setText("admin123");
        login.findViewById(R.id.device_login).performClick();
        // Waits for the dialog holding the serial field that the login opens.
        Dialog activate = Host.dialog(R.id.dialog_active_ed);
        ((EditText) activate.findViewById(R.id.dialog_active_ed)).setText("UN4B-0000-0000-0000");
        activate.findViewById(R.id.device_active).performClick();
        TextView message = Host.dialog(R.id.dialog_message).findViewById(R.id.dialog_message);
        // The failure text is compared as a literal, not through a string resource.
        assertEquals("激活失败", message.getText().toString());
        // A null here means the refused activation started no screen.
        assertNull(Host.next());
        // The device must not be saved after a failed activation.
        assertTrue(ObjectBox.get().boxFor(Device.class).getAll().isEmpty());
    }
}
