/*
 * Holds one app catalog entry as plain fields and passes it between Android components as a
 * Parcelable. Most accessors return or replace a field unchanged. getAppname swaps in a display
 * title from the shared Constants.apps list, and getSize1 turns the size text into a number
 * through TextUtil. The Parcel constructor and writeToParcel handle the same nineteen values in
 * the same order, so the two must always change together.
 */
package cn.fentelin.umanager.data.App;

import android.os.Parcel;
import android.os.Parcelable;

import cn.fentelin.umanager.utils.Constants;
import cn.fentelin.umanager.utils.TextUtil;

public class AppInfo implements Parcelable{


    public int getUpgradable() {
        return upgradable;
    }

    public void setUpgradable(int upgradable) {
        this.upgradable = upgradable;
    }

    /**
     * appname : mono
     * appdir : mono
     * packagename : mono
     * version : 2.10.8.1
     * icon : ui/script/app/mono/version/2.10.8.1/icon_64.png
     * icon_md5 : d9e76eade54630d7a4619495817dd885
     * shot : ui/script/app/mono/shot
     * shot_md5 :
     * section : base
     * size : 6.7MB
     * installedsize : 17.0MB
     * removable :
     * translationfile :
     * translationfile_md5 :
     * description : MONO develop ENV for nas.
     * installed : 0
     */
    int upgradable;
    /**
     * With the no-arg constructor every String field starts as null and each int starts at 0,
     * until a setter or the Parcel constructor fills them in.
     */
    String appname;
    String appdir;
    String packagename;
    String version;
    String icon;
    String icon_md5;
    String shot;
    String shot_md5;
    String developer;
    String section;
    String size;
    String installedsize;
    String removable;
    String translationfile;
    String translationfile_md5;
    String description;
    int installed;

    /**
     * downloads is the only long field, so it is written with writeLong and read back with
     * readLong as the last value in the parcel.
     */
    private long downloads;

    public String getAppname() {
        // First entry in Constants.apps whose name equals appname supplies the display title;
        // without a match the raw appname is returned. Constants.apps must be non-null, and its
        // type is cn.fentelin.umanager.data.Apps, not the Apps class in this package.
        for (cn.fentelin.umanager.data.Apps apps:Constants.apps){
            // This is a linear scan on every call, and equals is called on the catalog entry's
            // name, so a null appname never matches and is returned as is.
            if (apps.getName().equals(appname)){
                return apps.getTitle();
            }
        }
        return appname;
    }

    public void setAppname(String appname) {
        this.appname = appname;
    }

    public String getAppdir() {
        return appdir;
    }

    public void setAppdir(String appdir) {
        this.appdir = appdir;
    }

    public String getPackagename() {
        return packagename;
    }

    public void setPackagename(String packagename) {
        this.packagename = packagename;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getIcon_md5() {
        return icon_md5;
    }

    public void setIcon_md5(String icon_md5) {
        this.icon_md5 = icon_md5;
    }

    public String getShot() {
        return shot;
    }

    public void setShot(String shot) {
        this.shot = shot;
    }

    public String getShot_md5() {
        return shot_md5;
    }

    public void setShot_md5(String shot_md5) {
        this.shot_md5 = shot_md5;
    }

    public String getDeveloper() {
        return developer;
    }

    public void setDeveloper(String developer) {
        this.developer = developer;
    }

    public String getSection() {
        return section;
    }

    public void setSection(String section) {
        this.section = section;
    }

    public String getSize() {
        return size;
    }

    //将#.#MB 转Long
    public long getSize1() {
        try {
            // A bare K or M suffix becomes KB or MB before parsing, so "512K" is passed on as
            // "512KB". Any exception is printed and swallowed, including the NullPointerException
            // from an unset size.
            return TextUtil.getFileSize(size.replace("K","KB").replace("M","MB"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // 0 is the result for any size text that could not be parsed.
        return 0;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public String getInstalledsize() {
        return installedsize;
    }

    public void setInstalledsize(String installedsize) {
        this.installedsize = installedsize;
    }

    public String getRemovable() {
        return removable;
    }

    public void setRemovable(String removable) {
        this.removable = removable;
    }

    public String getTranslationfile() {
        return translationfile;
    }

    public void setTranslationfile(String translationfile) {
        this.translationfile = translationfile;
    }

    public String getTranslationfile_md5() {
        return translationfile_md5;
    }

    public void setTranslationfile_md5(String translationfile_md5) {
        this.translationfile_md5 = translationfile_md5;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getInstalled() {
        return installed;
    }

    public void setInstalled(int installed) {
        this.installed = installed;
    }

    public long getDownloads() {
        return downloads;
    }

    public void setDownloads(long downloads) {
        this.downloads = downloads;
    }

    /**
     * Leaves every field at its default so that setters can fill the object one field at a time.
     */
    public AppInfo(){

    }

    /**
     * Reads the sixteen strings first, then installed, upgradable and downloads, in exactly the
     * order writeToParcel writes them. Reordering either side would shift every later value into
     * the wrong field.
     */
    protected AppInfo(Parcel in) {
        appname = in.readString();
        appdir = in.readString();
        packagename = in.readString();
        version = in.readString();
        icon = in.readString();
        icon_md5 = in.readString();
        shot = in.readString();
        shot_md5 = in.readString();
        developer = in.readString();
        section = in.readString();
        size = in.readString();
        installedsize = in.readString();
        removable = in.readString();
        translationfile = in.readString();
        translationfile_md5 = in.readString();
        description = in.readString();
        installed = in.readInt();
        upgradable=in.readInt();
        downloads=in.readLong();
    }

    /**
     * Android calls createFromParcel to rebuild an AppInfo on the receiving side, and newArray
     * when it unparcels arrays of them.
     */
    public static final Creator<AppInfo> CREATOR = new Creator<AppInfo>() {
        @Override
        public AppInfo createFromParcel(Parcel in) {
            return new AppInfo(in);
        }

        @Override
        public AppInfo[] newArray(int size) {
            return new AppInfo[size];
        }
    };

    @Override
    public int describeContents() {
        // 0 means the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(appname);
        parcel.writeString(appdir);
        parcel.writeString(packagename);
        parcel.writeString(version);
        parcel.writeString(icon);
        parcel.writeString(icon_md5);
        parcel.writeString(shot);
        parcel.writeString(shot_md5);
        parcel.writeString(developer);
        parcel.writeString(section);
        parcel.writeString(size);
        parcel.writeString(installedsize);
        parcel.writeString(removable);
        parcel.writeString(translationfile);
        parcel.writeString(translationfile_md5);
        parcel.writeString(description);
        parcel.writeInt(installed);
        parcel.writeInt(upgradable);
        parcel.writeLong(downloads);
    }
}
