/*
 * Shows one device's system details: licence, model, version, host name, IP, kernel, load, boot
 * time, CPU, memory and network cards. initActionBar installs a custom title bar, and initView
 * finds the ten MyInputMessage rows and the network-card list. initDate then posts a single
 * request whose successful reply is turned into a UnasInfo and handed to setDate to fill the rows.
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
import cn.fentelin.umanager.adapter.AdapterSystemNet;
import cn.fentelin.umanager.data.Params;
import cn.fentelin.umanager.data.unsadate.UnasInfo;
import cn.fentelin.umanager.utils.Constants;
import cn.fentelin.umanager.utils.ToastUtils;
import cn.fentelin.umanager.view.MyInputMessage;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ejlchina.okhttps.OkHttps;

public class ActivitySystemMessage extends BaseActivity {

    private final static String TAG = "SystemMessage";
    private MyInputMessage system_message_number;
    private MyInputMessage system_message_model;
    private MyInputMessage system_message_version;
    private MyInputMessage system_message_name;
    private MyInputMessage system_message_ip;
    private MyInputMessage system_message_core;
    private MyInputMessage system_message_ave;
    private MyInputMessage system_message_open;
    private MyInputMessage system_message_cpu;
    private MyInputMessage system_message_memory;
    private TextView title;
    private RecyclerView recyclerView;
    private AdapterSystemNet adapterSystemNet;

    @Override
    void initActionBar() {
        // The custom bar is only installed when the platform ActionBar exists; otherwise this
        // method gives the screen no title or back control.
        ActionBar actionBar = getActionBar();
        if (actionBar != null) {
            View customView = LayoutInflater.from(this).inflate(R.layout.action_device_search, new LinearLayout(this), false);
            actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
            actionBar.setCustomView(customView);
            View item = customView.findViewById(R.id.action_r_iv1);
            // The shared action_device_search layout carries a right icon that this screen does
            // not use, so it is hidden.
            item.setVisibility(View.GONE);
            title = customView.findViewById(R.id.action_tv_title);
            title.setText(R.string.system_message);
            item = customView.findViewById(R.id.action_l_iv1);
            item.setOnClickListener(v -> {
                finish();
            });
        }
    }

    @Override
    void initView() {
        system_message_number = findViewById(R.id.system_message_number);
        system_message_model = findViewById(R.id.system_message_model);
        system_message_version = findViewById(R.id.system_message_version);
        system_message_name = findViewById(R.id.system_message_name);
        system_message_ip = findViewById(R.id.system_message_ip);
        system_message_core = findViewById(R.id.system_message_core);
        system_message_ave = findViewById(R.id.system_message_ave);
        system_message_open = findViewById(R.id.system_message_open);
        system_message_cpu = findViewById(R.id.system_message_cpu);
        system_message_memory = findViewById(R.id.system_message_memory);
        recyclerView = findViewById(R.id.recyclerView);
        // The network-card list stacks vertically; its adapter is only attached in setDate, after
        // data arrives.
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
    }

    /**
     * Sends one unas_sysinfo request. The progress dialog is dismissed once the request ends,
     * whatever its outcome. On a non-zero err, only the server's errmsg is shown, and only when
     * present.
     */
    @Override
    void initDate() {
        dialog.show();
        // The body is a Params built from GET_UNASINFO and the current token, converted by
        // fastjson before posting to Constants.getUrl().
        OkHttps.async(Constants.getUrl()).bind(this)
                .setBodyPara(JSON.toJSON(new Params(Constants.GET_UNASINFO, null, Constants.token)))
                .setOnResBody(result -> {
                    JSONObject jo = JSON.parseObject(result.toString());
                    // A reply without an err key is ignored, leaving the rows empty.
                    if (jo.containsKey("err")) {
                        if (jo.getInteger("err") == 0) {
                            // The details sit under results.unasinfo and are mapped field by field
                            // onto UnasInfo.
                            UnasInfo unasInfo = JSON.toJavaObject(jo.getJSONObject("results").getJSONObject("unasinfo"), UnasInfo.class);
                            dialog.dismiss();
                            setDate(unasInfo);
                        } else {
                            if (jo.containsKey("errmsg"))
                                ToastUtils.showIsShort(jo.getString("errmsg"));
                        }
                    }
                })
                .setOnComplete(state -> dialog.dismiss())
                .post();
    }

    private void setDate(UnasInfo unasInfo) {
        system_message_number.setMsg(unasInfo.getInfo_naslicense());
        system_message_model.setMsg(unasInfo.getInfo_nasmodel());
        system_message_version.setMsg(unasInfo.getInfo_nasversion());
        system_message_name.setMsg(unasInfo.getInfo_hostname());
        // The IP comes from the currently selected device held in Constants, not from the reply.
        system_message_ip.setMsg(Constants.deviceNow.getIp());
        system_message_core.setMsg(unasInfo.getInfo_kernelversion());
        system_message_ave.setMsg(unasInfo.getInfo_averageload());
        system_message_open.setMsg(unasInfo.getInfo_boottime());
        // Shows the CPU model without its last two characters; for a ten-character string,
        // substring(0, 8) keeps the first eight.
        system_message_cpu.setMsg(unasInfo.getInfo_cpumodel().substring(0, unasInfo.getInfo_cpumodel().length()-2));
        system_message_memory.setMsg(unasInfo.getInfo_physicalmemory());
        // A new adapter is built on every call, replacing any previous network-card list.
        adapterSystemNet = new AdapterSystemNet(unasInfo.getInfo_netcard());
        recyclerView.setAdapter(adapterSystemNet);
    }


    @Override
    int getLayout() {
        return R.layout.activity_system_message;
    }


}
