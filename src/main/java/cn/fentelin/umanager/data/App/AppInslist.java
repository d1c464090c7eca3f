package cn.fentelin.umanager.data.App;

import java.io.Serializable;

/**
 * A package that is being installed (apps_progress inslist).
 */
public class AppInslist implements Serializable {
    private String package_name;

    public String getPackage_name() {
        return package_name;
    }

    public void setPackage_name(String package_name) {
        this.package_name = package_name;
    }
}
