/*
 * Creates a logical volume in a given volume group, or resizes an existing one, with the size
 * picked on a seek bar. The intent's "type" chooses the mode: 0 creates and 1 edits the volume
 * passed as "volumes". Create first asks the server whether the name exists (LVM_LV_EXIST), then
 * sends the same body to LVM_LV_CREATE, and on success finishes every screen in
 * ActivityOobeTwoVolume1.activities. Edit sends LVM_LV_EXTEND and closes only this screen. Two
 * maps translate between filesystem labels shown to the user and the codes sent to the server.
 */
package cn.fentelin.umanager.activity;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Activity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.fentelin.umanager.R;
import cn.fentelin.umanager.data.Params;
import cn.fentelin.umanager.data.Vgs;
import cn.fentelin.umanager.dialog.DialogSelect;
import cn.fentelin.umanager.utils.Constants;
import cn.fentelin.umanager.utils.TextUtil;
import cn.fentelin.umanager.utils.ToastUtils;
import cn.fentelin.umanager.utils.http.Tags;
import cn.fentelin.umanager.view.MyInputText;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ejlchina.okhttps.OkHttps;
import com.warkiz.widget.IndicatorSeekBar;
import com.warkiz.widget.OnSeekChangeListener;
import com.warkiz.widget.SeekParams;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import qiu.niorgai.StatusBarCompat;

public class ActivityOobeTwoVolume4 extends BaseActivity {

    /**
     * Label-and-value rows. Only volume_type is edited by the user, through a dialog, and the
     * others just display values.
     */
    private MyInputText mt_volume_name, volume_group_name, volume_type, volume_bytes, volume_volume;
    private EditText ed_volume_name;
    private LinearLayout volume_edit, volume_create;
    private IndicatorSeekBar seekBar;
    /**
     * 0 means create and 1 means edit. It is read from the intent in initDate, and the action
     * button picks create or update from it.
     */
    private int type = 0;
    /**
     * map goes from shown filesystem label to server code, and map1 goes from code back to label
     * for edit mode.
     */
    private Map<String, String> map = new HashMap<>();
    private Map<String, String> map1 = new HashMap<>();
    private TextView title, volume_operate;
    private Vgs.Volumes volumes;
    private Vgs vgs = null;
    /**
     * Size bound used in every size calculation. It is the group's free1 truncated to int, plus
     * the volume's size1 when editing. Sizes are displayed with an MB suffix.
     */
    private int max;


    @Override
    protected int getActionBarColor() {
        return getResources().getColor(R.color.white);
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
            // Kept as a field because initDate sets the title text according to the mode.
            title = view.findViewById(R.id.action_tv_title);
            view.findViewById(R.id.action_l_iv1).setOnClickListener(
                    v -> finish()
            );
        }
    }


    @SuppressLint("SetTextI18n")
    private void create() {
        // Size is progress × max / 100 in integer arithmetic. For example, max 2048 and progress
        // 30 give 614, while any result of 0 is refused with a toast.
        if (seekBar.getProgress() * max / 100 == 0) {
            ToastUtils.showIsShort(getString(R.string.volume_not0));
            return;
        }
        // The same body is sent to the existence check and then, unchanged, to the create call.
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("vg", vgs.getName());
        jsonObject.put("lv", ed_volume_name.getText().toString());
        jsonObject.put("type", "lv");
        jsonObject.put("size", seekBar.getProgress() * max / 100);
        // The fs code is looked up from the shown label. Block size is fixed at 4096 and the
        // encryption password is sent empty.
        jsonObject.put("fstype", map.get(volume_type.getMsg()));
        jsonObject.put("blocksize", 4096);
        jsonObject.put("cryptpwd", "");
        OkHttps.async(Constants.getUrl())
                .bind(this)
                .tag(Tags.LOADING)
                .setBodyPara(JSON.toJSON(new Params(Constants.LVM_LV_EXIST, jsonObject, Constants.token)))
                .setOnResBody(result -> {
                    JSONObject jsonObject1 = JSON.parseObject(result.toString());
                    if (jsonObject1.containsKey("err")) {
                        if (jsonObject1.getInteger("err") == 0) {
                            // An exists value of 1 means the name is taken, and any other value
                            // goes on to create.
                            int aBoolean = jsonObject1.getJSONObject("results").getInteger("exists");
                            if (aBoolean != 1) {
                                operate(jsonObject);
                            } else {
                                ToastUtils.showIsShort(getString(R.string.name_not));
                            }
                        } else {
                            ToastUtils.showIsShort(jsonObject1.getString("errmsg"));
                        }
                    }
                }).post();
    }

    private void operate(JSONObject jsonObject) {
        OkHttps.async(Constants.getUrl())
                .bind(this)
                .tag(Tags.LOADING)
                .setBodyPara(JSON.toJSON(new Params(Constants.LVM_LV_CREATE, jsonObject, Constants.token)))
                .setOnResBody(result -> {
                    JSONObject jsonObject1 = JSON.parseObject(result.toString());
                    if (jsonObject1.containsKey("err")) {
                        if (jsonObject1.getInteger("err") == 0) {
                            // Close every screen of the volume setup flow
                            for (Activity activity:ActivityOobeTwoVolume1.activities
                                 ) {
                                if(activity!=null)
                                    activity.finish();
                            }
                            // Emptied after finishing, so the finished screens are not held or
                            // finished a second time by a later pass.
                            ActivityOobeTwoVolume1.activities.clear();
                            finish();
                        } else {
                            ToastUtils.showIsShort(jsonObject1.getString("errmsg"));
                        }
                    }
                }).post();
    }


    @SuppressLint("SetTextI18n")
    @Override
    void initView() {
        volume_operate = findViewById(R.id.volume_operate);
        // Routes by mode: create for type 0, and update for anything else.
        volume_operate.setOnClickListener(v -> {
            if (type == 0)
                create();
            else {
                update();
            }
        });
        mt_volume_name = findViewById(R.id.mt_volume_name);
        volume_group_name = findViewById(R.id.volume_group_name);
        volume_type = findViewById(R.id.volume_type);
        // Offers the four filesystem labels with the current one preselected. pos is -1 if the row
        // shows none of them.
        volume_type.setOnClickListener(v -> {
            List<String> stringList = new ArrayList<>();
            stringList.add(getString(R.string.volume_type1));
            stringList.add(getString(R.string.volume_type2));
            stringList.add(getString(R.string.volume_type3));
            stringList.add(getString(R.string.volume_type4));
            int pos = stringList.indexOf(volume_type.getMsg());

            new DialogSelect(this, stringList, select)
                    .setTitle(getString(R.string.volume_file_type))
                    .setSelect(pos)
                    .init()
                    .show();
        });
        map.put(getString(R.string.volume_type1), "xfs");
        map.put(getString(R.string.volume_type2), "ext3");
        map.put(getString(R.string.volume_type3), "ext4");
        map.put(getString(R.string.volume_type4), "lun");

        // Reverse table, used in edit mode to show the volume's existing fstype as a label.
        map1.put("xfs", getString(R.string.volume_type1));
        map1.put("ext3", getString(R.string.volume_type2));
        map1.put("ext4", getString(R.string.volume_type3));
        map1.put("lun", getString(R.string.volume_type4));
        volume_bytes = findViewById(R.id.volume_bytes);
        ed_volume_name = findViewById(R.id.ed_volume_name);
        volume_volume = findViewById(R.id.volume_volume);
        volume_edit = findViewById(R.id.volume_edit);
        volume_create = findViewById(R.id.volume_create);
        seekBar = findViewById(R.id.seekBar);
        seekBar.setOnSeekChangeListener(new OnSeekChangeListener() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onSeeking(SeekParams seekParams) {
                if (vgs != null) {
                    // Live preview of the size under the same formula as create and update, shown
                    // only once a group is loaded.
                    volume_volume.setMsg((seekParams.progress * max / 100) + "MB");
                }
            }

            @Override
            public void onStartTrackingTouch(IndicatorSeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(IndicatorSeekBar seekBar) {

            }
        });
    }

    private void update() {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("vg", vgs.getName());
        jsonObject.put("lv", volumes.getName());
        // Edit sends the fs code as "type" and the new size as "newsize", using the same percent
        // formula.
        jsonObject.put("type", map.get(volume_type.getMsg()));
        jsonObject.put("newsize", seekBar.getProgress() * max / 100);
        OkHttps.async(Constants.getUrl())
                .bind(this)
                .tag(Tags.LOADING)
                .setBodyPara(JSON.toJSON(new Params(Constants.LVM_LV_EXTEND, jsonObject, Constants.token)))
                .setOnResBody(result -> {
                    JSONObject jsonObject1 = JSON.parseObject(result.toString());
                    if (jsonObject1.containsKey("err")) {
                        if (jsonObject1.getInteger("err") == 0) {
                            // On success only this screen closes, and the shared flow list is left
                            // as it is.
                            ToastUtils.showIsShort(getString(R.string.update_sueecss));
                            finish();
                        } else {
                            ToastUtils.showIsShort(jsonObject1.getString("errmsg"));
                        }
                    }
                }).post();
    }

    @Override
    int getLayout() {
        return R.layout.activity_volume_create;
    }

    /**
     * Writes the chosen label into the row, and create and update map it back to a code through
     * map.
     */
    private DialogSelect.Select select = new DialogSelect.Select() {
        @Override
        public void selected(String item, int pos) {
            volume_type.setMsg(item);
        }
    };

    @SuppressLint("SetTextI18n")
    @Override
    void initDate() {
        // Defaults to create mode when the extra is absent.
        type = getIntent().getIntExtra("type", 0);
        vgs = (Vgs) getIntent().getSerializableExtra("vgs");
        Log.e("TAG", "initDate: " + vgs.getName());
        max = (int) vgs.getFree1();
        switch (type) {
            case 0:
                volume_type.setEnabled(true);
                volume_type.setNo_input(false);
                volume_create.setVisibility(View.VISIBLE);
                volume_edit.setVisibility(View.GONE);
                title.setText(R.string.create_volume);
                volume_operate.setText(R.string.create);
                break;
            case 1:
                volume_type.setEnabled(false);
                volume_type.setNo_input(true);
                volume_create.setVisibility(View.GONE);
                volume_edit.setVisibility(View.VISIBLE);
                volumes = (Vgs.Volumes) getIntent().getSerializableExtra("volumes");

                title.setText(R.string.edit_volume);
                volume_operate.setText(R.string.sure);
                // In edit mode the bound grows by the volume's own size1, so the volume can be
                // sized up to its current size plus the group's free space.
                max += volumes.getSize1();
                if (volumes != null) {
                    mt_volume_name.setMsg(volumes.getName());
                    volume_type.setMsg(map1.get(volumes.getFstype()));
                    volume_volume.setMsg(TextUtil.readableFileSizeMB(volumes.getBytes()));
                }
                // Positions the bar at the volume's current size as a percentage of max, converted
                // through TextUtil.getFileSize.
                seekBar.setProgress((volumes.getSize() * 100L) / TextUtil.getFileSize(max + ""));
                break;
        }
        // Header rows: group name and readable free space.
        if (vgs != null) {
            volume_group_name.setMsg(vgs.getName());
            volume_bytes.setMsg(TextUtil.readableFileSize(vgs.getFree()));
        }
        // The bar's range becomes 0..max and the bar starts at max, with the size text showing max
        // followed by MB.
        seekBar.setProgressMax(max);
        seekBar.setProgress(max);
        if (vgs != null)
            volume_volume.setMsg(max + "MB");


    }
}
