/*
 * Describes one storage entry, RAID or not, with its device name, model, size in bytes and RAID
 * level. It implements Parcelable so it can be passed inside a Parcel.
 */
package cn.fentelin.umanager.data;

import android.os.Parcel;
import android.os.Parcelable;

public class OobeStorage implements Parcelable {
//    RAID 名称
    private String dev;
//    是否为RAID
    private boolean isRaid;
//    RAID 型号
    private String model;
    //    RAID 大小
    private long bytes;
//    RAID 等级
    private int level=0;

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public String getDev() {
        return dev;
    }

    public void setDev(String dev) {
        this.dev = dev;
    }

    public boolean isRaid() {
        return isRaid;
    }

    public void setRaid(boolean raid) {
        isRaid = raid;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public long getBytes() {
        return bytes;
    }

    public void setBytes(long bytes) {
        this.bytes = bytes;
    }

    public OobeStorage() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them: dev, isRaid, model, bytes,
     * level. Changing one side without the other scrambles every later field.
     */
    protected OobeStorage(Parcel in) {
        dev = in.readString();
        isRaid = in.readByte() != 0;
        model = in.readString();
        bytes = in.readLong();
        level = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(dev);
        // The boolean travels as a byte of 1 or 0, and any nonzero byte reads back as true.
        dest.writeByte((byte) (isRaid ? 1 : 0));
        dest.writeString(model);
        dest.writeLong(bytes);
        dest.writeInt(level);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Lets Android rebuild OobeStorage objects and arrays from a Parcel.
     */
    public static final Creator<OobeStorage> CREATOR = new Creator<OobeStorage>() {
        @Override
        public OobeStorage createFromParcel(Parcel in) {
            return new OobeStorage(in);
        }

        @Override
        public OobeStorage[] newArray(int size) {
            return new OobeStorage[size];
        }
    };
}
