package cn.fentelin.umanager;

import android.content.Intent;
import android.widget.EditText;

import cn.fentelin.umanager.activity.ActivityDeviceLogin;
import cn.fentelin.umanager.activity.ActivityDeviceSelect;
import cn.fentelin.umanager.activity.ActivityMain;
import cn.fentelin.umanager.utils.Constants;

import com.alibaba.fastjson.JSONObject;

import nas.NasStandIn;

import org.junit.rules.ExternalResource;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * A NAS stand-in on loopback for one test, with the app's LAN settings pointed at it, and the
 * steps that add it to the app.
 */
public class Nas extends ExternalResource {
    public NasStandIn nas;
    private final boolean activated, setUp;

    public Nas() {
        this(true, true);
    }

    public Nas(boolean activated, boolean setUp) {
        this.activated = activated;
        this.setUp = setUp;
    }

    @Override
    protected void before() throws Throwable {
        nas = new NasStandIn(activated, setUp).start(0, 0, 0);
        System.setProperty("umanager.lan.address", "127.0.0.1");
        System.setProperty("umanager.discovery.port", String.valueOf(nas.discoveryPort()));
        System.setProperty("umanager.wol.port", String.valueOf(nas.wolPort()));
        System.setProperty("umanager.version.url", "http://127.0.0.1:" + nas.httpPort() + "/umanager_version.xml");
    }

    @Override
    protected void after() {
        nas.stop();
    }

    public String port() {
        return String.valueOf(nas.httpPort());
    }

    /** A loopback port that nothing listens on: a NAS that cannot be reached. */
    public static String closedPort() throws IOException {
        try (ServerSocket socket = new ServerSocket(0)) {
            return String.valueOf(socket.getLocalPort());
        }
    }

    /** Calls the NAS with the app's session, as another client of the same NAS would. */
    public void call(String cmd, JSONObject params) throws IOException {
        HttpURLConnection http = (HttpURLConnection) new URL("http://127.0.0.1:" + port() + "/wmi/").openConnection();
        http.setDoOutput(true);
        JSONObject body = new JSONObject();
        body.put("cmd", cmd);
        body.put("params", params);
        body.put("token", Constants.token);
        try (OutputStream out = http.getOutputStream()) {
            out.write(body.toJSONString().getBytes(StandardCharsets.UTF_8));
        }
        http.getInputStream().readAllBytes();
    }

    /** Fills in the login screen and taps log in; returns the screen the app opens next. */
    public Intent login(ActivityDeviceLogin login, String user, String password) {
        while (Host.next() != null) {
            // screens started before this login are not its answer
        }
        ((EditText) login.findViewById(R.id.login_id)).setText("127.0.0.1");
        ((EditText) login.findViewById(R.id.login_port)).setText(port());
        ((EditText) login.findViewById(R.id.login_account)).setText(user);
        ((EditText) login.findViewById(R.id.login_pwd)).setText(password);
        login.findViewById(R.id.device_login).performClick();
        Intent[] next = new Intent[1];
        Host.waitFor(() -> (next[0] = Host.next()) != null);
        return next[0];
    }

    /** Logs in as admin and opens the main screen, which loads the app catalogue. */
    public ActivityMain main() {
        ActivityMain main = Host.start(ActivityMain.class, addAndLogIn());
        Host.waitFor(() -> Constants.apps.size() == 3);
        return main;
    }

    /** From the device list's add button to a logged-in session as admin; returns the next screen. */
    public Intent addAndLogIn() {
        ActivityDeviceSelect devices = Host.start(ActivityDeviceSelect.class);
        Host.next();
        ActivityDeviceLogin login = Host.start(ActivityDeviceLogin.class,
                new Intent(devices, ActivityDeviceLogin.class).putExtra("type", 0));
        return login(login, "admin", "admin123");
    }
}
