/*
 * Lets the user choose a storage volume for a new share. initDate loads all volume groups with an
 * LVM_ALLOAD request into AdapterShareCreateSpace, which also receives the dev passed in by
 * ActivityShareCreate. The Sure button reads the adapter's chosen volume and hands its vg, name
 * and dev back to the caller as the result.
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
import cn.fentelin.umanager.adapter.AdapterShareCreateSpace;
import cn.fentelin.umanager.data.Params;
import cn.fentelin.umanager.data.storage.Storage;
import cn.fentelin.umanager.utils.Constants;
import cn.fentelin.umanager.utils.ToastUtils;
import cn.fentelin.umanager.utils.http.Tags;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ejlchina.okhttps.OkHttps;

import qiu.niorgai.StatusBarCompat;

public class ActivityShareSpace extends BaseActivity {

    private AdapterShareCreateSpace shareCreateSpace;

    @Override
    protected int getActionBarColor() {
        // A white bar, paired with the light status bar set in initActionBar.
        return getResources().getColor(R.color.white);
    }
    private RecyclerView recyclerView;



    @Override
    void initActionBar() {
        // Switches the status bar to its light style so it suits the white bar.
        StatusBarCompat.changeToLightStatusBar(this);
        ActionBar actionBar = getActionBar();
        if (actionBar != null) {
            View actionView = LayoutInflater.from(this).inflate(R.layout.action_power_plan, new LinearLayout(this), false);
            actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
            //给自定义actionbar传入布局，并同步显示
            actionBar.setCustomView(actionView);
            TextView action_tv_title = actionView.findViewById(R.id.action_tv_title);
            action_tv_title.setText(R.string.select_spacec);
            View action_l_iv1 = actionView.findViewById(R.id.action_l_iv1);
            action_l_iv1.setOnClickListener(v -> ActivityShareSpace.this.finish());
            TextView action_r_tv1 = actionView.findViewById(R.id.action_r_tv1);
            action_r_tv1.setText(R.string.sure);
            // Sure confirms the choice through save; the back arrow closes the screen without a
            // result.
            action_r_tv1.setOnClickListener(v -> save());
        }
    }

    /**
     * Returns path1 (vg), path2 (volume name) and dev with ActivityShareCreate.DATE_SUCCESS. With
     * nothing selected, no result is set and the caller keeps its previous choice.
     */
    private void save() {
        // Reuses the launching intent as the result, so its incoming dev extra is overwritten by
        // the selected volume's dev.
        Intent intent = getIntent();
        if (shareCreateSpace.getVolumes()!=null) {
            intent.putExtra("path1", shareCreateSpace.getVolumes().getVg());
            intent.putExtra("path2", shareCreateSpace.getVolumes().getName());
            intent.putExtra("dev", shareCreateSpace.getVolumes().getDev());
            setResult(ActivityShareCreate.DATE_SUCCESS, intent);
        }
        finish();
    }

    @Override
    int getLayout() {
        // Reuses the activity_count_permission layout, which supplies the recyclerView found in
        // initView.
        return R.layout.activity_count_permission;
    }


    @Override
    void initView() {
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

    }


    @Override
    void initDate() {
        shareCreateSpace = new AdapterShareCreateSpace(this);
        // The dev from the creating screen, which is empty on the first visit because
        // ActivityShareCreate starts with an empty dev.
        shareCreateSpace.setDev(getIntent().getStringExtra("dev"));
        recyclerView.setAdapter(shareCreateSpace);
        OkHttps.async(Constants.getUrl()).bind(this).tag(Tags.LOADING).setBodyPara(JSON.toJSON(new Params(Constants.LVM_ALLOAD, null, Constants.token))).setOnResBody(httpResult -> {
            JSONObject jsonObject = JSON.parseObject(httpResult.toString());
            if (jsonObject.containsKey("err")) {
                if (jsonObject.getInteger("err") == 0) {
                    // results is read as a Storage, and its vgs list fills the adapter. With no
                    // groups the list is hidden, and a non-zero err shows errmsg.
                    Storage storage = JSON.toJavaObject(jsonObject.getJSONObject("results"), Storage.class);
                    shareCreateSpace.setList(storage.getVgs());
                    shareCreateSpace.notifyDataSetChanged();
                    if (storage.getVgs().size()==0){
                        recyclerView.setVisibility(View.GONE);
                    }else{
                        recyclerView.setVisibility(View.VISIBLE);
                    }
                } else {
                    ToastUtils.showIsShort(jsonObject.getString("errmsg"));
                }
            }
        }).post();
    }
}
