package nas;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.lang.management.ManagementFactory;
import java.util.Map;
import java.util.Random;
import java.util.function.Function;

/**
 * The NAS stand-in's system methods: information and live figures, power and power plans,
 * firmware, notices, the system log, network services, the app privilege catalogue and remote
 * access.
 */
class SystemMethods {
    private final NasStandIn nas;
    private final JSONObject s;
    private final Random random = new Random();

    SystemMethods(NasStandIn nas) {
        this.nas = nas;
        this.s = nas.state;
    }

    /** Time since the stand-in started, as the NAS reports it. */
    static String uptime() {
        long seconds = ManagementFactory.getRuntimeMXBean().getUptime() / 1000;
        return String.format("%d:%02d:%02d:%02d", seconds / 86400, seconds / 3600 % 24, seconds / 60 % 60, seconds % 60);
    }

    void register(Map<String, Function<JSONObject, Object>> m) {
        m.put("unas_sysinfo", p -> sysinfo());
        m.put("system_lookout", p -> {
            if (s.getBooleanValue("oldFirmware")) {
                throw new NasStandIn.Failure(9987, "Not on this firmware");
            }
            return lookout();
        });
        m.put("disk_totalspeed", p -> {
            JSONObject r = new JSONObject(true);
            int read = random.nextInt(80_000_000), write = random.nextInt(40_000_000);
            r.put("read", read);
            r.put("write", write);
            r.put("r", String.format("%.1fMB/s", read / 1048576.0));
            r.put("w", String.format("%.1fMB/s", write / 1048576.0));
            return r;
        });
        for (String action : new String[]{"shutdown", "reboot", "hibernation"}) {
            m.put("power_" + action, p -> {
                nas.power.add(action);
                nas.log("Information", "admin", "Power: " + action, "System");
                return null;
            });
        }
        m.put("power_scheduled_acquit", p -> s.getJSONObject("power"));
        m.put("power_scheduled_change", p -> {
            for (String plan : new String[]{"poweron", "shutdown", "reboot", "hibernation"}) {
                if (p.containsKey(plan)) {
                    s.getJSONObject("power").put(plan, p.getJSONObject(plan));
                }
            }
            return null;
        });
        m.put("unas_upgrade_acquit", p -> {
            JSONObject r = new JSONObject(true);
            r.put("model", s.getString("model"));
            r.put("version", s.getString("version"));
            r.put("date", s.getString("date"));
            return r;
        });
        m.put("unas_upgrade_check", p -> {
            JSONObject r = new JSONObject(true);
            boolean newer = !s.getString("newversion").equals(s.getString("version"));
            r.put("upgrade", newer ? 1 : 0);
            r.put("newversion", s.getString("newversion"));
            return r;
        });
        m.put("unas_upgrade_update", p -> {
            MarketMethods.queue(nas, "version-unas", 1);
            return null;
        });
        m.put("errormsg_alload", p -> NasStandIn.records(s.getJSONArray("notices")));
        m.put("errormsg_clear", p -> {
            s.getJSONArray("notices").clear();
            return null;
        });
        m.put("unas_syslog", p -> {
            String level = p.getString("level");
            JSONArray lines = new JSONArray();
            for (Object o : s.getJSONArray("syslog")) {
                if (level == null || level.isEmpty() || level.equals(((JSONObject) o).getString("EVENTLEVEL"))) {
                    lines.add(o);
                }
            }
            int start = Math.min(p.getIntValue("start"), lines.size());
            int limit = p.containsKey("limit") ? p.getIntValue("limit") : lines.size();
            return NasStandIn.records(NasStandIn.array(lines.subList(start, Math.min(lines.size(), start + limit))));
        });
        m.put("service_alload", p -> {
            JSONObject r = new JSONObject(true);
            for (Map.Entry<String, Object> e : s.getJSONObject("services").entrySet()) {
                r.put(e.getKey(), NasStandIn.result("status", e.getValue()));
            }
            return r;
        });
        m.put("service_setup", p -> {
            for (String key : p.keySet()) {
                if (!s.getJSONObject("services").containsKey(key)) {
                    throw new NasStandIn.Failure(1, "No such service: " + key);
                }
                s.getJSONObject("services").put(key, p.getIntValue(key));
            }
            return null;
        });
        m.put("unas_apps", p -> NasStandIn.records(s.getJSONArray("privileges")));
        m.put("anywhere_getDomain", p -> {
            JSONArray domains = new JSONArray();
            for (Object d : s.getJSONArray("domains")) {
                domains.add(NasStandIn.result("domain", d));
            }
            return NasStandIn.result("domain", domains);
        });
        m.put("anywhere_registerId", p -> {
            if (!s.getJSONArray("domains").contains(p.getString("domain"))) {
                throw new NasStandIn.Failure(1, "No such domain");
            }
            s.put("anywhere", p.getString("id") + "." + p.getString("domain"));
            return NasStandIn.result("address", s.getString("anywhere"));
        });
    }

    private JSONObject sysinfo() {
        JSONObject info = new JSONObject(true);
        info.put("info_naslicense", s.getString("license"));
        info.put("info_nasmodel", s.getString("model"));
        info.put("info_nasversion", s.getString("version"));
        info.put("info_hostname", s.getString("hostname"));
        // The host address is fixed to the loopback address, whereas a real NAS reports its own
        // network address.
        info.put("info_hostip", "127.0.0.1");
        info.put("info_kernelversion", s.getString("kernel"));
        info.put("info_averageload", load());
        info.put("info_boottime", uptime());
        info.put("info_cpumodel", s.getString("cpumodel"));
        info.put("info_physicalmemory", s.getLong("memory") / 1024 / 1024 + "MB");
        info.put("info_netcard", JSONArray.parseArray("[\"eth0\"]"));
        JSONObject r = new JSONObject(true);
        r.put("unasinfo", info);
        JSONObject cpu = new JSONObject(true);
        // The CPU temperature (40 to 49 °C) and the CPU load (0 to 59 %) are fresh random draws on
        // each call rather than sensor readings, so repeated calls seldom agree.
        int celsius = 40 + random.nextInt(10);
        cpu.put("celsius", celsius);
        cpu.put("fahrenheit", celsius * 9 / 5 + 32);
        cpu.put("percent", random.nextInt(60));
        r.put("cpuinfo", cpu);
        JSONArray disks = new JSONArray();
        for (Object o : s.getJSONArray("disks")) {
            JSONObject disk = (JSONObject) o;
            JSONObject d = new JSONObject(true);
            d.put("device", disk.getString("dev"));
            d.put("celsius", disk.getIntValue("celsius"));
            d.put("fahrenheit", disk.getIntValue("celsius") * 9 / 5 + 32);
            d.put("temperature", disk.getIntValue("celsius"));
            disks.add(d);
        }
        r.put("diskinfo", disks);
        r.put("memoryinfo", NasStandIn.result("MemPercent", String.valueOf(20 + random.nextInt(40))));
        return r;
    }

    private JSONObject lookout() {
        JSONObject r = new JSONObject(true);
        // As in sysinfo, every live figure in this reply is drawn at random on each call rather
        // than measured. Disk temperatures only vary by 0 to 1.9 °C above each disk's stored
        // value.
        double celsius = 40 + random.nextInt(100) / 10.0;
        JSONObject cpu = new JSONObject(true);
        cpu.put("temperature", celsius);
        cpu.put("fahrenheit", celsius * 9 / 5 + 32);
        cpu.put("ratio", random.nextInt(1000) / 10.0);
        r.put("cpu", cpu);
        JSONObject temperature = new JSONObject(true), fahrenheit = new JSONObject(true);
        for (Object o : s.getJSONArray("disks")) {
            JSONObject disk = (JSONObject) o;
            double c = disk.getIntValue("celsius") + random.nextInt(20) / 10.0;
            temperature.put(disk.getString("dev"), c);
            fahrenheit.put(disk.getString("dev"), c * 9 / 5 + 32);
        }
        JSONObject disk = new JSONObject(true);
        disk.put("temperature", NasStandIn.result("devs", temperature));
        disk.put("fahrenheit", NasStandIn.result("devs", fahrenheit));
        JSONObject speed = new JSONObject(true);
        speed.put("read_speed", random.nextInt(80_000_000));
        speed.put("write_speed", random.nextInt(40_000_000));
        disk.put("speed", speed);
        r.put("disk", disk);
        r.put("memory", NasStandIn.result("memuserate", 20 + random.nextInt(400) / 10.0));
        long seconds = ManagementFactory.getRuntimeMXBean().getUptime() / 1000;
        JSONObject up = new JSONObject(true);
        up.put("days", seconds / 86400);
        up.put("hours", seconds / 3600 % 24);
        up.put("minutes", seconds / 60 % 60);
        up.put("seconds", seconds % 60);
        r.put("uptime", up);
        r.put("hostname", s.getString("hostname"));
        r.put("loadaverage", load());
        r.put("kernelversion", s.getString("kernel"));
        return r;
    }

    private String load() {
        return String.format("%.2f %.2f %.2f", random.nextDouble(), random.nextDouble(), random.nextDouble());
    }
}
