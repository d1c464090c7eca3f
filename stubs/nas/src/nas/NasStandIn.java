package nas;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Function;

import javax.crypto.Cipher;

/**
 * Stand-in for the NAS that the app manages (a device, not rebuilt here): answers the app's
 * /wmi/ calls ({"cmd", "params", "token"} in, {"err", "errmsg", "results"} out) from state held
 * in memory and seeded from nas.json, answers the app's UDP discovery probe, records the
 * Wake-on-LAN packets it gets, and serves the app's own version file (/umanager_version.xml).
 * Started by main (see the README) or in-process by tests.
 */
public class NasStandIn {
    /** Replies for a call that failed: err and errmsg. */
    static class Failure extends RuntimeException {
        final int err;

        Failure(int err, String errmsg) {
            super(errmsg);
            this.err = err;
        }
    }

    final JSONObject state;
    final boolean activated;
    final List<String> wakeups = Collections.synchronizedList(new ArrayList<>());
    final List<String> power = Collections.synchronizedList(new ArrayList<>());
    private final Map<String, Function<JSONObject, Object>> methods = new HashMap<>();
    private final Map<String, String> tokens = new HashMap<>();
    /** The user whose token the call being answered carries. */
    String caller;
    private final KeyPair keys;
    private HttpServer http;
    private DatagramSocket discovery, wol;

    /**
     * activated false: a NAS whose licence was never activated. setUp false: a NAS that was never
     * set up (no storage, the first-time setup not saved); a set-up NAS holds volume group vg0 on
     * sda with the volume lv0.
     */
    public NasStandIn(boolean activated, boolean setUp) throws Exception {
        // State lives only in memory. It is read afresh from nas.json on each construction and
        // never written back, so all changes end with the instance.
        try (InputStream in = NasStandIn.class.getResourceAsStream("/nas.json")) {
            state = JSON.parseObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
        this.activated = activated;
        state.put("oobe", setUp);
        // Each instance makes its own RSA key pair, so text encrypted with an earlier instance's
        // unas_publickey key fails to decrypt with err 1.
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(1024);
        keys = generator.generateKeyPair();
        methods.put("unas_publickey", p -> result("publickey", Base64.getEncoder().encodeToString(keys.getPublic().getEncoded())));
        methods.put("unas_login", this::login);
        // Every activation is refused, whatever the params hold.
        methods.put("unas_activate", p -> {
            throw new Failure(1, "Activation refused: the serial number is not valid");
        });
        new SystemMethods(this).register(methods);
        new AccountMethods(this).register(methods);
        new StorageMethods(this).register(methods);
        new MarketMethods(this).register(methods);
    }

    /** Starts the HTTP server and the UDP listeners on loopback; port 0 takes free ports. */
    public NasStandIn start(int httpPort, int discoveryPort, int wolPort) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), httpPort), 0);
        http.createContext("/", exchange -> {
            byte[] reply = handle(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8))
                    .getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders(200, reply.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(reply);
            }
        });
        http.createContext("/umanager_version.xml", exchange -> {
            StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<update>\n");
            for (Map.Entry<String, Object> e : state.getJSONObject("app").entrySet()) {
                xml.append("    <").append(e.getKey()).append('>').append(e.getValue()).append("</").append(e.getKey()).append(">\n");
            }
            byte[] reply = xml.append("</update>\n").toString().getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, reply.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(reply);
            }
        });
        http.start();
        discovery = new DatagramSocket(discoveryPort, InetAddress.getLoopbackAddress());
        wol = new DatagramSocket(wolPort, InetAddress.getLoopbackAddress());
        listen(discovery, packet -> {
            JSONObject me = new JSONObject(true);
            me.put("ip", "127.0.0.1");
            me.put("port", String.valueOf(httpPort()));
            me.put("http_port", String.valueOf(httpPort()));
            me.put("https_port", ""); // no HTTPS here
            me.put("name", state.getString("hostname"));
            me.put("mac", state.getString("mac"));
            me.put("version", state.getString("version"));
            me.put("sn", state.getString("sn"));
            me.put("type", state.getString("type"));
            me.put("upTime", SystemMethods.uptime());
            byte[] reply = me.toJSONString().getBytes(StandardCharsets.UTF_8);
            discovery.send(new DatagramPacket(reply, reply.length, packet.getSocketAddress()));
        });
        listen(wol, packet -> {
            byte[] d = packet.getData();
            // A Wake-on-LAN magic packet is 102 bytes: six sync bytes, then the MAC sixteen times.
            // Only the length is checked, and the MAC is read from bytes 6 to 11, its first
            // repeat.
            if (packet.getLength() == 102) {
                wakeups.add(String.format("%02x:%02x:%02x:%02x:%02x:%02x", d[6], d[7], d[8], d[9], d[10], d[11]));
            }
        });
        return this;
    }

    /** Makes it a NAS on older firmware, whose system_lookout answers err 9987. */
    public NasStandIn oldFirmware() {
        state.put("oldFirmware", true);
        return this;
    }

    public int httpPort() {
        return http.getAddress().getPort();
    }

    public int discoveryPort() {
        return discovery.getLocalPort();
    }

    public int wolPort() {
        return wol.getLocalPort();
    }

    /** The MACs of the Wake-on-LAN packets received so far. */
    public List<String> wakeups() {
        return wakeups;
    }

    /** The power actions done so far (shutdown, reboot, hibernation). */
    public List<String> powerActions() {
        return power;
    }

    public void stop() {
        http.stop(0);
        discovery.close();
        wol.close();
    }

    private interface PacketHandler {
        void on(DatagramPacket packet) throws IOException;
    }

    private static void listen(DatagramSocket socket, PacketHandler handler) {
        Thread thread = new Thread(() -> {
            while (!socket.isClosed()) {
                try {
                    DatagramPacket packet = new DatagramPacket(new byte[2048], 2048);
                    socket.receive(packet);
                    handler.on(packet);
                } catch (IOException e) {
                    // closed
                }
            }
        });
        thread.setDaemon(true);
        thread.start();
    }

    synchronized String handle(String body) {
        JSONObject reply = new JSONObject(true);
        try {
            JSONObject request = JSON.parseObject(body);
            String cmd = request.getString("cmd");
            Function<JSONObject, Object> method = methods.get(cmd);
            if (method == null) {
                throw new Failure(9999, "Unknown method " + cmd);
            }
            boolean open = cmd.equals("unas_publickey") || cmd.equals("unas_login") || cmd.equals("unas_activate");
            if (!open && !tokens.containsKey(request.getString("token"))) {
                throw new Failure(9984, "Please log in again");
            }
            caller = tokens.get(request.getString("token"));
            JSONObject params = request.getJSONObject("params");
            Object results = method.apply(params == null ? new JSONObject() : params);
            reply.put("err", 0);
            reply.put("errmsg", "");
            reply.put("results", results == null ? new JSONObject() : results);
        } catch (Failure f) {
            reply.put("err", f.err);
            reply.put("errmsg", f.getMessage());
        }
        return reply.toJSONString();
    }

    private Object login(JSONObject p) {
        if (!activated) {
            throw new Failure(9985, "This NAS is not activated");
        }
        JSONObject user = AccountMethods.users(this).getJSONObject(p.getString("username"));
        if (user == null || !user.getString("password").equals(decrypt(p.getString("password")))) {
            throw new Failure(1, "Wrong user name or password");
        }
        String token = UUID.randomUUID().toString();
        tokens.put(token, user.getString("name"));
        log("Information", user.getString("name"), "User " + user.getString("name") + " logged in", "System");
        JSONObject results = AccountMethods.userInfo(this, user);
        JSONObject oobe = new JSONObject();
        if (state.getBooleanValue("oobe")) {
            oobe.put("oobe", true);
        }
        results.put("oobe", oobe);
        results.put("token", token);
        return results;
    }

    /** The plain text of what the app encrypted with unas_publickey's key. */
    String decrypt(String base64) {
        try {
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.DECRYPT_MODE, keys.getPrivate());
            return new String(cipher.doFinal(Base64.getDecoder().decode(base64)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            throw new Failure(1, "Cannot read the password");
        }
    }

    /** Adds a line to the system log. */
    void log(String level, String user, String what, String app) {
        JSONObject line = new JSONObject(true);
        line.put("EVENTLEVEL", level);
        line.put("USERNAME", user);
        line.put("IPADDR", "127.0.0.1");
        line.put("EVENTDES", what);
        line.put("APPNAME", app);
        line.put("EVENTTIME", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        state.getJSONArray("syslog").add(line);
    }

    static JSONObject result(String key, Object value) {
        JSONObject results = new JSONObject(true);
        results.put(key, value);
        return results;
    }

    static JSONObject records(JSONArray records) {
        return result("records", records);
    }

    static JSONArray array(java.util.Collection<?> items) {
        JSONArray array = new JSONArray();
        array.addAll(items);
        return array;
    }

    static List<String> names(JSONObject p, String key) {
        List<String> names = new ArrayList<>();
        JSONArray array = p.getJSONArray(key);
        if (array != null) {
            for (Object o : array) {
                if (o != null && !o.toString().isEmpty()) {
                    names.add(o.toString());
                }
            }
        }
        return names;
    }

    /**
     * Starts the stand-in: java nas.NasStandIn [http port] [discovery port] [wake-on-LAN port]
     * [--not-activated] [--new] (defaults 8080 8866 8899; --new: never set up).
     */
    public static void main(String[] args) throws Exception {
        List<String> a = new ArrayList<>(List.of(args));
        boolean activated = !a.remove("--not-activated");
        boolean setUp = !a.remove("--new");
        int http = a.size() > 0 ? Integer.parseInt(a.get(0)) : 8080;
        int udp = a.size() > 1 ? Integer.parseInt(a.get(1)) : 8866;
        int wakeup = a.size() > 2 ? Integer.parseInt(a.get(2)) : 8899;
        NasStandIn nas = new NasStandIn(activated, setUp).start(http, udp, wakeup);
        System.out.println("NAS stand-in at http://127.0.0.1:" + nas.httpPort() + "/wmi/, discovery on UDP "
                + nas.discoveryPort() + ", Wake-on-LAN on UDP " + nas.wolPort() + (activated ? "" : ", not activated") + (setUp ? "" : ", never set up"));
    }
}
