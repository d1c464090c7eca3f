/*
 * Holds one disk from the device_alload reply. fastjson fills dev, model, size and used by key,
 * and used is an int code rather than a boolean.
 */
package cn.fentelin.umanager.data;

/**
 * A disk of device_alload (results.disks): used 1 means it is in use; select is the screen's pick.
 */
public class Disk {
    private String dev;
    private String model;
    /**
     * A long, so values above 2,147,483,647, such as a byte count of a multi-terabyte disk, still
     * fit.
     */
    private long size;
    private int used;
    private boolean select;

    public String getDev() {
        return dev;
    }

    public void setDev(String dev) {
        this.dev = dev;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public int getUsed() {
        return used;
    }

    public void setUsed(int used) {
        this.used = used;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
