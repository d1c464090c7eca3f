/*
 * Lists the disks and RAID arrays on the device that are not marked as used, lets the user tick
 * some, and hands the ticked ones to ActivityOobeTwoVolume3 as a list of OobeStorage. The lists
 * are fetched in reFresh, which runs on every onResume, so an array made on the RAID creation
 * screen appears when the user comes back. reFresh fills both adapters, switches each list with
 * its empty-state text, and enables the next button only when something is listed. The next button
 * reads the selection back out of the adapters, so the adapters must be set before it is pressed.
 */
package cn.fentelin.umanager.activity;

import android.app.ActionBar;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.fentelin.umanager.R;
import cn.fentelin.umanager.adapter.AdapterOobeDisk;
import cn.fentelin.umanager.adapter.AdapterOobeRaid;
import cn.fentelin.umanager.data.Disk;
import cn.fentelin.umanager.data.OobeDisk;
import cn.fentelin.umanager.data.OobeStorage;
import cn.fentelin.umanager.data.Params;
import cn.fentelin.umanager.data.raid.Raid;
import cn.fentelin.umanager.utils.Constants;
import cn.fentelin.umanager.utils.ToastUtils;
import cn.fentelin.umanager.utils.http.Tags;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ejlchina.okhttps.OkHttps;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import qiu.niorgai.StatusBarCompat;

public class ActivityOobeTwoVolume2 extends BaseActivity {


    /**
     * Enabled by reFresh only when at least one disk or RAID array is listed.
     */
    private TextView oobe_next;
    private RecyclerView recyclerView_raid, recyclerView_disk;
    private AdapterOobeDisk adapterOobeDisk;
    private AdapterOobeRaid adapterOobeRaid;
    /**
     * Placeholder texts shown instead of the matching list when that list is empty.
     */
    private TextView disk_none, raid_none;


    @Override
    protected int getActionBarColor() {
        return super.getResources().getColor(R.color.white);
    }


    @Override
    void initActionBar() {
        // Dark status bar icons, so they stay visible on the white bar colour returned above.
        StatusBarCompat.changeToLightStatusBar(this);
        ActionBar actionBar = getActionBar();
        if (actionBar != null) {
            // Shared custom bar layout: the right-hand text is hidden and the title is set to the
            // device-selection string.
            View view = LayoutInflater.from(this).inflate(R.layout.action_power_plan,
                    new LinearLayout(this), false);
            actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
            actionBar.setCustomView(view);
            findViewById(R.id.action_r_tv1).setVisibility(View.GONE);
            TextView textView = view.findViewById(R.id.action_tv_title);
            textView.setText(R.string.device_select);
            // The left icon works as back.
            view.findViewById(R.id.action_l_iv1).setOnClickListener(
                    v -> finish()
            );
        }
    }


    @Override
    void initView() {
        disk_none = findViewById(R.id.disk_none);
        raid_none = findViewById(R.id.raid_none);
        oobe_next = findViewById(R.id.oobe_next);
        recyclerView_raid = findViewById(R.id.recyclerView_raid);
        recyclerView_raid.setLayoutManager(new LinearLayoutManager(this));
        recyclerView_disk = findViewById(R.id.recyclerView_disk);
        recyclerView_disk.setLayoutManager(new LinearLayoutManager(this));
        // Any array created on that screen is listed on return, because onResume calls reFresh
        // again.
        findViewById(R.id.raid_add).setOnClickListener(
                v -> startActivity(new Intent(this, ActivityRaidCreate.class))
        );


        // Builds one OobeStorage per ticked entry, plain disks first and then RAID arrays, each in
        // adapter order. Disks carry their model and size, while arrays carry their level and use
        // the array size as bytes, with the raid flag set.
        oobe_next.setOnClickListener(v -> {
            ArrayList<OobeStorage> oobeStorages = new ArrayList<>();
            for (Disk disk : adapterOobeDisk.getData()) {
                if (disk.isSelect()) {
                    OobeStorage oobeStorage = new OobeStorage();
                    oobeStorage.setDev(disk.getDev());
                    oobeStorage.setBytes(disk.getSize());
                    oobeStorage.setModel(disk.getModel());
                    oobeStorage.setRaid(false);
                    oobeStorages.add(oobeStorage);
                }
            }
            for (Raid raid : adapterOobeRaid.getData()) {
                if (raid.isSelect()) {
                    OobeStorage oobeStorage = new OobeStorage();
                    oobeStorage.setDev(raid.getDev());
                    oobeStorage.setBytes(raid.getArray_size());
                    oobeStorage.setRaid(true);
                    oobeStorage.setLevel(raid.getLevel());
                    oobeStorages.add(oobeStorage);
                }
            }
            // With nothing ticked the user stays here and sees a toast.
            if (oobeStorages.size() == 0) {
                ToastUtils.showIsShort(getString(R.string.please_device_select));
                return;
            }
            // Recorded in the shared list so that the volume-creation step can finish this screen
            // together with the rest of the flow.
            ActivityOobeTwoVolume1.activities.add(this);
            // Passed under the key "disks", which ActivityOobeTwoVolume3 reads in initDate.
            startActivity(new Intent(this, ActivityOobeTwoVolume3.class).
                    putParcelableArrayListExtra("disks", oobeStorages));
        });

    }

    @Override
    int getLayout() {
        return R.layout.activity_oobe_two_volume2;
    }

    @Override
    void initDate() {
        // The adapters start empty, and each reFresh replaces their lists with newly parsed
        // objects.
        adapterOobeRaid = new AdapterOobeRaid();
        adapterOobeDisk = new AdapterOobeDisk();
        recyclerView_disk.setAdapter(adapterOobeDisk);
        recyclerView_raid.setAdapter(adapterOobeRaid);


    }


    @Override
    protected void onResume() {
        // Fetch again each time the screen comes to the front.
        super.onResume();
        reFresh();
    }

    private void reFresh() {
        // Posts a DEVICE_ALLOAD request with the session token, bound to this activity and tagged
        // LOADING.
        OkHttps.async(Constants.getUrl())
                .bind(this)
                .tag(Tags.LOADING)
                .setBodyPara(JSON.toJSON(new Params(Constants.DEVICE_ALLOAD, null, Constants.token)))
                .setOnResBody(result -> {
                    JSONObject jsonObject = JSON.parseObject(result.toString());
                    // A reply without "err" is ignored. An err of 0 means success, and any other
                    // value shows the server's errmsg.
                    if (jsonObject.containsKey("err")) {
                        if (jsonObject.getInteger("err") == 0) {
                            JSONObject jsonObject1 = jsonObject.getJSONObject("results");
                            OobeDisk storage = JSON.toJavaObject(jsonObject1, OobeDisk.class);
                            List<Disk> disks = new ArrayList<>();
                            // Keeps every disk whose used value is not 1. For example, disks with
                            // used 0 and 1 leave only the first one listed.
                            for (Disk bean : storage.getDisks()) {
                                if (bean.getUsed() != 1) {
                                    disks.add(bean);
                                }
                                Log.e("TAG", "disk select:" + bean.isSelect());
                            }
                            adapterOobeDisk.setList(disks);
                            if (disks.size() == 0) {
                                disk_none.setVisibility(View.VISIBLE);
                                recyclerView_disk.setVisibility(View.GONE);
                            }else {
                                disk_none.setVisibility(View.GONE);
                                recyclerView_disk.setVisibility(View.VISIBLE);
                            }
                            // Arrays arrive as a JSON object keyed by string. Each value is
                            // converted to a Raid in key-set order, and the same used != 1 filter
                            // is applied.
                            Set<String> strings = storage.getRaids().keySet();
                            Log.e("TAG", "initDate: " + strings.size());
                            List<Raid> raids = new ArrayList<>();
                            for (String bean : strings) {
                                Raid bean1 = JSON.toJavaObject(storage.getRaids().getJSONObject(bean), Raid.class);
                                if (bean1.getUsed() != 1) {
                                    raids.add(bean1);
                                }
                                Log.e("TAG", "raid select:" + bean1.isSelect());
                            }
                            adapterOobeRaid.setList(raids);
                            if (raids.size() == 0) {
                                raid_none.setVisibility(View.VISIBLE);
                                recyclerView_raid.setVisibility(View.GONE);
                            }else {
                                raid_none.setVisibility(View.GONE);
                                recyclerView_raid.setVisibility(View.VISIBLE);
                            }
                            // Next is disabled only when both lists came back empty.
                            if(raids.size()==0&&disks.size()==0)
                                oobe_next.setEnabled(false);
                            else
                                oobe_next.setEnabled(true);

                        } else {
                            ToastUtils.showIsShort(jsonObject.getString("errmsg"));
                        }
                    }
                }).post();
    }
}
