/*
 * Describes one disk or partition that belongs to a RAID array and makes it Parcelable, so Raid
 * can nest lists of these records in its own parcel. The record carries device and partition
 * names, a member number and state, size in bytes and sectors, usage fields and model. It also has
 * a boolean flag that starts true. The Parcel constructor must read the fields in the same order
 * writeToParcel writes them, with the flag as the final byte.
 */
package cn.fentelin.umanager.data.raid;

import android.os.Parcel;
import android.os.Parcelable;

public class RaidMember implements Parcelable {
    //dev			# 磁盘名
    //part		# 分区名
    //bytes		#总量 字节
    //sectors		# 扇区
    //model		# 磁盘型号
    boolean isMember=true;
    String dev;
    String part;
    String number;
    String member;
    String state;
    long bytes;
    long sectors;
    int kind;
    String inuse;
    int used;
    String model;

    /**
     * Only isMember is non-default here, set to true by its initializer. Strings stay null and
     * numbers zero.
     */
    public RaidMember() {
    }

    /**
     * The read order mirrors writeToParcel exactly. Raid relies on this when it unpacks its
     * members and spares lists through CREATOR.
     */
    protected RaidMember(Parcel in) {
        dev = in.readString();
        part = in.readString();
        number = in.readString();
        member = in.readString();
        state = in.readString();
        bytes = in.readLong();
        sectors = in.readLong();
        kind = in.readInt();
        inuse = in.readString();
        used = in.readInt();
        model = in.readString();
        // Zero gives false and anything else gives true, matching the 1 or 0 byte written last.
        isMember=in.readByte()==0?false:true;
    }

    /**
     * Raid passes this creator to createTypedArrayList to rebuild each element of its member and
     * spare lists.
     */
    public static final Creator<RaidMember> CREATOR = new Creator<RaidMember>() {
        @Override
        public RaidMember createFromParcel(Parcel in) {
            return new RaidMember(in);
        }

        @Override
        public RaidMember[] newArray(int size) {
            return new RaidMember[size];
        }
    };

    public boolean isMember() {
        return isMember;
    }

    /**
     * Overloads setMember(String) but writes the isMember flag, not the member string. The
     * argument type decides which field changes, and a null literal can only reach the String
     * version because a primitive boolean cannot take null.
     */
    public void setMember(boolean member) {
        isMember = member;
    }

    public String getDev() {
        return dev;
    }

    public void setDev(String dev) {
        this.dev = dev;
    }

    public String getPart() {
        return part;
    }

    public void setPart(String part) {
        this.part = part;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getMember() {
        return member;
    }

    /**
     * Sets the member string, whereas the boolean overload sets isMember. isMember() and
     * getMember() read the two fields apart.
     */
    public void setMember(String member) {
        this.member = member;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public long getBytes() {
        return bytes;
    }

    public void setBytes(long bytes) {
        this.bytes = bytes;
    }

    public long getSectors() {
        return sectors;
    }

    public void setSectors(long sectors) {
        this.sectors = sectors;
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

    public int getUsed() {
        return used;
    }

    public void setUsed(int used) {
        this.used = used;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(dev);
        parcel.writeString(part);
        parcel.writeString(number);
        parcel.writeString(member);
        parcel.writeString(state);
        parcel.writeLong(bytes);
        parcel.writeLong(sectors);
        parcel.writeInt(kind);
        parcel.writeString(inuse);
        parcel.writeInt(used);
        parcel.writeString(model);
        // The flag is written last. Any new field must go before or after it in both methods
        // alike.
        parcel.writeByte((byte) (isMember ? 1 : 0));

    }

}
