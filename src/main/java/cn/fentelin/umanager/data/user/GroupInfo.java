/*
 * Holds one user group and can be passed between screens in a Parcel: writeToParcel and the Parcel
 * constructor move the five fields in the same fixed order, and CREATOR rebuilds the object on the
 * receiving side. fastjson fills it through the no-argument constructor and the setters.
 */
package cn.fentelin.umanager.data.user;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * A group (group_alload records): its name, description and members; system is the pickers' tick.
 */
public class GroupInfo implements Parcelable {
    private String name;
    private String comment;
    private String description;
    private List<String> members;
    private boolean system;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public List<String> getMembers() {
        return members;
    }

    public void setMembers(List<String> members) {
        this.members = members;
    }

    public boolean isSystem() {
        return system;
    }

    public void setSystem(boolean system) {
        this.system = system;
    }

    /**
     * Android looks up this static field by name when it reads a GroupInfo from a Parcel, so it
     * must stay public, static, final and named CREATOR.
     */
    public static final Creator<GroupInfo> CREATOR = new Creator<GroupInfo>() {
        @Override
        public GroupInfo createFromParcel(Parcel in) {
            return new GroupInfo(in);
        }

        @Override
        public GroupInfo[] newArray(int size) {
            return new GroupInfo[size];
        }
    };

    public GroupInfo() {
    }

    /**
     * Reads must follow writeToParcel's order exactly; moving or adding a field on one side only
     * shifts every later read.
     */
    protected GroupInfo(Parcel in) {
        name = in.readString();
        comment = in.readString();
        description = in.readString();
        // createStringArrayList returns null when a null list was written, so a group with no
        // members comes back as null rather than as an empty list.
        members = in.createStringArrayList();
        // The flag travels as a single byte written as 1 or 0; any non-zero byte reads back as
        // true.
        system = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(comment);
        dest.writeString(description);
        dest.writeStringList(members);
        dest.writeByte((byte) (system ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
