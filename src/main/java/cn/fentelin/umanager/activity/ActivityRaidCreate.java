/*
 * Builds a RAID array on the server from the disks it reports as unused. initDate fills the level
 * and chunk-size choices, creates the refresh callback and hands it to the disk adapter, then
 * fetches the disk list and drops disks whose used flag is 1. Each time refresh runs, it checks
 * the selected disks against the rules of the chosen level and turns the create button on or off.
 * create() splits the selected disks into members and spares, turns the level label and chunk
 * label into numbers, and posts them. A reply with err 0 closes the screen. The level dialog calls
 * refresh, so that field must be set in initDate before the user picks a level.
 */
package cn.fentelin.umanager.activity;

import android.app.ActionBar;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.fentelin.umanager.R;
import cn.fentelin.umanager.adapter.AdapterRaidSelect;
import cn.fentelin.umanager.data.Params;
import cn.fentelin.umanager.data.RaidDisk;
import cn.fentelin.umanager.dialog.DialogSelect;
import cn.fentelin.umanager.utils.Constants;
import cn.fentelin.umanager.utils.ToastUtils;
import cn.fentelin.umanager.utils.http.Tags;
import cn.fentelin.umanager.view.MyInputText;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ejlchina.okhttps.OkHttps;

import java.util.ArrayList;
import java.util.List;

import qiu.niorgai.StatusBarCompat;

public class ActivityRaidCreate extends BaseActivity {

    private MyInputText device_none;
    private TextView raid_create;
    private RecyclerView recyclerView;
    MyInputText raid_grade;
    MyInputText raid_size;

    private List<String> list_grade = new ArrayList<>();
    private List<String> list_size = new ArrayList<>();
    int position_grade = 0;
    /**
     * Index into list_size; index 7 is "512KB", which is marked as chosen the first time the chunk
     * dialog opens.
     */
    int position_size = 7;
    private AdapterRaidSelect adapterRaidSelect;
    /**
     * Localized level labels loaded in initDate. refresh compares the current level text to these
     * to choose which rule applies.
     */
    private String raid_0 = "";
    private String raid_1;
    private String raid_2;
    private String raid_3;
    private String raid_4;
    private String raid_5;
    private String raid_6;
    private String raid_7;

    /**
     * Rebuilt from the adapter's selection on every create call, so an earlier attempt leaves
     * nothing behind.
     */
    private List<String> members = new ArrayList<>();
    private List<String> spares = new ArrayList<>();
    /**
     * Scratch state for refresh; both are reset at the start of each run.
     */
    private boolean canEnable = true;
    private List<RaidDisk> disks = new ArrayList<>();
    AdapterRaidSelect.Refresh refresh;

    @Override
    void initActionBar() {
        StatusBarCompat.changeToLightStatusBar(this);
        ActionBar actionBar = getActionBar();
        if (actionBar != null) {
            View inflate = LayoutInflater.from(this).inflate(R.layout.action_share_allow, new LinearLayout(this), false);
            actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
            actionBar.setCustomView(inflate);
            TextView action_title = inflate.findViewById(R.id.action_tv_title);
            action_title.setText(R.string.create_raid);
            inflate.findViewById(R.id.action_l_iv1).setOnClickListener(v -> finish());
            ((TextView) inflate.findViewById(R.id.action_r_tv1)).setVisibility(View.GONE);
        }
    }

    @Override
    int getLayout() {
        return R.layout.activity_raid_create;
    }

    @Override
    protected int getActionBarColor() {
        return getResources().getColor(R.color.white);
    }

    @Override
    void initView() {
        raid_create = findViewById(R.id.raid_create);
        raid_create.setOnClickListener(v -> create());
        // Stays off until refresh finds a selection that fits the chosen level.
        raid_create.setEnabled(false);
        device_none = findViewById(R.id.device_none);
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        raid_grade = findViewById(R.id.raid_grade);
        raid_grade.setOnClickListener(v -> {
            new DialogSelect(ActivityRaidCreate.this, list_grade, new DialogSelect.Select() {
                @Override
                public void selected(String name, int position) {
                    raid_grade.setName(name);
                    position_grade = position;
                    // The level changed, so the current disk selection must be checked again
                    // against the new level's minimum or exact disk count.
                    refresh.reFresh();
                }
            }).setTitle(getString(R.string.raid_grade)).setSelect(position_grade).init().show();
        });

        raid_size = findViewById(R.id.raid_size);
        raid_size.setOnClickListener(v -> {
            new DialogSelect(ActivityRaidCreate.this, list_size, new DialogSelect.Select() {
                @Override
                public void selected(String name, int position) {
                    raid_size.setName(name);
                    // Chunk size does not affect whether the selection is valid, so no refresh is
                    // needed here.
                    position_size = position;
                }
            }).setTitle(getString(R.string.chunk_selete)).setSelect(position_size).init().show();
        });
    }

    /**
     * Collects the selected disks and sends the create request. Disks that are selected and
     * flagged as members become members; selected non-members become spares; unselected disks are
     * left out.
     */
    private void create() {
        JSONObject j = new JSONObject();
        spares.clear();
        members.clear();
        for (RaidDisk d : adapterRaidSelect.getData()) {
            if (d.isSelect()) {
                if (d.isMember()) {
                    members.add(d.getDev());
                } else {
                    spares.add(d.getDev());
                }
            }
        }

        String raid_level = raid_grade.getName();
        String size = raid_size.getName();
        // chunk size is sent in KB
        int chunk = 0;
        // The label's number is taken from before the unit. For example, "1MB" gives 1 × 1024 =
        // 1024, and "64KB" gives 64.
        if (size.contains("MB")) {
            chunk = Integer.valueOf(size.substring(0, size.indexOf("MB")));
            chunk = chunk * 1024;
        } else {
            chunk = Integer.valueOf(size.substring(0, size.indexOf("KB")));
        }

        j.put("members", members);
        j.put("spares", spares);
        // The level label must contain "RAID-", then the number, then "(". For example,
        // "RAID-1(mirror)" gives 1. A label without that shape makes indexOf or Integer.valueOf
        // throw.
        j.put("level", Integer.valueOf(raid_level.substring(raid_level.indexOf("RAID-") + 5, raid_level.indexOf("("))));
        j.put("chunk", chunk);

        // Posts the RAID_CREATE command with the request body and the stored token. The call is
        // bound to this activity and tagged LOADING.
        OkHttps.async(Constants.getUrl())
                .bind(this)
                .tag(Tags.LOADING)
                .setBodyPara(JSON.toJSON(new Params(Constants.RAID_CREATE, j, Constants.token)))
                .setOnResBody(t -> {
                    JSONObject json = JSON.parseObject(t.toString());
                    // A reply with no err key is ignored, and the screen stays open.
                    if (json.containsKey("err")) {
                        switch (json.getInteger("err")) {
                            case 0:
                                ToastUtils.showIsShort(getString(R.string.create_success));
                                finish();
                                break;
                            default:
                                ToastUtils.showIsShort(json.getString("errmsg"));
                                break;
                        }
                    }
                })
                .post();
    }

    @Override
    void initDate() {
        // Rules for turning on the create button, chosen by the current level text. If the text
        // matches none of the labels, canEnable stays true.
        refresh = new AdapterRaidSelect.Refresh() {
            @Override
            public void reFresh() {
                disks.clear();
                canEnable = true;
                // First level label: needs at least two selected disks, and every selected disk
                // must be a member. Selecting any spare turns the button off.
                if (raid_grade.getName().equals(raid_0)) {
                    for (RaidDisk d : adapterRaidSelect.getData()) {
                        if (d.isSelect()) {
                            disks.add(d);
                            if (!d.isMember()) {
                                canEnable = false;
                            }
                        }
                    }
                    if (disks.size() < 2) {
                        canEnable = false;
                    }
                } else if (raid_grade.getName().equals(raid_1)) {
                    // Here, and for the next two levels, only selected members are counted, and
                    // selected spares are allowed. For example, two members and one spare is
                    // enough for this level.
                    for (RaidDisk d : adapterRaidSelect.getData()) {
                        if (d.isSelect() && d.isMember()) {
                            disks.add(d);
                        }
                    }
                    if (disks.size() < 2) {
                        canEnable = false;
                    }
                } else if (raid_grade.getName().equals(raid_2)) {
                    for (RaidDisk d : adapterRaidSelect.getData()) {
                        if (d.isSelect() && d.isMember()) {
                            disks.add(d);
                        }
                    }
                    if (disks.size() < 3) {
                        canEnable = false;
                    }
                } else if (raid_grade.getName().equals(raid_3) || raid_grade.getName().equals(raid_4)) {
                    for (RaidDisk d : adapterRaidSelect.getData()) {
                        if (d.isSelect() && d.isMember()) {
                            disks.add(d);
                        }
                    }
                    if (disks.size() < 4) {
                        canEnable = false;
                    }
                } else if (raid_grade.getName().equals(raid_5)) {
                    for (RaidDisk d : adapterRaidSelect.getData()) {
                        if (d.isSelect()) {
                            disks.add(d);
                            if (!d.isMember()) {
                                canEnable = false;
                            }
                        }
                    }
                    // Exactly six selected disks, all members. Five disks, or six with one spare,
                    // both turn the button off.
                    if (disks.size() != 6) {
                        canEnable = false;
                    }
                } else if (raid_grade.getName().equals(raid_6)) {
                    for (RaidDisk d : adapterRaidSelect.getData()) {
                        if (d.isSelect()) {
                            disks.add(d);
                            if (!d.isMember()) {
                                canEnable = false;
                            }
                        }
                    }
                    // Exactly eight selected disks, all members.
                    if (disks.size() != 8) {
                        canEnable = false;
                    }
                }
                raid_create.setEnabled(canEnable);
            }
        };

        // The labels must be loaded before they fill list_grade and before refresh first compares
        // against them.
        raid_0 = getString(R.string.raid_0);
        raid_1 = getString(R.string.raid_1);
        raid_2 = getString(R.string.raid_2);
        raid_3 = getString(R.string.raid_3);
        raid_4 = getString(R.string.raid_4);
        raid_5 = getString(R.string.raid_5);
        raid_6 = getString(R.string.raid_6);

        // The order here sets the index stored in position_grade and later shown as selected in
        // the level dialog.
        list_grade.add(raid_0);
        list_grade.add(raid_1);
        list_grade.add(raid_2);
        list_grade.add(raid_3);
        list_grade.add(raid_4);
        list_grade.add(raid_5);
        list_grade.add(raid_6);

        list_size.add("4KB");
        list_size.add("8KB");
        list_size.add("16KB");
        list_size.add("32KB");
        list_size.add("64KB");
        list_size.add("128KB");
        list_size.add("256KB");
        list_size.add("512KB");
        list_size.add("1MB");
        list_size.add("2MB");
        list_size.add("4MB");

        // The adapter receives the refresh callback, so the button state can follow changes to the
        // disk selection.
        adapterRaidSelect = new AdapterRaidSelect(refresh);
        recyclerView.setAdapter(adapterRaidSelect);

        OkHttps.async(Constants.getUrl())
                .bind(this)
                .tag(Tags.LOADING)
                .setBodyPara(JSON.toJSON(new Params(Constants.DISK_UNUSET, null, Constants.token)))
                .setOnResBody(t -> {
                    JSONObject json = JSON.parseObject(t.toString());
                    if (json.containsKey("err")) {
                        switch (json.getInteger("err")) {
                            case 0:
                                JSONObject results = json.getJSONObject("results");
                                String records = results.getJSONArray("records").toString();
                                List<RaidDisk> raidDisks = JSON.parseArray(records, RaidDisk.class);
                                // skip disks that are already in use
                                List<RaidDisk> l = new ArrayList<>();
                                for (RaidDisk d : raidDisks) {
                                    if (d.getUsed() != 1) {
                                        l.add(d);
                                    }
                                }
                                adapterRaidSelect.setList(l);
                                adapterRaidSelect.notifyDataSetChanged();

                                // An empty list shows the placeholder view instead of the list.
                                if (l.size() == 0) {
                                    device_none.setVisibility(View.VISIBLE);
                                    recyclerView.setVisibility(View.GONE);
                                } else {
                                    device_none.setVisibility(View.GONE);
                                    recyclerView.setVisibility(View.VISIBLE);
                                }
                                // With fewer than two usable disks no level can be met, so the
                                // button is forced off even if refresh has not run.
                                if (l.size() < 2) {
                                    raid_create.setEnabled(false);
                                }
                                break;
                            default:
                                ToastUtils.showIsShort(json.getString("errmsg"));
                                break;
                        }
                    }
                })
                .post();
    }
}
