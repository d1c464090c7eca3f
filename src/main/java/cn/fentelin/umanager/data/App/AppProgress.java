/*
 * Carries the install or upgrade status of a package: counters for newly added and upgraded items,
 * a list of AppInslist entries, an operation code and per-stage values for downloading, unpacking,
 * setting up and overall progress. It implements Serializable, so it can be written out as a
 * whole, including the inslist field.
 */
package cn.fentelin.umanager.data.App;

import java.io.Serializable;
import java.util.List;

public class AppProgress implements Serializable{


    int newly;
    int upgraded;
    /**
     * Stays null until setInslist is called, so callers must check it before iterating.
     */
    List<AppInslist> inslist;
    /**
     * Starts as an empty string, so getPackage_name returns a non-null value even before the
     * setter runs.
     */
    String package_name="";
    int op;
    /**
     * The explicit 0 matches the default for an int field. The other int counters also start at 0.
     */
    int downloading=0;
    int unpacks;
    int settingup;
    int progress;

    public List<AppInslist> getInslist() {
        return inslist;
    }

    public void setInslist(List<AppInslist> inslist) {
        this.inslist = inslist;
    }

    public String getPackage_name() {
        return package_name;
    }

    public void setPackage_name(String package_name) {
        this.package_name = package_name;
    }

    public int getOp() {
        return op;
    }

    public void setOp(int op) {
        this.op = op;
    }

    public int getUpgraded() {
        return upgraded;
    }

    public void setUpgraded(int upgraded) {
        this.upgraded = upgraded;
    }

    public int getNewly() {
        return newly;
    }

    public void setNewly(int newly) {
        this.newly = newly;
    }

    public int getDownloading() {
        return downloading;
    }

    public void setDownloading(int downloading) {
        this.downloading = downloading;
    }

    public int getUnpacks() {
        return unpacks;
    }

    public void setUnpacks(int unpacks) {
        this.unpacks = unpacks;
    }

    public int getSettingup() {
        return settingup;
    }

    public void setSettingup(int settingup) {
        this.settingup = settingup;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }
}
