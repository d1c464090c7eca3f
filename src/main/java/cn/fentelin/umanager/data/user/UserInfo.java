/*
 * Holds one user account and lets Android pass it between components as a Parcelable.
 * writeToParcel writes the fields in a fixed sequence, and the Parcel constructor, reached through
 * CREATOR, reads them back in that same sequence, so the two must always change together. getName
 * and getOobe replace null with an empty value, while the other getters return fields exactly as
 * stored.
 */
package cn.fentelin.umanager.data.user;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.JSONObject;

import java.util.List;

public class UserInfo implements Parcelable {
    /**
     * Parcelable requires this public static field. Android calls createFromParcel to rebuild one
     * object and newArray to allocate typed arrays, whose slots start null.
     */
    public static final Creator<UserInfo> CREATOR = new Creator<UserInfo>() {
        @Override
        public UserInfo createFromParcel(Parcel in) {
            return new UserInfo(in);
        }

        @Override
        public UserInfo[] newArray(int size) {
            return new UserInfo[size];
        }
    };
    private JSONObject oobe;
    private String name;

    /**
     * When oobe is null, each call returns a new empty JSONObject that is never stored, so keys
     * put into it are lost. Call setOobe to keep them.
     */
    public JSONObject getOobe() {
        return oobe == null ? new JSONObject() : oobe;
    }

    public void setOobe(JSONObject oobe) {
        this.oobe = oobe;

    }

    private long uid;
    private long gid;
    private String comment;
    private String dir;
    private String shell;

    private long lastchanged;
    private long mininum;
    private long maxinum;
    private long warn;
    private int inactive;
    private int expire;
    private List<String> groups;
    private boolean system;

    private String password;
    private String email;

    /**
     * Leaves every field at its Java default: null references, zero numbers and false flags.
     */
    public UserInfo() {
    }
    private boolean disallowusermod;

    /**
     * Reads in exactly the order writeToParcel writes. Reading one value out of sequence or with
     * the wrong type shifts every later value. Booleans come back from single bytes, with any
     * non-zero byte meaning true.
     */
    protected UserInfo(Parcel in) {
        name = in.readString();
        uid = in.readLong();
        gid = in.readLong();
        comment = in.readString();
        dir = in.readString();
        shell = in.readString();
        lastchanged = in.readLong();
        mininum = in.readLong();
        maxinum = in.readLong();
        warn = in.readLong();
        inactive = in.readInt();
        expire = in.readInt();
        groups = in.createStringArrayList();
        system = in.readByte() != 0;
        password = in.readString();
        email = in.readString();
        disallowusermod = in.readByte() != 0;
    }

    /**
     * Returns "" instead of null, so callers can call string methods on the result without a null
     * check.
     */
    public String getName() {
        return name == null ? "" : name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public long getGid() {
        return gid;
    }

    public void setGid(long gid) {
        this.gid = gid;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getDir() {
        return dir;
    }

    public void setDir(String dir) {
        this.dir = dir;
    }

    public String getShell() {
        return shell;
    }

    public void setShell(String shell) {
        this.shell = shell;
    }

    public long getLastchanged() {
        return lastchanged;
    }

    public void setLastchanged(long lastchanged) {
        this.lastchanged = lastchanged;
    }

    public long getMininum() {
        return mininum;
    }

    public void setMininum(long mininum) {
        this.mininum = mininum;
    }

    public long getMaxinum() {
        return maxinum;
    }

    public void setMaxinum(long maxinum) {
        this.maxinum = maxinum;
    }

    public long getWarn() {
        return warn;
    }

    public void setWarn(long warn) {
        this.warn = warn;
    }

    public int getInactive() {
        return inactive;
    }

    public void setInactive(int inactive) {
        this.inactive = inactive;
    }

    public int getExpire() {
        return expire;
    }

    public void setExpire(int expire) {
        this.expire = expire;
    }

    public List<String> getGroups() {
        return groups;
    }

    public void setGroups(List<String> groups) {
        this.groups = groups;
    }

    public boolean isSystem() {
        return system;
    }

    public void setSystem(boolean system) {
        this.system = system;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public boolean isDisallowusermod() {
        return disallowusermod;
    }

    public void setDisallowusermod(boolean disallowusermod) {
        this.disallowusermod = disallowusermod;
    }

    /**
     * Zero declares that the parcel contents hold no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Each boolean is written as the byte 1 or 0, to match the reader's != 0 test. writeStringList
     * pairs with createStringArrayList on the reading side. The flags argument is not used.
     */
    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(name);
        out.writeLong(uid);
        out.writeLong(gid);
        out.writeString(comment);
        out.writeString(dir);
        out.writeString(shell);
        out.writeLong(lastchanged);
        out.writeLong(mininum);
        out.writeLong(maxinum);
        out.writeLong(warn);
        out.writeInt(inactive);
        out.writeInt(expire);
        out.writeStringList(groups);
        out.writeByte((byte) (system ? 1 : 0));
        out.writeString(password);
        out.writeString(email);
        out.writeByte((byte) (disallowusermod ? 1 : 0));
    }

    /**
     * Builds a one-line text of all the fields plus oobe, with string values wrapped in single
     * quotes. A null string prints as null inside those quotes.
     */
    @Override
    public String toString() {
        return "UserInfo{" +
                "name='" + name + '\'' +
                ", uid=" + uid +
                ", gid=" + gid +
                ", comment='" + comment + '\'' +
                ", dir='" + dir + '\'' +
                ", shell='" + shell + '\'' +
                ", lastchanged=" + lastchanged +
                ", mininum=" + mininum +
                ", maxinum=" + maxinum +
                ", warn=" + warn +
                ", inactive=" + inactive +
                ", expire=" + expire +
                ", groups=" + groups +
                ", system=" + system +
                ", password='" + password + '\'' +
                ", email='" + email + '\'' +
                ", disallowusermod=" + disallowusermod +
                ", oobe=" + oobe +
                '}';
    }
}
