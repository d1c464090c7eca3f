/*
 * Shows the NAS system log for one level and pages through it. initDate turns the title into a
 * level, sets load as the adapter's load-more callback and loads the first page. Each load asks
 * uas_syslog for the rows after those already shown and appends them. It then tells the load-more
 * module whether more rows may follow.
 */
package cn.fentelin.umanager.fragment;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.fentelin.umanager.R;
import cn.fentelin.umanager.adapter.AdapterSystemLogs;
import cn.fentelin.umanager.data.Params;
import cn.fentelin.umanager.data.SystemLogs;
import cn.fentelin.umanager.utils.Constants;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ejlchina.okhttps.OkHttps;

import java.util.List;

/**
 * One tab of the system logs: all lines, or those of one level, Constants.LOAD_MAX_NUM at a time;
 * scrolling to the end loads the next ones.
 */
public class FragmentSystemLogs extends BaseFragment {
    private RecyclerView recyclerView;
    private AdapterSystemLogs adapterSystemLogs;
    private String level;

    /**
     * The title is stored in the arguments under the key "title"; it names the level shown.
     */
    public static FragmentSystemLogs getInstance(String title) {
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        FragmentSystemLogs fragment = new FragmentSystemLogs();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    void initView() {
        recyclerView = view.findViewById(R.id.recyclerView);
    }

    @Override
    void initDate() {
        String title = getArguments().getString("title");
        // Titles logs_2, logs_3 and logs_4 map to Information, Warning and Error; any other title
        // sends an empty level.
        if (getString(R.string.logs_2).equals(title)) {
            level = "Information";
        } else if (getString(R.string.logs_3).equals(title)) {
            level = "Warning";
        } else if (getString(R.string.logs_4).equals(title)) {
            level = "Error";
        } else {
            level = "";
        }
        adapterSystemLogs = new AdapterSystemLogs();
        adapterSystemLogs.getLoadMoreModule().setOnLoadMoreListener(this::load);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(adapterSystemLogs);
        load();
    }

    @Override
    int getLayout() {
        return R.layout.fragment_system_logs;
    }

    private void load() {
        JSONObject params = new JSONObject();
        params.put("level", level);
        // The offset is the number of rows already in the adapter, so each call continues where
        // the last one stopped. If the page size were 20 and 40 rows were shown, start would be
        // 40.
        params.put("start", adapterSystemLogs.getData().size());
        params.put("limit", Constants.LOAD_MAX_NUM);
        OkHttps.async(Constants.getUrl())
                .bind(this)
                .setBodyPara(JSON.toJSON(new Params(Constants.UAS_SYSLOG, params, Constants.token)))
                .setOnResBody(body -> {
                    JSONObject json = JSON.parseObject(body.toString());
                    if (json.containsKey("err") && json.getInteger("err") == 0) {
                        List<SystemLogs> records = JSON.parseArray(json.getJSONObject("results").getJSONArray("records").toString(), SystemLogs.class);
                        adapterSystemLogs.addData(records);
                        // A page shorter than the limit means the log is exhausted, so loadMoreEnd
                        // stops further loads. A full page may have more after it, so
                        // loadMoreComplete lets scrolling call load again. When the total is an
                        // exact multiple of the limit, one more request returns an empty page and
                        // ends paging.
                        if (records.size() < Constants.LOAD_MAX_NUM) {
                            adapterSystemLogs.getLoadMoreModule().loadMoreEnd();
                        } else {
                            adapterSystemLogs.getLoadMoreModule().loadMoreComplete();
                        }
                    } else {
                        // A reply whose err is missing or not zero adds no rows and marks the load
                        // as failed in the load-more module.
                        adapterSystemLogs.getLoadMoreModule().loadMoreFail();
                    }
                }).post();
    }
}
