/*
 * Represents a user or a group that has access to a share, with a name, a permission string and an
 * int per value. It is a Parcelable, with the group flag written as one byte. getPrefixedName
 * marks group names so they can be told apart from user names.
 */
package cn.fentelin.umanager.data;

import android.os.Parcel;
import android.os.Parcelable;

public class ShareUser implements Parcelable{

    /**
     * permission : rw
     * per : 3
     */

    private String name;
    /**
     * Defaults to an empty string, so getPermission is non-null unless setPermission(null) is
     * called.
     */
    private String permission="";
    /**
     * per has no getter or setter here. It is only parcelled and shown in toString.
     */
    private int per;
    private boolean isGroup=false;

    public ShareUser(){

    }

    protected ShareUser(Parcel in) {
        name = in.readString();
        permission = in.readString();
        per = in.readInt();
        // Any non-zero byte reads back as true. writeToParcel writes 1 for true and 0 for false.
        isGroup=in.readByte()!=0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(name);
        parcel.writeString(permission);
        parcel.writeInt(per);
        parcel.writeByte((byte) (isGroup?1:0));
    }

    public static final Creator<ShareUser> CREATOR = new Creator<ShareUser>() {
        @Override
        public ShareUser createFromParcel(Parcel in) {
            return new ShareUser(in);
        }

        @Override
        public ShareUser[] newArray(int size) {
            return new ShareUser[size];
        }
    };

    public boolean isGroup() {
        return isGroup;
    }

    public void setGroup(boolean group) {
        isGroup = group;
    }

    /**
     * Sets only the name, leaving the user as a non-group with an empty permission and per at 0.
     */
    public ShareUser(String name) {
        this.name=name;
    }

    public String getName() {

        return name;
    }

    // Group names are prefixed with "@"
    public String getPrefixedName(){
        // For the group name "staff" this returns "@staff". A user named "staff" is returned
        // unchanged.
        if (isGroup){
            return "@"+name;
        }
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPermission() {
        return permission;
    }

    public void setPermission(String permission) {
        this.permission = permission;
    }

    @Override
    public String toString() {
        return "ShareUser{" +
                "name='" + name + '\'' +
                ", permission='" + permission + '\'' +
                ", per=" + per +
                ", isGroup=" + isGroup +
                '}';
    }
}
