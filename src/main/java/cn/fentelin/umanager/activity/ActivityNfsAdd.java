/*
 * Form for adding an NFS access rule to the shared folder passed in the "share" extra. The user
 * picks a permission from a two-item DialogSelect, whose index is kept in posi, and enters a
 * client IP through DialogEdittext; each result is shown in its MyInputText row. The right-hand
 * action in the bar calls save, which checks the IP and then posts the folder path, client and
 * permission code as SHAREFOLDER_NFS_SUBMIT. On err 0 the screen closes; otherwise it shows the
 * server's errmsg.
 */
package cn.fentelin.umanager.activity;

import android.app.ActionBar;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.fentelin.umanager.R;
import cn.fentelin.umanager.data.Params;
import cn.fentelin.umanager.data.ShareFolder;
import cn.fentelin.umanager.dialog.DialogEdittext;
import cn.fentelin.umanager.dialog.DialogMessage;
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

public class ActivityNfsAdd extends BaseActivity {
    MyInputText nfs_permission;
    MyInputText nfs_add;
    ShareFolder shareFolder;
    /**
     * Index of the chosen permission in the list built in initView, where 0 is read and write and
     * 1 is read only. It starts at 0, so without a choice save sends perm 2.
     */
    int posi=0;

    @Override
    protected int getActionBarColor() {
        return getResources().getColor(R.color.white);
    }

    @Override
    void initActionBar() {
        StatusBarCompat.changeToLightStatusBar(this);
        ActionBar actionBar = getActionBar();
        if (actionBar != null) {
            View actionBarView = LayoutInflater.from(this).inflate(R.layout.action_power_plan, new LinearLayout(this), false);
            actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
            actionBar.setCustomView(actionBarView);
            ((TextView) actionBarView.findViewById(R.id.action_tv_title)).setText(R.string.add_nfs);
            actionBarView.findViewById(R.id.action_l_iv1).setOnClickListener((v) -> finish());
            findViewById(R.id.action_r_tv1).setOnClickListener((v) -> save());
        }
    }

    /**
     * Empty input gets a toast, and text that Constants.isIP rejects gets a help dialog with no
     * cancel button. Either case returns before any request is sent.
     */
    private void save() {
        if ("".equals(nfs_add.getMsg())){
            ToastUtils.showIsShort(getString(R.string.input_ip));
            return;
        }
        if (!Constants.isIP(nfs_add.getMsg())){
           new DialogMessage.Builder(this).setMessage(getString(R.string.istrue_input_ip)).setTitle(getString(R.string.help)).setHasCancel(false).show();
            return;
        }
        JSONObject list = new JSONObject();
        list.put("path",shareFolder.getPath());
        list.put("client",nfs_add.getMsg());
        // Permission code: index 0 becomes 2, and any other index becomes 4.
        list.put("perm",posi==0?2:4);
        OkHttps.async(Constants.getUrl()).bind(this).tag(Tags.LOADING)
                .setBodyPara(JSON.toJSON(new Params(Constants.SHAREFOLDER_NFS_SUBMIT, list, Constants.token)))
                .setOnResBody(body -> {
                    JSONObject json = JSON.parseObject(body.toString());
                    // A reply without err does nothing, and the screen stays open.
                    if (json.containsKey("err")){
                        if (json.getInteger("err")==0){
                            ToastUtils.showIsShort(getString(R.string.add_success));
                            finish();
                        }else {
                            ToastUtils.showIsShort(json.getString("errmsg"));
                        }
                    }
                }).post();
    }

    @Override
    int getLayout() {
        return R.layout.activity_nfs_add;
    }

    @Override
    void initView() {
        nfs_permission = findViewById(R.id.nfs_permission);
        List<String> lists = new ArrayList<>();
        lists.add(getString(R.string.read_and_write));
        lists.add(getString(R.string.only_read));
        // setSelect(posi) marks the current choice when the dialog opens; the callback stores the
        // new index and shows its label.
        nfs_permission.setOnClickListener((v) -> new DialogSelect(this, lists, new DialogSelect.Select() {
            @Override
            public void selected(String ret, int posNum) {
                posi = posNum;
                nfs_permission.setMsg(ret);
            }
        }).setTitle(getString(R.string.allow_set)).setSelect(posi).init().show());

        nfs_add = findViewById(R.id.nfs_add);
        nfs_add.setOnClickListener((v)->new DialogEdittext.Builder(this).setTitle(getString(R.string.ip_address)).setConfirmCallback(new DialogEdittext.ConfirmCallback() {
            @Override
            public void confirm(String msg) {
                nfs_add.setMsg(msg);
            }
        }).setHint(getString(R.string.input_ip)).show());
    }

    @Override
    void initDate() {
        // The "share" extra must be present, because save reads its path without a null check.
        shareFolder = getIntent().getParcelableExtra("share");
    }
}
