/*
 * Drives one screen that either creates a user (type 0) or edits one (type 1). initDate picks the
 * mode from the "type" intent extra and, when editing, fills the fields from the "User"
 * parcelable. Group and privilege choices come back from two picker screens through
 * onActivityResult and are kept as comma-separated strings plus select_List. On the action-bar
 * button, create mode first asks the server whether the name exists and calls create only if it is
 * free. Edit mode may send a password change, a general update, or both. Every request posts a
 * Params body to Constants.getUrl(), and a reply with err 0 shows a toast and closes the screen.
 */
package cn.fentelin.umanager.activity;

import android.app.ActionBar;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.fentelin.umanager.R;
import cn.fentelin.umanager.data.Params;
import cn.fentelin.umanager.data.user.UserInfo;
import cn.fentelin.umanager.dialog.DialogMessage;
import cn.fentelin.umanager.utils.Constants;
import cn.fentelin.umanager.utils.TextUtil;
import cn.fentelin.umanager.utils.ToastUtils;
import cn.fentelin.umanager.utils.http.Tags;
import cn.fentelin.umanager.view.MyInputEdittext;
import cn.fentelin.umanager.view.MyInputText;
import cn.fentelin.umanager.view.MyInputToggle;
import cn.fentelin.umanager.view.MyToggleButton;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ejlchina.okhttps.OkHttps;

import java.security.GeneralSecurityException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import qiu.niorgai.StatusBarCompat;

public class ActivityUserEdit extends BaseActivity {
    private static final String TAG = "ActivityUserEdit";
    private TextView title, delete;
    /**
     * user_edit_pwd_old is read only when the account being edited is the logged-in user's own,
     * which is also the only case in which initDate makes it visible.
     */
    private MyInputEdittext user_edit_name, user_edit_pwd, user_edit_pwd1, user_edit_describe,user_edit_pwd_old;
    private int type = 0;//0创建用户，1编辑用户
    private LinearLayout user_edit_pwd_ll;
    /**
     * Stays null in create mode and is set only from the "User" extra in edit mode; while it is
     * null, the picker launches pass an empty name.
     */
    private UserInfo info;
    private MyInputToggle user_edit_pwd_edit;
    private MyInputText mUserEditPermission;
    /**
     * selected and unSelect are comma-separated group names returned by the group picker; selected
     * is also handed back to that picker so it can show the current choice.
     */
    private String selected = "";
    private String unSelect = "";
    /**
     * addprivileges and delprivileges come from the privilege picker in the same form; in edit
     * mode any non-empty value counts as a change, and create mode sends addprivileges only.
     */
    private String addprivileges = "";
    private String delprivileges = "";
    /**
     * Starts empty; in edit mode it holds the user's original groups until the group picker
     * replaces it with the split of selected, and Arrays.asList makes that replacement fixed-size.
     */
    private List<String> select_List = new ArrayList<>();//已选组 用户编辑回来判断有没有编辑

    @Override
    protected int getActionBarColor() {
        return getResources().getColor(R.color.white);
    }

    @Override
    int getLayout() {
        return R.layout.activity_user_edit;
    }

    @Override
    void initActionBar() {
        StatusBarCompat.changeToLightStatusBar(this);//改变状态栏为白底黑色字
        ActionBar actionBar = getActionBar();
        if (actionBar != null) {
            View customView = LayoutInflater.from(this).inflate(R.layout.action_power_plan, new LinearLayout(this), false);
            actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
            actionBar.setCustomView(customView);
            title = customView.findViewById(R.id.action_tv_title);
            // The left icon closes the screen without saving; the right text view runs onclick,
            // which is the save path.
            customView.findViewById(R.id.action_l_iv1).setOnClickListener(v -> finish());
            findViewById(R.id.action_r_tv1).setOnClickListener(v -> onclick());
        }
    }

    /**
     * 创建用户
     */
    private void create() {
        //设置密码要判断两者是否相同 名称要判断名称是否被使用过
        if (!"".equals(user_edit_pwd.getMsg())) {//密码不为空再去比较两者密码是否相同
            // Reached only after nameUsed has reported the name as free; an empty or mismatched
            // password shows the same pwd_istrue dialog in both else branches, and nothing is
            // sent.
            if (user_edit_pwd.getMsg().equals(user_edit_pwd1.getMsg())) {
                //创建用户
                JSONObject jsonObject1 = new JSONObject();
                try {
                    // A fixed default desktop-state JSON document is put in as one string value,
                    // so the server receives it as text rather than as a nested object.
                    jsonObject1.put("desktopunitstate", "{\"language\":\"English\",\"theme\":\"default\",\"wallpaper\":\"/desktop/wallpapers/desktop/default.jpg\",\"fit\":\"\",\"shortcuts\":\"[{\\\"vd\\\":\\\"0\\\",\\\"id\\\":\\\"Control PanelDesktopShortcut\\\",\\\"x\\\":\\\"20px\\\",\\\"y\\\":\\\"20px\\\"},{\\\"vd\\\":\\\"0\\\",\\\"id\\\":\\\"Unas HelpDesktopShortcut\\\",\\\"x\\\":\\\"20px\\\",\\\"y\\\":\\\"110px\\\"},{\\\"vd\\\":\\\"0\\\",\\\"id\\\":\\\"U-File ExplorerDesktopShortcut\\\",\\\"x\\\":\\\"20px\\\",\\\"y\\\":\\\"60px\\\"}]\"}");
                    // If encryptByPublicKey throws, the trace is printed and the request still
                    // goes out with only the fields put before it, which here is just
                    // desktopunitstate.
                    jsonObject1.put("pwd", TextUtil.encryptByPublicKey(user_edit_pwd.getMsg()));
                    jsonObject1.put("uid", user_edit_name.getMsg());
                    jsonObject1.put("description", user_edit_describe.getMsg());
                    // With no group picked, the user goes into "everyone"; otherwise selected is
                    // sent as one comma-separated string, while updateCommon splits it into a
                    // list.
                    jsonObject1.put("group", "".equals(selected) ? "everyone" : selected);
                    // Split on commas, so "read,write" becomes [read, write] and an empty string
                    // becomes a one-element list holding "".
                    jsonObject1.put("privileges", Arrays.asList(addprivileges.split(",")));
                } catch (GeneralSecurityException e) {
                    e.printStackTrace();
                }
                // Params wraps the method name, the payload and the session token from
                // Constants.token, and JSON.toJSON turns it into the request body.
                Params params = new Params(Constants.USER_CREATE, jsonObject1, Constants.token);
                OkHttps.async(Constants.getUrl())
                        .bind(this)
                        .tag(Tags.LOADING)
                        .setBodyPara(JSON.toJSON(params))
                        .setOnResBody(resp -> {
                            Log.e(TAG, "user_create" + resp);
                            JSONObject jsonObject = JSON.parseObject(resp.toString());
                            // A reply without an "err" key is ignored and the screen stays open;
                            // err 0 means success and closes it, and any other value shows the
                            // server's errmsg.
                            if (jsonObject.containsKey("err")) {
                                if (0 == (jsonObject.getInteger("err"))) {
                                    ToastUtils.showIsShort(getString(R.string.create_success));
                                    finish();
                                } else {
                                    ToastUtils.showIsShort(jsonObject.getString("errmsg"));
                                }
                            }
                        })
                        .post();
            } else {
                new DialogMessage.Builder(this)
                        .setTitle(getString(R.string.help))
                        .setHasCancel(false)
                        .setMessage(getString(R.string.pwd_istrue))
                        .show();
            }
        } else {
            new DialogMessage.Builder(this)
                    .setTitle(getString(R.string.help))
                    .setHasCancel(false)
                    .setMessage(getString(R.string.pwd_istrue))
                    .show();
        }

    }

    /**
     * 判断当前是创建还是编辑 更新
     */
    private void onclick() {
        // type is set from the intent in initDate; a value other than 0 or 1 makes the button do
        // nothing.
        switch (type) {
            case 0://创建
                //判断名称是否被占用 没有被占用再去更新
                delete.setVisibility(View.GONE);
                // Passing true makes nameUsed go on to create() once the server reports the name
                // as free; a taken or empty name stops with a toast.
                nameUsed(user_edit_name.getMsg(),true);
                break;
            case 1://编辑
                String method="";
                // A change counts when the description differs from info.getComment(), select_List
                // differs from info.getGroups(), or either privilege string is non-empty; with the
                // toggle off and nothing changed, pressing save does nothing.
                if (user_edit_pwd_edit.getToggle()) {//如果开启了改密码
                    //新密码和密码需要相同..
                    if (!"".equals(user_edit_pwd.getMsg())) {//密码不为空再去比较两者密码是否相同
                        // An empty or mismatched new password shows the pwd_istrue dialog and also
                        // skips the general update.
                        if (user_edit_pwd.getMsg().equals(user_edit_pwd1.getMsg())) {
                            //更新密码
                            JSONObject jsonObject = new JSONObject();
                            try {
                                // For the user's own account, GET_USER_PWDCHANGE gets the
                                // encrypted old and new passwords; for anyone else,
                                // GET_USER_PWDRESET sets a new password by uid without the old
                                // one.
                                if(info.getName().equals(Constants.userInfoNow.getName())){//表明修改自己密码
                                    jsonObject.put("oldpwd", TextUtil.encryptByPublicKey(user_edit_pwd_old.getMsg()));
                                    method=Constants.GET_USER_PWDCHANGE;
                                    jsonObject.put("newpwd", TextUtil.encryptByPublicKey(user_edit_pwd.getMsg()));
                                }else{//修改别人密码
                                    jsonObject.put("uid", info.getName());
                                    method=Constants.GET_USER_PWDRESET;
                                    jsonObject.put("pwd", TextUtil.encryptByPublicKey(user_edit_pwd.getMsg()));
                                }
                            } catch (GeneralSecurityException e) {
                                e.printStackTrace();
                            }
                            // The password request and any updateCommon request below are both
                            // sent asynchronously without waiting for each other, and a success
                            // reply to either one closes the screen.
                            Params params = new Params(method, jsonObject, Constants.token);
                            OkHttps.async(Constants.getUrl())
                                    .bind(this)
                                    .tag(Tags.LOADING)
                                    .setBodyPara(JSON.toJSON(params))
                                    .setOnResBody(resp -> {
                                        JSONObject jsonObjectCreate = JSON.parseObject(resp.toString());
                                        if (jsonObjectCreate.containsKey("err")) {
                                            if (0 == (jsonObjectCreate.getInteger("err"))) {
                                                ToastUtils.showIsShort(getString(R.string.change_pwd_success));
                                                finish();
                                            } else {
                                                ToastUtils.showIsShort(jsonObjectCreate.getString("errmsg"));
                                            }
                                        }
                                    })
                                    .post();
                            //判断以下是否需要更改其他的
                            if (!user_edit_describe.getMsg().equals(info.getComment()) || !info.getGroups().equals(select_List) || !"".equals(addprivileges) || !"".equals(delprivileges)) {
                                //其他有发生变化 更新
                                updateCommon();
                            }
                        } else {
                            new DialogMessage.Builder(this)
                                    .setTitle(getString(R.string.help))
                                    .setHasCancel(false)
                                    .setMessage(getString(R.string.pwd_istrue))
                                    .show();
                        }
                    } else {
                        new DialogMessage.Builder(this)
                                .setTitle(getString(R.string.help))
                                .setHasCancel(false)
                                .setMessage(getString(R.string.pwd_istrue))
                                .show();
                    }
                } else {  //如果没有开启改密码
                    //判断以下是否需要更改其他的
                    if (!user_edit_describe.getMsg().equals(info.getComment()) || !info.getGroups().equals(select_List) || !"".equals(addprivileges) || !"".equals(delprivileges)) {
                        //其他有发生变化 更新
                        updateCommon();
                    }
                }
                break;
        }
    }

    /**
     * 更新除修改密码 或者结合修改密码的更新
     */
    private void updateCommon() {
        // The full state is sent every time: description plus the add and remove lists for both
        // groups and privileges. Empty selections go out as [""]. The user is a sudoer only while
        // in the Administrators group.
        JSONObject jsonObjectUpdate = new JSONObject();
        jsonObjectUpdate.put("uid", info.getName());
        jsonObjectUpdate.put("description", user_edit_describe.getMsg());
        // sudoer follows select_List, so the original groups count until the picker returns; an
        // original list of [Administrators, users] gives 1.
        jsonObjectUpdate.put("sudoer", select_List.contains("Administrators") ? 1 : 0);
        // addgroups and delgroups come straight from the group picker's last result, not from
        // comparing against info.getGroups().
        jsonObjectUpdate.put("addgroups", Arrays.asList(selected.split(",")));
        jsonObjectUpdate.put("delgroups", Arrays.asList(unSelect.split(",")));
        jsonObjectUpdate.put("addprivileges", Arrays.asList(addprivileges.split(",")));
        jsonObjectUpdate.put("delprivileges", Arrays.asList(delprivileges.split(",")));
        // The reply is handled as in create: err 0 shows a toast and closes the screen, another
        // err shows errmsg, and a reply with no err key is ignored.
        Params update = new Params(Constants.GET_USER_CHANGE, jsonObjectUpdate, Constants.token);
        OkHttps.async(Constants.getUrl())
                .bind(this)
                .tag(Tags.LOADING)
                .setBodyPara(JSON.toJSON(update))
                .setOnResBody(resp -> {
                    Log.e(TAG, "user_change" + resp);
                    JSONObject jsonObject = JSON.parseObject(resp.toString());
                    if (jsonObject.containsKey("err")) {
                        if (0 == (jsonObject.getInteger("err"))) {
                            ToastUtils.showIsShort(getString(R.string.update_sueecss));
                            finish();
                        } else {
                            ToastUtils.showIsShort(jsonObject.getString("errmsg"));
                        }
                    }
                })
                .post();
    }

    @Override
    void initView() {
        user_edit_pwd_old=findViewById(R.id.user_edit_pwd_old);
        user_edit_pwd_old.setModelPassword();
        user_edit_pwd_edit = findViewById(R.id.user_edit_pwd_edit);
        // Every flip reapplies showAndHide to the password block, and initDate does the same once
        // after layout.
        user_edit_pwd_edit.getToggleButton().setOnToggleListener(new MyToggleButton.onToggleListener() {
            @Override
            public void onToggle(MyToggleButton view, boolean on) {
                showAndHide(user_edit_pwd_ll, user_edit_pwd_edit);
            }

        });
        mUserEditPermission = findViewById(R.id.user_edit_permission);
        user_edit_pwd_ll = findViewById(R.id.user_edit_pwd_ll);
        user_edit_pwd_edit.setTag(0);
        delete = findViewById(R.id.delete);
        // delete() reads info, which is set only in edit mode; initDate hides this button in
        // create mode.
        delete.setOnClickListener(v -> delete());
        //编辑名字
        user_edit_name = findViewById(R.id.user_edit_name);
        user_edit_pwd = findViewById(R.id.user_edit_pwd);
        user_edit_pwd.setModelPassword();
        user_edit_pwd1 = findViewById(R.id.user_edit_pwd1);
        user_edit_pwd1.setModelPassword();
        // The two picker launches below send the current selection and the user's name (empty
        // while creating), and their answers return through onActivityResult under
        // RESULT_CODE_ITEM and RESULT_CODE_ALLOW.
        user_edit_describe = findViewById(R.id.user_edit_describe);
        //添加组
        findViewById(R.id.user_edit_group).setOnClickListener(v -> startActivityForResult(new Intent(ActivityUserEdit.this, ActivityUserGroupSelect.class)
                        .putExtra("type", 0)//0:用户编辑   1：用户组编辑
                        .putExtra("selected", selected)
                        .putExtra("name", info == null ? "" : info.getName()),
                ActivityUserGroupSelect.RESULT_CODE_ITEM));
        //添加权限
        mUserEditPermission.setOnClickListener(v -> startActivityForResult(new Intent(ActivityUserEdit.this, ActivityCountPermission.class)
                        .putExtra("type", 0)//0:用户编辑   1：用户组编辑
                        .putExtra("addprivileges", addprivileges)
                        .putExtra("name", info == null ? "" : info.getName()),
                ActivityUserGroupSelect.RESULT_CODE_ALLOW));
        //焦点改变
        user_edit_name.getMyedittext_et().setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                // In create mode, losing focus runs nameUsed with isCreate false, so a taken name
                // only shows a toast and nothing is created; type is read when the event fires, so
                // the value set in initDate applies.
                Log.e(TAG, "onFocusChange: " + b);
                //点击屏幕意味着失去焦点，这样比较不太准确，目前先这样
                if (!b && type == 0) {
                    //判断名称是否可用
                    nameUsed(user_edit_name.getMsg(),false);
                }
            }
        });
    }

    /**
     * 页面返回数据
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the pickers' RESULT_OK (200) updates state. Any other result, cancel included,
        // leaves the previous selections as they were.
        if (resultCode == ActivityUserGroupSelect.RESULT_OK) {
            // The request code tells which picker answered; both codes are constants on
            // ActivityUserGroupSelect, including the one for the privilege screen.
            switch (requestCode) {
                case ActivityUserGroupSelect.RESULT_CODE_ALLOW://权限返回
                    // Both privilege strings are replaced together, and the next save sends them
                    // and counts them as a change.
                    addprivileges = data.getStringExtra("addprivileges");
                    delprivileges = data.getStringExtra("delprivileges");
                    break;
                case ActivityUserGroupSelect.RESULT_CODE_ITEM://用户所在组返回界面
                    selected = data.getStringExtra("selected");
                    unSelect = data.getStringExtra("unSelect");
                    // Rebuilt here so the change check and the sudoer flag see the new groups;
                    // "Administrators,users" gives [Administrators, users].
                    select_List = Arrays.asList(selected.split(","));
                    break;
            }
        }
    }

    /**
     * 删除用户
     */
    private void delete() {
        // Nothing is sent until the dialog's confirm callback runs.
        new DialogMessage.Builder(this)
                .setTitle(getString(R.string.delete_user))
                .setMessage(getString(R.string.delete_user_message))
                .setConfirmCallback(new DialogMessage.ConfirmCallback() {
                    @Override
                    public void confirm() {
                        JSONObject jsonObject = new JSONObject();
                        List<String> uids = new ArrayList<>();
                        uids.add(info.getName());
                        // The server takes a list of uids, and this screen always sends exactly
                        // one, the edited user's name.
                        jsonObject.put("uids", uids);
                        Params params = new Params(Constants.USER_REMOVE, jsonObject, Constants.token);
                        // Unlike the other requests, this one sets no Tags.LOADING tag; a reply
                        // with err 0 closes the screen.
                        OkHttps.async(Constants.getUrl())
                                .bind(ActivityUserEdit.this)
                                .setBodyPara(JSON.toJSON(params))
                                .setOnResBody(resp -> {
                                    JSONObject jsonObjectDel = JSON.parseObject(resp.toString());
                                    if (jsonObjectDel.containsKey("err")) {
                                        if (0 == (jsonObjectDel.getInteger("err"))) {
                                            ToastUtils.showIsShort(getString(R.string.delete_success));
                                            finish();
                                        } else {
                                            ToastUtils.showIsShort(jsonObjectDel.getString("errmsg"));
                                        }
                                    }
                                })
                                .post();
                    }
                })
                .show();
    }

    /**
     * 判断名称是否被使用
     *
     * @param name 名称
     */
    private void nameUsed(String name ,boolean isCreate) {
        // An empty name stops here with the name_none toast, for both the save path and the focus
        // check.
        if ("".equals(name)) {
            ToastUtils.showIsShort(getString(R.string.name_none));
            return;
        }
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("uid", name);
        Params params = new Params(Constants.USER_EXISTS, jsonObject, Constants.token);
        OkHttps.async(Constants.getUrl())
                .bind(this)
                .tag(Tags.LOADING)
                .setBodyPara(JSON.toJSON(params))
                .setOnResBody(resp -> {
                    Log.e(TAG, "user_exists" + resp);
                    JSONObject jsonObjectExit = JSON.parseObject(resp.toString());
                    jsonObjectExit.getJSONObject("results");
                    if (jsonObjectExit.containsKey("err")) {
                        if (0 == (jsonObjectExit.getInteger("err"))) {
                            // An exists value of 1 means the name is taken; any other value counts
                            // as free, and only the save path (isCreate true) goes on to create().
                            if (1 == jsonObjectExit.getJSONObject("results").getInteger("exists")) {//已经有该用户
                                ToastUtils.showIsShort(getString(R.string.name_not_user));
                            } else {//没有该用户
                                if (isCreate) {//创建用户
                                    create();
                                }
                            }
                        } else {
                            ToastUtils.showIsShort(jsonObjectExit.getString("errmsg"));
                        }
                    }
                })
                .post();
    }
    @Override
    void initDate() {
        //首先获取type  0创建用户  1 编辑用户
        type = getIntent().getIntExtra("type", 0);
        switch (type) {
            case 0://创建用户
                title.setText(R.string.create_user);
                delete.setVisibility(View.GONE);
                user_edit_pwd_old.setVisibility(View.GONE);
                user_edit_pwd_edit.setVisibility(View.GONE);//直接创建，不需要判断是否修改密码
                user_edit_pwd.setName(getString(R.string.pwd));
                user_edit_pwd.setHint(getString(R.string.input_pwd));
                user_edit_pwd1.setHint(getString(R.string.input_pwd_agine));
                user_edit_name.getMyedittext_et().setEnabled(true);
                break;
            case 1://编辑用户
                title.setText(R.string.edit_user);
                // The name can be changed only while creating, so in edit mode every request sends
                // the original uid.
                user_edit_name.getMyedittext_et().setEnabled(false);
                delete.setVisibility(View.VISIBLE);
                user_edit_pwd.setName(getString(R.string.new_pwd));
                user_edit_pwd.setHint(getString(R.string.input_new_pwd));
                user_edit_pwd1.setHint(getString(R.string.input_new_pwd_agine));
                user_edit_pwd_edit.setValue(false);
                // The toggle starts off, and showAndHide is posted so it runs after the password
                // block is laid out and leaves the block matching the toggle.
                user_edit_pwd_ll.post(new Runnable() {
                    @Override
                    public void run() {
                        showAndHide(user_edit_pwd_ll, user_edit_pwd_edit);
                    }
                });
                //获取到具体的用户
                info = getIntent().getParcelableExtra("User");
                // If the User extra is missing, info stays null and the fields stay blank.
                if (info != null) {
                    // Keeping the original groups here means that, if the group picker is never
                    // used, select_List equals info.getGroups() in onclick and no group change is
                    // detected.
                    select_List = info.getGroups();//这里赋值记录一个原始用户所在组
                    user_edit_name.setMsg(info.getName());
                    user_edit_describe.setMsg(info.getComment());
                    // The account named "admin" cannot be deleted or given privileges here. The
                    // old-password field is shown for the logged-in user's own account, whose
                    // password change needs it.
                    boolean own = info.getName().equals(Constants.userInfoNow.getName());
                    if ("admin".equals(info.getName())) {//admin 用户不能删除，不能添加权限
                        delete.setVisibility(View.GONE);
                        mUserEditPermission.setVisibility(View.GONE);
                        user_edit_pwd_old.setVisibility(own ? View.VISIBLE : View.GONE);//修改自己密码需要验证登陆密码
                    } else {
                        delete.setVisibility(View.VISIBLE);
                        mUserEditPermission.setVisibility(View.VISIBLE);
                        user_edit_pwd_old.setVisibility(own ? View.VISIBLE : View.GONE);
                    }
                }
                break;
        }
    }
}
