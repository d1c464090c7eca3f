/*
 * Lists every group from the server in a RecyclerView, reloading the list on each onResume so the
 * list is current after returning from the editor. BaseFragment calls initView and initDate from
 * onCreateView, so the adapter is attached before the first onResume reload. Tapping a row opens
 * ActivityGroupEdit for that group.
 */
package cn.fentelin.umanager.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.fentelin.umanager.R;
import cn.fentelin.umanager.activity.ActivityGroupEdit;
import cn.fentelin.umanager.adapter.AdapterCountGroup;
import cn.fentelin.umanager.data.Params;
import cn.fentelin.umanager.data.user.GroupInfo;
import cn.fentelin.umanager.utils.Constants;
import cn.fentelin.umanager.utils.http.Tags;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.ejlchina.okhttps.OkHttps;

import java.util.ArrayList;
import java.util.List;

public class FragmentGroup extends BaseFragment {

    private static final String TAG = "FragmentUser";
    private RecyclerView recyclerView;
    /**
     * This list is replaced, not cleared, each time a successful response arrives.
     */
    private List<GroupInfo> infos = new ArrayList<>();
    private AdapterCountGroup adapterCountItem;
    private String load = "";


    /**
     * Creates the fragment with the given label stored in its arguments under "label".
     */
    public static FragmentGroup getInstance(String label) {
        Bundle bundle = new Bundle();
        bundle.putString("label", label);
        FragmentGroup fragment = new FragmentGroup();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    void initView() {
        recyclerView = view.findViewById(R.id.recyclerView);
    }

    @Override
    void initDate() {
        // The adapter is created here, during onCreateView, so it exists before onResume triggers
        // the first RefreshDate callback.
        adapterCountItem = new AdapterCountGroup();
        adapterCountItem.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                // Opens the editor with type 1 and the clicked GroupInfo, a Parcelable, under
                // "Group".
                startActivity(new Intent(getActivity(), ActivityGroupEdit.class)
                        .putExtra("type",1)
                        .putExtra("Group", adapterCountItem.getData().get(position)));
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(adapterCountItem);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads every time the fragment resumes, including the first time it appears.
        RefreshDate();
    }

    @Override
    int getLayout() {
        // This reuses the fragment_user layout, which must contain the recyclerView id.
        return R.layout.fragment_user;
    }

    public void RefreshDate() {
        // The request is tagged with the current value of load. That value is "" until the first
        // response arrives and Tags.LOADING after it.
        OkHttps.async(Constants.getUrl()).bind(this).tag(load).setBodyPara(JSON.toJSON(new Params(Constants.GET_GROUP_ALLOAD, null, Constants.token))).setOnResBody((result) -> {
            // This is set on every response, before err is checked, so later requests are tagged
            // Tags.LOADING even if this one failed.
            load = Tags.LOADING;

            JSONObject jsonObject = JSON.parseObject(result.toString());

            // results is read before the err check, and it is only used inside the success branch.
            JSONObject results = jsonObject.getJSONObject("results");
            // The containsKey guard skips the update when err is absent, so the old list stays on
            // screen.
            if (jsonObject.containsKey("err") && jsonObject.getInteger("err") == 0) {
                // Parses the records array into a new list and passes it to the adapter with
                // setList, followed by a full notifyDataSetChanged.
                infos = JSONObject.parseArray(results.getJSONArray("records").toString(), GroupInfo.class);
                adapterCountItem.setList(infos);
                adapterCountItem.notifyDataSetChanged();
            }

        }).post();
    }

}
