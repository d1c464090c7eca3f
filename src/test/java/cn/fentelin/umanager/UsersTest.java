/*
 * Drives the user and group screens under Robolectric the way a person would, then checks the
 * toasts, dialogs, result intents and lists that come back. Each test starts activities through
 * Host, fills MyInputEdittext fields with type, and taps the action-bar save button with save.
 * Robolectric only records activities started for result, so pick launches the recorded picker
 * intent itself, taps its rows and feeds the picker's result back to the caller with
 * receiveResult. The tests expect the data left by the Nas rule and logIn: users admin (password
 * admin123) and alice (alice123), and groups including everyone and Administrators, two of each at
 * the start.
 */
package cn.fentelin.umanager;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.fentelin.umanager.activity.ActivityCountPermission;
import cn.fentelin.umanager.activity.ActivityDeviceLogin;
import cn.fentelin.umanager.activity.ActivityMain;
import cn.fentelin.umanager.activity.ActivityGroupEdit;
import cn.fentelin.umanager.activity.ActivityUserEdit;
import cn.fentelin.umanager.activity.ActivityUserGroup;
import cn.fentelin.umanager.activity.ActivityUserGroupSelect;
import cn.fentelin.umanager.data.user.UserInfo;
import cn.fentelin.umanager.view.MyInputEdittext;

import com.chad.library.adapter.base.BaseQuickAdapter;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UsersTest {
    @Rule
    public Nas nas = new Nas();

    @Before
    public void logIn() {
        // Runs before every test, so each test starts from the state these two calls leave.
        nas.main();
        Host.next();
    }

    /**
     * The view must be a MyInputEdittext; any other view under that id fails the cast with
     * ClassCastException.
     */
    private static void type(Activity screen, int id, String text) {
        ((MyInputEdittext) screen.findViewById(id)).setMsg(text);
    }

    private static void save(Activity screen) {
        // Save lives on the right-hand text of the action bar's custom view, so this only works on
        // screens that set a custom action bar.
        screen.getActionBar().getCustomView().findViewById(R.id.action_r_tv1).performClick();
    }

    /** The names a list shows, read from the given text view of each row. */
    private static List<String> names(RecyclerView list, int id) {
        // Pauses so the rows get laid out, since findViewHolderForAdapterPosition finds no holder
        // for a row that is not laid out. A list longer than the screen would therefore fail in
        // the loop below.
        Host.idle(100);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            names.add(((TextView) list.findViewHolderForAdapterPosition(i).itemView.findViewById(id)).getText().toString());
        }
        return names;
    }

    /** Opens the picker the screen started, taps the rows with the given names, and hands its result back. */
    private static Intent pick(Activity from, int rowText, String... rows) {
        // This consumes the start the caller recorded; calling it twice for one tap finds nothing
        // the second time.
        Intent started = shadowOf(from).getNextStartedActivityForResult().intent;
        // Only a component name ending in CountPermission maps to the permission picker; every
        // other one is treated as the user/group picker.
        Class<? extends Activity> screen = started.getComponent().getClassName().endsWith("CountPermission")
                ? ActivityCountPermission.class : ActivityUserGroupSelect.class;
        Activity picker = Host.start(screen, started);
        RecyclerView list = picker.findViewById(R.id.recyclerView);
        // The picker loads its rows after it starts, so names would read an empty list without
        // this wait.
        Host.waitFor(() -> list.getAdapter().getItemCount() > 0);
        List<String> names = names(list, rowText);
        for (String row : rows) {
            // Names must match a shown row exactly; an unknown name gives index -1 and no holder
            // to tap.
            RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(names.indexOf(row));
            // Permission rows switch through their toggle button, while user and group rows switch
            // when the whole row is tapped.
            if (picker instanceof ActivityCountPermission) {
                holder.itemView.findViewById(R.id.mytoggle_tb).performClick();
            } else {
                holder.itemView.performClick();
            }
        }
        // The left icon closes the picker and sets its result; the result intent is read from the
        // picker only after this tap.
        picker.getActionBar().getCustomView().findViewById(R.id.action_l_iv1).performClick();
        // Hands the picker's result to the caller's onActivityResult, so the edit screen takes the
        // choice as if the picker had returned on its own.
        shadowOf(from).receiveResult(started, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        return shadowOf(picker).getResultIntent();
    }

    @Test
    public void usersAreCreatedEditedAndRemoved() {
        ActivityUserGroup screen = Host.start(ActivityUserGroup.class);
        RecyclerView users = screen.findViewById(R.id.viewpager).findViewById(R.id.recyclerView);
        // Waits for the two starting users to load before adding a third.
        Host.waitFor(() -> users.getAdapter().getItemCount() == 2);
        screen.findViewById(R.id.add).performClick();
        ActivityUserEdit create = (ActivityUserEdit) Host.follow();
        // Saving with an empty name only shows the name_none toast; idle lets that toast post
        // before it is read.
        save(create);
        Host.idle(50);
        assertEquals(create.getString(R.string.name_none), ShadowToast.getTextOfLatestToast());
        type(create, R.id.user_edit_name, "alice");
        save(create);
        // alice already exists, so saving under that name gives the name_not_user toast; it is
        // polled rather than read at once.
        Host.waitFor(() -> create.getString(R.string.name_not_user).equals(ShadowToast.getTextOfLatestToast()));
        type(create, R.id.user_edit_name, "bob");
        type(create, R.id.user_edit_pwd, "bob12345");
        // The confirmation differs from the password by one character, so save opens a dialog with
        // the pwd_istrue message instead of saving.
        type(create, R.id.user_edit_pwd1, "bob1234");
        save(create);
        assertEquals(create.getString(R.string.pwd_istrue),
                ((TextView) Host.dialog(R.id.dialog_message).findViewById(R.id.dialog_message)).getText().toString());
        // The dialog must be closed before the form can be edited and saved again.
        ShadowDialog.getLatestDialog().dismiss();
        type(create, R.id.user_edit_pwd1, "bob12345");
        type(create, R.id.user_edit_describe, "Bob");
        create.findViewById(R.id.user_edit_group).performClick();
        assertEquals("everyone", pick(create, R.id.adpater_group_name, "everyone").getStringExtra("selected"));
        save(create);
        // The screen finishes only when the save succeeds, so this wait also proves the user was
        // created.
        Host.waitFor(create::isFinishing);

        // The new user shows as a third row.
        RecyclerView again = users(3);
        List<String> names = names(again, R.id.item_count_name);
        again.findViewHolderForAdapterPosition(names.indexOf("bob")).itemView.performClick();
        ActivityUserEdit edit = (ActivityUserEdit) Host.follow();
        edit.findViewById(R.id.user_edit_group).performClick();
        // The selection adds to the groups bob already has, joined by a comma in the order they
        // were chosen: everyone, then Administrators.
        assertEquals("everyone,Administrators", pick(edit, R.id.adpater_group_name, "Administrators").getStringExtra("selected"));
        edit.findViewById(R.id.user_edit_permission).performClick();
        pick(edit, R.id.mytoggle_tv, "Download");
        ((cn.fentelin.umanager.view.MyInputToggle) edit.findViewById(R.id.user_edit_pwd_edit)).getToggleButton().performClick();
        type(edit, R.id.user_edit_pwd, "bob-new-1");
        type(edit, R.id.user_edit_pwd1, "bob-new-1");
        save(edit);
        Host.waitFor(edit::isFinishing);
        ActivityDeviceLogin login = Host.start(ActivityDeviceLogin.class);
        // Signing in as bob with the new password must lead to ActivityMain, which proves the
        // password was saved.
        assertEquals(ActivityMain.class.getName(), nas.login(login, "bob", "bob-new-1").getComponent().getClassName());

        RecyclerView third = users(3);
        third.findViewHolderForAdapterPosition(names(third, R.id.item_count_name).indexOf("bob")).itemView.performClick();
        ActivityUserEdit check = (ActivityUserEdit) Host.follow();
        check.findViewById(R.id.user_edit_permission).performClick();
        // The permission picker is started by hand and left without taps, so its result shows only
        // what is already saved for bob.
        Intent privileges = shadowOf(check).getNextStartedActivityForResult().intent;
        ActivityCountPermission permission = Host.start(ActivityCountPermission.class, privileges);
        RecyclerView apps = permission.findViewById(R.id.recyclerView);
        Host.waitFor(() -> apps.getAdapter().getItemCount() == 3);
        permission.getActionBar().getCustomView().findViewById(R.id.action_l_iv1).performClick();
        // Three apps are listed, and the Download toggled earlier comes back as the privilege
        // "download".
        assertEquals("download", shadowOf(permission).getResultIntent().getStringExtra("addprivileges"));

        // Deleting asks for confirmation; submitting it removes bob and finishes the screen.
        check.findViewById(R.id.delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_submit).performClick();
        Host.waitFor(check::isFinishing);
        // Waits for the list to show two users again after the delete.
        RecyclerView last = users(2);
    }

    @Test
    public void ownPasswordIsChangedWithTheOldOne() {
        // Admin edits their own account, so the old password field must be filled too.
        RecyclerView users = users(2);
        users.findViewHolderForAdapterPosition(names(users, R.id.item_count_name).indexOf("admin")).itemView.performClick();
        ActivityUserEdit edit = (ActivityUserEdit) Host.follow();
        ((cn.fentelin.umanager.view.MyInputToggle) edit.findViewById(R.id.user_edit_pwd_edit)).getToggleButton().performClick();
        type(edit, R.id.user_edit_pwd_old, "admin123");
        type(edit, R.id.user_edit_pwd, "admin-new-1");
        type(edit, R.id.user_edit_pwd1, "admin-new-1");
        save(edit);
        Host.waitFor(edit::isFinishing);
        ActivityDeviceLogin login = Host.start(ActivityDeviceLogin.class);
        // The new password works at sign-in.
        assertEquals(ActivityMain.class.getName(), nas.login(login, "admin", "admin-new-1").getComponent().getClassName());

        // a user who is not admin asks for the old password of their own account too
        assertEquals(ActivityMain.class.getName(), nas.login(login, "alice", "alice123").getComponent().getClassName());
        // The list is opened again after signing in as alice.
        RecyclerView again = users(2);
        again.findViewHolderForAdapterPosition(names(again, R.id.item_count_name).indexOf("alice")).itemView.performClick();
        ActivityUserEdit own = (ActivityUserEdit) Host.follow();
        ((cn.fentelin.umanager.view.MyInputToggle) own.findViewById(R.id.user_edit_pwd_edit)).getToggleButton().performClick();
        // The old password field is shown for alice's own account too, not only for admin's.
        assertEquals(android.view.View.VISIBLE, own.findViewById(R.id.user_edit_pwd_old).getVisibility());
        type(own, R.id.user_edit_pwd_old, "alice123");
        type(own, R.id.user_edit_pwd, "alice-new-1");
        type(own, R.id.user_edit_pwd1, "alice-new-1");
        save(own);
        Host.waitFor(own::isFinishing);
        // alice can sign in with the new password, so her own change was saved.
        assertEquals(ActivityMain.class.getName(), nas.login(login, "alice", "alice-new-1").getComponent().getClassName());
    }

    @Test
    public void editingADescriptionGrantsNoAdministratorRights() {
        RecyclerView users = users(2);
        users.findViewHolderForAdapterPosition(names(users, R.id.item_count_name).indexOf("alice")).itemView.performClick();
        ActivityUserEdit edit = (ActivityUserEdit) Host.follow();
        // Only the description changes; groups and privileges are left as they were.
        type(edit, R.id.user_edit_describe, "Alice from accounts");
        save(edit);
        Host.waitFor(edit::isFinishing);

        RecyclerView list = users(2);
        List<String> names = names(list, R.id.item_count_name);
        // Reads the UserInfo straight from the adapter data, at the index of the row named alice;
        // this relies on the data keeping the order of the shown rows.
        UserInfo alice = ((BaseQuickAdapter<UserInfo, ?>) list.getAdapter()).getData().get(names.indexOf("alice"));
        assertEquals("Alice from accounts", alice.getComment());
        // alice still belongs only to everyone, so saving the description added no group such as
        // Administrators.
        assertEquals(java.util.Arrays.asList("everyone"), alice.getGroups());
    }

    /** Opens the user list and waits for it to show the given number of users. */
    private static RecyclerView users(int count) {
        // Each call starts a new user list screen, so the list always reflects what was saved
        // last.
        RecyclerView list = Host.start(ActivityUserGroup.class).findViewById(R.id.viewpager).findViewById(R.id.recyclerView);
        Host.waitFor(() -> list.getAdapter().getItemCount() == count);
        return list;
    }

    /**
     * Selects the second tab and waits until its page holds a list of count groups.
     */
    private static RecyclerView groups(ActivityUserGroup screen, int count) {
        ((com.google.android.material.tabs.TabLayout) screen.findViewById(R.id.tab_layout)).getTabAt(1).select();
        Host.idle(100);
        // A one-element array carries the list out of the lambda, which can only capture
        // effectively final locals.
        RecyclerView[] list = new RecyclerView[1];
        Host.waitFor(() -> {
            androidx.viewpager.widget.ViewPager pager = screen.findViewById(R.id.viewpager);
            // The page may not exist yet, or may have no list or adapter yet, so each is checked
            // for null and the wait keeps polling.
            list[0] = pager.getChildAt(1) == null ? null : pager.getChildAt(1).findViewById(R.id.recyclerView);
            return list[0] != null && list[0].getAdapter() != null && list[0].getAdapter().getItemCount() == count;
        });
        return list[0];
    }

    @Test
    public void groupsAreCreatedGivenMembersAndRemovedButBuiltInOnesStay() {
        ActivityUserGroup screen = Host.start(ActivityUserGroup.class);
        RecyclerView list = groups(screen, 2);
        list.findViewHolderForAdapterPosition(names(list, R.id.item_count_name).indexOf("Administrators")).itemView.performClick();
        ActivityGroupEdit builtIn = (ActivityGroupEdit) Host.follow();
        // The built-in Administrators group hides its delete button.
        assertEquals(android.view.View.GONE, builtIn.findViewById(R.id.delete).getVisibility());

        // The screen is still on the groups tab, so the add button opens the group editor.
        screen.findViewById(R.id.add).performClick();
        ActivityGroupEdit create = (ActivityGroupEdit) Host.follow();
        type(create, R.id.group_edit_name, "media");
        type(create, R.id.group_edit_describe, "Media people");
        // the member picker of a group not yet made lists every user
        create.findViewById(R.id.group_edit_group).performClick();
        // The member picker is started by hand to check it lists both users, and its result is
        // never handed back, so the group is saved with no members.
        ActivityUserGroupSelect everyone = Host.start(ActivityUserGroupSelect.class, shadowOf(create).getNextStartedActivityForResult().intent);
        RecyclerView all = everyone.findViewById(R.id.recyclerView);
        Host.waitFor(() -> all.getAdapter().getItemCount() == 2);
        save(create);
        // The editor finishes once the new group is saved.
        Host.waitFor(create::isFinishing);

        screen = Host.start(ActivityUserGroup.class);
        // The list now shows three groups, media among them.
        list = groups(screen, 3);
        list.findViewHolderForAdapterPosition(names(list, R.id.item_count_name).indexOf("media")).itemView.performClick();
        ActivityGroupEdit edit = (ActivityGroupEdit) Host.follow();
        edit.findViewById(R.id.group_edit_group).performClick();
        // Picking alice makes her the group's only member.
        pick(edit, R.id.adpater_user_name, "alice");
        save(edit);
        Host.waitFor(edit::isFinishing);

        screen = Host.start(ActivityUserGroup.class);
        list = groups(screen, 3);
        list.findViewHolderForAdapterPosition(names(list, R.id.item_count_name).indexOf("media")).itemView.performClick();
        ActivityGroupEdit again = (ActivityGroupEdit) Host.follow();
        again.findViewById(R.id.group_edit_group).performClick();
        Intent members = shadowOf(again).getNextStartedActivityForResult().intent;
        ActivityUserGroupSelect select = Host.start(ActivityUserGroupSelect.class, members);
        RecyclerView users = select.findViewById(R.id.recyclerView);
        Host.waitFor(() -> users.getAdapter().getItemCount() == 2);
        select.getActionBar().getCustomView().findViewById(R.id.action_l_iv1).performClick();
        // The reopened picker, left without taps, returns alice, so the member was saved.
        assertEquals("alice", shadowOf(select).getResultIntent().getStringExtra("selected"));

        // A created group, unlike a built-in one, shows its delete button; confirming the dialog
        // removes it.
        again.findViewById(R.id.delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_submit).performClick();
        Host.waitFor(again::isFinishing);
        // Waits until the list is back to the two starting groups.
        groups(Host.start(ActivityUserGroup.class), 2);
    }
}
