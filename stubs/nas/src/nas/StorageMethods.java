/*
 * Keeps a simulated NAS's storage in the shared `nas.state` JSON: disks, arrays keyed by md name,
 * volume groups with their volumes, and a list of share folders. `register` maps command names to
 * handlers that read JSON parameters, change or report that state, and throw `NasStandIn.Failure`
 * on bad input. Construction replaces any earlier arrays, groups and shares, and when `oobe` is
 * set it builds vg0 on sda with a 1 TiB lv0. An array's size comes from its first member's bytes
 * times a factor for its level; a group's free space is its devices' bytes minus its volumes'
 * sizes. Devices pass the `unused` check before an array or group takes them, and the easy-setup
 * handlers build the array, vg0 and lv0 in steps 1, 3 and 5, so they must be called in that order.
 */
package nas;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.List;
import java.util.Map;
import java.util.function.Function;

/**
 * The NAS stand-in's storage: disks, RAID arrays (md0, md1, ...), volume groups and their
 * volumes, the first-time setup, and share folders with their SMB, FTP, WebDAV and NFS sharing.
 * A device (disk or array) is in use while an array or a volume group holds it.
 */
class StorageMethods {
    private static final int[][] LEVELS = {{0, 2}, {1, 2}, {5, 3}, {6, 4}, {10, 4}, {50, 6}, {60, 8}};
    private final NasStandIn nas;
    private final JSONObject s;

    StorageMethods(NasStandIn nas) {
        this.nas = nas;
        this.s = nas.state;
        s.put("raids", new JSONObject(true));
        s.put("vgs", new JSONObject(true));
        s.put("shares", new JSONArray());
        if (s.getBooleanValue("oobe")) {
            createVg("vg0", List.of("sda"));
            createLv("vg0", "lv0", 1024L * 1024 * 1024 * 1024, "ext4");
        }
    }

    private JSONObject raids() {
        return s.getJSONObject("raids");
    }

    private JSONObject vgs() {
        return s.getJSONObject("vgs");
    }

    private JSONObject disk(String dev) {
        for (Object o : s.getJSONArray("disks")) {
            if (((JSONObject) o).getString("dev").equals(dev)) {
                return (JSONObject) o;
            }
        }
        return null;
    }

    /** Bytes of a disk or an array. */
    private long bytes(String dev) {
        JSONObject disk = disk(dev);
        if (disk != null) {
            return disk.getLongValue("bytes");
        }
        JSONObject raid = raids().getJSONObject(dev);
        if (raid == null) {
            throw new NasStandIn.Failure(1, "No such device: " + dev);
        }
        List<String> members = raid.getJSONArray("members").toJavaList(String.class);
        long one = bytes(members.get(0));
        int n = members.size();
        switch (raid.getIntValue("level")) {
            case 1:
                return one;
            case 5:
                return one * (n - 1);
            case 6:
                return one * (n - 2);
            case 10:
                return one * (n / 2);
            case 50:
                return one * (n - 2);
            case 60:
                return one * (n - 4);
            default:
                return one * n;
        }
    }

    private boolean inUse(String dev) {
        for (Object r : raids().values()) {
            JSONObject raid = (JSONObject) r;
            if (raid.getJSONArray("members").contains(dev) || raid.getJSONArray("spares").contains(dev)) {
                return true;
            }
        }
        for (Object v : vgs().values()) {
            if (((JSONObject) v).getJSONArray("devs").contains(dev)) {
                return true;
            }
        }
        return false;
    }

    private void unused(List<String> devs) {
        for (String dev : devs) {
            bytes(dev);
            if (inUse(dev)) {
                throw new NasStandIn.Failure(1, "Device " + dev + " is in use");
            }
        }
    }

    private static void minimum(int level, int disks) {
        for (int[] l : LEVELS) {
            if (l[0] == level) {
                if (disks < l[1]) {
                    throw new NasStandIn.Failure(1, "RAID " + level + " needs " + l[1] + " disks at least");
                }
                return;
            }
        }
        throw new NasStandIn.Failure(1, "No such RAID level: " + level);
    }

    private JSONObject raid(String md) {
        JSONObject raid = raids().getJSONObject(md);
        if (raid == null) {
            throw new NasStandIn.Failure(1, "No such array: " + md);
        }
        return raid;
    }

    private String createRaid(int level, List<String> members, List<String> spares, int chunk) {
        unused(members);
        unused(spares);
        minimum(level, members.size());
        String md = "md" + raids().size();
        for (int i = 0; raids().containsKey(md); i++) {
            md = "md" + i;
        }
        JSONObject raid = new JSONObject(true);
        raid.put("name", md);
        raid.put("level", level);
        raid.put("chunk", chunk);
        raid.put("members", NasStandIn.array(members));
        raid.put("spares", NasStandIn.array(spares));
        raid.put("sync", 0);
        raid.put("ctime", System.currentTimeMillis() / 1000);
        raids().put(md, raid);
        return md;
    }

    private JSONObject member(String dev, int number) {
        JSONObject disk = disk(dev);
        JSONObject m = new JSONObject(true);
        m.put("dev", dev);
        m.put("number", String.valueOf(number));
        m.put("state", "active sync");
        m.put("bytes", bytes(dev));
        m.put("sectors", disk == null ? bytes(dev) / 512 : disk.getLongValue("sectors"));
        m.put("model", disk == null ? "" : disk.getString("model"));
        m.put("used", 1);
        return m;
    }

    /** An array as raid_alload shows it; a new array resyncs over two polls. */
    private JSONObject raidInfo(JSONObject raid) {
        String md = raid.getString("name");
        int sync = raid.getIntValue("sync");
        if (sync < 100) {
            raid.put("sync", sync + 50);
        }
        JSONObject r = new JSONObject(true);
        r.put("name", md);
        r.put("dev", md);
        r.put("level", raid.getIntValue("level"));
        r.put("array_size", bytes(md) / 1024);
        JSONArray members = raid.getJSONArray("members"), spares = raid.getJSONArray("spares");
        r.put("raid_disks", members.size());
        r.put("total_disks", members.size() + spares.size());
        r.put("active_disks", String.valueOf(members.size()));
        r.put("working_disks", String.valueOf(members.size() + spares.size()));
        r.put("failed_disks", "0");
        r.put("spare_disks", String.valueOf(spares.size()));
        r.put("state", sync < 100 ? "active, resyncing " + sync + "%" : "clean");
        r.put("chunk_size", raid.getIntValue("chunk") + "K");
        r.put("ctime", raid.getLongValue("ctime"));
        r.put("used", inUse(md) ? 1 : 0);
        JSONObject m = new JSONObject(true), sp = new JSONObject(true);
        for (int i = 0; i < members.size(); i++) {
            m.put(String.valueOf(i), member(members.getString(i), i));
        }
        for (int i = 0; i < spares.size(); i++) {
            sp.put(String.valueOf(i), member(spares.getString(i), members.size() + i));
        }
        r.put("members", m);
        r.put("spares", sp);
        return r;
    }

    private JSONObject vg(String name) {
        JSONObject vg = vgs().getJSONObject(name);
        if (vg == null) {
            throw new NasStandIn.Failure(1, "No such volume group: " + name);
        }
        return vg;
    }

    private JSONObject lv(JSONObject p) {
        JSONObject lv = vg(p.getString("vg")).getJSONObject("lvs").getJSONObject(p.getString("lv"));
        if (lv == null) {
            throw new NasStandIn.Failure(1, "No such volume: " + p.getString("lv"));
        }
        return lv;
    }

    private long free(JSONObject vg) {
        long free = 0;
        for (Object dev : vg.getJSONArray("devs")) {
            free += bytes(dev.toString());
        }
        for (Object lv : vg.getJSONObject("lvs").values()) {
            free -= ((JSONObject) lv).getLongValue("size");
        }
        return free;
    }

    private void createVg(String name, List<String> devs) {
        if (name == null || name.isEmpty() || vgs().containsKey(name)) {
            throw new NasStandIn.Failure(1, "The volume group name is empty or taken");
        }
        if (devs.isEmpty()) {
            throw new NasStandIn.Failure(1, "Pick a device");
        }
        unused(devs);
        JSONObject vg = new JSONObject(true);
        vg.put("name", name);
        vg.put("devs", NasStandIn.array(devs));
        vg.put("lvs", new JSONObject(true));
        vgs().put(name, vg);
    }

    private void createLv(String vgName, String name, long size, String fstype) {
        JSONObject vg = vg(vgName);
        if (name == null || name.isEmpty() || vg.getJSONObject("lvs").containsKey(name)) {
            throw new NasStandIn.Failure(1, "The volume name is empty or taken");
        }
        if (size <= 0 || size > free(vg)) {
            throw new NasStandIn.Failure(1, "Not enough free space");
        }
        if (fstype == null || fstype.isEmpty()) {
            throw new NasStandIn.Failure(1, "Choose a file system for the volume");
        }
        JSONObject lv = new JSONObject(true);
        lv.put("name", name);
        lv.put("size", size);
        lv.put("fstype", fstype);
        lv.put("attr", 1);
        vg.getJSONObject("lvs").put(name, lv);
    }

    /** The volume groups as lvm_alload and storage_alload show them. */
    private JSONArray vgList() {
        JSONArray list = new JSONArray();
        for (Object v : vgs().values()) {
            JSONObject vg = (JSONObject) v;
            JSONObject r = new JSONObject(true);
            r.put("name", vg.getString("name"));
            r.put("free", free(vg));
            r.put("size", free(vg) + vg.getJSONObject("lvs").values().stream().mapToLong(l -> ((JSONObject) l).getLongValue("size")).sum());
            r.put("devs", vg.getJSONArray("devs"));
            JSONArray lvs = new JSONArray();
            for (Object l : vg.getJSONObject("lvs").values()) {
                JSONObject lv = (JSONObject) l;
                JSONObject o = new JSONObject(true);
                long used = shares(vg.getString("name"), lv.getString("name")) * 64L * 1024 * 1024;
                o.put("name", lv.getString("name"));
                o.put("vg", vg.getString("name"));
                o.put("dev", "/dev/" + vg.getString("name") + "/" + lv.getString("name"));
                o.put("fstype", lv.getString("fstype"));
                o.put("attr", lv.getIntValue("attr"));
                o.put("size", lv.getLongValue("size"));
                boolean mounted = lv.getIntValue("attr") == 1;
                o.put("bytes", mounted ? lv.getLongValue("size") : 0);
                o.put("used", mounted ? used : 0);
                o.put("free", mounted ? lv.getLongValue("size") - used : 0);
                o.put("percent", mounted ? (int) (used * 100 / lv.getLongValue("size")) : 0);
                lvs.add(o);
            }
            r.put("lvs", lvs);
            list.add(r);
        }
        return list;
    }

    private JSONArray diskList() {
        JSONArray list = new JSONArray();
        for (Object o : s.getJSONArray("disks")) {
            JSONObject disk = (JSONObject) o;
            JSONObject d = new JSONObject(true);
            d.putAll(disk);
            d.put("fahrenheit", disk.getIntValue("celsius") * 9 / 5 + 32);
            d.put("kind", 1);
            d.put("inuse", inUse(disk.getString("dev")) ? "yes" : "no");
            d.put("used", inUse(disk.getString("dev")) ? 1 : 0);
            d.put("size", disk.getLongValue("bytes"));
            d.put("status", "normal");
            list.add(d);
        }
        return list;
    }

    private JSONArray unusedDevices(boolean arrays) {
        JSONArray list = new JSONArray();
        for (Object o : diskList()) {
            if (((JSONObject) o).getIntValue("used") == 0) {
                list.add(o);
            }
        }
        if (arrays) {
            for (String md : raids().keySet()) {
                if (!inUse(md)) {
                    JSONObject d = new JSONObject(true);
                    d.put("dev", md);
                    d.put("model", "RAID " + raid(md).getIntValue("level"));
                    d.put("bytes", bytes(md));
                    d.put("used", 0);
                    list.add(d);
                }
            }
        }
        return list;
    }

    private int shares(String vg, String lv) {
        int n = 0;
        for (Object o : s.getJSONArray("shares")) {
            if (((JSONObject) o).getString("vg").equals(vg) && ((JSONObject) o).getString("lv").equals(lv)) {
                n++;
            }
        }
        return n;
    }

    private JSONObject share(String key, String value) {
        for (Object o : s.getJSONArray("shares")) {
            if (value != null && value.equals(((JSONObject) o).getString(key))) {
                return (JSONObject) o;
            }
        }
        throw new NasStandIn.Failure(1, "No such share folder: " + value);
    }

    /** The rights of users ("name") and groups ("@name") split as the FTP and WebDAV details show them. */
    private static JSONObject authorize(JSONObject users) {
        JSONObject user = new JSONObject(true), group = new JSONObject(true);
        for (Map.Entry<String, Object> e : users.entrySet()) {
            if (e.getKey().startsWith("@")) {
                group.put(e.getKey(), e.getValue());
            } else {
                user.put(e.getKey(), e.getValue());
            }
        }
        JSONObject a = new JSONObject(true);
        a.put("user", user);
        a.put("group", group);
        return a;
    }

    private static JSONObject rights(JSONObject p, String key) {
        JSONObject users = p.getJSONObject(key);
        return users == null ? new JSONObject(true) : users;
    }

    private void shared(JSONObject share) {
        boolean on = share.getJSONObject("samba").getIntValue("share") != 0 || share.getJSONObject("ftp").getIntValue("share") != 0
                || share.getJSONObject("webdav").getIntValue("share") != 0 || !share.getJSONArray("nfs").isEmpty();
        share.put("shared", on ? 1 : 0);
    }

    void register(Map<String, Function<JSONObject, Object>> m) {
        m.put("storage_alload", p -> {
            JSONObject r = new JSONObject(true);
            r.put("vgs", vgList());
            r.put("disks", diskList());
            return r;
        });
        m.put("lvm_alload", p -> m.get("storage_alload").apply(p));
        m.put("device_alload", p -> {
            JSONObject r = new JSONObject(true);
            r.put("disks", diskList());
            r.put("raids", m.get("raid_alload").apply(p));
            return r;
        });
        m.put("device_unused", p -> NasStandIn.records(unusedDevices(true)));
        m.put("disk_unused", p -> NasStandIn.records(unusedDevices(false)));
        m.put("raid_alload", p -> {
            JSONObject r = new JSONObject(true);
            for (Object raid : raids().values()) {
                r.put(((JSONObject) raid).getString("name"), raidInfo((JSONObject) raid));
            }
            return r;
        });
        m.put("raid_create", p -> {
            String md = createRaid(p.getIntValue("level"), NasStandIn.names(p, "members"), NasStandIn.names(p, "spares"), p.getIntValue("chunk"));
            nas.log("Information", "admin", "Array " + md + " created", "Storage");
            return null;
        });
        m.put("raid_remove", p -> {
            raid(p.getString("md"));
            if (inUse(p.getString("md"))) {
                throw new NasStandIn.Failure(1, "The array holds a volume group");
            }
            raids().remove(p.getString("md"));
            return null;
        });
        m.put("raid_push", p -> {
            List<String> devices = NasStandIn.names(p, "devices");
            JSONObject raid = raid(p.getString("md"));
            unused(devices);
            raid.getJSONArray("spares").addAll(devices);
            return null;
        });
        m.put("raid_extension", p -> {
            List<String> devices = NasStandIn.names(p, "devices");
            JSONObject raid = raid(p.getString("md"));
            unused(devices);
            raid.getJSONArray("members").addAll(devices);
            raid.put("sync", 0);
            return null;
        });
        m.put("raid_grow", p -> {
            List<String> devices = NasStandIn.names(p, "devices");
            JSONObject raid = raid(p.getString("md"));
            unused(devices);
            minimum(p.getIntValue("level"), raid.getJSONArray("members").size() + devices.size());
            raid.getJSONArray("members").addAll(devices);
            raid.put("level", p.getIntValue("level"));
            raid.put("sync", 0);
            return null;
        });
        m.put("lvm_vg_exists", p -> NasStandIn.result("exists", vgs().containsKey(p.getString("vg")) ? 1 : 0));
        m.put("lvm_vg_create", p -> {
            createVg(p.getString("vg"), NasStandIn.names(p, "devs"));
            return null;
        });
        m.put("lvm_vg_extend", p -> {
            List<String> devs = NasStandIn.names(p, "devs");
            JSONObject vg = vg(p.getString("vg"));
            unused(devs);
            vg.getJSONArray("devs").addAll(devs);
            return null;
        });
        m.put("lvm_vg_remove", p -> {
            if (!vg(p.getString("vg")).getJSONObject("lvs").isEmpty()) {
                throw new NasStandIn.Failure(1, "The volume group still holds volumes");
            }
            vgs().remove(p.getString("vg"));
            return null;
        });
        m.put("lvm_lv_exists", p -> NasStandIn.result("exists", vg(p.getString("vg")).getJSONObject("lvs").containsKey(p.getString("lv")) ? 1 : 0));
        m.put("lvm_lv_create", p -> {
            createLv(p.getString("vg"), p.getString("lv"), p.getLongValue("size") * 1024 * 1024, p.getString("fstype"));
            return null;
        });
        m.put("lvm_lv_extend", p -> {
            JSONObject lv = lv(p);
            long size = p.getLongValue("newsize") * 1024 * 1024;
            if (size < lv.getLongValue("size") || size - lv.getLongValue("size") > free(vg(p.getString("vg")))) {
                throw new NasStandIn.Failure(1, "The new size does not fit");
            }
            lv.put("size", size);
            return null;
        });
        m.put("lvm_lv_mount", p -> {
            lv(p).put("attr", 1);
            return null;
        });
        m.put("lvm_lv_umount", p -> {
            lv(p).put("attr", 0);
            return null;
        });
        m.put("lvm_lv_remove", p -> {
            if (lv(p).getIntValue("attr") == 1) {
                throw new NasStandIn.Failure(1, "Unmount the volume first");
            }
            vg(p.getString("vg")).getJSONObject("lvs").remove(p.getString("lv"));
            s.getJSONArray("shares").removeIf(o -> ((JSONObject) o).getString("vg").equals(p.getString("vg"))
                    && ((JSONObject) o).getString("lv").equals(p.getString("lv")));
            return null;
        });
        m.put("oobe_save", p -> {
            s.put("oobe", p.getBooleanValue("oobe"));
            return null;
        });
        for (int step = 1; step <= 7; step++) {
            int n = step;
            m.put("easysetup_create_step" + n, p -> {
                easysetup(n, p);
                return null;
            });
        }
        m.put("sharefolder_alload", p -> {
            JSONArray folders = new JSONArray();
            for (Object o : s.getJSONArray("shares")) {
                JSONObject share = (JSONObject) o;
                JSONObject f = new JSONObject(true);
                for (String key : new String[]{"folder", "sharename", "path", "shared", "nasName"}) {
                    f.put(key, share.get(key));
                }
                folders.add(f);
            }
            return NasStandIn.result("folders", folders);
        });
        m.put("samba_sharefolder_create", p -> {
            JSONObject lv = lv(p);
            String folder = p.getString("folder");
            if (folder == null || folder.isEmpty() || lv.getIntValue("attr") != 1) {
                throw new NasStandIn.Failure(1, "Pick a name and a mounted volume");
            }
            String path = "/mnt/" + p.getString("vg") + "/" + p.getString("lv") + "/" + folder;
            for (Object o : s.getJSONArray("shares")) {
                if (((JSONObject) o).getString("path").equals(path)) {
                    throw new NasStandIn.Failure(1, "The folder exists");
                }
            }
            JSONObject share = new JSONObject(true);
            share.put("folder", folder);
            share.put("sharename", p.getString("sharename"));
            share.put("nasName", p.getString("sharename"));
            share.put("path", path);
            share.put("vg", p.getString("vg"));
            share.put("lv", p.getString("lv"));
            JSONObject samba = new JSONObject(true);
            samba.put("share", p.getIntValue("share"));
            samba.put("browseable", p.getIntValue("browseable"));
            samba.put("recycle", p.getIntValue("recycle"));
            samba.put("users", rights(p, "users"));
            share.put("samba", samba);
            share.put("ftp", NasStandIn.result("share", 0));
            share.put("webdav", NasStandIn.result("share", 0));
            share.put("nfs", new JSONArray());
            shared(share);
            s.getJSONArray("shares").add(share);
            return null;
        });
        m.put("samba_sharefolder_remove", p -> {
            String path = "/mnt/" + p.getString("vg") + "/" + p.getString("lv") + "/" + p.getString("folder");
            s.getJSONArray("shares").remove(share("path", path));
            return null;
        });
        m.put("samba_sharefolder_find", p -> {
            JSONObject share = share("folder", p.getString("folder"));
            JSONObject r = new JSONObject(true);
            r.putAll(share.getJSONObject("samba"));
            r.put("path", share.getString("path"));
            r.put("sharename", share.getString("sharename"));
            r.put("name", share.getString("sharename"));
            JSONArray list = new JSONArray();
            list.add(r);
            return list;
        });
        m.put("samba_sharefolder_change", p -> {
            JSONObject share = share("path", "/mnt/" + p.getString("vg") + "/" + p.getString("lv") + "/" + p.getString("oldfolder"));
            share.put("sharename", p.getString("sharename"));
            share.put("nasName", p.getString("sharename"));
            share.put("folder", p.getString("folder"));
            share.put("path", "/mnt/" + p.getString("vg") + "/" + p.getString("lv") + "/" + p.getString("folder"));
            JSONObject samba = share.getJSONObject("samba");
            samba.put("share", p.getIntValue("share"));
            samba.put("browseable", p.getIntValue("browseable"));
            samba.put("recycle", p.getIntValue("recycle"));
            samba.put("users", rights(p, "users"));
            shared(share);
            return null;
        });
        for (String protocol : new String[]{"ftp", "webdav"}) {
            m.put(protocol + "_sharefolder_detail", p -> {
                JSONObject share = share("path", p.getString("path"));
                JSONObject d = share.getJSONObject(protocol);
                JSONObject r = new JSONObject(true);
                r.put("share", d.getIntValue("share"));
                r.put("name", d.containsKey("name") ? d.getString("name") : share.getString("sharename"));
                r.put("authorize", authorize(rights(d, "users")));
                return r;
            });
            m.put(protocol + "_sharefolder_submit", p -> {
                JSONObject share = share("path", p.getString("path"));
                JSONObject d = share.getJSONObject(protocol);
                d.put("share", p.getIntValue("share"));
                d.put("name", p.getString("sharename"));
                JSONObject users = p.containsKey("users") ? rights(p, "users") : rights(p, "user");
                if (!users.isEmpty() || !d.containsKey("users")) {
                    d.put("users", users);
                }
                shared(share);
                return null;
            });
        }
        m.put("webdav_sharefolder_remove", p -> {
            JSONObject share = share("path", p.getString("path"));
            share.put("webdav", NasStandIn.result("share", 0));
            shared(share);
            return null;
        });
        m.put("nfs_sharefolder_loadby", p -> share("path", p.getString("path")).getJSONArray("nfs"));
        m.put("nfs_sharefolder_submit", p -> {
            JSONObject share = share("path", p.getString("path"));
            String client = p.getString("client");
            if (client == null || !client.matches("\\d{1,3}(\\.\\d{1,3}){3}(/\\d{1,2})?|\\*")) {
                throw new NasStandIn.Failure(1, "Not an address: " + client);
            }
            share.getJSONArray("nfs").removeIf(o -> ((JSONObject) o).getString("client").equals(client));
            JSONObject entry = new JSONObject(true);
            entry.put("client", client);
            entry.put("perm", p.getIntValue("perm"));
            share.getJSONArray("nfs").add(entry);
            shared(share);
            return null;
        });
        m.put("nfs_sharefolder_remove", p -> {
            JSONObject share = share("path", p.getString("path"));
            if (!share.getJSONArray("nfs").removeIf(o -> ((JSONObject) o).getString("client").equals(p.getString("client")))) {
                throw new NasStandIn.Failure(1, "No such client");
            }
            shared(share);
            return null;
        });
    }

    /**
     * One-step setup: step 1 builds the array from the devices (none for "jbod"), step 3 the
     * volume group vg0 on it, step 5 the volume lv0 over all of it (mounted); the other steps
     * check that the one before took place.
     */
    private void easysetup(int step, JSONObject p) {
        List<String> devices = NasStandIn.names(p, "devices");
        boolean jbod = "jbod".equals(p.getString("raid"));
        switch (step) {
            case 1:
                if (!vgs().isEmpty() || !raids().isEmpty()) {
                    throw new NasStandIn.Failure(1, "The NAS already holds storage");
                }
                unused(devices);
                if (!jbod) {
                    createRaid(p.getIntValue("raid"), devices, List.of(), 512);
                }
                break;
            case 3:
                createVg("vg0", jbod ? devices : List.of(raids().keySet().iterator().next()));
                break;
            case 5:
                createLv("vg0", "lv0", free(vg("vg0")), "ext4");
                break;
            default:
                if (step > 3 && !vgs().containsKey("vg0") || step > 5 && vg("vg0").getJSONObject("lvs").isEmpty()) {
                    throw new NasStandIn.Failure(1, "Step " + (step - 1) + " did not take place");
                }
        }
    }
}
