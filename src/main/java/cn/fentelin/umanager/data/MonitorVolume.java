/*
 * Holds one storage volume's figures: its name and model, its used and total amounts as longs, and
 * the name, total and used of its volume group as strings. Values come either from the
 * seven-argument constructor or from the empty constructor followed by setters.
 */
package cn.fentelin.umanager.data;

public class MonitorVolume {
    private String volume_name;
    /**
     * Volume amounts are numeric while volume_group_total and volume_group_used are kept as text,
     * so any arithmetic between them needs a parse first.
     */
    private long volume_total;
    private long volume_used;
    private String volume_group_name;
    private String volume_group_total;
    private String volume_group_used;
    private String volume_model;

    /**
     * Arguments follow the field order, with volume_model last.
     */
    public MonitorVolume(String volume_name, long volume_total, long volume_used, String volume_group_name, String volume_group_total, String volume_group_used, String volume_model) {
        this.volume_name = volume_name;
        this.volume_total = volume_total;
        this.volume_used = volume_used;
        this.volume_group_name = volume_group_name;
        this.volume_group_total = volume_group_total;
        this.volume_group_used = volume_group_used;
        this.volume_model = volume_model;
    }

    /**
     * Leaves the longs at 0 and the strings at null until setters run.
     */
    public MonitorVolume() {
    }

    public String getVolume_name() {
        return volume_name;
    }

    public void setVolume_name(String volume_name) {
        this.volume_name = volume_name;
    }

    public long getVolume_total() {
        return volume_total;
    }

    public void setVolume_total(long volume_total) {
        this.volume_total = volume_total;
    }

    public long getVolume_used() {
        return volume_used;
    }

    public void setVolume_used(long volume_used) {
        this.volume_used = volume_used;
    }

    public String getVolume_group_name() {
        return volume_group_name;
    }

    public void setVolume_group_name(String volume_group_name) {
        this.volume_group_name = volume_group_name;
    }

    public String getVolume_group_total() {
        return volume_group_total;
    }

    public void setVolume_group_total(String volume_group_total) {
        this.volume_group_total = volume_group_total;
    }

    public String getVolume_group_used() {
        return volume_group_used;
    }

    public void setVolume_group_used(String volume_group_used) {
        this.volume_group_used = volume_group_used;
    }

    public String getVolume_model() {
        return volume_model;
    }

    public void setVolume_model(String volume_model) {
        this.volume_model = volume_model;
    }
}
