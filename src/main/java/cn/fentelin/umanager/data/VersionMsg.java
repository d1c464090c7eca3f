/*
 * A plain holder that fastjson fills by matching the keys versionCode, versionName, versionMsg and
 * apkUrl to these fields through the setters. A key that is missing leaves versionCode at 0 and
 * the strings null.
 */
package cn.fentelin.umanager.data;

/**
 * The app's newest version, as the version file names it.
 */
public class VersionMsg {
    private int versionCode;
    private String versionName;
    private String versionMsg;
    private String apkUrl;

    public int getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public String getVersionMsg() {
        return versionMsg;
    }

    public void setVersionMsg(String versionMsg) {
        this.versionMsg = versionMsg;
    }

    public String getApkUrl() {
        return apkUrl;
    }

    public void setApkUrl(String apkUrl) {
        this.apkUrl = apkUrl;
    }
}
