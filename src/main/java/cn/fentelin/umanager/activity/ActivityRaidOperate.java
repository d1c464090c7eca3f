/*
 * Applies one of three changes to a RAID array, chosen by the type extra. Type 0 adds disks
 * through expond, 1 adds spares through setSpare, and 2 moves the array to another level through
 * migrate. initDate reads the Raid and type from the intent, fills the header fields, builds the
 * target-level choices for type 2 and loads candidate disks into adapterRaidExpond. The confirm
 * button in the action bar calls submit, which gathers the checked disks and dispatches on type.
 * Each request sends md and devices, plus level for migrate, and finishes on err 0, so
 * ActivityRaidList reloads in onResume.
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
import cn.fentelin.umanager.adapter.AdapterRaidExpond;
import cn.fentelin.umanager.data.Params;
import cn.fentelin.umanager.data.RaidDisk;
import cn.fentelin.umanager.data.raid.Raid;
import cn.fentelin.umanager.data.raid.RaidMember;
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

public class ActivityRaidOperate extends BaseActivity {
    /**
     * Level picker row, visible only for type 2; tapping it opens a DialogSelect over list.
     */
    MyInputText raid_migrate;
    Raid raid;
    /**
     * Index into list of the chosen target level; it starts at 0, which is the first option shown
     * in initDate.
     */
    int pos = 0;
    private AdapterRaidExpond adapterRaidExpond;
    private RecyclerView recyclerView;
    private TextView title;
    private MyInputText raid_dev;
    private MyInputText raid_grade;
    /**
     * Operation selector read from the intent in initDate; submit and the title both switch on it.
     */
    private int type = 0;
    /**
     * Target-level labels of the form "RAID-<n>(...)"; the number between "RAID-" and "(" is what
     * migrate sends.
     */
    private List<String> list = new ArrayList<>();

    /**
     * White action bar, paired with the light status bar set in initActionBar.
     */
    protected int getActionBarColor() {
        return getResources().getColor(R.color.white);
    }

    void initActionBar() {
        StatusBarCompat.changeToLightStatusBar(this);
        ActionBar actionBar = this.getActionBar();
        if (actionBar != null) {
            View view = LayoutInflater.from(this).inflate(R.layout.action_power_plan, new LinearLayout(this), false);
            actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
            actionBar.setCustomView(view);
            title = view.findViewById(R.id.action_tv_title);
            // Placeholder title; initDate overwrites it according to type, so initActionBar must
            // run before initDate.
            title.setText(R.string.device_expond);
            view.findViewById(R.id.action_l_iv1).setOnClickListener(view1 -> finish());
            TextView submit = view.findViewById(R.id.action_r_tv1);
            submit.setText(getString(R.string.sure));
            submit.setOnClickListener(view1 -> {
                submit();
            });
        }

    }

    private void submit() {
        // Collects the dev names of the checked rows in adapter order; this list becomes the
        // devices field of every request.
        List<String> selectList = new ArrayList<>();
        for (RaidDisk raidDisk : adapterRaidExpond.getData()) {
            if (raidDisk.isSelect()) {
                selectList.add(raidDisk.getDev());
            }
        }
        // Each type refuses an empty selection with its own toast before any request; a type
        // outside 0 to 2 does nothing.
        switch (type) {
            case 0:
                if (selectList.size() == 0) {
                    ToastUtils.showIsShort(getString(R.string.please_select_device));
                    return;
                }
                expond(selectList);
                break;
            case 1:
                if (selectList.size() == 0) {
                    ToastUtils.showIsShort(getString(R.string.please_device_select));
                    return;
                }
                setSpare(selectList);
                break;
            case 2:
                if (selectList.size() == 0) {
                    ToastUtils.showIsShort(getString(R.string.please_device_select_1));
                    return;
                }
                migrate(selectList);
                break;
        }
    }

    private void setSpare(List<String> selectList) {
        JSONObject jo = new JSONObject();
        // md names the array by device and devices lists the disks to add as spares.
        jo.put("md", raid.getDev());
        jo.put("devices", selectList);

        OkHttps.async(Constants.getUrl()).bind(this).tag(Tags.LOADING)
                .setBodyPara(JSON.toJSON(new Params(Constants.RAID_PUSH, jo, Constants.token)))
                .setOnResBody(body -> {
                    JSONObject receiver = JSON.parseObject(body.toString());
                    if (receiver.containsKey("err")) {
                        int err = receiver.getInteger("err");
                        if (err == 0) {
                            finish();
                        } else {
                            // On failure the activity stays open with the selection intact, so the
                            // user can change it and confirm again.
                            ToastUtils.showIsShort(receiver.getString("errmsg"));
                        }
                    }
                })
                .post();
    }

    private void migrate(List<String> selectList) {
        // Uses the label at pos, the last choice made in the picker or the first option if none
        // was made.
        String s = list.get(pos);

        JSONObject jo = new JSONObject();
        jo.put("md", raid.getDev());
        jo.put("devices", selectList);
        // The level is the text between "RAID-" and "(". For "RAID-10(...)", indexOf gives 0 + 5 =
        // 5 and the parenthesis at 7, so substring(5, 7) is "10" and level is 10.
        jo.put("level", Integer.valueOf(s.substring(s.indexOf("RAID-") + 5, s.indexOf("("))));

        OkHttps.async(Constants.getUrl()).bind(this).tag(Tags.LOADING)
                .setBodyPara(JSON.toJSON(new Params(Constants.RAID_GROW, jo, Constants.token)))
                .setOnResBody(body -> {
                    JSONObject object = JSON.parseObject(body.toString());
                    if (object.containsKey("err")) {
                        int err = object.getInteger("err");
                        if (err == 0) {
                            // Only migrate confirms success with a toast before finishing; the
                            // other two finish silently.
                            ToastUtils.showIsShort(getString(R.string.update_sueecss));
                            finish();
                        } else if (object.containsKey("errmsg")) {
                            ToastUtils.showIsShort(object.getString("errmsg"));
                        }
                    }
                })
                .post();
    }

    private void expond(List<String> selectList) {
        JSONObject jo = new JSONObject();
        jo.put("md", raid.getDev());
        jo.put("devices", selectList);

        OkHttps.async(Constants.getUrl()).bind(this).tag(Tags.LOADING)
                .setBodyPara(JSON.toJSON(new Params(Constants.RAID_EXTENSION, jo, Constants.token)))
                .setOnResBody(body -> {
                    JSONObject receiver = JSON.parseObject(body.toString());
                    if (receiver.containsKey("err")) {
                        int err = receiver.getInteger("err");
                        if (err == 0) {
                            finish();
                        } else {
                            ToastUtils.showIsShort(receiver.getString("errmsg"));
                        }
                    }
                })
                .post();
    }

    void initView() {
        raid_dev = findViewById(R.id.raid_dev);
        raid_grade = findViewById(R.id.raid_grade);
        raid_migrate = findViewById(R.id.raid_migrate);
        raid_migrate.setOnClickListener(v -> {
            // The dialog opens with pos preselected, so reopening it shows the current choice.
            new DialogSelect(this, list, new DialogSelect.Select() {
                @Override
                public void selected(String snp, int position) {
                    pos = position;
                    // Shows current and target level; for a level 1 array, picking "RAID-5(...)"
                    // shows "RAID-1>RAID-5".
                    raid_migrate.setMsg("RAID-" + raid.getLevel() + ">RAID-" + Integer.valueOf(snp.substring(snp.indexOf(
                            "RAID-") + 5, snp.indexOf("("))));
                }
            })
                    .setSelect(pos)
                    .setTitle(getString(R.string.raid_select))
                    .init()
                    .show();
        });
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
    }

    void initDate() {
        adapterRaidExpond = new AdapterRaidExpond();
        recyclerView.setAdapter(adapterRaidExpond);
        // The caller must pass a Raid under "raid", since it is used right away without a null
        // check.
        raid = getIntent().getParcelableExtra("raid");
        // A missing type extra falls back to 0, the disk-adding mode.
        type = getIntent().getIntExtra("type", 0);
        raid_dev.setMsg(raid.getDev());
        raid_grade.setMsg("RAID-" + raid.getLevel());
        switch (type) {
            case 2:
                raid_migrate.setVisibility(View.VISIBLE);
                title.setText(R.string.migrate);
                List<RaidMember> raidMembers = new ArrayList<>();
                raidMembers.addAll(raid.getMembers());
                int level = raid.getLevel();
                // Targets offered per current level: 0 to 5 or 10, 1 to 0 or 5, 5 to 0 or 6, 6 to
                // 5, and 10 to 0; any other level gets no choices and the picker stays empty.
                switch (level) {
                    case 0:
                        list.add("RAID-5(校验)");
                        list.add("RAID-10(条形的+镜像的)");
                        break;
                    case 1:
                        list.add("RAID-0(条形的)");
                        list.add("RAID-5(校验)");
                        break;
                    case 5:
                        list.add("RAID-0(条形的)");
                        list.add("RAID-6(额外-校验)");
                        break;
                    case 6:
                        list.add("RAID-5(校验)");
                        break;
                    case 10:
                        list.add("RAID-0(条形的)");
                        break;
                    default:
                        break;
                }
                // Previews the first option, which matches the default pos of 0.
                if (list.size() != 0) {
                    String snp = list.get(0);
                    raid_migrate.setMsg("RAID-" + raid.getLevel() + ">RAID-" + Integer.valueOf(snp.substring(
                            snp.indexOf("RAID-") + 5, snp.indexOf("("))));
                }
                break;
            case 1:
                raid_migrate.setVisibility(View.GONE);
                title.setText(R.string.migrate_device);
                break;
            case 0:
                raid_migrate.setVisibility(View.GONE);
                title.setText(R.string.expond_device);
                break;
        }
        // DISK_UNUSET supplies the disk candidates for all three types; the list fills in when the
        // reply arrives.
        OkHttps.async(Constants.getUrl()).bind(this).tag(Tags.LOADING)
                .setBodyPara(JSON.toJSON(new Params(Constants.DISK_UNUSET, null, Constants.token)))
                .setOnResBody(body -> {
                    JSONObject jo = JSON.parseObject(body.toString());
                    List<RaidDisk> raidDiskList = new ArrayList<>();
                    if (jo.containsKey("err")) {
                        int err = jo.getInteger("err");
                        if (err == 0) {
                            List<RaidDisk> disks = JSON.parseArray(jo.getJSONObject("results").getJSONArray("records").toString(), RaidDisk.class);
                            for (RaidDisk d : disks) {
                                // Keeps disks whose used is not 1 and whose dev differs from the
                                // array's own device. For example, a disk with used 0 and a
                                // different dev is offered.
                                if (d.getUsed()!=1&&!d.getDev().equals(raid.getDev())) {
                                    raidDiskList.add(d);
                                }
                            }
                            adapterRaidExpond.setList(raidDiskList);
                            adapterRaidExpond.notifyDataSetChanged();
                        } else {
                            ToastUtils.showIsShort(jo.getString("errmsg"));
                        }
                    }
                })
                .post();
    }

    /**
     * Layout holding raid_dev, raid_grade, raid_migrate and recyclerView, which initView looks up.
     */
    int getLayout() {
        return R.layout.activity_raid_expand;
    }
}
