/*
 * Drives the Anywhere login from the Control tab of the main screen. Submitting with no domain
 * chosen gives a toast; choosing the second domain and an id submits successfully; the four links
 * below then each start a screen with their own type extra.
 */
package cn.fentelin.umanager;

import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import cn.fentelin.umanager.activity.ActivityAnywhereLogin;
import cn.fentelin.umanager.activity.ActivityMain;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class AnywhereTest {
    @Rule
    public Nas nas = new Nas();

    @Test
    public void aDomainIsChosenTheIdRegisteredAndTheAccountPagesOpened() {
        ActivityMain main = nas.main();
        // Takes the intent started while the main screen opened, so the next Host.next sees only
        // what this test starts.
        Host.next();
        main.findViewById(R.id.rb_control).performClick();
        main.findViewById(R.id.control_uanywhere).performClick();
        ActivityAnywhereLogin anywhere = (ActivityAnywhereLogin) Host.follow();
        RecyclerView domains = anywhere.findViewById(R.id.recyclerView);
        // The domain list loads asynchronously; the test waits until it has two entries.
        Host.waitFor(() -> domains.getAdapter().getItemCount() == 2);
        anywhere.getActionBar().getCustomView().findViewById(R.id.action_r_tv1).performClick();
        // Submitting before a domain is picked must give the not_none toast.
        Host.idle(50);
        assertEquals(anywhere.getString(R.string.not_none), ShadowToast.getTextOfLatestToast());

        Host.idle(100);
        // Picks the second domain, index 1, before filling in the id.
        domains.findViewHolderForAdapterPosition(1).itemView.performClick();
        ((EditText) anywhere.findViewById(R.id.anywhere_id)).setText("homenas");
        anywhere.getActionBar().getCustomView().findViewById(R.id.action_r_tv1).performClick();
        Host.waitFor(() -> anywhere.getString(R.string.submit_success).equals(ShadowToast.getTextOfLatestToast()));

        int[] pages = {R.id.anywhere_register, R.id.anywhere_forget_pwd, R.id.anywhere_activate, R.id.anywhere_account};
        for (int i = 0; i < pages.length; i++) {
            anywhere.findViewById(pages[i]).performClick();
            // Types follow the order of the pages array starting at 1: register 1, forget password
            // 2, activate 3, account 4.
            assertEquals(i + 1, Host.next().getIntExtra("type", 0));
        }
    }
}
