package qiu.niorgai;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;

/** Stand-in for the StatusBarCompat library (not served): colours the status bar through the framework. */
public class StatusBarCompat {

    /**
     * Calls the Lollipop window API directly, unlike the library, which also has a KitKat path.
     */
    public static void setStatusBarColor(Activity activity, int statusColor, int alpha) {
        float a = 1 - alpha / 255f;
        activity.getWindow().setStatusBarColor(Color.argb(255, (int) (Color.red(statusColor) * a),
                (int) (Color.green(statusColor) * a), (int) (Color.blue(statusColor) * a)));
    }

    public static void changeToLightStatusBar(Activity activity) {
        View decor = activity.getWindow().getDecorView();
        decor.setSystemUiVisibility(decor.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }
}
