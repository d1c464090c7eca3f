/*
 * Creates a new logical volume in a volume group, or extends an existing one, chosen by the "type"
 * extra (0 = create, 1 = edit). initDate reads the group and, when editing, the volume from
 * Serializable extras. It sets max to the group's free space and configures the form. The seek bar
 * picks the size, computed as progress × max / 100. The action button calls create, which checks
 * the name with LVM_LV_EXIST before operate sends LVM_LV_CREATE, or update, which sends
 * LVM_LV_EXTEND. Two maps translate between the displayed filesystem labels and the codes the
 * server uses.
 */
package cn.fentelin.umanager.activity;

import android.app.ActionBar;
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

public class ActivityVolume extends BaseActivity {

    /**
     * volume_volume shows the chosen size, volume_bytes shows the group's free space, and
     * mt_volume_name shows the volume name when editing.
     */
    private MyInputText volume_volume,volume_type,volume_group_name,volume_bytes,mt_volume_name;
    private IndicatorSeekBar seekBar;
    private TextView title,volume_operate;
    private LinearLayout volume_edit,volume_create;
    private Vgs.Volumes volumes;
    private DialogSelect.Select select;
    /**
     * 0 shows the create form and makes the button call create. 1 shows the edit form and makes it
     * call update.
     */
    private int type=0;
    private EditText ed_volume_name;
    /**
     * The group's free space, cast to int from getFree1. It is also passed to the seek bar as its
     * progress max. All size math scales seek progress by max / 100.
     */
    private int max ;
    /**
     * map turns a displayed type label into the filesystem code sent to the server (xfs, ext3,
     * ext4, lun). map1 is its inverse and is used to show an existing volume's type.
     */
    private Map<String,String> map=new HashMap<>();
    private Map<String,String> map1=new HashMap<>();
    /**
     * Stays null until initDate runs. The seek listener checks for null because progress events
     * can arrive before then.
     */
    private  Vgs vgs=null;

    @Override
    protected int getActionBarColor() {
        return getResources().getColor(R.color.white);
    }

    @Override
    void initActionBar() {
        StatusBarCompat.changeToLightStatusBar(this);
        ActionBar ac = getActionBar();
        if (ac != null) {
            View v = LayoutInflater.from(this).inflate(R.layout.action_power_plan, new LinearLayout(this), false);
            ac.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
            ac.setCustomView(v);
            findViewById(R.id.action_r_tv1).setVisibility(View.GONE);
            title = v.findViewById(R.id.action_tv_title);
            v.findViewById(R.id.action_l_iv1).setOnClickListener(v1 ->
                    finish()
            );
        }
    }

    @Override
    int getLayout() {
        return R.layout.activity_volume_create;
    }

    @Override
    void initView() {
        volume_operate=findViewById(R.id.volume_operate);
        volume_operate.setOnClickListener(v->
                {
                    if (type==0){create();}else
                    {update();}
                }
                );
        mt_volume_name=findViewById(R.id.mt_volume_name);
        volume_group_name=findViewById(R.id.volume_group_name);
        volume_type=findViewById(R.id.volume_type);
        volume_type.setOnClickListener(v -> {
            List<String> s=new ArrayList<>();
            s.add(getString(R.string.volume_type1));
            s.add(getString(R.string.volume_type2));
            s.add(getString(R.string.volume_type3));
            s.add(getString(R.string.volume_type4));
            // Preselects the current label in the dialog. A label not in the list gives -1.
            int i=s.indexOf(volume_type.getMsg());
            DialogSelect dialogSelect=new DialogSelect(this,s,select);
            dialogSelect.setTitle(getString(R.string.volume_file_type)).setSelect(i).init().show();
        });
        map.put(getString(R.string.volume_type1),"xfs");
        map.put(getString(R.string.volume_type2),"ext3");
        map.put(getString(R.string.volume_type3),"ext4");
        map.put(getString(R.string.volume_type4),"lun");
        map1.put("xfs",getString(R.string.volume_type1));
        map1.put("ext3",getString(R.string.volume_type2));
        map1.put("ext4",getString(R.string.volume_type3));
        map1.put("lun",getString(R.string.volume_type4));
        volume_bytes=findViewById(R.id.volume_bytes);
        ed_volume_name=findViewById(R.id.ed_volume_name);
        volume_volume=findViewById(R.id.volume_volume);
        volume_edit=findViewById(R.id.volume_edit);
        volume_create=findViewById(R.id.volume_create);
        seekBar = findViewById(R.id.seekBar);
        seekBar.setOnSeekChangeListener(new OnSeekChangeListener() {
            @Override
            public void onSeeking(SeekParams seekParams) {
                if (vgs!=null)
                volume_volume.setMsg(seekBar.getProgressString(seekParams.progressFloat));
            }

            @Override
            public void onStartTrackingTouch(IndicatorSeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(IndicatorSeekBar seekBar) {

            }
        });
    }

    private void create() {
        // Integer math multiplies first and then divides. Example: progress 25 with max 1000 gives
        // 25000 / 100 = 250. Progress 1 with max 50 gives 50 / 100 = 0, which stops the request
        // with the "not 0" toast.
        int now=seekBar.getProgress() * max/100;
        if (now==0){
            ToastUtils.showIsShort(getString(R.string.volume_not0));
            return;
        }
        JSONObject jsonObject=new JSONObject();
        // The same object first serves as the body of the existence check, with vg and lv only.
        jsonObject.put("vg",vgs.getName());
        jsonObject.put("lv",ed_volume_name.getText().toString());
        OkHttps.async(Constants.getUrl())
                .bind(this)
                .tag(Tags.LOADING)
                .setBodyPara(JSON.toJSON(new Params(Constants.LVM_LV_EXIST, jsonObject, Constants.token)))
                .setOnResBody(body -> {
                    JSONObject object = JSON.parseObject(body.toString());
                    if (object.containsKey("err")) {
                       int code = object.getInteger("err");
                        if (code == 0) {
                            // Only exists equal to 1 blocks creation; any other value continues. A
                            // reply without err is ignored, with no toast shown.
                            int exists = object.getJSONObject("results").getInteger("exists");
                            if (exists!=1) {
                                operate(jsonObject);
                            } else {
                                ToastUtils.showIsShort(getString(R.string.name_not));
                            }
                        } else {
                            ToastUtils.showIsShort(object.getString("errmsg"));
                        }
                    }

                })
                .post();
        // the create parameters are added to the same object later passed to operate()
        jsonObject.put("type","lv");
        jsonObject.put("size",seekBar.getProgress() * max/100);
        jsonObject.put("fstype",map.get(volume_type.getMsg()));
        jsonObject.put("blocksize",4096);
        jsonObject.put("cryptpwd","");
    }

    private void operate(JSONObject jsonObject) {
        // Receives the object built in create, which by now holds vg, lv, type "lv", size, fstype,
        // blocksize 4096 and an empty cryptpwd. On err 0 the activity closes. A nonzero err shows
        // errmsg and leaves the form open.
        OkHttps.async(Constants.getUrl())
                .bind(this)
                .tag(Tags.LOADING)
                .setBodyPara(JSON.toJSON(new Params(Constants.LVM_LV_CREATE, jsonObject, Constants.token)))
                .setOnResBody(body -> {
                    JSONObject object = JSON.parseObject(body.toString());
                    if (object.containsKey("err")) {
                        int code = object.getInteger("err");
                        if (code == 0) {
                            ToastUtils.showIsShort(getString(R.string.operatr_success));
                            finish();
                        } else {
                            ToastUtils.showIsShort(object.getString("errmsg"));
                        }
                    }

                })
                .post();
    }

    private void update() {
        JSONObject jsonObject=new JSONObject();
        jsonObject.put("vg",vgs.getName());
        // The volume being edited comes from the "volumes" extra read in initDate. The "type" key
        // here carries the filesystem code, while create sends the literal "lv" under the same
        // key.
        jsonObject.put("lv",volumes.getName());
        jsonObject.put("type",map.get(volume_type.getMsg()));
        // The new size is the current size plus the chosen increment. Example: progress 10 with
        // max 2000 adds 200, and a current getSize1 of 500 gives newsize 700.
        jsonObject.put("newsize",(int)(seekBar.getProgress() * max/100+volumes.getSize1()));
        OkHttps.async(Constants.getUrl())
                .bind(this)
                .tag(Tags.LOADING)
                .setBodyPara(JSON.toJSON(new Params(Constants.LVM_LV_EXTEND, jsonObject, Constants.token)))
                .setOnResBody(body -> {
                    JSONObject object = JSON.parseObject(body.toString());
                    if (object.containsKey("err")) {
                        int code = object.getInteger("err");
                        if (code == 0) {
                            ToastUtils.showIsShort(getString(R.string.update_sueecss));
                            finish();
                        } else {
                            ToastUtils.showIsShort(object.getString("errmsg"));
                        }
                    }

                })
                .post();
    }

    @Override
    void initDate() {
        // The dialog reports the chosen label, and it is written back into volume_type. Later, map
        // turns that label into the filesystem code.
        select=new DialogSelect.Select() {
            @Override
            public void selected(String s, int code) {
                volume_type.setMsg(s);
            }
        };
        type=getIntent().getIntExtra("type",0);
        vgs = (Vgs) getIntent().getSerializableExtra("vgs");
        Log.e("TAG", "initDate: "+vgs.getName() );
        // vgs is dereferenced here before the null check further down, so the "vgs" extra must be
        // present.
        max = (int) vgs.getFree1();
        Log.e("TAG", "initDate0: "+max );
        switch (type){
            case 0:
                volume_type.setEnabled(true);
                volume_type.setNo_input(false);
                volume_create.setVisibility(View.VISIBLE);
                volume_edit.setVisibility(View.GONE);
                title.setText(R.string.create_volume);
                volume_operate.setText(R.string.create);
                break;
            case 1:
                // When editing, the filesystem type is shown but cannot be changed. update still
                // sends it, mapped back from the shown label.
                volume_type.setEnabled(false);
                volume_type.setNo_input(true);
                volume_create.setVisibility(View.GONE);
                volume_edit.setVisibility(View.VISIBLE);
                volumes = (Vgs.Volumes)getIntent().getSerializableExtra("volumes");
                title.setText(R.string.edit_volume);
                volume_operate.setText(R.string.sure);
                if (volumes!=null){
                    mt_volume_name.setMsg(volumes.getName());
                    volume_type.setMsg(map1.get(volumes.getFstype()));
                    volume_volume.setMsg(TextUtil.readableFileSizeMB(volumes.getBytes()));
                }
                // The seek bar is given the volume's current size in MB and reset to zero. This
                // makes the default extension add nothing.
                seekBar.setNow(TextUtil.sizeInMB(volumes.getBytes()));
                seekBar.setProgress(0);
                break;
        }
        if (vgs!=null){
        volume_group_name.setMsg(vgs.getName());
        volume_bytes.setMsg(TextUtil.readableFileSize(vgs.getFree()));
        // The seek bar is hidden when the group has no free space, because there is nothing left
        // to allocate.
        if (vgs.getFree()>0){
            seekBar.setVisibility(View.VISIBLE);
        }else {
            seekBar.setVisibility(View.GONE);
        }}
        // This runs after the switch, so both modes share the same upper bound: the group's free
        // space.
        seekBar.setProgressMax(max);
    }
}
