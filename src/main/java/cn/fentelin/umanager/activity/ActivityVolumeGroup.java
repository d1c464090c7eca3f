/*
 * Lets the user either create a volume group from unused disk devices (type 0) or add devices to
 * an existing group (type 1), depending on the "type" intent extra. initDate reads that mode and
 * shows the matching panel. It then posts a DEVICE_UNUSED request and fills the adapter with the
 * devices whose used flag is not 1. The action button calls click, which picks the create or
 * extend command. operate(String) gathers the ticked device names; when creating, it first asks
 * the server whether the name is taken. Only then does operate(String, JSONObject) send the real
 * command and close the screen on success.
 */
package cn.fentelin.umanager.activity;

import android.app.ActionBar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.fentelin.umanager.R;
import cn.fentelin.umanager.adapter.AdapterVolumeCreate;
import cn.fentelin.umanager.data.DiskDevice;
import cn.fentelin.umanager.data.Params;
import cn.fentelin.umanager.data.Vgs;
import cn.fentelin.umanager.utils.Constants;
import cn.fentelin.umanager.utils.ToastUtils;
import cn.fentelin.umanager.utils.http.Tags;
import cn.fentelin.umanager.view.MyInputText;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.ejlchina.okhttps.HttpResult;
import com.ejlchina.okhttps.OkHttps;

import java.util.ArrayList;
import java.util.List;

import qiu.niorgai.StatusBarCompat;

public class ActivityVolumeGroup extends BaseActivity {
    private TextView title;
    private LinearLayout volume_group_create;
    private LinearLayout volume_group_edit;
    private RecyclerView recyclerView;
    private AdapterVolumeCreate adapterVolumeCreate;
    private TextView disk;
    private EditText disk_name;
    private MyInputText volume_group_edit_name;
    private MyInputText volume_group_edit_byte;
    private MyInputText volume_group_edit_volume;
    private TextView volume_group_select;
    /**
     * Screen mode: 0 creates a group, 1 extends the group held in vgs. Any other value makes the
     * initDate panel switch and click do nothing.
     */
    private int type = 0;
    /**
     * Group being extended, read from the "vgs" extra only in mode 1. operate reads its name only
     * in that mode, so it stays null while creating.
     */
    private Vgs vgs =null;

    @Override
    protected int getActionBarColor() {
        return getResources().getColor(R.color.white);
    }

    /**
     * Custom action bar with only a back arrow and a title. The right-hand text is hidden, and the
     * title text is filled per mode in initDate.
     */
    @Override
    void initActionBar() {
        StatusBarCompat.changeToLightStatusBar(this);
        ActionBar actionBar = getActionBar();
        if (actionBar != null) {
            View view = LayoutInflater.from(this).inflate(R.layout.action_power_plan, new LinearLayout(this), false);
            //隐藏左上角返回图标
            actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
            actionBar.setCustomView(view);
            findViewById(R.id.action_r_tv1).setVisibility(View.GONE);
            title =  view.findViewById(R.id.action_tv_title);
            view.findViewById(R.id.action_l_iv1).setOnClickListener(view1 -> finish());
        }
    }

    @Override
    void initView() {
        recyclerView = findViewById(R.id.recyclerView);
        volume_group_edit = findViewById(R.id.volume_group_edit);
        volume_group_create = findViewById(R.id.volume_group_create);
        disk = findViewById(R.id.disk);
        disk_name = findViewById(R.id.disk_name);
        // The single action button; initDate sets its label per mode and disables it when no
        // unused device is left.
        disk.setOnClickListener(view -> click());
        volume_group_edit_name = findViewById(R.id.volume_group_edit_name);
        volume_group_edit_byte = findViewById(R.id.volume_group_edit_byte);
        volume_group_edit_volume = findViewById(R.id.volume_group_edit_volume);
        volume_group_select = findViewById(R.id.volume_group_select);
    }

    /**
     * Maps the mode to the server command; a type other than 0 or 1 leaves the button without
     * effect.
     */
    private void click(){
        switch (type){
            case 0:
                operate(Constants.LVM_VGCREATE);
                break;
            case 1:
                operate(Constants.LVM_VG_EXTEND);
                break;
        }
    }

    /**
     * Builds the body {"devs": [dev names], "vg": name}. The checks run in order. In create mode,
     * an empty name and then an empty selection each stop with a toast. In extend mode, an empty
     * selection just closes the screen without sending anything.
     */
    private void operate(String path) {
        if (type==0&&"".equals(disk_name.getText().toString())){
            ToastUtils.showIsShort(getString(R.string.input_volume_name));
            return;
        }
        List<String> list = new ArrayList<>();
        List<DiskDevice> disks = adapterVolumeCreate.getData();
        // Only the dev string of each ticked device is sent, in adapter order.
        for (DiskDevice disk : disks) {
            if (disk.isSelect()){
                list.add(disk.getDev());
            }
        }
        if (type==0&&list.size()==0){
            ToastUtils.showIsShort(getString(R.string.select_disk));
            return;
        }
        if (type==1&&list.size()==0){
            finish();
            return;
        }
        JSONObject obj = new JSONObject();
        obj.put("devs",list);
        // In create mode the same body, devs included, goes to the existence check first. The
        // create command runs only from inside that callback, so a name already in use never
        // reaches it.
        if (type==0){
            obj.put("vg",disk_name.getText().toString());
            OkHttps.async(Constants.getUrl())
                    .bind(this)
                    .tag(Tags.LOADING)
                    .setBodyPara(JSON.toJSON(new Params(Constants.LVM_VG_EXISTS,obj, Constants.token)))
                    .setOnResBody((HttpResult.Body body) ->{
                        JSONObject parseObject = JSON.parseObject(body.toString());
                        if (parseObject.containsKey("err")) {
                            // Replies carry err, errmsg and results. A body without err is ignored
                            // silently, err 0 means success, and any other value shows errmsg.
                            if (parseObject.getInteger("err")==(0)) {
                                JSONObject results = parseObject.getJSONObject("results");
                                // exists equal to 1 means the name is taken. Any other value, for
                                // example 0, lets the create proceed with the same obj.
                                if (results.getInteger("exists")!=1){
                                    operate(path,obj);
                                }else {
                                    ToastUtils.showIsShort(getString(R.string.name_not));
                                }
                            } else {
                                ToastUtils.showIsShort(parseObject.getString("errmsg"));
                            }
                        }
                    })
                    .post();
        }else {
            // Extend mode uses the existing group's name, so no existence check is made.
            obj.put("vg",vgs.getName());
            operate(path,obj);
        }
    }

    /**
     * Sends the chosen command with the prepared body and token. On success it toasts and
     * finishes, and ActivityVolumeManager then reloads its list in onResume.
     */
    private void operate(String path, JSONObject obj) {
        OkHttps.async(Constants.getUrl())
                .bind(this)
                .tag(Tags.LOADING)
                .setBodyPara(JSON.toJSON(new Params(path,obj, Constants.token)))
                .setOnResBody((HttpResult.Body body) ->{
                    JSONObject parseObject = JSON.parseObject(body.toString());
                    if (parseObject.containsKey("err")) {
                        if (parseObject.getInteger("err")==(0)) {
                            ToastUtils.showIsShort(getString(R.string.operatr_success));
                            finish();
                        } else {
                            ToastUtils.showIsShort(parseObject.getString("errmsg"));
                        }
                    }
                })
                .post();
    }

    @Override
    void initDate() {
        // The mode must be read here before any click, because click and operate both branch on
        // it.
        type = getIntent().getIntExtra("type", 0);
        switch (type){
            case 0:
                volume_group_edit.setVisibility(View.GONE);
                volume_group_create.setVisibility(View.VISIBLE);
                title.setText(getString(R.string.create_volume_group));
                disk.setText(getString(R.string.create));
                volume_group_select.setText(R.string.device_selected);
                break;
            case 1:
                // The edit panel shows the group's name, size and free space as MB text; a size1
                // of 2048, for example, shows "2048MB".
                vgs = (Vgs) getIntent().getSerializableExtra("vgs");
                volume_group_edit.setVisibility(View.VISIBLE);
                volume_group_create.setVisibility(View.GONE);
                title.setText(R.string.eedit_volume_group);
                disk.setText(getString(R.string.sure));
                volume_group_edit_name.setMsg(vgs.getName());
                volume_group_edit_byte.setMsg(vgs.getSize1()+"MB");
                volume_group_edit_volume.setMsg(vgs.getFree1()+"MB");
                volume_group_select.setText(R.string.expont_device);
                break;
        }

        // The adapter starts empty and is filled asynchronously by the DEVICE_UNUSED reply. Until
        // that reply arrives, operate finds no ticked devices.
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapterVolumeCreate = new AdapterVolumeCreate();
        recyclerView.setAdapter(adapterVolumeCreate);
        // DEVICE_UNUSED is posted with a null body, only the command and token.
        OkHttps.async(Constants.getUrl())
                .bind(this)
                .tag(Tags.LOADING)
                .setBodyPara(JSON.toJSON(new Params(Constants.DEVICE_UNUSED, null, Constants.token)))
                .setOnResBody((HttpResult.Body body) ->{
                    String s = body.toString();
                    Log.e("TAG","s:"+s);
                    JSONObject parseObject = JSON.parseObject(s);
                    if (parseObject.containsKey("err")) {
                        if (parseObject.getInteger("err")==(0)) {
                            JSONObject results = parseObject.getJSONObject("results");
                            JSONArray records = results.getJSONArray("records");
                            List<DiskDevice> disks = JSON.parseArray(records.toString(), DiskDevice.class);
                            List<DiskDevice> list1 = new ArrayList<>();
                            for (DiskDevice disk : disks) {
                                // Devices whose used flag is 1 are dropped; any other value, 0
                                // included, stays selectable.
                                if (disk.getUsed()!=1){
                                    list1.add(disk);
                                }
                            }
                            // After the loop, disk names the action button again. The loop's
                            // DiskDevice shadowed it only inside the for.
                            if (list1.size()==0){
                                disk.setEnabled(false);
                            }else {
                                disk.setEnabled(true);
                            }
                            // setList replaces the list and is followed by an explicit refresh of
                            // the RecyclerView.
                            adapterVolumeCreate.setList(list1);
                            adapterVolumeCreate.notifyDataSetChanged();
                        } else {
                            ToastUtils.showIsShort(parseObject.getString("errmsg"));
                        }
                    }
                })
                .post();
    }

    @Override
    int getLayout() {
        return R.layout.activity_volume_group_create;
    }
}
