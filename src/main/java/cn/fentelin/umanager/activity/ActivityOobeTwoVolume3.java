/*
 * Shows the storage chosen on the previous screen and creates an LVM volume group from it under a
 * name the user types. createVolume sends the device paths and the name. On success, refreshDate
 * reloads the LVM listing, picks the new group out of it and opens ActivityOobeTwoVolume4 in
 * create mode for that group. initDate must have read the "disks" extra before the button is
 * pressed, because createVolume walks that list.
 */
package cn.fentelin.umanager.activity;

import android.app.ActionBar;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.fentelin.umanager.R;
import cn.fentelin.umanager.adapter.Oobe.AdapterOobe3;
import cn.fentelin.umanager.data.OobeStorage;
import cn.fentelin.umanager.data.Params;
import cn.fentelin.umanager.data.Vgs;
import cn.fentelin.umanager.data.storage.Storage;
import cn.fentelin.umanager.utils.Constants;
import cn.fentelin.umanager.utils.ToastUtils;
import cn.fentelin.umanager.utils.http.Tags;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ejlchina.okhttps.OkHttps;

import java.util.ArrayList;
import java.util.List;

import qiu.niorgai.StatusBarCompat;

public class ActivityOobeTwoVolume3 extends BaseActivity {

    private RecyclerView recyclerView;
    private AdapterOobe3 adapterOobe3;
    private EditText disk_name;
    /**
     * The selection from ActivityOobeTwoVolume2, read from the "disks" extra. It is shown by the
     * adapter and supplies the device paths in createVolume.
     */
    private ArrayList<OobeStorage> arrayList;


    @Override
    protected int getActionBarColor() {
        return super.getResources().getColor(R.color.white);
    }


    @Override
    void initActionBar() {
        StatusBarCompat.changeToLightStatusBar(this);
        ActionBar actionBar = getActionBar();
        if (actionBar != null) {
            View view = LayoutInflater.from(this).inflate(R.layout.action_power_plan,
                    new LinearLayout(this), false);
            actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
            actionBar.setCustomView(view);
            findViewById(R.id.action_r_tv1).setVisibility(View.GONE);
            TextView textView = view.findViewById(R.id.action_tv_title);
            textView.setText(R.string.create_volume_group);
            view.findViewById(R.id.action_l_iv1).setOnClickListener(
                    v -> finish()
            );
        }
    }


    @Override
    void initView() {
        disk_name = findViewById(R.id.disk_name);
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        findViewById(R.id.oobe_next).setOnClickListener(v -> createVolume());
    }

    private void createVolume() {
        // Only a completely empty name is rejected, so a name of spaces passes.
        if ("".equals(disk_name.getText().toString())) {
            ToastUtils.showIsShort(getString(R.string.input_volume_group_name));
            return;
        }
        // Request body: "devs" holds the device paths in the order they were chosen, and "vg"
        // holds the typed name. For example, two chosen devices and the name data give
        // {"devs":[dev1, dev2], "vg":"data"}.
        List list = new ArrayList();
        for (OobeStorage device : arrayList) {
            list.add(device.getDev());
        }
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("devs", list);
        jsonObject.put("vg", disk_name.getText().toString());
        OkHttps.async(Constants.getUrl())
                .bind(this)
                .tag(Tags.LOADING)
                .setBodyPara(JSON.toJSON(new Params(Constants.LVM_VGCREATE, jsonObject, Constants.token)))
                .setOnResBody(result -> {
                    JSONObject jsonObject1 = JSON.parseObject(result.toString());
                    if (jsonObject1.containsKey("err")) {
                        // The create reply carries no group details, so the full LVM listing is
                        // loaded next.
                        if (jsonObject1.getInteger("err") == 0) {
                            refreshDate();
                        } else {
                            ToastUtils.showIsShort(jsonObject1.getString("errmsg"));
                        }
                    }
                }).post();
    }


    private void refreshDate() {
        OkHttps.async(Constants.getUrl())
                .bind(this)
                .tag(Tags.LOADING)
                .setBodyPara(JSON.toJSON(new Params(Constants.LVM_ALLOAD, null, Constants.token)))
                .setOnResBody(result -> {
                    JSONObject jsonObject = JSON.parseObject(result.toString());
                    if (jsonObject.containsKey("err")) {
                        if (jsonObject.getInteger("err") == 0) {
                            JSONObject jsonObject1 = jsonObject.getJSONObject("results");
                            Storage storage = JSON.toJavaObject(jsonObject1, Storage.class);
                            // Added to the shared list so that the last step of the flow closes
                            // this screen.
                            ActivityOobeTwoVolume1.activities.add(this);
                            // Type 0 opens the next screen in create mode, passing the group just
                            // created as the one to put the volume in.
                            Vgs created = storage.getVgs().get(0);
                            // The last group whose name equals the typed text wins. If none
                            // matches, the first group of the listing is passed on.
                            for (Vgs vgs : storage.getVgs()) {
                                if (vgs.getName().equals(disk_name.getText().toString())) {
                                    created = vgs;
                                }
                            }
                            startActivity(new Intent(this,ActivityOobeTwoVolume4.class)
                                    .putExtra("type",0)
                                    .putExtra("vgs", created));
                        } else {
                            ToastUtils.showIsShort(jsonObject.getString("errmsg"));
                        }
                    }
                }).post();
    }


    @Override
    int getLayout() {
        return R.layout.activity_oobe_two_volume3;
    }

    @Override
    void initDate() {
        adapterOobe3 = new AdapterOobe3();
        recyclerView.setAdapter(adapterOobe3);
        // Reads the list put there by ActivityOobeTwoVolume2 and shows it as given.
        arrayList = getIntent().getParcelableArrayListExtra("disks");
        adapterOobe3.setList(arrayList);
    }
}
