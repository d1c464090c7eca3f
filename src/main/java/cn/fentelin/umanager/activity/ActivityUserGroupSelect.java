/*
 * Lets the user tick groups for a user (type 0) or users for a group (type 1), and hands the ticks
 * back to the calling screen. initDate picks a request from the name extra, starts getGroup or
 * getUsers, and installs the matching adapter. The loaders fill info_group or info_user and mark
 * items through their system flag, which serves as the checked state throughout. Item clicks flip
 * that flag. getMessage turns the flags into two comma-joined name lists for the result.
 */
package cn.fentelin.umanager.activity;

import android.app.ActionBar;
import android.content.Intent;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.fentelin.umanager.R;
import cn.fentelin.umanager.adapter.AdapterGroupUserSelect;
import cn.fentelin.umanager.adapter.AdapterUserGroupSelect;
import cn.fentelin.umanager.data.Params;
import cn.fentelin.umanager.data.user.GroupInfo;
import cn.fentelin.umanager.data.user.UserInfo;
import cn.fentelin.umanager.utils.Constants;
import cn.fentelin.umanager.utils.ToastUtils;
import cn.fentelin.umanager.utils.http.Tags;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.ejlchina.okhttps.OkHttps;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import qiu.niorgai.StatusBarCompat;

public class ActivityUserGroupSelect extends BaseActivity {
    /**
     * The code does not use RESULT_CODE_ALLOW or RESULT_CODE_ITEM. RESULT_OK hides
     * Activity.RESULT_OK, so setResult inside this class receives 200 rather than -1.
     */
    public static final int RESULT_CODE_ALLOW = 118;
    public static final int RESULT_CODE_ITEM = 119;
    public static final int RESULT_OK = 200;
    private RecyclerView recyclerView;
    /**
     * Set from the "type" extra (default 0). 0 means the group list and groupSelect are in use; 1
     * means the user list and userSelect are.
     */
    private int type;
    /**
     * Sent as "uid" by getGroup and as "group" by getUsers. An empty value selects the request
     * that loads every item instead of a membership request.
     */
    private String name;
    /**
     * Comma-separated names from the caller. The loaders check any loaded item whose name appears
     * in it.
     */
    private String selected = "";
    private static final String TAG = "ActivityUserGroupSelect";
    private AdapterUserGroupSelect groupSelect;
    private AdapterGroupUserSelect userSelect;
    private TextView title;
    private ArrayList<UserInfo> info_user = new ArrayList<>();
    private List<GroupInfo> info_group = new ArrayList<>();
    private String url;



    @Override
    protected int getActionBarColor() {
        return getResources().getColor(R.color.white);
    }

    @Override
    void initActionBar() {
        StatusBarCompat.changeToLightStatusBar(this);
        ActionBar ac = getActionBar();
        if (ac != null) {
            View v = LayoutInflater.from(this).inflate(R.layout.action_power_plan, new LinearLayout(this), false);
            ac.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
            ac.setCustomView(v);
            findViewById(R.id.action_r_tv1).setVisibility(View.GONE);
            title = v.findViewById(R.id.action_tv_title);
            title.setText(R.string.user_group);
            // The back arrow ends through getMessage, the same as the hardware back key, so the
            // caller always gets a result.
            v.findViewById(R.id.action_l_iv1).setOnClickListener(v1 -> {
                        getMessage();
                        finish();
                    }
            );
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true suppresses the default back handling. The activity then closes only
        // through getMessage, with the result already set.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            getMessage();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Splits the current items into checked (system flag true) and unchecked names, joins each
     * group with commas, and drops the final comma. Example: checked a and b give "a,b,", which
     * becomes "a,b". The two strings go back as "selected" and "unSelect" on the launching intent,
     * with result code 200, and the activity finishes. If the type is neither 0 nor 1, both
     * strings come back empty.
     */
    private void getMessage() {
        Intent intent = getIntent();
        StringBuilder s = new StringBuilder();
        StringBuilder s1 = new StringBuilder();
        switch (type) {
            case 0: {
                // Groups are read from the adapter's list. After loading, that list is info_group
                // itself, so it reflects every click.
                for (GroupInfo u : groupSelect.getData()) {
                    if (u.isSystem()) {
                        s.append(u.getName() + ",");
                    } else {
                        s1.append(u.getName() + ",");
                    }
                }
                break;
            }
            case 1: {
                for (UserInfo u : info_user) {
                    if (u.isSystem()) {
                        s.append(u.getName() + ",");
                    } else {
                        s1.append(u.getName() + ",");
                    }
                }
                break;
            }
        }
        // The last character is cut only when something was appended. Each append ends with a
        // comma, so that character is always the separator.
        String selectedString = s.toString();
        if (selectedString.length() > 0) {
            selectedString = selectedString.substring(0, selectedString.length() - 1);
        }
        String unSelectedString = s1.toString();
        if (unSelectedString.length() > 0) {
            unSelectedString = unSelectedString.substring(0, unSelectedString.length() - 1);
        }
        intent.putExtra("selected", selectedString);
        intent.putExtra("unSelect",unSelectedString);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    void initView() {
        recyclerView = findViewById(R.id.recyclerView);
    }

    @Override
    void initDate() {
        // The type must be read before the switch, and getMessage branches on it later.
        type = getIntent().getIntExtra("type", 0);
        selected = getIntent().getStringExtra("selected");
        switch (type) {
            case 0: {
                name = getIntent().getStringExtra("name");
                // A null name fails this test, so it also leads to the membership request
                // (GET_USER_GROUPS).
                if ("".equals(name)) {
                    url = Constants.GET_GROUP_ALLOAD;
                } else {
                    url = Constants.GET_USER_GROUPS;
                }
                // The request starts before groupSelect is assigned. The response callback calls
                // groupSelect.setList, so the adapter must exist by the time the reply is handled.
                getGroup();
                groupSelect = new AdapterUserGroupSelect();
                groupSelect.setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                        // The position indexes info_group directly. This matches the row because
                        // the adapter was given info_group after it was reversed, so both share
                        // the same order.
                        info_group.get(position).setSystem(!info_group.get(position).isSystem());
                        groupSelect.setList(info_group);
                        groupSelect.notifyDataSetChanged();
                    }
                });
                recyclerView.setLayoutManager(new LinearLayoutManager(this));
                recyclerView.setAdapter(groupSelect);
                break;
            }
            case 1: {

                name = getIntent().getStringExtra("name");
                // Same choice as the group branch: an empty name loads all users, and any other
                // value, null included, loads members and non-members of that group.
                if ("".equals(name)) {
                    url = Constants.GET_USER_ALLOAD;
                } else {
                    url = Constants.GET_GROUP_USERS;
                }
                getUsers();
                userSelect = new AdapterGroupUserSelect();
                userSelect.setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                        // The click toggles the checked state of the tapped user in place.
                        // Re-setting the same list redraws the rows with the new state.
                        info_user.get(position).setSystem(!info_user.get(position).isSystem());
                        userSelect.setList(info_user);
                        userSelect.notifyDataSetChanged();
                    }
                });
                recyclerView.setLayoutManager(new LinearLayoutManager(this));
                recyclerView.setAdapter(userSelect);
                break;
            }
        }
    }


    /**
     * Loads users through the request named in url: for group_users, out-of-group users are added
     * unchecked and in-group users checked; for user_alload, every user from one records array.
     * Then any name in the comma-separated selected extra is checked too. Preselection only ever
     * adds checks.
     */
    private void getUsers() {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("group", name);
        OkHttps.async(Constants.getUrl())
                .bind(this)
                .tag(Tags.LOADING)
                .setBodyPara(JSON.toJSON(new Params(url, jsonObject, Constants.token)))
                .setOnResBody(body -> {
                    // The response is parsed in this order: err, then the outgroups/ingroups or
                    // records arrays, then the preselection, then the reverse.
                    Log.i(TAG, "group_users" + body);
                    JSONObject object = JSON.parseObject(body.toString());
                    JSONObject results = object.getJSONObject("results");
                    // A reply without "err", or with a nonzero err, shows errmsg.
                    if (object.containsKey("err")) {
                        int code = object.getInteger("err");
                        if (code == 0) {
                            if (url.equals(Constants.GET_GROUP_USERS)) {
                                List<UserInfo> info_group_in = JSONObject.parseArray(results.getJSONArray("outgroups").toString(), UserInfo.class);
                                for (UserInfo u : info_group_in) {
                                    u.setSystem(false);
                                    info_user.add(u);
                                }
                                info_group_in = JSONObject.parseArray(results.getJSONArray("ingroups").toString(), UserInfo.class);
                                for (UserInfo u : info_group_in) {
                                    u.setSystem(true);
                                    info_user.add(u);
                                }
                            } else {
                                info_user.addAll(JSONObject.parseArray(results.getJSONArray("records").toString(), UserInfo.class));
                            }
                            // The selected string is split on commas for an exact, case-sensitive
                            // name match. Only names that match exactly get checked.
                            List<String> s = Arrays.asList(selected.split(","));
                            for (UserInfo u : info_user) {
                                if (s.contains(u.getName())) {
                                    u.setSystem(true);
                                }
                            }
                            // Items were appended outgroups first and ingroups second. Reversing
                            // puts members on top. Example: outgroups [A, B] and ingroups [C] give
                            // [A, B, C], which becomes [C, B, A].
                            Collections.reverse(info_user);
                            userSelect.setList(info_user);
                            userSelect.notifyDataSetChanged();
                        } else {
                            ToastUtils.showIsShort(object.getString("errmsg"));
                        }
                    } else {
                        ToastUtils.showIsShort(object.getString("errmsg"));
                    }
                }).post();
    }

    /**
     * Group counterpart of getUsers. The request name comes from url, and the response shape
     * depends on it: outgroups and ingroups for user_groups, a single records array otherwise.
     */
    private void getGroup() {
        // The body carries the user name under "uid", while getUsers sends "group".
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("uid", name);
        OkHttps.async(Constants.getUrl())
                .bind(this)
                .tag(Tags.LOADING)
                .setBodyPara(JSON.toJSON(new Params(url, jsonObject, Constants.token)))
                .setOnResBody(body -> {
                    Log.i(TAG, "user_groups" + body);
                    JSONObject object = JSON.parseObject(body.toString());
                    JSONObject results = object.getJSONObject("results");
                    if (object.containsKey("err")) {
                        int code = object.getInteger("err");
                        if (code == 0) {
                            if (url.equals(Constants.GET_USER_GROUPS)) {
                                // Non-members come first, unchecked, then members, checked. The
                                // reverse below puts the members first in the list.
                                List<GroupInfo> info_group_in = JSONObject.parseArray(results.getJSONArray("outgroups").toString(), GroupInfo.class);
                                for (GroupInfo u : info_group_in) {
                                    u.setSystem(false);
                                    info_group.add(u);
                                }
                                info_group_in = JSONObject.parseArray(results.getJSONArray("ingroups").toString(), GroupInfo.class);
                                for (GroupInfo u : info_group_in) {
                                    u.setSystem(true);
                                    info_group.add(u);
                                }
                            } else {
                                // Unlike getUsers, this branch replaces info_group with the parsed
                                // list instead of appending to it. The click listener reads the
                                // field each time, so it sees the new list.
                                info_group = JSONObject.parseArray(results.getJSONArray("records").toString(), GroupInfo.class);
                            }
                            // Preselection only ever sets the flag to true. It never unchecks a
                            // member that the server reported.
                            List<String> s = Arrays.asList(selected.split(","));
                            for (GroupInfo u : info_group) {
                                if (s.contains(u.getName())) {
                                    u.setSystem(true);
                                }
                            }
                            Collections.reverse(info_group);
                            groupSelect.setList(info_group);
                            groupSelect.notifyDataSetChanged();
                        } else {
                            ToastUtils.showIsShort(object.getString("errmsg"));
                        }
                    } else {
                        ToastUtils.showIsShort(object.getString("errmsg"));
                    }
                }).post();
    }

    @Override
    int getLayout() {
        return R.layout.activity_group_select;
    }
}
