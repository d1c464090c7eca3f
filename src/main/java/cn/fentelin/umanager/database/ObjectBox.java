package cn.fentelin.umanager.database;

import android.content.Context;

import cn.fentelin.umanager.data.MyObjectBox;

import io.objectbox.BoxStore;

/**
 * Holds the app's one ObjectBox store, built from the generated MyObjectBox when the application
 * starts.
 */
public class ObjectBox {
    private static BoxStore boxStore;

    public static void init(Context context) {
        if (boxStore != null) {
            boxStore.close();
        }
        boxStore = MyObjectBox.builder().androidContext(context.getApplicationContext()).build();
    }

    public static BoxStore get() {
        return boxStore;
    }
}
