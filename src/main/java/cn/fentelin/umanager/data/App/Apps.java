/*
 * Wraps a catalog response that holds a version string, a domain, a server address and the list of
 * AppInfo entries it describes.
 */
package cn.fentelin.umanager.data.App;

import java.util.List;

public class Apps {


    String Version;
    String Domain;
    String DebServer;
    /**
     * Stays null until setAppsInfo is called. The getter returns the stored list itself.
     */
    List<AppInfo> AppsInfo;

    public String getVersion() {
        return Version;
    }

    public void setVersion(String version) {
        Version = version;
    }

    public String getDomain() {
        return Domain;
    }

    public void setDomain(String domain) {
        Domain = domain;
    }

    public String getDebServer() {
        return DebServer;
    }

    public void setDebServer(String debServer) {
        DebServer = debServer;
    }

    public List<AppInfo> getAppsInfo() {
        return AppsInfo;
    }

    public void setAppsInfo(List<AppInfo> appsInfo) {
        AppsInfo = appsInfo;
    }
}
