/*
 * A plain bean that fastjson fills from a schedule entry. active is kept as an int rather than a
 * boolean, so the reply's on or off value maps across without conversion.
 */
package cn.fentelin.umanager.data.power;

import java.util.List;

/**
 * One power schedule: on or off, the time, and the week days (0 is Sunday).
 */
public class PowerPlanTime {
    private int active;
    private int hour;
    private int minute;
    /**
     * Day numbers, for example [1, 3, 5] for Monday, Wednesday and Friday when 0 is Sunday; null
     * when the key is absent.
     */
    private List<Integer> week;

    public int getActive() {
        return active;
    }

    public void setActive(int active) {
        this.active = active;
    }

    public int getHour() {
        return hour;
    }

    public void setHour(int hour) {
        this.hour = hour;
    }

    public int getMinute() {
        return minute;
    }

    public void setMinute(int minute) {
        this.minute = minute;
    }

    public List<Integer> getWeek() {
        return week;
    }

    public void setWeek(List<Integer> week) {
        this.week = week;
    }

    @Override
    public String toString() {
        // Prints week the way List.toString does, for example week=[1, 3, 5].
        return "PowerPlanTime{active=" + active + ", hour=" + hour + ", minute=" + minute + ", week=" + week + "}";
    }
}
