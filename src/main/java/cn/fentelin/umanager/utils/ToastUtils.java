/*
 * Shows toasts from any thread. init keeps the application Context and a Handler on the main
 * looper, and each show posts its toast to that Handler, so init must run before the first toast.
 */
package cn.fentelin.umanager.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * Toasts through the application Context set at start, from any thread.
 */
public class ToastUtils {
    private static Context context;
    private static Handler handler;

    public static void init(Context context) {
        // The application Context is kept so that the static field does not hold on to an
        // Activity.
        ToastUtils.context = context.getApplicationContext();
        handler = new Handler(Looper.getMainLooper());
    }

    public static void showIsShort(String msg) {
        show(msg, Toast.LENGTH_SHORT);
    }

    public static void showIsLong(String msg) {
        show(msg, Toast.LENGTH_LONG);
    }

    private static void show(String msg, int duration) {
        handler.post(() -> Toast.makeText(context, msg, duration).show());
    }
}
