/*
 * Walks the app's start flow under Robolectric and prints the simple class name of each screen it
 * reaches. launch loops over screens: it stops at the device list, ticks and confirms the policy
 * screen, taps the guide until it opens another screen, and otherwise follows whatever the current
 * screen started. start runs launch twice in one test, so the second run sees what the first one
 * stored and shows which screens a returning user skips.
 */
package cn.fentelin.umanager;

import android.app.Activity;
import android.view.View;

import cn.fentelin.umanager.activity.ActivityDeviceSelect;
import cn.fentelin.umanager.activity.ActivityGuide;
import cn.fentelin.umanager.activity.ActivityLaunch;
import cn.fentelin.umanager.activity.ActivityPolicyShow;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The README's start command: runs the app under Robolectric from its launcher screen, as a new
 * user would on a first and on a later launch, and prints each screen it reaches.
 * Run: mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() {
        System.out.println("First launch:");
        launch();
        System.out.println("Later launch:");
        launch();
    }

    private static void launch() {
        Activity screen = Host.start(ActivityLaunch.class);
        // The loop ends only at the device list; if Host.follow returns null, the next getClass
        // call throws.
        while (true) {
            System.out.println("  " + screen.getClass().getSimpleName());
            if (screen instanceof ActivityDeviceSelect) {
                boolean none = screen.findViewById(R.id.device_none).getVisibility() == View.VISIBLE;
                System.out.println(none ? "    (no NAS saved yet: add one with +)" : "    (the saved NAS devices)");
                return;
            }
            // Idling before acting lets delayed work, such as the splash screen's timed start, run
            // first.
            Host.idle(1000);
            if (screen instanceof ActivityPolicyShow) {
                System.out.println("    (ticks the policy box and confirms)");
                screen.findViewById(R.id.check_box).performClick();
                screen.findViewById(R.id.btn_confirm).performClick();
            } else if (screen instanceof ActivityGuide) {
                System.out.println("    (taps through the guide)");
                Activity next;
                // Taps the guide repeatedly until a screen has been started; it would loop forever
                // if none ever is.
                while ((next = Host.follow()) == null) {
                    screen.findViewById(R.id.vgl).performClick();
                }
                screen = next;
                // The next screen is already known, so continue skips the Host.follow at the end
                // of the loop.
                continue;
            }
            screen = Host.follow();
        }
    }
}
