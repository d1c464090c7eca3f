/*
 * Shows a read-only summary of one RAID array taken from the "raid" intent extra. initView binds
 * the label rows and the member list, and initDate fills them with the array's device, level,
 * chunk size and disk counts. The disk list shows members first, then spares. If the extra is
 * missing, every field stays blank and the list gets no adapter.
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
import cn.fentelin.umanager.adapter.AdapterRaidMember;
import cn.fentelin.umanager.data.raid.Raid;
import cn.fentelin.umanager.view.MyInputText;

import java.util.ArrayList;
import java.util.List;

import qiu.niorgai.StatusBarCompat;

public class ActivityRaidDetails extends BaseActivity {

    private MyInputText raid_details_name;
    private MyInputText raid_details_grade;
    private MyInputText raid_details_size;
    private MyInputText raid_details_raid_disk;
    private MyInputText raid_details_active_disks;
    private MyInputText raid_details_work_disks;
    private MyInputText raid_details_failed_disks;
    private MyInputText raid_details_spare_disks;
    private RecyclerView recyclerView;
    private AdapterRaidMember adapterRaidMember;

    private Raid raid;

    @Override
    void initActionBar() {
        StatusBarCompat.changeToLightStatusBar(this);
        ActionBar actionBar = getActionBar();
        if (actionBar != null) {
            View inflate = LayoutInflater.from(this).inflate(R.layout.action_power_plan, new LinearLayout(this), false);
            actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
            actionBar.setCustomView(inflate);
            TextView action_title = inflate.findViewById(R.id.action_tv_title);
            action_title.setText(R.string.device_details);
            inflate.findViewById(R.id.action_l_iv1).setOnClickListener(v -> finish());
            findViewById(R.id.action_r_tv1).setVisibility(View.GONE);
        }
    }

    @Override
    int getLayout() {
        return R.layout.activity_raid_details;
    }

    @Override
    protected int getActionBarColor() {
        return getResources().getColor(R.color.white);
    }

    @Override
    void initView() {
        raid_details_name = findViewById(R.id.raid_details_name);
        raid_details_grade = findViewById(R.id.raid_details_grade);
        raid_details_size = findViewById(R.id.raid_details_size);
        raid_details_raid_disk = findViewById(R.id.raid_details_raid_disk);
        raid_details_active_disks = findViewById(R.id.raid_details_active_disks);
        raid_details_work_disks = findViewById(R.id.raid_details_work_disks);
        raid_details_failed_disks = findViewById(R.id.raid_details_failed_disks);
        raid_details_spare_disks = findViewById(R.id.raid_details_spare_disks);

        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
    }

    @Override
    void initDate() {
        // The caller must put a parcelable Raid under the key "raid". If it is absent, the block
        // below is skipped.
        raid = getIntent().getParcelableExtra("raid");
        if (raid != null) {
            raid_details_name.setMsg(raid.getDev());
            // The numeric level is shown with a prefix, so level 5 becomes "RAID-5".
            raid_details_grade.setMsg("RAID-" + raid.getLevel());
            // The chunk size is shown as stored, with a "B" unit added to the end.
            raid_details_size.setMsg(raid.getChunk_size() + "B");
            raid_details_raid_disk.setMsg(raid.getRaid_disks() + "");
            raid_details_active_disks.setMsg(raid.getActive_disks() + "");
            raid_details_work_disks.setMsg(raid.getWorking_disks() + "");
            raid_details_failed_disks.setMsg(raid.getFailed_disks() + "");
            raid_details_spare_disks.setMsg(raid.getSpare_disks() + "");

            // A raw list holds both kinds of entry. Members are added before spares, so spares
            // appear after members in the adapter.
            List list = new ArrayList<>();
            list.addAll(raid.getMembers());
            list.addAll(raid.getSpares());

            adapterRaidMember = new AdapterRaidMember();
            adapterRaidMember.setList(list);
            recyclerView.setAdapter(adapterRaidMember);
        }
    }
}
