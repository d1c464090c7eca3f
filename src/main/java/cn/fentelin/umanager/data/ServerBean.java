/*
 * Holds one server's name, ip and port, version, serial, device type, MAC, unasId and uptime. It
 * has no setters, so its values are fixed by the nine-argument constructor or by reading a Parcel.
 * It is Parcelable so it can be passed between Android components, and toString lists every field.
 */
package cn.fentelin.umanager.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Describe: 搜索到的设备信息
 */
public class ServerBean implements Parcelable {
    private String name;

    private String ip;
    private int port;
    private String version;
    private String serial;
    private String deviceType;
    private String mac;
    private String unasId;
    private String upTime;



    /**
     * Argument order matches both the field order and the parcel order, and port is the only int.
     */
    public ServerBean(String name, String ip, int port, String version, String serial, String deviceType, String mac, String unasId, String upTime) {
        this.name = name;
        this.ip = ip;
        this.port = port;
        this.version = version;
        this.serial = serial;
        this.deviceType = deviceType;
        this.mac = mac;
        this.unasId = unasId;
        this.upTime = upTime;
    }

    public String getName() {
        return name;
    }

    public String getIp() {
        return ip;
    }

    public int getPort() {
        return port;
    }

    public String getVersion() {
        return version;
    }

    public String getSerial() {
        return serial;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public String getMac() {
        return mac;
    }

    public String getUnasId() {
        return unasId;
    }

    public String getUpTime() {
        return upTime;
    }

    /**
     * Reads the nine values in the same order writeToParcel writes them, with port as an int. Both
     * sides must change together, or every later field is misread.
     */
    public ServerBean(Parcel in) {
        name = in.readString();
        ip = in.readString();
        port = in.readInt();
        version = in.readString();
        serial = in.readString();
        deviceType = in.readString();
        mac = in.readString();
        unasId = in.readString();
        upTime = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes through the getters, which return the fields unchanged.
        dest.writeString(getName());
        dest.writeString(getIp());
        dest.writeInt(getPort());
        dest.writeString(getVersion());
        dest.writeString(getSerial());
        dest.writeString(getDeviceType());
        dest.writeString(getMac());
        dest.writeString(getUnasId());
        dest.writeString(getUpTime());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Used by Android to recreate ServerBean objects and arrays from a Parcel.
     */
    public static final Creator<ServerBean> CREATOR = new Creator<ServerBean>() {
        @Override
        public ServerBean createFromParcel(Parcel in) {
            return new ServerBean(in);
        }

        @Override
        public ServerBean[] newArray(int size) {
            return new ServerBean[size];
        }
    };

    /**
     * String fields are wrapped in single quotes and port is not, so a null string field shows as
     * 'null'.
     */
    @Override
    public String toString() {
        return "ServerBean{" +
                "name='" + name + '\'' +
                ", ip='" + ip + '\'' +
                ", port=" + port +
                ", version='" + version + '\'' +
                ", serial='" + serial + '\'' +
                ", deviceType='" + deviceType + '\'' +
                ", mac='" + mac + '\'' +
                ", unasId='" + unasId + '\'' +
                ", upTime='" + upTime + '\'' +
                '}';
    }
}
