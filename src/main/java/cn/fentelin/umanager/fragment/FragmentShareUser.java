/*
 * Lists all users or all groups of the NAS with the right each has on a share, and lets the user
 * change those rights. getInstance stores the page title and the current rights in the arguments.
 * initDate reads them, posts user_alload or group_alload, and merges the given rights into the
 * fetched names. Tapping a row opens a picker of three rights that writes into that row's item.
 * getShareUser reads back the rows that carry a right, so it needs the adapter that initDate
 * creates.
 */
package cn.fentelin.umanager.fragment;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.fentelin.umanager.R;
import cn.fentelin.umanager.adapter.AdapterShareUser;
import cn.fentelin.umanager.data.Params;
import cn.fentelin.umanager.data.ShareUser;
import cn.fentelin.umanager.dialog.DialogSelect;
import cn.fentelin.umanager.utils.Constants;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ejlchina.okhttps.OkHttps;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * One page of the share rights picker: every user (user_alload), or every group (group_alload),
 * with the right it has on the share; a tap on a row picks another right.
 */
public class FragmentShareUser extends BaseFragment {
    private RecyclerView recyclerView;
    private AdapterShareUser adapterShareUser;
    /**
     * True when this page lists groups; it picks the request and decides which given rights can
     * match.
     */
    private boolean group;
    /**
     * Rights passed in through the arguments; when null, no fetched name gets a right copied onto
     * it.
     */
    private List<ShareUser> given;

    /**
     * The title says which page it is (the user_group string: groups); users are the rights the
     * share has now, or null.
     */
    public static FragmentShareUser getInstance(String title, ArrayList users) {
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putParcelableArrayList("user", users);
        FragmentShareUser fragment = new FragmentShareUser();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    void initView() {
        recyclerView = view.findViewById(R.id.recyclerView);
    }

    @Override
    void initDate() {
        // The page type comes from comparing the title with the user_group string. Only that exact
        // string gives the group page; any other title gives the user page.
        group = getString(R.string.user_group).equals(getArguments().getString("title"));
        given = getArguments().getParcelableArrayList("user");
        adapterShareUser = new AdapterShareUser();
        List<String> rights = Arrays.asList(getString(R.string.read_and_write), getString(R.string.only_read), getString(R.string.no_access));
        // The clicked position is captured when the dialog opens. The chosen label text itself is
        // stored as the row's permission.
        adapterShareUser.setOnItemClickListener((adapter, v, position) -> new DialogSelect(getActivity(), rights, (select, index) -> {
            adapterShareUser.getData().get(position).setPermission(select);
            adapterShareUser.notifyItemChanged(position);
        }).setTitle(adapterShareUser.getData().get(position).getName()).init().show());
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(adapterShareUser);
        OkHttps.async(Constants.getUrl())
                .bind(this)
                .setBodyPara(JSON.toJSON(new Params(group ? Constants.GET_GROUP_ALLOAD : Constants.GET_USER_ALLOAD, null, Constants.token)))
                .setOnResBody(body -> {
                    JSONObject json = JSON.parseObject(body.toString());
                    if (json.containsKey("err") && json.getInteger("err") == 0) {
                        List<ShareUser> users = new ArrayList<>();
                        // For each fetched name, every given entry with the same group flag and
                        // name copies its right, so when several match the last one wins. Given
                        // entries whose name is not fetched are not carried into the new list.
                        for (Object record : json.getJSONObject("results").getJSONArray("records")) {
                            ShareUser user = new ShareUser(((JSONObject) record).getString("name"));
                            user.setGroup(group);
                            if (given != null) {
                                for (ShareUser old : given) {
                                    if (old.isGroup() == group && old.getName().equals(user.getName())) {
                                        user.setPermission(old.getPermission());
                                    }
                                }
                            }
                            users.add(user);
                        }
                        // setList replaces the adapter's rows with the merged list.
                        adapterShareUser.setList(users);
                    }
                }).post();
    }

    @Override
    int getLayout() {
        return R.layout.fragment_share_user;
    }

    /**
     * The users (or groups) of this page that were given a right.
     */
    public List<ShareUser> getShareUser() {
        List<ShareUser> users = new ArrayList<>();
        for (ShareUser user : adapterShareUser.getData()) {
            // A row counts as having a right when its permission text is not empty.
            if (!user.getPermission().isEmpty()) {
                users.add(user);
            }
        }
        return users;
    }
}
