package nas;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.List;
import java.util.Map;
import java.util.function.Function;

/**
 * The NAS stand-in's users and groups: lists, existence checks, create, change, passwords,
 * memberships, app privileges and removal. A user's groups and a group's members are kept as one
 * fact: the groups list of each user.
 */
class AccountMethods {
    private final NasStandIn nas;

    AccountMethods(NasStandIn nas) {
        this.nas = nas;
        JSONObject users = new JSONObject(true), groups = new JSONObject(true);
        // uids count from 1000 and gids from 100 in nas.json order on each start. Entries are
        // keyed by name, so a repeated name keeps only its last entry.
        int uid = 1000;
        for (Object o : nas.state.getJSONArray("users")) {
            JSONObject user = (JSONObject) o;
            user.put("uid", uid++);
            user.putIfAbsent("privileges", new JSONArray());
            users.put(user.getString("name"), user);
        }
        int gid = 100;
        for (Object o : nas.state.getJSONArray("groups")) {
            JSONObject group = (JSONObject) o;
            group.put("gid", gid++);
            group.putIfAbsent("privileges", new JSONArray());
            groups.put(group.getString("name"), group);
        }
        nas.state.put("users", users);
        nas.state.put("groups", groups);
    }

    static JSONObject users(NasStandIn nas) {
        return nas.state.getJSONObject("users");
    }

    static JSONObject groups(NasStandIn nas) {
        return nas.state.getJSONObject("groups");
    }

    /** A user as the app reads it (UserInfo), without the password. */
    static JSONObject userInfo(NasStandIn nas, JSONObject user) {
        JSONObject info = new JSONObject(true);
        info.put("name", user.getString("name"));
        info.put("uid", user.getIntValue("uid"));
        // Every user reports gid 100, home /home/<name> and shell /bin/sh, whatever its groups or
        // system flag.
        info.put("gid", 100);
        info.put("comment", user.getString("comment"));
        info.put("dir", "/home/" + user.getString("name"));
        info.put("shell", "/bin/sh");
        info.put("groups", user.getJSONArray("groups"));
        info.put("system", user.getBooleanValue("system"));
        return info;
    }

    private JSONObject groupInfo(JSONObject group) {
        JSONObject info = new JSONObject(true);
        String name = group.getString("name");
        info.put("name", name);
        info.put("comment", group.getString("description"));
        info.put("description", group.getString("description"));
        JSONArray members = new JSONArray();
        for (Object u : users(nas).values()) {
            if (((JSONObject) u).getJSONArray("groups").contains(name)) {
                members.add(((JSONObject) u).getString("name"));
            }
        }
        info.put("members", members);
        return info;
    }

    private JSONObject user(String name) {
        JSONObject user = users(nas).getJSONObject(name);
        if (user == null) {
            throw new NasStandIn.Failure(1, "No such user: " + name);
        }
        return user;
    }

    private JSONObject group(String name) {
        JSONObject group = groups(nas).getJSONObject(name);
        if (group == null) {
            throw new NasStandIn.Failure(1, "No such group: " + name);
        }
        return group;
    }

    private static void change(JSONArray list, List<String> add, List<String> remove) {
        for (String a : add) {
            if (!list.contains(a)) {
                list.add(a);
            }
        }
        list.removeAll(remove);
    }

    void register(Map<String, Function<JSONObject, Object>> m) {
        m.put("user_alload", p -> {
            JSONArray records = new JSONArray();
            for (Object u : users(nas).values()) {
                records.add(userInfo(nas, (JSONObject) u));
            }
            return NasStandIn.records(records);
        });
        m.put("user_exists", p -> NasStandIn.result("exists", users(nas).containsKey(p.getString("uid")) ? 1 : 0));
        m.put("user_create", p -> {
            String name = p.getString("uid");
            if (name == null || name.isEmpty() || users(nas).containsKey(name)) {
                throw new NasStandIn.Failure(1, "The user name is empty or taken");
            }
            JSONObject user = new JSONObject(true);
            user.put("name", name);
            user.put("password", nas.decrypt(p.getString("pwd")));
            user.put("comment", p.getString("description"));
            JSONArray groups = new JSONArray();
            // group is split on commas, and each name must already exist; an unknown one fails
            // with err 1 before the user is stored.
            for (String g : p.getString("group").split(",")) {
                group(g);
                groups.add(g);
            }
            user.put("groups", groups);
            user.put("privileges", NasStandIn.array(NasStandIn.names(p, "privileges")));
            user.put("uid", 1000 + users(nas).size());
            users(nas).put(name, user);
            nas.log("Information", "admin", "User " + name + " created", "Users");
            return null;
        });
        m.put("user_change", p -> {
            JSONObject user = user(p.getString("uid"));
            user.put("comment", p.getString("description"));
            for (String g : NasStandIn.names(p, "addgroups")) {
                group(g);
            }
            change(user.getJSONArray("groups"), NasStandIn.names(p, "addgroups"), NasStandIn.names(p, "delgroups"));
            // a sudoer is a member of Administrators, and only a sudoer is
            List<String> admins = List.of("Administrators");
            change(user.getJSONArray("groups"), p.getIntValue("sudoer") == 1 ? admins : List.of(), p.getIntValue("sudoer") == 1 ? List.of() : admins);
            change(user.getJSONArray("privileges"), NasStandIn.names(p, "addprivileges"), NasStandIn.names(p, "delprivileges"));
            return null;
        });
        m.put("user_pwdchange", p -> {
            JSONObject user = user(nas.caller);
            if (!user.getString("password").equals(nas.decrypt(p.getString("oldpwd")))) {
                throw new NasStandIn.Failure(1, "The old password is wrong");
            }
            user.put("password", nas.decrypt(p.getString("newpwd")));
            return null;
        });
        m.put("user_pwdreset", p -> {
            user(p.getString("uid")).put("password", nas.decrypt(p.getString("pwd")));
            return null;
        });
        m.put("user_remove", p -> {
            for (String name : NasStandIn.names(p, "uids")) {
                // Removal goes in list order and stops at the first system or unknown user; the
                // users before it stay removed.
                if (user(name).getBooleanValue("system")) {
                    throw new NasStandIn.Failure(1, "User " + name + " cannot be removed");
                }
                users(nas).remove(name);
            }
            return null;
        });
        m.put("user_apprivileges", p -> NasStandIn.records(user(p.getString("uid")).getJSONArray("privileges")));
        m.put("user_groups", p -> {
            JSONArray in = new JSONArray(), out = new JSONArray();
            JSONArray mine = user(p.getString("uid")).getJSONArray("groups");
            for (Object g : groups(nas).values()) {
                (mine.contains(((JSONObject) g).getString("name")) ? in : out).add(groupInfo((JSONObject) g));
            }
            JSONObject r = new JSONObject(true);
            r.put("ingroups", in);
            r.put("outgroups", out);
            return r;
        });
        m.put("group_alload", p -> {
            JSONArray records = new JSONArray();
            for (Object g : groups(nas).values()) {
                records.add(groupInfo((JSONObject) g));
            }
            return NasStandIn.records(records);
        });
        m.put("group_users", p -> {
            String name = group(p.getString("group")).getString("name");
            JSONArray in = new JSONArray(), out = new JSONArray();
            for (Object u : users(nas).values()) {
                (((JSONObject) u).getJSONArray("groups").contains(name) ? in : out).add(userInfo(nas, (JSONObject) u));
            }
            JSONObject r = new JSONObject(true);
            r.put("ingroups", in);
            r.put("outgroups", out);
            return r;
        });
        m.put("group_create", p -> {
            String name = p.getString("group");
            if (name == null || name.isEmpty() || groups(nas).containsKey(name)) {
                throw new NasStandIn.Failure(1, "The group name is empty or taken");
            }
            JSONObject group = new JSONObject(true);
            group.put("name", name);
            group.put("description", p.getString("description"));
            group.put("privileges", new JSONArray());
            groups(nas).put(name, group);
            return null;
        });
        m.put("group_change", p -> {
            JSONObject group = group(p.getString("group"));
            group.put("description", p.getString("description"));
            for (String u : NasStandIn.names(p, "addusers")) {
                change(user(u).getJSONArray("groups"), List.of(group.getString("name")), List.of());
            }
            for (String u : NasStandIn.names(p, "delusers")) {
                change(user(u).getJSONArray("groups"), List.of(), List.of(group.getString("name")));
            }
            change(group.getJSONArray("privileges"), NasStandIn.names(p, "addprivileges"), NasStandIn.names(p, "delprivileges"));
            return null;
        });
        m.put("group_apprivileges", p -> NasStandIn.records(group(p.getString("group")).getJSONArray("privileges")));
        m.put("group_remove", p -> {
            for (String name : NasStandIn.names(p, "groups")) {
                if (group(name).getBooleanValue("system")) {
                    throw new NasStandIn.Failure(1, "Group " + name + " cannot be removed");
                }
                groups(nas).remove(name);
                for (Object u : users(nas).values()) {
                    ((JSONObject) u).getJSONArray("groups").remove(name);
                }
            }
            return null;
        });
    }
}
