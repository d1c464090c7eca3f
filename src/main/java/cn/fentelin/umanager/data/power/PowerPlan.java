/*
 * Holds four PowerPlanTime slots: poweron, shutdown, reboot and hibernation. Each getter never
 * returns null.
 */
package cn.fentelin.umanager.data.power;

public class PowerPlan {
    PowerPlanTime poweron;
    PowerPlanTime shutdown;
    PowerPlanTime reboot;
    PowerPlanTime hibernation;

    /**
     * When the field is null, a newly built PowerPlanTime is returned on every call and never
     * stored, so edits to it are kept only if passed back through setPoweron. The other three
     * getters work the same way.
     */
    public PowerPlanTime getPoweron() {
        return poweron == null ? new PowerPlanTime() : poweron;
    }

    public void setPoweron(PowerPlanTime poweron) {
        this.poweron = poweron;
    }

    public PowerPlanTime getShutdown() {
        return shutdown == null ? new PowerPlanTime() :shutdown;
    }

    public void setShutdown(PowerPlanTime shutdown) {
        this.shutdown = shutdown;
    }

    public PowerPlanTime getReboot() {
        return reboot ==null? new PowerPlanTime() :reboot;
    }

    public void setReboot(PowerPlanTime reboot) {
        this.reboot = reboot;
    }

    public PowerPlanTime getHibernation() {
        return hibernation == null ? new PowerPlanTime(): hibernation;
    }

    public void setHibernation(PowerPlanTime hibernation) {
        this.hibernation = hibernation;
    }

    @Override
    public String toString() {
        // Prints the raw fields, so an unset slot shows as null here even though its getter
        // returns an object.
        return "PowerPlan{" +
                "poweron=" + poweron +
                ", shutdown=" + shutdown +
                ", reboot=" + reboot +
                ", hibernation=" + hibernation +
                '}';
    }
}
