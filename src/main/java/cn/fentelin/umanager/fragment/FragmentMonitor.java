/*
 * Shows every logical volume of the NAS in one list. initDate binds the adapter to the shared
 * volumes list and calls refreshDate. refreshDate posts an lvm_alload request and, on a reply with
 * err 0, flattens the lvs of each volume group into that list, then tells the adapter it changed.
 * recyclerView must already have been set by initView when initDate runs.
 */
package cn.fentelin.umanager.fragment;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.fentelin.umanager.R;
import cn.fentelin.umanager.adapter.AdapterMonitorVolume;
import cn.fentelin.umanager.data.Params;
import cn.fentelin.umanager.data.Vgs;
import cn.fentelin.umanager.data.storage.Storage;
import cn.fentelin.umanager.utils.Constants;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ejlchina.okhttps.OkHttps;

import java.util.ArrayList;
import java.util.List;

/**
 * Monitor tab: the volumes of the NAS with their use (lvm_alload).
 */
public class FragmentMonitor extends BaseFragment {
    /**
     * The adapter holds this same list by reference, so refreshDate empties and refills it in
     * place and then notifies the adapter.
     */
    private final List<Vgs.Volumes> volumes = new ArrayList<>();
    private RecyclerView recyclerView;
    private AdapterMonitorVolume adapterMonitorVolume;

    @Override
    void initView() {
        recyclerView = view.findViewById(R.id.recyclerView);
    }

    @Override
    void initDate() {
        adapterMonitorVolume = new AdapterMonitorVolume(volumes);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(adapterMonitorVolume);
        refreshDate();
    }

    @Override
    int getLayout() {
        return R.layout.fragment_monitor;
    }

    /**
     * Loads the volumes of every volume group again, e.g. after the NAS was switched.
     */
    public void refreshDate() {
        // The request body is a Params object turned into JSON, carrying the lvm_alload command,
        // no arguments and the current token.
        OkHttps.async(Constants.getUrl())
                .bind(this)
                .setBodyPara(JSON.toJSON(new Params(Constants.LVM_ALLOAD, null, Constants.token)))
                .setOnResBody(body -> {
                    JSONObject json = JSON.parseObject(body.toString());
                    // A reply whose err is missing or not zero is ignored, so the list keeps what
                    // it showed before.
                    if (json.containsKey("err") && json.getInteger("err") == 0) {
                        Storage storage = JSON.toJavaObject(json.getJSONObject("results"), Storage.class);
                        // Cleared only after a good reply. A null vgs leaves the list empty, and a
                        // group with null lvs adds nothing. For example, two groups with 2 and 3
                        // volumes give five rows.
                        volumes.clear();
                        if (storage.getVgs() != null) {
                            for (Vgs vgs : storage.getVgs()) {
                                if (vgs.getLvs() != null) {
                                    volumes.addAll(vgs.getLvs());
                                }
                            }
                        }
                        adapterMonitorVolume.notifyDataSetChanged();
                    }
                }).post();
    }
}
