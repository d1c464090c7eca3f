/*
 * Holds one disk's device name, size in bytes and sectors, kind, in-use text, used amount and
 * model, plus two selection flags. The fields are package-private, so code in the same package can
 * read them without the getters.
 */
package cn.fentelin.umanager.data;

public class RaidDisk {
    String dev;
    long bytes;
    long sectors;
    long kind;
    String inuse;
    long used;
    String model;
    /**
     * A new disk starts unselected and counted as a member until setSelect or setMember changes
     * it.
     */
    boolean isSelect =false;
    boolean	isMember =true;

    public boolean isMember() {
        return isMember;
    }

    public void setMember(boolean member) {
        isMember = member;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public String getDev() {
        return dev;
    }

    public void setDev(String dev) {
        this.dev = dev;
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

    public long getKind() {
        return kind;
    }

    public void setKind(long kind) {
        this.kind = kind;
    }

    public String getInuse() {
        return inuse;
    }

    public void setInuse(String inuse) {
        this.inuse = inuse;
    }

    public long getUsed() {
        return used;
    }

    public void setUsed(long used) {
        this.used = used;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }
}
