/*
 * Screen that creates a new user group when the "type" extra is 0, or edits an existing one when
 * it is 1. In edit mode it loads a GroupInfo from the "Group" extra, fills the name and
 * description, and joins the members into a comma-separated string. The member and privilege
 * pickers return their choices through onActivityResult into shared string fields. Save posts a
 * GROUP_CREATE or GROUP_CHANGE request, and delete posts GROUP_REMOVE after a confirm dialog. Each
 * request sends Constants.token, closes the screen when the reply's "err" is 0, and otherwise
 * toasts "errmsg".
 */
package cn.fentelin.umanager.activity;

import android.app.ActionBar;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.fentelin.umanager.R;
import cn.fentelin.umanager.data.Params;
import cn.fentelin.umanager.data.user.GroupInfo;
import cn.fentelin.umanager.dialog.DialogMessage;
import cn.fentelin.umanager.utils.Constants;
import cn.fentelin.umanager.utils.ToastUtils;
import cn.fentelin.umanager.utils.http.Tags;
import cn.fentelin.umanager.view.MyInputEdittext;
import cn.fentelin.umanager.view.MyInputText;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ejlchina.okhttps.OkHttps;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import qiu.niorgai.StatusBarCompat;

public class ActivityGroupEdit extends BaseActivity {

    private static final String TAG = "ActivityUserEdit";

    private MyInputEdittext group_edit_name,group_edit_describe;
    private MyInputText group_edit_group,group_edit_permission;
    private TextView delete,title;

    /**
     * Mode read in initDate, defaulting to 0 (create); 1 is edit, and any other value makes both
     * initDate and onclick do nothing.
     */
    private int type=0;
    /**
     * Comma-joined member names, e.g. members [a, b] give "a,b". Sent as "addusers" and handed to
     * the member picker, which replaces it.
     */
    private String selected="";
    /**
     * Comma-joined names the member picker reports as deselected, sent as "delusers"; stays empty
     * until the picker returns.
     */
    private String unSelect="";
    /**
     * Set only by the privilege picker; a non-empty value here or in delprivileges counts as a
     * change when saving.
     */
    private String addprivileges="";
    private String delprivileges="";
    /**
     * Members to compare against on save: first the loaded group's list, then the picker's result
     * split on commas.
     */
    private List<String> select_List= new ArrayList<>();
    /**
     * The group being edited; stays null in create mode, and the edit branch of onclick and delete
     * both read it.
     */
    private GroupInfo info;

    @Override
    int getLayout() {
        return R.layout.activity_group_edit;
    }

    @Override
    protected int getActionBarColor() {
        return getResources().getColor(R.color.white);
    }

    @Override
    void initActionBar() {
        StatusBarCompat.changeToLightStatusBar(this);
        ActionBar actionBar = getActionBar();
        if (actionBar != null) {
            View customLeft = LayoutInflater.from(this).inflate(R.layout.action_power_plan, new LinearLayout(this), false);
            actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
            actionBar.setCustomView(customLeft);

            // initDate writes to title, which is assigned only here and only when the action bar
            // exists.
            title =  customLeft.findViewById(R.id.action_tv_title);
            View back =  customLeft.findViewById(R.id.action_l_iv1);
            back.setOnClickListener(v -> finish());

            View save = findViewById(R.id.action_r_tv1);
            save.setOnClickListener(v -> onclick());
        }
    }

    /**
     * Save handler; the branch taken follows type as set in initDate.
     */
    private void onclick() {
        switch (type){
            case 0:
                // A blank name stops the create request before anything is sent.
                if ("".equals(group_edit_name.getMsg())){
                    ToastUtils.showIsShort(getString(R.string.not_none)); //不能为空
                    return;
                }
                JSONObject obj = new JSONObject();
                obj.put("group",group_edit_name.getMsg()) ;
                // An empty description is sent as "default" instead of an empty string.
                obj.put("description","".equals(group_edit_describe.getMsg())?"default":group_edit_describe.getMsg()) ;
                OkHttps.async(Constants.getUrl())
                        .bind(this)
                        .tag(Tags.LOADING)
                        .setBodyPara(JSON.toJSON(new Params(Constants.GROUP_CREATE, obj, Constants.token)))
                        .setOnResBody(result -> {
                            JSONObject json = JSON.parseObject(result.toString());
                            // A reply without an "err" key is ignored: no toast and the screen
                            // stays open.
                            if (json.containsKey("err")){
                                if (json.getInteger("err")==0){
                                    ToastUtils.showIsShort(getString(R.string.create_success)); //创建成功
                                    finish();
                                }else {
                                    ToastUtils.showIsShort(json.getString("errmsg"));
                                }
                            }
                        })
                        .post();
                break;
            case 1:
                // Sends only when something differs: the description against the loaded comment,
                // the member list against the baseline (List.equals, so order matters), or either
                // privilege string being non-empty. For example, loaded [a, b] and a picker result
                // of "a,c" give [a, c], which differs, so the request goes out.
                if (!group_edit_describe.getMsg().equals(info.getComment())
                        || !info.getMembers().equals(select_List)
                        || !"".equals(addprivileges)
                        || !"".equals(delprivileges)
                ){
                    JSONObject parm = new JSONObject();
                    parm.put("group",info.getName());
                    parm.put("description",group_edit_describe.getMsg());
                    // String.split on an empty string yields one empty element, so an unchanged
                    // field is sent as a one-item list holding "".
                    parm.put("addusers",Arrays.asList(selected.split(",")));
                    parm.put("delusers",Arrays.asList(unSelect.split(",")));
                    parm.put("addprivileges",Arrays.asList(addprivileges.split(",")));
                    parm.put("delprivileges",Arrays.asList(delprivileges.split(",")));
                    OkHttps.async(Constants.getUrl())
                            .bind(this)
                            .tag(Tags.LOADING)
                            .setBodyPara(JSON.toJSON(new Params(Constants.GROUP_CHANGE, parm, Constants.token)))
                            .setOnResBody(result -> {
                                JSONObject json = JSON.parseObject(result.toString());
                                if (json.containsKey("err")){
                                    if (json.getInteger("err")==0){
                                        ToastUtils.showIsShort(getString(R.string.undate_success)); //修改成功
                                        finish();
                                    }else ToastUtils.showIsShort(json.getString("errmsg"));
                                }
                            })
                            .post();
                }
                break;
        }
    }

    @Override
    void initView() {
        delete = findViewById(R.id.delete);
        group_edit_name = findViewById(R.id.group_edit_name);
        group_edit_describe = findViewById(R.id.group_edit_describe);
        group_edit_group = findViewById(R.id.group_edit_group);
        group_edit_permission = findViewById(R.id.group_edit_permission);

        delete.setOnClickListener(v -> delete());

        // Opens the member picker with request code RESULT_CODE_ITEM and passes the current
        // comma-separated members. The name is empty when no group was passed in.
        group_edit_group.setOnClickListener(v-> {
            startActivityForResult(
                    new Intent(this, ActivityUserGroupSelect.class)
                            .putExtra("type",1)
                            .putExtra("selected",selected)
                            .putExtra("name",info==null?"":info.getName()),
                    ActivityUserGroupSelect.RESULT_CODE_ITEM);
        });

        // Opens the privilege picker with request code RESULT_CODE_ALLOW. Its result arrives in
        // onActivityResult.
        group_edit_permission.setOnClickListener(v-> {
            startActivityForResult(
                    new Intent(this, ActivityCountPermission.class)
                            .putExtra("type",1)
                            .putExtra("addprivileges",addprivileges)
                            .putExtra("name",info==null?"":info.getName()),
                    ActivityUserGroupSelect.RESULT_CODE_ALLOW);
        });
    }

    @Override
    void initDate() {
        // Reads the mode first because both the switch below and onclick depend on it.
        type=getIntent().getIntExtra("type",0);

        switch (type){
            case 0:
                title.setText(R.string.add_usergroup); //新建用户组
                // Create mode hides delete and both pickers, since there is no existing group to
                // change yet.
                delete.setVisibility(View.GONE);
                group_edit_group.setEnabled(false);
                group_edit_permission.setEnabled(false);
                group_edit_name.setEnabled(false);
                group_edit_permission.setVisibility(View.GONE);
                group_edit_group.setVisibility(View.GONE);
                break;
            case 1:
                title.setText(R.string.update_usergroup); //修改用户组
                delete.setVisibility(View.VISIBLE);
                group_edit_group.setEnabled(true);
                group_edit_permission.setEnabled(true);
                group_edit_permission.setVisibility(View.VISIBLE);
                group_edit_group.setVisibility(View.VISIBLE);

                // In edit mode only the inner text field is disabled, so the group name shown
                // cannot be changed.
                group_edit_name.getMyedittext_et().setEnabled(false);
                info  = getIntent().getParcelableExtra("Group");
                if (info != null) {
                    // For the group named "Administrators" the privilege picker is hidden.
                    if ("Administrators".equals(info.getName())){
                        group_edit_permission.setVisibility(View.GONE);
                    }else{
                        group_edit_permission.setVisibility(View.VISIBLE);
                    }
                    group_edit_name.setMsg(info.getName()); //名称
                    group_edit_describe.setMsg(info.getComment()); //描述
                    // The loaded members are the baseline the change check in onclick compares
                    // the picker's result against.
                    select_List = info.getMembers();
                    // Joins with a trailing comma and strips it below: [a, b] gives "a,b," and
                    // then "a,b"; an empty member list leaves "" untouched.
                    StringBuilder sb = new StringBuilder();
                    for (String s:info.getMembers()){
                        sb.append(s+",");
                    }

                    // The groups "Administrators" and "everyone" get no delete button.
                    if("Administrators".equals(info.getName()) || "everyone".equals(info.getName())){
                        delete.setVisibility(View.GONE);
                    }else{
                        delete.setVisibility(View.VISIBLE);
                    }
                    selected = sb.toString();
                    if (selected.length() > 0){
                        // selected still equals sb's text here, so its length is sb's length and
                        // the cut removes only the final comma.
                        selected = sb.substring(0, selected.length() - 1);
                    }
                }
                break;
        }
    }

    /**
     * Asks for confirmation, then removes the loaded group by name; it reads info, so it relies on
     * a group having been loaded in edit mode.
     */
    private void delete() {
        new DialogMessage.Builder(this)
                .setTitle(getString(R.string.delete_usergroup)) //删除用户组
                .setMessage(getString(R.string.is_delete_usergroup))
                .setConfirmCallback(new DialogMessage.ConfirmCallback() {
                    @Override
                    public void confirm() {

                        JSONObject object = new JSONObject();
                        List<String> strings = new ArrayList<>();
                        strings.add(info.getName());
                        // The server expects "groups" as a list, so the single name is wrapped in
                        // one.
                        object.put("groups",strings);

                        // Unlike create and change, this request sets no Tags.LOADING tag.
                        OkHttps.async(Constants.getUrl())
                                .bind(ActivityGroupEdit.this)
                                .setBodyPara(JSON.toJSON(new Params(Constants.GROUP_REMOVE, object, Constants.token)))
                                .setOnResBody(result -> {
                                    JSONObject json = JSON.parseObject(result.toString());
                                    if (json.containsKey("err")){
                                        if (json.getInteger("err")==0){
                                            ToastUtils.showIsShort(getString(R.string.delete_success)); //删除成功
                                            finish();
                                        }else ToastUtils.showIsShort(json.getString("errmsg"));
                                    }
                                })
                                .post();
                    }
                })
                .show();
    }




    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        // Only the pickers' RESULT_OK (200) is handled. Any other result, including a cancelled
        // picker, keeps the earlier values.
        if (resultCode == ActivityUserGroupSelect.RESULT_OK){
            switch (requestCode){
                case ActivityUserGroupSelect.RESULT_CODE_ALLOW:
                    // Both privilege strings are replaced as a pair, so a later save sends exactly
                    // the picker's last answer.
                    addprivileges = intent.getStringExtra("addprivileges");
                    delprivileges = intent.getStringExtra("delprivileges");
                    break;
                case ActivityUserGroupSelect.RESULT_CODE_ITEM:
                    selected = intent.getStringExtra("selected");
                    unSelect = intent.getStringExtra("unSelect");
                    // Rebuilds the comparison list from the new selection, e.g. "a,c" becomes [a,
                    // c], which onclick checks against the loaded members.
                    select_List = Arrays.asList(selected.split(","));
                    break;
            }
        }
    }
}
