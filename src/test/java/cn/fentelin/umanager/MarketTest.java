/*
 * Tests the market tab of the main screen: filtering, search, sorting, installing, removing and
 * upgrading apps, and the app details screen. openTheMarket logs in, opens the tab and waits for
 * the four catalogue apps; the tests then read the list through apps() and names(), which follow
 * the adapter's data in display order. filter and row idle the main looper before reading view
 * holders, so the lists are laid out first. Rows are found by app name, since filtering and
 * sorting change positions.
 */
package cn.fentelin.umanager;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.fentelin.umanager.activity.ActivityMain;
import cn.fentelin.umanager.activity.ActivityMarketDetails;
import cn.fentelin.umanager.data.App.AppInfo;

import com.chad.library.adapter.base.BaseQuickAdapter;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class MarketTest {
    @Rule
    public Nas nas = new Nas();
    /**
     * Set by openTheMarket before each test; list is the market's app list inside the
     * pull-to-refresh container.
     */
    private ActivityMain main;
    private RecyclerView list;

    @Before
    public void openTheMarket() {
        main = nas.main();
        // Takes one recorded start off the queue, so later Host.next and Host.follow calls see the
        // starts of the test's own clicks.
        Host.next();
        main.findViewById(R.id.rb_market).performClick();
        list = main.findViewById(R.id.fragment_container).findViewById(R.id.market_refresh).findViewById(R.id.recyclerView);
        // Four apps in the list mean the catalogue has been loaded and bound.
        Host.waitFor(() -> apps().size() == 4);
    }

    private List<AppInfo> apps() {
        // The adapter is unset until the tab binds its list; an empty list then lets waitFor keep
        // polling instead of throwing.
        return list.getAdapter() == null ? new ArrayList<>() : ((BaseQuickAdapter<AppInfo, ?>) list.getAdapter()).getData();
    }

    private List<String> names() {
        List<String> names = new ArrayList<>();
        for (AppInfo app : apps()) {
            names.add(app.getAppname());
        }
        return names;
    }

    /**
     * Row indexes as the tests use them: 1 leaves the installed apps, 3 the upgradable ones, 2
     * three of the four apps at the start, and 0 all four.
     */
    private void filter(int row) {
        main.findViewById(R.id.market_select).performClick();
        RecyclerView filters = main.findViewById(R.id.recyclerView_select);
        // The filter list must be laid out before its view holders exist.
        Host.idle(100);
        filters.findViewHolderForAdapterPosition(row).itemView.performClick();
    }

    private View row(String name) {
        Host.idle(100);
        // names().indexOf gives -1 for an app not shown, and the view holder lookup then yields
        // null, so the app must be in the list.
        return list.findViewHolderForAdapterPosition(names().indexOf(name)).itemView;
    }

    @Test
    public void theCatalogueIsFilteredSearchedAndSorted() {
        // At the start only File Manager is installed.
        filter(1);
        assertEquals(Arrays.asList("File Manager"), names());
        filter(2);
        assertEquals(3, names().size());
        filter(0);
        // The right action icon opens the search field; typing "Ph" narrows the list with no
        // submit step.
        main.findViewById(R.id.action_r_iv2).performClick();
        ((EditText) main.findViewById(R.id.action_search_ed)).setText("Ph");
        assertEquals(Arrays.asList("Photos"), names());
        // The row's description shows the app's category string, here the multimedia one.
        assertEquals(main.getString(R.string.multi_media), ((TextView) row("Photos").findViewById(R.id.market_app_describe)).getText().toString());
        main.findViewById(R.id.action_search_close).performClick();
        // Closing the search restores all four apps.
        assertEquals(4, names().size());
        main.findViewById(R.id.iv_market_sort).performClick();
        // Sorting by size in descending order puts Photos first, and ascending order puts File
        // Manager first: Photos is the largest of the four and File Manager the smallest.
        main.findViewById(R.id.market_sort_size_ll).performClick();
        main.findViewById(R.id.iv_market_sort).performClick();
        main.findViewById(R.id.market_sort_order_d_ll).performClick();
        assertEquals("Photos", names().get(0));
        main.findViewById(R.id.iv_market_sort).performClick();
        main.findViewById(R.id.market_sort_order_a_ll).performClick();
        assertEquals("File Manager", names().get(0));
        // The show toggle reveals the second list, recyclerView_r.
        main.findViewById(R.id.iv_market_show).performClick();
        assertEquals(View.VISIBLE, main.findViewById(R.id.recyclerView_r).getVisibility());
    }

    @Test
    public void appsAreInstalledAndRemovedWithProgress() {
        row("Photos").findViewById(R.id.market_install).performClick();
        // The index is looked up again on each poll, so a reordering of the data while installing
        // cannot point the check at another app.
        Host.waitFor(() -> apps().get(names().indexOf("Photos")).getInstalled() == 1);
        row("Backup").findViewById(R.id.market_install).performClick();
        Host.waitFor(() -> apps().get(names().indexOf("Backup")).getInstalled() == 1);
        filter(1);
        // Two installs make three installed apps together with File Manager.
        assertEquals(3, names().size());
        filter(0);
        // ll_slide_deleted is the row's remove action.
        row("Photos").findViewById(R.id.ll_slide_deleted).performClick();
        Host.waitFor(() -> apps().get(names().indexOf("Photos")).getInstalled() == 0);
        row("Backup").findViewById(R.id.ll_slide_deleted).performClick();
        Host.waitFor(() -> apps().get(names().indexOf("Backup")).getInstalled() == 0);
    }

    @Test
    public void anUpgradableAppIsUpgraded() {
        filter(3);
        assertEquals(Arrays.asList("File Manager"), names());
        View upgrade = row("File Manager").findViewById(R.id.market_upgrade);
        assertEquals(View.VISIBLE, upgrade.getVisibility());
        upgrade.performClick();
        // After the upgrade nothing is left under the upgradable filter, while File Manager stays
        // installed.
        Host.waitFor(() -> names().isEmpty());
        filter(1);
        assertEquals(Arrays.asList("File Manager"), names());
    }

    @Test
    public void detailsUpgradeInstallAndRemoveAndHideRemoveForFixedApps() {
        row("File Manager").performClick();
        ActivityMarketDetails fixed = (ActivityMarketDetails) Host.follow();
        // File Manager's details hide the remove button.
        assertEquals(View.GONE, fixed.findViewById(R.id.market_uninstall).getVisibility());
        fixed.findViewById(R.id.market_upgrade).performClick();
        // The progress panel must first show, and then hide together with the upgrade button.
        Host.waitFor(() -> fixed.findViewById(R.id.market_progress_rl).getVisibility() == View.VISIBLE);
        Host.waitFor(() -> fixed.findViewById(R.id.market_upgrade).getVisibility() == View.GONE
                && fixed.findViewById(R.id.market_progress_rl).getVisibility() == View.GONE);
        // An installed app shows no install button.
        assertEquals(View.GONE, fixed.findViewById(R.id.market_install).getVisibility());

        row("Transmission").performClick();
        // Host.next followed by Host.start does what follow does in one call.
        Intent intent = Host.next();
        ActivityMarketDetails details = Host.start(ActivityMarketDetails.class, intent);
        assertEquals("Transmission", ((TextView) details.findViewById(R.id.market_app_name)).getText().toString());
        details.findViewById(R.id.market_install).performClick();
        // Install and remove swap which of the two buttons is visible.
        Host.waitFor(() -> details.findViewById(R.id.market_uninstall).getVisibility() == View.VISIBLE);
        details.findViewById(R.id.market_uninstall).performClick();
        Host.waitFor(() -> details.findViewById(R.id.market_install).getVisibility() == View.VISIBLE);
    }
}
