/*
 * Screen for creating a shared folder. The user picks a storage space in ActivityShareSpace, types
 * a folder name in a dialog, chooses public or restricted sharing and, for restricted sharing,
 * sets per-user permissions in ActivityShareUser. Results from those two screens arrive in
 * onActivityResult and are kept in dev, vg, lv and shareUsers, while posi holds the sharing mode
 * chosen in the select dialog. The Finish button in the action bar calls save, which builds a JSON
 * body from that state and posts a SHAREFOLDER_CREATE request, closing the screen when the reply's
 * err is 0.
 */
package cn.fentelin.umanager.activity;

import android.app.ActionBar;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import cn.fentelin.umanager.R;
import cn.fentelin.umanager.data.Params;
import cn.fentelin.umanager.data.ShareUser;
import cn.fentelin.umanager.dialog.DialogEdittext;
import cn.fentelin.umanager.dialog.DialogSelect;
import cn.fentelin.umanager.utils.Constants;
import cn.fentelin.umanager.utils.TextUtil;
import cn.fentelin.umanager.utils.ToastUtils;
import cn.fentelin.umanager.utils.http.Tags;
import cn.fentelin.umanager.view.MyInputText;
import cn.fentelin.umanager.view.MyInputToggle;
import cn.fentelin.umanager.view.MyToggleButton;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ejlchina.okhttps.OkHttps;

import java.util.ArrayList;
import java.util.List;

import qiu.niorgai.StatusBarCompat;

public class ActivityShareCreate extends BaseActivity {

    /**
     * share_create_permission is shown only while sharing is on and the restricted mode (posi 1)
     * is selected.
     */
    private MyInputText share_create_place, share_create_name, share_create_set, share_create_permission;
    private MyInputToggle share_create_nas, share_create_shared;


    /**
     * Result code that ActivityShareSpace sets on a confirmed choice; onActivityResult ignores
     * every other result code for both requests below.
     */
    public static final int DATE_SUCCESS = 666;
    /**
     * DATE_SPACE and DATE_USER tell onActivityResult whether the space picker or the user screen
     * answered.
     */
    public static final int DATE_SPACE = 333;
    public static final int DATE_USER = 444;

    /**
     * dev, vg and lv stay empty until a space is picked; save refuses to send while vg or lv is
     * empty, and dev is passed back to ActivityShareSpace each time it reopens.
     */
    private String dev = "";
    private String vg = "";
    private String lv = "";

    @Override
    protected int getActionBarColor() {
        // A white bar, paired with the light status bar set in initActionBar.
        return getResources().getColor(R.color.white);
    }

    private void save() {
        if (!"".equals(vg) && !"".equals(lv)) {
            JSONObject object = new JSONObject();
            // With the NAS toggle on, vg and lv become a prefix of the share name: vg "a", lv "b"
            // and name "docs" give "a_b_docs". The folder field below always keeps the bare name.
            if (share_create_nas.getToggle()) {
                object.put("sharename", vg + "_" + lv + "_" + share_create_name.getMsg());
            } else {
                object.put("sharename", share_create_name.getMsg());
            }
            // With the toggle on, the composed name holds at least two underscores, so this check
            // only stops an empty name when the toggle is off.
            if ("".equals(object.get("sharename"))) {
                ToastUtils.showIsShort(getString(R.string.input_share_name));
                return;
            }
            String msg = share_create_name.getMsg();
            if (!TextUtil.isFolderLegal(msg)) {
                Toast.makeText(this, getString(R.string.folder_cannot_emoticons), Toast.LENGTH_SHORT).show();
                return;
            }
            object.put("vg", vg);
            object.put("lv", lv);
            object.put("folder", msg);
            // Sends 0 when sharing is off; otherwise posi plus one, so public (posi 0) sends 1 and
            // restricted (posi 1) sends 2.
            object.put("share", share_create_shared.getToggle() ? posi + 1 : 0);
            object.put("browseable", 1);
            object.put("recycle", 1);
            // shareUsers can become null when the user screen returns no "user" extra, and then
            // the users key is left out. Each user maps its prefixed name to the numeric code from
            // getPer.
            if (shareUsers != null) {
                JSONObject users = new JSONObject();
                for (ShareUser user : shareUsers) {
                    users.put(user.getPrefixedName(), getPer(user.getPermission()));
                }
                object.put("users", users);
            }
            Log.e("TAG", "save: " + object);
            // The request is bound to this activity and tagged LOADING. On err 0 the screen
            // closes, and ActivityShareList, which opens it, reloads in onResume. Otherwise the
            // server's errmsg is shown, and a reply without err shows nothing.
            OkHttps.async(Constants.getUrl()).bind(this).tag(Tags.LOADING).setBodyPara(JSON.toJSON(new Params(Constants.SHAREFOLDER_CREATE, object, Constants.token))).setOnResBody(httpResult -> {
                JSONObject jsonObject = JSON.parseObject(httpResult.toString());
                if (jsonObject.containsKey("err")) {
                    if (jsonObject.getInteger("err") == 0) {
                        ToastUtils.showIsShort(getString(R.string.create_success));
                        finish();
                    } else {
                        ToastUtils.showIsShort(jsonObject.getString("errmsg"));
                    }
                }
            }).post();
        }else{
            ToastUtils.showIsShort(getString(R.string.please_select_space));
        }
    }


    //权限代码转换
    private int getPer(String per) {
        if (getString(R.string.only_read).equals(per)) {
            return 4;
        }
        if (getString(R.string.read_and_write).equals(per)) {
            return 2;
        }
        if (getString(R.string.no_access).equals(per)) {
            return 0;
        }
        return 0;
    }

    /**
     * Starts empty and is sent to ActivityShareUser as the current selection, then replaced whole
     * by the list that screen returns.
     */
    private ArrayList<ShareUser> shareUsers = new ArrayList<>();

    @Override
    void initActionBar() {
        // Switches the status bar to its light style to suit the white action bar.
        StatusBarCompat.changeToLightStatusBar(this);
        ActionBar actionBar = getActionBar();
        if (actionBar != null) {
            View actionView = LayoutInflater.from(this).inflate(R.layout.action_power_plan, new LinearLayout(this), false);
            actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
            //给自定义actionbar传入布局，并同步显示
            actionBar.setCustomView(actionView);
            TextView action_r_tv1 = actionView.findViewById(R.id.action_r_tv1);
            TextView action_tv_title = actionView.findViewById(R.id.action_tv_title);
            action_tv_title.setText(R.string.add_share_floder);
            action_r_tv1.setText(R.string.finish);
            //左上角按钮关闭页面
            View action_l_iv1 = actionView.findViewById(R.id.action_l_iv1);
            action_l_iv1.setOnClickListener(v -> ActivityShareCreate.this.finish());
            // Finish in the action bar runs save; nothing is sent until it is tapped.
            action_r_tv1.setOnClickListener(v -> save());

        }
    }

    @Override
    int getLayout() {
        return R.layout.activity_share_create;
    }


    @Override
    void initView() {
        share_create_nas = findViewById(R.id.share_create_nas);
        share_create_shared = findViewById(R.id.share_create_shared);
        share_create_place = findViewById(R.id.share_create_place);
        // Passes the current dev so ActivityShareSpace knows the earlier choice; its answer comes
        // back under DATE_SPACE.
        share_create_place.setOnClickListener(v -> startActivityForResult(new Intent(this, ActivityShareSpace.class).putExtra("dev", dev), DATE_SPACE));
        share_create_name = findViewById(R.id.share_create_name);
        // The dialog's confirmed text becomes the name row's message, which save reads through
        // getMsg.
        share_create_name.setOnClickListener(v -> new DialogEdittext.Builder(this).setTitle(getString(R.string.name)).setConfirmCallback(new DialogEdittext.ConfirmCallback() {
            @Override
            public void confirm(String ms) {
                share_create_name.setMsg(ms);
            }
        }).show());
        share_create_set = findViewById(R.id.share_create_set);
        // Sharing starts switched on, so save sends a non-zero share value unless the user turns
        // it off.
        share_create_shared.setValue(true);
        // Turning sharing off hides the mode, NAS and permission rows. Turning it on restores the
        // mode and NAS rows, and restores the permission row only for restricted sharing (posi 1).
        // share_create_permission is assigned further down, which works because this listener only
        // runs on a later toggle.
        share_create_shared.getToggleButton().setOnToggleListener(new MyToggleButton.onToggleListener() {
            @Override
            public void onToggle(MyToggleButton button, boolean on) {
                if (on) {
                    share_create_set.setVisibility(View.VISIBLE);
                    share_create_nas.setVisibility(View.VISIBLE);
                    if (posi == 1) {
                        share_create_permission.setVisibility(View.VISIBLE);
                    } else {
                        share_create_permission.setVisibility(View.GONE);
                    }
                } else {
                    share_create_set.setVisibility(View.GONE);
                    share_create_permission.setVisibility(View.GONE);
                    share_create_nas.setVisibility(View.GONE);
                }
            }
        });
        share_create_permission = findViewById(R.id.share_create_permission);
        // Sends the current user list as the "user" extra; the edited list comes back under
        // DATE_USER.
        share_create_permission.setOnClickListener(v -> startActivityForResult(new Intent(this, ActivityShareUser.class).putParcelableArrayListExtra("user", shareUsers), DATE_USER));
        // The option order fixes posi: index 0 is public sharing and index 1 is restricted.
        List<String> title = new ArrayList<>();
        title.add(getString(R.string.public_share));
        title.add(getString(R.string.alload_share));
        // The dialog preselects the current posi. A choice updates posi, shows its label, and
        // shows the permission row only for the non-public option.
        share_create_set.setOnClickListener(v -> new DialogSelect(this, title, new DialogSelect.Select() {
            @Override
            public void selected(String vo, int posi1) {
                posi = posi1;
                share_create_set.setMsg(vo);
                if (getString(R.string.public_share).equals(vo)) {
                    share_create_permission.setVisibility(View.GONE);
                } else {
                    share_create_permission.setVisibility(View.VISIBLE);
                }
            }
        }).setTitle(getString(R.string.alload_set)).setSelect(posi).init().show());
    }

    /**
     * Sharing mode index from the select dialog, 0 (public) by default; save sends posi + 1.
     */
    int posi=0;

    @Override
    void initDate() {

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.e("TAG", "onActivityResult: " + requestCode + "||" + resultCode);
        // Both requests only count when the callee returns DATE_SUCCESS (666), so a back press
        // leaves the earlier values untouched.
        if (resultCode == DATE_SUCCESS) {
            switch (requestCode) {
                case DATE_SPACE:
                    // The place row shows vg/lv, so path1 "a" and path2 "b" display as "a/b"; the
                    // same values become vg and lv for save.
                    share_create_place.setMsg(data.getStringExtra("path1") + "/" + data.getStringExtra("path2"));
                    dev = data.getStringExtra("dev");
                    vg = data.getStringExtra("path1");
                    lv = data.getStringExtra("path2");
                    break;
                case DATE_USER:
                    // Replaces the whole list with the returned one, which save then turns into
                    // the users object.
                    shareUsers = data.getParcelableArrayListExtra("user");
                    break;
            }
        }
    }
}
