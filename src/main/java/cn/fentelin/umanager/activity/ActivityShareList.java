/*
 * Lists all shared folders from a SHAREFOLDER_ALLOAD request, reloaded in every onResume so
 * changes made in the create and edit screens show on return. Tapping a row opens
 * ActivityShareEdit with that ShareFolder, while the add icon in the action bar and the raid_add
 * view both open ActivityShareCreate. An empty result swaps the list for the volume_none view and
 * hides the add icon.
 */
package cn.fentelin.umanager.activity;

import android.app.ActionBar;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.fentelin.umanager.R;
import cn.fentelin.umanager.adapter.Share.AdapterShareList;
import cn.fentelin.umanager.data.Params;
import cn.fentelin.umanager.data.ShareFolder;
import cn.fentelin.umanager.utils.Constants;
import cn.fentelin.umanager.utils.ToastUtils;
import cn.fentelin.umanager.utils.http.Tags;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.ejlchina.okhttps.OkHttps;

import java.util.List;

public class ActivityShareList extends BaseActivity {

    private RecyclerView recyclerView;
    private LinearLayout volume_none;
    private TextView title;

    @Override
    void initActionBar() {
        ActionBar actionBar = getActionBar();
        if (actionBar != null) {
            View actionView = LayoutInflater.from(this).inflate(R.layout.action_device_search, new LinearLayout(this), false);

            actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
            //给自定义actionbar传入布局，并同步显示
            actionBar.setCustomView(actionView);
            action_r_iv1 = actionView.findViewById(R.id.action_r_iv1);
            action_r_iv1.setImageResource(R.drawable.umanager_icon_add);
            title = actionView.findViewById(R.id.action_tv_title);
            title.setText(R.string.share_list);
            action_l_iv1 = actionView.findViewById(R.id.action_l_iv1);
            action_r_iv1.setOnClickListener(v -> startActivity(new Intent(this, ActivityShareCreate.class)));
            action_l_iv1.setOnClickListener(v -> finish());
        }
    }

    /**
     * reFresh shows or hides action_r_iv1 depending on whether any folder exists.
     */
    private ImageView action_l_iv1, action_r_iv1;


    @Override
    int getLayout() {
        return R.layout.activity_share_list;
    }


    @Override
    void initView() {
        volume_none = findViewById(R.id.volume_none);
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // A second entry to the create screen besides the action-bar icon, which reFresh hides
        // when there are no folders.
        findViewById(R.id.raid_add).setOnClickListener(v -> startActivity(new Intent(this, ActivityShareCreate.class)));
    }

    private AdapterShareList adapterShareList;

    @Override
    void initDate() {
        // Created here and used by reFresh in onResume, so initDate must run before the first
        // resume.
        adapterShareList = new AdapterShareList();
        adapterShareList.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                // The tapped item is cast to ShareFolder and passed as the "share" extra that
                // ActivityShareEdit reads in initDate.
                ActivityShareList.this.startActivity(new Intent(ActivityShareList.this, ActivityShareEdit.class).putExtra("share", (ShareFolder) adapter.getData().get(position)));

            }
        });
        recyclerView.setAdapter(adapterShareList);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume picks up folders added, changed or deleted in the screens this
        // one opens.
        reFresh();
    }

    /**
     * 刷新数据
     */
    private void reFresh() {
        // setList swaps the data. An empty list shows volume_none and hides both the RecyclerView
        // and the add icon, and a later non-empty result restores them. On a non-zero err the
        // message is shown only when errmsg is present.
        OkHttps.async(Constants.getUrl()).bind(this).tag(Tags.LOADING).setBodyPara(JSON.toJSON(new Params(Constants.SHAREFOLDER_ALLOAD, null, Constants.token))).setOnResBody(httpResult -> {
            JSONObject jsonObject = JSON.parseObject(httpResult.toString());
            if (jsonObject.containsKey("err")) {
                if (jsonObject.getInteger("err") == 0) {
                    List<ShareFolder> shareFolder = JSON.parseArray(jsonObject.getJSONObject("results").getJSONArray("folders").toString(), ShareFolder.class);
                    adapterShareList.setList(shareFolder);
                    adapterShareList.notifyDataSetChanged();
                    if (shareFolder.size() == 0) {
                        volume_none.setVisibility(View.VISIBLE);
                        recyclerView.setVisibility(View.GONE);
                        action_r_iv1.setVisibility(View.GONE);
                    } else {
                        volume_none.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.VISIBLE);
                        action_r_iv1.setVisibility(View.VISIBLE);
                    }

                } else {
                    if (jsonObject.containsKey("errmsg")) {
                        ToastUtils.showIsShort(jsonObject.getString("errmsg"));
                    }

                }
            }

        }).post();
    }
}
