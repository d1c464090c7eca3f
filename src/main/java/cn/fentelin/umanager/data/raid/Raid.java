/*
 * Describes one RAID array and carries it between Android components as a Parcelable. The record
 * holds its level, sizes, disk counts, state strings and two lists of RaidMember. The Parcel
 * constructor and writeToParcel must visit the fields in the same order. Each list is encoded
 * through RaidMember's own CREATOR, and the selection flag is packed into a single trailing byte.
 * Every accessor reads or writes its field directly except getArray_size, which scales the stored
 * value on the way out.
 */
package cn.fentelin.umanager.data.raid;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class Raid implements Parcelable {
    String major_version;
    long ctime;
    int level;
    long array_size;
    int raid_disks;
    int total_disks;
    long utime;
    String state;
    String active_disks;
    String working_disks;
    String failed_disks;
    String spare_disks;
    String chunk_size;
    String name;
    String uuid;
    String events;
    /**
     * Element parcelling for members and spares is delegated to RaidMember, so a field added there
     * changes the byte layout nested inside this record too.
     */
    List<RaidMember> members;
    List<RaidMember> spares;
    int kind;
    String inuse;
    String dev;
    int used;
    /**
     * Starts false for new instances and is the last value in the parcel layout.
     */
    boolean isSelect=false;

    /**
     * Leaves every field at its Java default: null strings and lists, zero numbers, and isSelect
     * false.
     */
    public Raid() {
    }

    /**
     * Reads values in exactly the order writeToParcel writes them. Moving, adding or dropping one
     * read shifts every later field and corrupts the rest of the object.
     */
    protected Raid(Parcel in) {
        major_version = in.readString();
        ctime = in.readLong();
        level = in.readInt();
        array_size = in.readLong();
        raid_disks = in.readInt();
        total_disks = in.readInt();
        utime = in.readLong();
        state = in.readString();
        active_disks = in.readString();
        working_disks = in.readString();
        failed_disks = in.readString();
        spare_disks = in.readString();
        chunk_size = in.readString();
        name = in.readString();
        uuid = in.readString();
        events = in.readString();
        // Each element is rebuilt through RaidMember.CREATOR into a new ArrayList. A list that was
        // written as null comes back as null rather than empty.
        members = in.createTypedArrayList(RaidMember.CREATOR);
        spares = in.createTypedArrayList(RaidMember.CREATOR);
        kind = in.readInt();
        inuse = in.readString();
        dev = in.readString();
        used = in.readInt();
        // Any nonzero byte means true, matching the 1 or 0 written at the end of writeToParcel.
        isSelect=in.readByte()!=0;
    }

    /**
     * Android's Parcelable contract requires this public static CREATOR field to rebuild instances
     * and arrays when the parcel is unmarshalled.
     */
    public static final Creator<Raid> CREATOR = new Creator<Raid>() {
        @Override
        public Raid createFromParcel(Parcel in) {
            return new Raid(in);
        }

        @Override
        public Raid[] newArray(int size) {
            return new Raid[size];
        }
    };

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public String getMajor_version() {
        return major_version;
    }

    public void setMajor_version(String major_version) {
        this.major_version = major_version;
    }

    public long getCtime() {
        return ctime;
    }

    public void setCtime(long ctime) {
        this.ctime = ctime;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    /**
     * Returns the stored value times 1024, so a stored 1953125 comes back as 2000000000. Because
     * setArray_size stores its argument unchanged, a set followed by a get does not return the
     * same number.
     */
    public long getArray_size() {
        return array_size * 1024;
    }

    /**
     * Takes the unscaled value. Pass the result of getArray_size back in and it is scaled a second
     * time on the next read.
     */
    public void setArray_size(long array_size) {
        this.array_size = array_size;
    }

    public int getRaid_disks() {
        return raid_disks;
    }

    public void setRaid_disks(int raid_disks) {
        this.raid_disks = raid_disks;
    }

    public int getTotal_disks() {
        return total_disks;
    }

    public void setTotal_disks(int total_disks) {
        this.total_disks = total_disks;
    }

    public long getUtime() {
        return utime;
    }

    public void setUtime(long utime) {
        this.utime = utime;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getActive_disks() {
        return active_disks;
    }

    public void setActive_disks(String active_disks) {
        this.active_disks = active_disks;
    }

    public String getWorking_disks() {
        return working_disks;
    }

    public void setWorking_disks(String working_disks) {
        this.working_disks = working_disks;
    }

    public String getFailed_disks() {
        return failed_disks;
    }

    public void setFailed_disks(String failed_disks) {
        this.failed_disks = failed_disks;
    }

    public String getSpare_disks() {
        return spare_disks;
    }

    public void setSpare_disks(String spare_disks) {
        this.spare_disks = spare_disks;
    }

    public String getChunk_size() {
        return chunk_size;
    }

    public void setChunk_size(String chunk_size) {
        this.chunk_size = chunk_size;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getEvents() {
        return events;
    }

    public void setEvents(String events) {
        this.events = events;
    }

    public List<RaidMember> getMembers() {
        return members;
    }

    public void setMembers(List<RaidMember> members) {
        this.members = members;
    }

    public List<RaidMember> getSpares() {
        return spares;
    }

    public void setSpares(List<RaidMember> spares) {
        this.spares = spares;
    }

    public int getKind() {
        return kind;
    }

    public void setKind(int kind) {
        this.kind = kind;
    }

    public String getInuse() {
        return inuse;
    }

    public void setInuse(String inuse) {
        this.inuse = inuse;
    }

    public String getDev() {
        return dev;
    }

    public void setDev(String dev) {
        this.dev = dev;
    }

    public int getUsed() {
        return used;
    }

    public void setUsed(int used) {
        this.used = used;
    }

    /**
     * Zero declares that the parcel carries no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(major_version);
        parcel.writeLong(ctime);
        parcel.writeInt(level);
        // Writes the raw field, not the getter result, so the 1024 scale is applied only once
        // after a parcel round trip.
        parcel.writeLong(array_size);
        parcel.writeInt(raid_disks);
        parcel.writeInt(total_disks);
        parcel.writeLong(utime);
        parcel.writeString(state);
        parcel.writeString(active_disks);
        parcel.writeString(working_disks);
        parcel.writeString(failed_disks);
        parcel.writeString(spare_disks);
        parcel.writeString(chunk_size);
        parcel.writeString(name);
        parcel.writeString(uuid);
        parcel.writeString(events);
        parcel.writeTypedList(members);
        parcel.writeTypedList(spares);
        parcel.writeInt(kind);
        parcel.writeString(inuse);
        parcel.writeString(dev);
        parcel.writeInt(used);
        // Booleans travel as one byte, 1 for true and 0 for false, read back by the Parcel
        // constructor.
        parcel.writeByte((byte) (isSelect ? 1 : 0));
    }
}
