package cn.fentelin.umanager;

import android.app.Application;

import cn.fentelin.umanager.database.ObjectBox;
import cn.fentelin.umanager.utils.ToastUtils;

/**
 * Builds the device store and gives ToastUtils its Context before any screen starts.
 */
public class UManagerApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        ObjectBox.init(this);
        ToastUtils.init(this);
    }
}
