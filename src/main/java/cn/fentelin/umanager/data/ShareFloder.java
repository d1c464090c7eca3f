package cn.fentelin.umanager.data;

import com.alibaba.fastjson.JSONObject;

/**
 * How one share folder is shared over one protocol (samba, ftp, webdav details): on or off, browseable, recycle bin, and the rights of users and groups (authorize.user, authorize.group, users: name to right).
 */
public class ShareFloder {
    private JSONObject authorize;
    private JSONObject users;
    private int share;
    private int browseable;
    private int recycle;
    private String name;
    private String path;
    private String sharename;

    public JSONObject getAuthorize() {
        return authorize;
    }

    public void setAuthorize(JSONObject authorize) {
        this.authorize = authorize;
    }

    public JSONObject getUsers() {
        return users;
    }

    public void setUsers(JSONObject users) {
        this.users = users;
    }

    public int getShare() {
        return share;
    }

    public void setShare(int share) {
        this.share = share;
    }

    public int getBrowseable() {
        return browseable;
    }

    public void setBrowseable(int browseable) {
        this.browseable = browseable;
    }

    public int getRecycle() {
        return recycle;
    }

    public void setRecycle(int recycle) {
        this.recycle = recycle;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getSharename() {
        return sharename;
    }

    public void setSharename(String sharename) {
        this.sharename = sharename;
    }
}
