/*
 * Fetches the storage layout when initDate runs and shows its volume groups in the main list, with
 * a footer holding a nested list of disks; tapping a disk opens ActivityDiskDetail with that disk
 * record. Both adapters are created inside the reply handler, so the main RecyclerView has no
 * adapter until a reply with err equal to 0 arrives, and a failed first reply leaves the screen
 * empty. onResume only calls the base method, so unlike FragmentUser this screen does not reload
 * there.
 */
package cn.fentelin.umanager.fragment;

import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.fentelin.umanager.R;
import cn.fentelin.umanager.activity.ActivityDiskDetail;
import cn.fentelin.umanager.adapter.AdapterVolumeDetail;
import cn.fentelin.umanager.adapter.AdapterVolumeDisk;
import cn.fentelin.umanager.data.Params;
import cn.fentelin.umanager.data.storage.Storage;
import cn.fentelin.umanager.utils.Constants;
import cn.fentelin.umanager.utils.http.Tags;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.ejlchina.okhttps.OkHttps;

import java.util.ArrayList;
import java.util.List;

public class FragmentVolume extends BaseFragment {

    private static final String TAG = "FragmentVolume";
    private RecyclerView recyclerView;
    private AdapterVolumeDetail adapterVolumeDetail;
    private RecyclerView recyclerView_volume;
    /**
     * Last parsed reply; it is replaced on each successful reply and supplies both the volume
     * groups and the disk list.
     */
    private Storage storage;

    @Override
    void initView() {
        recyclerView=view.findViewById(R.id.recyclerView);
        // The layout manager is set here so the list is ready before the adapter arrives from the
        // asynchronous reply.
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    void initDate() {
        OkHttps.async(Constants.getUrl())
                .bind(this) // 与Activity/Fragment生命周期绑定
                .tag(Tags.LOADING)
                .setBodyPara(JSON.toJSON(new Params(Constants.STORAGE_ALLOAD, null, Constants.token)))
                .setOnResBody(body->{
                    JSONObject json=JSON.parseObject(body.toString());
                    // Logs the whole reply at error level, even on success.
                    Log.e(TAG, "json:"+json.toString());
                    if(json.containsKey("err")){
                        if (json.getInteger("err")==0){
                            JSONObject results=json.getJSONObject("results");
                            storage=JSONObject.parseObject(results.toString(), Storage.class);
                            adapterVolumeDetail=new AdapterVolumeDetail(getActivity(),storage.getVgs());
                            recyclerView.setAdapter(adapterVolumeDetail);

                            // The footer is its own inflated layout holding a second RecyclerView,
                            // so the disks appear below all volume-group rows.
                            View footerView = LayoutInflater.from(getActivity()).inflate(R.layout.item_volume_disk_foot, null);
                            recyclerView_volume=footerView.findViewById(R.id.recyclerView_foot);
                            recyclerView_volume.setLayoutManager(new LinearLayoutManager(getActivity()));
                            // Copies the disks element by element into a new ArrayList that the
                            // disk adapter gets as its data.
                            List<Storage.Disks> list1=new ArrayList<>();
                            for(Storage.Disks v:storage.getDisks()){
                                list1.add(v);
                            }
                            AdapterVolumeDisk adapterVolumeDisk=new AdapterVolumeDisk(list1);
                            adapterVolumeDisk.setOnItemClickListener(new OnItemClickListener() {
                                @Override
                                public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                                    // Here adapter is the disk adapter, so its data items are
                                    // Storage.Disks and the cast holds; the record is sent under
                                    // the key "disk".
                                    startActivity(new Intent(getActivity(), ActivityDiskDetail.class)
                                            .putExtra("disk",((Storage.Disks)adapter.getData().get(position)))
                                            );

                                }
                            });
                            recyclerView_volume.setAdapter(adapterVolumeDisk);
                            adapterVolumeDetail.addFooterView(footerView);
                        }
                    }
                })
                .post();
    }

    @Override
    int getLayout() {
        return R.layout.fragment_volume;
    }
}
