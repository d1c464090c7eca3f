package nas;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Map;
import java.util.function.Function;

/**
 * The NAS stand-in's app market: the catalogue, and installs (an upgrade is an install of an
 * installed app marked upgradable), removals and the firmware upgrade
 * ("version-unas") as jobs that move on by half with each apps_progress poll and take effect when
 * they reach 100.
 */
class MarketMethods {
    static final String FIRMWARE = "version-unas";
    private final NasStandIn nas;

    MarketMethods(NasStandIn nas) {
        this.nas = nas;
        JSONObject apps = new JSONObject(true);
        for (Object o : nas.state.getJSONArray("market")) {
            JSONObject app = (JSONObject) o;
            app.putIfAbsent("installed", 0);
            app.putIfAbsent("upgradable", 0);
            apps.put(app.getString("packagename"), app);
        }
        nas.state.put("market", apps);
        nas.state.put("jobs", new JSONArray());
    }

    /** Puts a job in the queue: op 1 installs, op 2 removes. */
    static void queue(NasStandIn nas, String name, int op) {
        JSONObject job = new JSONObject(true);
        job.put("package", name);
        job.put("op", op);
        job.put("downloading", 0);
        nas.state.getJSONArray("jobs").add(job);
    }

    private JSONObject app(String name) {
        JSONObject app = nas.state.getJSONObject("market").getJSONObject(name);
        if (app == null) {
            throw new NasStandIn.Failure(1, "No such app: " + name);
        }
        return app;
    }

    private void done(JSONObject job) {
        String name = job.getString("package");
        if (FIRMWARE.equals(name)) {
            nas.state.put("version", nas.state.getString("newversion"));
        } else {
            app(name).put("installed", job.getIntValue("op") == 1 ? 1 : 0);
            app(name).put("upgradable", 0);
        }
        nas.log("Information", "admin", (job.getIntValue("op") == 1 ? "Installed " : "Removed ") + name, "Market");
    }

    void register(Map<String, Function<JSONObject, Object>> m) {
        m.put("apps_alload", p -> {
            JSONObject group = new JSONObject(true);
            group.put("Version", nas.state.getString("version"));
            // Domain and DebServer are fixed values here, whatever nas.json holds.
            group.put("Domain", "market.nas.example");
            group.put("DebServer", "");
            group.put("AppsInfo", new JSONArray(new java.util.ArrayList<>(nas.state.getJSONObject("market").values())));
            JSONArray apps = new JSONArray();
            apps.add(group);
            return NasStandIn.result("apps", apps);
        });
        m.put("apps_install", p -> {
            JSONObject app = app(p.getString("package"));
            if (app.getIntValue("installed") == 1 && app.getIntValue("upgradable") == 0) {
                throw new NasStandIn.Failure(1, "Already installed");
            }
            app.put("installed", 0); // an upgrade replaces the installed version
            queue(nas, p.getString("package"), 1);
            return null;
        });
        m.put("apps_remove", p -> {
            JSONObject app = app(p.getString("package"));
            if (app.getIntValue("installed") == 0 || "NO".equals(app.getString("removable"))) {
                throw new NasStandIn.Failure(1, "This app cannot be removed");
            }
            queue(nas, p.getString("package"), 2);
            return null;
        });
        m.put("apps_progress", p -> {
            JSONArray jobs = nas.state.getJSONArray("jobs");
            JSONObject r = new JSONObject(true);
            r.put("package", "");
            r.put("op", 0);
            r.put("downloading", 0);
            JSONArray queued = new JSONArray();
            for (int i = 1; i < jobs.size(); i++) {
                queued.add(NasStandIn.result("package", jobs.getJSONObject(i).getString("package")));
            }
            if (!jobs.isEmpty()) {
                JSONObject job = jobs.getJSONObject(0);
                // Jobs move only when apps_progress is polled. Each poll adds 50 to the head job,
                // so it finishes and leaves the queue on its second poll, and the next job starts
                // moving on the third.
                job.put("downloading", Math.min(100, job.getIntValue("downloading") + 50));
                r.putAll(job);
                if (job.getIntValue("downloading") == 100) {
                    done(job);
                    jobs.remove(0);
                }
            }
            r.put("inslist", queued);
            return r;
        });
        m.put("apps_installed", p -> {
            String name = p.getString("package");
            if (FIRMWARE.equals(name)) {
                return NasStandIn.result("version", nas.state.getString("version"));
            }
            JSONObject app = app(name);
            if (app.getIntValue("installed") == 0) {
                throw new NasStandIn.Failure(9994, "Not installed");
            }
            return NasStandIn.result("version", app.getString("version"));
        });
    }
}
