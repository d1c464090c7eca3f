/*
 * First setup screen. It loads the NAS disk list, shows it, and offers the RAID levels that fit
 * the disk count, preselecting the highest. The chosen label is turned into a model string and
 * passed to ActivityOobeFormat, which runs the setup. The activity adds itself to
 * ActivityOobeStart.activities in initDate and removes itself in onDestroy, so the format screen
 * can finish it after a successful setup.
 */
package cn.fentelin.umanager.activity;

import android.app.ActionBar;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.fentelin.umanager.R;
import cn.fentelin.umanager.adapter.Oobe.AdapterOobeOne;
import cn.fentelin.umanager.data.Disk;
import cn.fentelin.umanager.data.Params;
import cn.fentelin.umanager.dialog.DialogSelect;
import cn.fentelin.umanager.utils.Constants;
import cn.fentelin.umanager.utils.ToastUtils;
import cn.fentelin.umanager.utils.http.Tags;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ejlchina.okhttps.OkHttps;

import java.util.ArrayList;
import java.util.List;

public class ActivityOobeOne extends BaseActivity {
    private AdapterOobeOne adapterOobeOne;
    private RecyclerView recyclerView;
    private TextView device_none;
    private LinearLayout oobe_raid_rl;
    private LinearLayout oobe_raid_none;
    /**
     * Shows the chosen level. The next button sends this text, not position_grade.
     */
    TextView oobe_raid_tv;
    private TextView oobe_next;
    /**
     * Index into list_grade of the current choice, used to preselect the row when the dialog
     * opens.
     */
    int position_grade = 0;

    /**
     * Rebuilt by setList, in an order where each level's index matches the position_grade that
     * setList assigns.
     */
    private List<String> list_grade = new ArrayList<>();
    private String list_name = "";

    @Override
    int getLayout() {
        return R.layout.activity_oobe_one;
    }

    @Override
    void initActionBar() {
        ActionBar actionBar = getActionBar();
        if (actionBar != null) {

            View actionBarLayout = LayoutInflater.from(this).inflate(R.layout.action_system_power, new LinearLayout(this), false);
            actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
            actionBar.setCustomView(actionBarLayout);
            TextView action_title = actionBarLayout.findViewById(R.id.action_tv_title);
            action_title.setText(R.string.collocate_one);
            TextView r_tv1 = actionBarLayout.findViewById(R.id.action_r_tv1);
            r_tv1.setVisibility(View.GONE);
            actionBarLayout.findViewById(R.id.action_l_iv1).setOnClickListener(v -> finish());

        }
    }

    @Override
    void initView() {
        oobe_raid_rl = findViewById(R.id.oobe_raid_rl);
        oobe_raid_none = findViewById(R.id.oobe_raid_none);
        device_none = findViewById(R.id.device_none);
        oobe_next = findViewById(R.id.oobe_next);
        oobe_next.setOnClickListener(view -> {
            // "JBOD" -> "jbod", "RAIDn" -> "n"
            String number = oobe_raid_tv.getText().toString();
            if (number.contains("JBOD")) {
                number = "jbod";
            } else if (number.contains("RAID")) {
                number = number.substring(number.indexOf("RAID") + 4);
            }
            // A label matching neither pattern is passed unchanged. With no disks the button is
            // disabled, so the empty label is not sent.
            startActivity(new Intent(this, ActivityOobeFormat.class).putExtra("model", number));
        });
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        oobe_raid_tv = findViewById(R.id.oobe_raid_tv);
        findViewById(R.id.oobe_raid_rl).setOnClickListener(view -> {
            // The dialog receives list_grade itself, so it shows whatever setList last built. A
            // pick updates both the label and the index.
            DialogSelect dialogSelect = new DialogSelect(this, list_grade, new DialogSelect.Select() {
                @Override
                public void selected(String name, int position) {
                    oobe_raid_tv.setText(name);
                    position_grade = position;
                }
            });
            dialogSelect.setTitle(getString(R.string.collocate_seletc)).setSelect(position_grade).init().show();

        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityOobeStart.activities.remove(this);
    }

    @Override
    void initDate() {
        // Relies on initView having run, since recyclerView is assigned there.
        ActivityOobeStart.activities.add(this);
        adapterOobeOne = new AdapterOobeOne();
        recyclerView.setAdapter(adapterOobeOne);

        OkHttps.async(Constants.getUrl())
                .bind(this).tag(Tags.LOADING)
                .setBodyPara(JSON.toJSON(new Params(Constants.DEVICE_ALLOAD, null, Constants.token)))
                .setOnResBody(result -> {

                    JSONObject json = JSON.parseObject(result.toString());
                    if (json.containsKey("err")) {
                        if (json.getInteger("err") == 0) {
                            List<Disk> list = JSON.parseArray(json.getJSONObject("results").getJSONArray("disks").toString(), Disk.class);
                            adapterOobeOne.setList(list);
                            adapterOobeOne.notifyDataSetChanged();
                            // An empty disk list disables the next button and swaps the disk list
                            // and level picker for their placeholders.
                            if (list.size() > 0) {
                                oobe_next.setEnabled(true);
                                device_none.setVisibility(View.GONE);
                                recyclerView.setVisibility(View.VISIBLE);
                                oobe_raid_none.setVisibility(View.GONE);
                                oobe_raid_rl.setVisibility(View.VISIBLE);
                            } else {
                                oobe_next.setEnabled(false);
                                device_none.setVisibility(View.VISIBLE);
                                recyclerView.setVisibility(View.GONE);
                                oobe_raid_none.setVisibility(View.VISIBLE);
                                oobe_raid_rl.setVisibility(View.GONE);
                            }

                            // Called for empty lists too, so list_grade is cleared rather than
                            // keeping levels from an earlier load.
                            setList(list);

                        } else {
                            // On any err other than 0, the views keep their layout defaults and
                            // the server's errmsg is shown.
                            ToastUtils.showIsShort(json.getString("errmsg"));

                        }
                    }
                }).post();
    }

    // Offers the RAID levels possible for the disk count and preselects the highest one
    private void setList(List<Disk> list) {
        list_grade.clear();
        // With no disks nothing is added, and list_name and position_grade keep their previous
        // values.
        if (list.size() > 0) {
            list_grade.add("JBOD");
            list_name = "JBOD";
            position_grade = 0;
        }
        // Worked example: 4 disks pass the first four tests, giving JBOD, RAID0, RAID1, RAID5,
        // RAID6 and RAID10 with position 5, which is RAID10.
        if (list.size() > 1) {
            list_grade.add("RAID0");
            list_grade.add("RAID1");
            list_name = "RAID1";
            position_grade = 2;
        }
        if (list.size() > 2) {
            list_grade.add("RAID5");
            list_name = "RAID5";
            position_grade = 3;
        }
        if (list.size() > 3) {
            list_grade.add("RAID6");
            list_grade.add("RAID10");
            list_name = "RAID10";
            position_grade = 5;
        }
        if (list.size() > 5) {
            list_grade.add("RAID50");
            list_name = "RAID50";
            position_grade = 6;
        }
        if (list.size() > 7) {
            list_grade.add("RAID60");
            list_name = "RAID60";
            position_grade = 7;
        }

        // The label shows the preselected level, so pressing next without opening the dialog sends
        // the highest level offered.
        oobe_raid_tv.setText(list_name);
    }
}
