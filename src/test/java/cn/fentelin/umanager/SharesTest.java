/*
 * Tests share folders end to end through their screens against the Nas rule's server. create
 * drives the create screen, its space picker and its user picker. protocol opens one protocol page
 * of a named share from the list. A test changes values there, saves with the action bar's right
 * text, then reopens the same page and checks what the server loaded back. Results from picker
 * screens are copied into their caller with receiveResult, using the same Intent the caller
 * started, since the tests start each picker by hand. Each save must come before that copy because
 * it sets the result.
 */
package cn.fentelin.umanager;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import cn.fentelin.umanager.activity.ActivityNfsAdd;
import cn.fentelin.umanager.activity.ActivityShareCreate;
import cn.fentelin.umanager.activity.ActivityShareEdit;
import cn.fentelin.umanager.activity.ActivityShareEditPer;
import cn.fentelin.umanager.activity.ActivityShareList;
import cn.fentelin.umanager.activity.ActivityShareSpace;
import cn.fentelin.umanager.activity.ActivityShareUser;
import cn.fentelin.umanager.data.ShareFolder;
import cn.fentelin.umanager.data.ShareUser;
import cn.fentelin.umanager.view.MyInputText;
import cn.fentelin.umanager.view.MyInputToggle;

import com.chad.library.adapter.base.BaseQuickAdapter;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SharesTest {
    @Rule
    public Nas nas = new Nas();

    @Before
    public void logIn() {
        nas.main();
        Host.next();
    }

    private static void save(Activity screen) {
        // Clicks the right-hand text of the custom action bar, which is how these screens save; a
        // screen without that bar fails with an exception.
        screen.getActionBar().getCustomView().findViewById(R.id.action_r_tv1).performClick();
    }

    private static List<ShareFolder> shares(ActivityShareList list) {
        RecyclerView rows = list.findViewById(R.id.recyclerView);
        // Returns an empty list while the adapter is still null, before the first load, so callers
        // can poll on size.
        return rows.getAdapter() == null ? java.util.Collections.emptyList() : ((BaseQuickAdapter<ShareFolder, ?>) rows.getAdapter()).getData();
    }

    private static void typeInDialog(String text) {
        // Uses the latest dialog, so it must run right after the click that opened the text input
        // dialog.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.dialog_message)).setText(text);
        dialog.findViewById(R.id.dialog_submit).performClick();
    }

    /** Creates a share folder of the given name on vg0/lv0, limited to alice with read and write. */
    private void create(String name) {
        ActivityShareList list = Host.start(ActivityShareList.class);
        list.findViewById(R.id.raid_add).performClick();
        // The cast doubles as a check that the add button opened the create screen.
        ActivityShareCreate create = (ActivityShareCreate) Host.follow();
        create.findViewById(R.id.share_create_name).performClick();
        typeInDialog(name);
        create.findViewById(R.id.share_create_place).performClick();
        // The picker Intent is kept because receiveResult below needs the same request Intent to
        // deliver the result to create.
        Intent space = shadowOf(create).getNextStartedActivityForResult().intent;
        ActivityShareSpace pick = Host.start(ActivityShareSpace.class, space);
        RecyclerView groups = pick.findViewById(R.id.recyclerView);
        // Waiting for exactly one group ensures the nested volume list of row 0 exists before it
        // is used.
        Host.waitFor(() -> groups.getAdapter().getItemCount() == 1);
        // Volumes are a list nested inside each group row, so row 0 of group 0 is the first
        // volume.
        RecyclerView volumes = RaidTest.row(groups, 0).findViewById(R.id.recyclerView);
        RaidTest.row(volumes, 0).findViewById(R.id.share_create_ll).performClick();
        save(pick);
        // Must follow save(pick), since saving is what sets the picker's result code and data.
        shadowOf(create).receiveResult(space, shadowOf(pick).getResultCode(), shadowOf(pick).getResultIntent());
        create.findViewById(R.id.share_create_set).performClick();
        RaidTest.pick(1);
        create.findViewById(R.id.share_create_permission).performClick();
        Intent users = shadowOf(create).getNextStartedActivityForResult().intent;
        ActivityShareUser rights = Host.start(ActivityShareUser.class, users);
        ViewPager pages = rights.findViewById(R.id.viewpager);
        // Page 0 must exist and its list must hold both users before row 1 can be clicked.
        Host.waitFor(() -> pages.getChildCount() > 0 && ((RecyclerView) pages.getChildAt(0).findViewById(R.id.recyclerView)).getAdapter().getItemCount() == 2);
        RecyclerView people = pages.getChildAt(0).findViewById(R.id.recyclerView);
        RaidTest.row(people, 1).performClick();
        // Row 1 is chosen, then entry 0 of the choice that opens; the back button returns the
        // result, which is copied to create as with the space picker.
        RaidTest.pick(0);
        rights.findViewById(R.id.back).performClick();
        shadowOf(create).receiveResult(users, shadowOf(rights).getResultCode(), shadowOf(rights).getResultIntent());
        save(create);
        // A finishing create screen is taken as the sign that the share was saved.
        Host.waitFor(create::isFinishing);
    }

    private ActivityShareEditPer protocol(String share, int type) {
        ActivityShareList list = Host.start(ActivityShareList.class);
        Host.waitFor(() -> shares(list).size() > 0);
        // Scans every row and keeps the last match; with no share of that name index stays -1 and
        // clicking the row fails.
        int index = -1;
        for (int i = 0; i < shares(list).size(); i++) {
            if (shares(list).get(i).getFolder().equals(share)) {
                index = i;
            }
        }
        RaidTest.row(list.findViewById(R.id.recyclerView), index).performClick();
        ActivityShareEdit edit = (ActivityShareEdit) Host.follow();
        // type is the view id of a protocol entry on the edit screen, such as R.id.share_SMB.
        edit.findViewById(type).performClick();
        return (ActivityShareEditPer) Host.follow();
    }

    @Test
    public void sharesAreCreatedListedAndDeleted() {
        create("docs");
        create("photos");
        ActivityShareList list = Host.start(ActivityShareList.class);
        Host.waitFor(() -> shares(list).size() == 2);
        // Shares list in creation order; the path joins the picked volume vg0/lv0 with the name,
        // and shared is 1 after create.
        assertEquals("/mnt/vg0/lv0/docs", shares(list).get(0).getPath());
        assertEquals(1, shares(list).get(0).getShared());

        RaidTest.row(list.findViewById(R.id.recyclerView), 1).performClick();
        ActivityShareEdit edit = (ActivityShareEdit) Host.follow();
        // Idling lets the edit screen finish loading before delete is clicked.
        Host.idle(500);
        edit.findViewById(R.id.delete).performClick();
        Host.waitFor(edit::isFinishing);
        // A new list is started so the count comes from the server, not the old screen.
        ActivityShareList again = Host.start(ActivityShareList.class);
        Host.waitFor(() -> shares(again).size() == 1);
    }

    @Test
    public void sharingIsSavedPerProtocolAndLoadedBack() {
        create("docs");
        ActivityShareEditPer smb = protocol("docs", R.id.share_SMB);
        MyInputToggle recycle = smb.findViewById(R.id.ll_share_smb_return);
        // The recycle toggle loads as on; it is switched off, and after reopening it must read
        // false.
        Host.waitFor(recycle::getToggle);
        recycle.getToggleButton().performClick();
        save(smb);
        Host.waitFor(smb::isFinishing);
        ActivityShareEditPer smbAgain = protocol("docs", R.id.share_SMB);
        MyInputToggle shown = smbAgain.findViewById(R.id.ll_share_smb_share);
        // The share toggle turning on marks the reload as done, so reading the recycle toggle only
        // after it is reliable.
        Host.waitFor(shown::getToggle);
        assertFalse(((MyInputToggle) smbAgain.findViewById(R.id.ll_share_smb_return)).getToggle());

        ActivityShareEditPer ftp = protocol("docs", R.id.share_FTP);
        MyInputToggle on = ftp.findViewById(R.id.ll_share_ftp_share);
        // FTP starts off for a new share; the toggle is read after an idle rather than awaited
        // because off is also the unloaded state.
        Host.idle(500);
        assertFalse(on.getToggle());
        on.getToggleButton().performClick();
        ftp.findViewById(R.id.share_permission).performClick();
        Intent users = shadowOf(ftp).getNextStartedActivityForResult().intent;
        ActivityShareUser rights = Host.start(ActivityShareUser.class, users);
        ViewPager pages = rights.findViewById(R.id.viewpager);
        // Page 1 of the user picker must be built and hold two rows; row 1 with entry 0 becomes
        // the everyone group with read and write checked below.
        Host.waitFor(() -> pages.getChildCount() > 1 && ((RecyclerView) pages.getChildAt(1).findViewById(R.id.recyclerView)).getAdapter().getItemCount() == 2);
        RaidTest.row(pages.getChildAt(1).findViewById(R.id.recyclerView), 1).performClick();
        RaidTest.pick(0);
        rights.findViewById(R.id.back).performClick();
        shadowOf(ftp).receiveResult(users, shadowOf(rights).getResultCode(), shadowOf(rights).getResultIntent());
        save(ftp);
        Host.waitFor(ftp::isFinishing);
        ActivityShareEditPer ftpAgain = protocol("docs", R.id.share_FTP);
        MyInputToggle onAgain = ftpAgain.findViewById(R.id.ll_share_ftp_share);
        Host.waitFor(onAgain::getToggle);
        ftpAgain.findViewById(R.id.share_permission).performClick();
        // Opening permissions passes the current users as the "user" extra, so the saved list can
        // be read from the started Intent without running that screen.
        List<ShareUser> loaded = shadowOf(ftpAgain).getNextStartedActivityForResult().intent.getParcelableArrayListExtra("user");
        assertEquals(1, loaded.size());
        assertTrue(loaded.get(0).isGroup());
        assertEquals("everyone", loaded.get(0).getName());
        assertEquals(ftpAgain.getString(R.string.read_and_write), loaded.get(0).getPermission());

        // The WEBDAV page reuses the FTP page's ids, so the share and public toggles are switched
        // through them.
        ActivityShareEditPer webdav = protocol("docs", R.id.share_WEBDAV);
        Host.idle(500);
        ((MyInputToggle) webdav.findViewById(R.id.ll_share_ftp_share)).getToggleButton().performClick();
        ((MyInputToggle) webdav.findViewById(R.id.ll_share_ftp_set)).getToggleButton().performClick();
        save(webdav);
        Host.waitFor(webdav::isFinishing);
        ActivityShareEditPer webdavAgain = protocol("docs", R.id.share_WEBDAV);
        MyInputToggle publicAgain = webdavAgain.findViewById(R.id.ll_share_ftp_set);
        // Waiting for the public toggle to turn on after reopening shows it was saved.
        Host.waitFor(publicAgain::getToggle);
    }

    @Test
    public void aRenamedFolderKeepsItsSmbUsers() {
        create("docs");
        // The general page is where the name changes; the share is then looked up by its new name.
        ActivityShareEditPer general = protocol("docs", R.id.share_general);
        Host.idle(500);
        general.findViewById(R.id.share_name).performClick();
        typeInDialog("files");
        save(general);
        Host.waitFor(general::isFinishing);
        ActivityShareEditPer smb = protocol("files", R.id.share_SMB);
        MyInputToggle shown = smb.findViewById(R.id.ll_share_smb_share);
        Host.waitFor(shown::getToggle);
        smb.findViewById(R.id.share_permission).performClick();
        // The SMB users of the renamed share must still be the single user alice given at
        // creation.
        List<ShareUser> users = shadowOf(smb).getNextStartedActivityForResult().intent.getParcelableArrayListExtra("user");
        assertEquals(1, users.size());
        assertEquals("alice", users.get(0).getName());
    }

    @Test
    public void nfsClientsAreAddedCheckedAndRemoved() {
        create("docs");
        ActivityShareEditPer nfs = protocol("docs", R.id.share_NFS);
        nfs.getActionBar().getCustomView().findViewById(R.id.action_r_iv1).performClick();
        ActivityNfsAdd add = (ActivityNfsAdd) Host.follow();
        add.findViewById(R.id.nfs_add).performClick();
        // An octet of 300 is out of range, so saving keeps the screen open and shows the
        // invalid-IP message in the latest dialog.
        typeInDialog("192.168.1.300");
        save(add);
        assertEquals(add.getString(R.string.istrue_input_ip),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_message)).getText().toString());
        add.findViewById(R.id.nfs_add).performClick();
        typeInDialog("192.168.1.30");
        save(add);
        Host.waitFor(add::isFinishing);

        ActivityShareEditPer again = protocol("docs", R.id.share_NFS);
        RecyclerView clients = again.findViewById(R.id.recyclerView);
        Host.waitFor(() -> clients.getAdapter() != null && clients.getAdapter().getItemCount() == 1);
        // Only the valid address was saved, as the single client.
        assertEquals("192.168.1.30", ((TextView) RaidTest.row(clients, 0).findViewById(R.id.item_nfs_ip)).getText().toString());
        RaidTest.row(clients, 0).findViewById(R.id.item_nfs_clean).performClick();
        // Removing a client asks first; the dialog's submit button confirms.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_submit).performClick();
        // Either an empty adapter or the visible empty view counts as removal.
        Host.waitFor(() -> clients.getAdapter().getItemCount() == 0 || again.findViewById(R.id.ll_empty).getVisibility() == View.VISIBLE);
    }
}
