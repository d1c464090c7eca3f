/*
 * Shows a read-only summary of one disk passed in the intent extra "disk" as a Storage.Disks: its
 * device name, temperature in both scales, readable size, sector count, model, status and serial
 * number. The action bar is white with light-status-bar icons, a back arrow and the right-hand
 * text hidden.
 */
package cn.fentelin.umanager.activity;

import android.app.ActionBar;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.fentelin.umanager.R;
import cn.fentelin.umanager.data.storage.Storage;
import cn.fentelin.umanager.utils.TextUtil;

import qiu.niorgai.StatusBarCompat;

public class ActivityDiskDetail extends BaseActivity {


    private TextView disk_detail_name;
    private TextView disk_detail_temp;
    private TextView disk_detail_volum;
    private TextView disk_detail_fans;
    private TextView disk_detail_model;
    private TextView disk_detail_state;
    private TextView disk_detail_number;


    @Override
    protected int getAlpha() {
        return 0;
    }


    @Override
    protected int getActionBarColor() {
        return getResources().getColor(R.color.white);
    }

    @Override
    void initActionBar() {
        // Switches to dark status-bar icons so that they stay visible over the white bar returned
        // by getActionBarColor.
        StatusBarCompat.changeToLightStatusBar(this);
        ActionBar actionBar = getActionBar();
        if (actionBar != null) {
            LayoutInflater inflater = LayoutInflater.from(this);
            View actionBarView = inflater.inflate(R.layout.action_power_plan, new LinearLayout(this), false);
            actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
            actionBar.setCustomView(actionBarView);
            TextView textView = actionBarView.findViewById(R.id.action_tv_title);
            textView.setText(R.string.disk);

            // The back arrow only closes this screen.
            actionBarView.findViewById(R.id.action_l_iv1).setOnClickListener(v -> finish());

            findViewById(R.id.action_r_tv1).setVisibility(View.GONE);
        }
    }


    @Override
    int getLayout() {
        return R.layout.activity_disk_detail;
    }

    @Override
    void initView() {
        disk_detail_name = findViewById(R.id.disk_detail_name);
        disk_detail_temp = findViewById(R.id.disk_detail_temp);
        disk_detail_volum = findViewById(R.id.disk_detail_volum);
        disk_detail_fans = findViewById(R.id.disk_detail_fans);
        disk_detail_model = findViewById(R.id.disk_detail_model);
        disk_detail_state = findViewById(R.id.disk_detail_state);
        disk_detail_number = findViewById(R.id.disk_detail_number);


    }


    @Override
    void initDate() {
        // Callers must put a Storage.Disks under "disk". Without it, disks is null and the first
        // getter below throws.
        Storage.Disks disks = (Storage.Disks) getIntent().getSerializableExtra("disk");
        disk_detail_name.setText(disks.getDev());
        // For example, 35 and 95 are shown as "35℃/95℉".
        disk_detail_temp.setText(disks.getCelsius() + "\u2103/" + disks.getFahrenheit() + "\u2109");
        disk_detail_volum.setText(TextUtil.readableFileSize(disks.getBytes()));
        // The view named disk_detail_fans shows the sector count.
        disk_detail_fans.setText(String.valueOf(disks.getSectors()));
        disk_detail_model.setText(disks.getModel());
        disk_detail_state.setText(disks.getStatus());
        disk_detail_number.setText(disks.getSerialnumber());
    }


}
