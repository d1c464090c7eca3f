/*
 * Tests the start flow from the splash screen: policy, guide and then the device list on a first
 * launch, the device list directly on a later one, and a splash brought to the front that must
 * start nothing. Host.next being null checks that nothing was started; Host.follow yields the next
 * screen for the following step.
 */
package cn.fentelin.umanager;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import cn.fentelin.umanager.activity.ActivityDeviceSelect;
import cn.fentelin.umanager.activity.ActivityGuide;
import cn.fentelin.umanager.activity.ActivityLaunch;
import cn.fentelin.umanager.activity.ActivityPolicyShow;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void firstLaunchAsksForThePolicyThenGuidesToTheDeviceList() {
        Host.start(ActivityLaunch.class);
        // Nothing starts at once; only after a 1000 ms idle does the splash open the policy
        // screen.
        assertNull(Host.next());
        Host.idle(1000);
        Activity policy = Host.follow();
        assertTrue(policy instanceof ActivityPolicyShow);

        // Confirming with the box unticked must start nothing and show a toast asking the user to
        // tick the privacy agreement.
        policy.findViewById(R.id.btn_confirm).performClick();
        Host.idle(100);
        assertNull(Host.next());
        assertEquals("请阅读，勾选用户隐私协议", ShadowToast.getTextOfLatestToast());

        policy.findViewById(R.id.check_box).performClick();
        policy.findViewById(R.id.btn_confirm).performClick();
        Activity guide = Host.follow();
        assertTrue(guide instanceof ActivityGuide);

        View pages = guide.findViewById(R.id.vgl);
        pages.performClick();
        // The first tap on the guide starts nothing; the second opens the device list.
        assertNull(Host.next());
        pages.performClick();
        Activity devices = Host.follow();
        assertTrue(devices instanceof ActivityDeviceSelect);
        // device_none is visible because no NAS has been saved in this run.
        assertEquals(View.VISIBLE, devices.findViewById(R.id.device_none).getVisibility());

        // Launching again in the same test keeps the accepted policy, so the splash goes straight
        // to the device list.
        Host.start(ActivityLaunch.class);
        Host.idle(1000);
        assertTrue(Host.follow() instanceof ActivityDeviceSelect);
    }

    @Test
    public void aSplashBroughtToTheFrontClosesWithoutStartingAScreen() {
        // FLAG_ACTIVITY_BROUGHT_TO_FRONT makes the splash finish during setup; after destroy and a
        // 1000 ms idle, no delayed start may fire either.
        Intent front = new Intent(RuntimeEnvironment.getApplication(), ActivityLaunch.class).addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
        ActivityController<ActivityLaunch> splash = Robolectric.buildActivity(ActivityLaunch.class, front).setup();
        assertTrue(splash.get().isFinishing());
        splash.pause().stop().destroy();
        Host.idle(1000);
        assertNull(Host.next());
    }
}
