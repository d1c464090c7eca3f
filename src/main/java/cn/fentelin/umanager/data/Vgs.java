/*
 * Holds one LVM volume group and its logical volumes as parsed from the storage replies. The raw
 * counts are kept as long, and the megabyte getters divide by 1024 twice in integer arithmetic,
 * which drops any remainder. Volumes also implements Serializable, because a Vgs can be serialized
 * only if each element of lvs can be.
 */
package cn.fentelin.umanager.data;

import java.io.Serializable;
import java.util.List;

/**
 * A volume group (lvm_alload, storage_alload vgs[]) with its volumes. Sizes are in bytes; the
 * ...1 getters give them in MB.
 */
public class Vgs implements Serializable {
    private String name;
    private long free;
    private long size;
    /**
     * Stays null when the reply has no lvs key.
     */
    private List<Volumes> lvs;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getFree() {
        return free;
    }

    public void setFree(long free) {
        this.free = free;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    /**
     * Integer division truncates: a free value of 1,572,864 bytes (1.5 MB) gives 1, and anything
     * under 1,048,576 gives 0.
     */
    public long getFree1() {
        return free / 1024 / 1024;
    }

    /**
     * Follows the same rule as getFree1; a size of 10,737,418,240 bytes gives 10240.
     */
    public long getSize1() {
        return size / 1024 / 1024;
    }

    public List<Volumes> getLvs() {
        return lvs;
    }

    public void setLvs(List<Volumes> lvs) {
        this.lvs = lvs;
    }

    /**
     * A volume: attr 1 is mounted. size is the volume's own size; bytes, used and free are those
     * of its mounted file system.
     */
    public static class Volumes implements Serializable {
        private String name;
        private String vg;
        private String dev;
        private String fstype;
        private int attr;
        private long bytes;
        private long free;
        private long size;
        private long used;
        /**
         * Taken as the reply sends it, as an int; it is not worked out from used and bytes here.
         */
        private int percent;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getVg() {
            return vg;
        }

        public void setVg(String vg) {
            this.vg = vg;
        }

        public String getDev() {
            return dev;
        }

        public void setDev(String dev) {
            this.dev = dev;
        }

        public String getFstype() {
            return fstype;
        }

        public void setFstype(String fstype) {
            this.fstype = fstype;
        }

        public int getAttr() {
            return attr;
        }

        public void setAttr(int attr) {
            this.attr = attr;
        }

        public long getBytes() {
            return bytes;
        }

        public void setBytes(long bytes) {
            this.bytes = bytes;
        }

        public long getFree() {
            return free;
        }

        public void setFree(long free) {
            this.free = free;
        }

        public long getSize() {
            return size;
        }

        public void setSize(long size) {
            this.size = size;
        }

        /**
         * Only size has a megabyte getter; bytes, used and free are returned raw.
         */
        public long getSize1() {
            return size / 1024 / 1024;
        }

        public long getUsed() {
            return used;
        }

        public void setUsed(long used) {
            this.used = used;
        }

        public int getPercent() {
            return percent;
        }

        public void setPercent(int percent) {
            this.percent = percent;
        }
    }
}
