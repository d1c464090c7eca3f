/*
 * Shows the user records fetched from the server in a vertical list and opens ActivityUserEdit for
 * a tapped record. initView looks up the RecyclerView, initDate builds the adapter with its click
 * handler and attaches it, and every onResume posts a request whose successful reply replaces the
 * adapter's rows. The reply handler uses adapterCountItem, so initDate must have run before a
 * reply is handled; infos keeps the most recently parsed list.
 */
package cn.fentelin.umanager.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.fentelin.umanager.R;
import cn.fentelin.umanager.activity.ActivityUserEdit;
import cn.fentelin.umanager.adapter.AdapterCountUser;
import cn.fentelin.umanager.data.Params;
import cn.fentelin.umanager.data.user.UserInfo;
import cn.fentelin.umanager.utils.Constants;
import cn.fentelin.umanager.utils.http.Tags;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.ejlchina.okhttps.OkHttps;

import java.util.ArrayList;
import java.util.List;

public class FragmentUser extends BaseFragment {


    private List<UserInfo> infos = new ArrayList<>();

    private static final String TAG = "FragmentUser";
    private AdapterCountUser adapterCountItem;
    /**
     * Stores the label argument under the key "label" in the fragment's arguments; nothing in this
     * class reads it back.
     */
    public static FragmentUser getInstance(String label) {
        Bundle mBundle = new Bundle();
        mBundle.putString("label", label);
        FragmentUser mFragment = new FragmentUser();
        mFragment.setArguments(mBundle);
        return mFragment;
    }
    private RecyclerView recyclerView;

    @Override
    void initView() {
        recyclerView=view.findViewById(R.id.recyclerView);

    }
    @Override
    void initDate() {
        adapterCountItem=new AdapterCountUser();
        adapterCountItem.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                // Reads the record from the adapter's current data, so a tap after a refresh sends
                // the freshly parsed user; UserInfo must be Serializable or Parcelable for this
                // putExtra overload to compile.
                startActivity(new Intent(getActivity(), ActivityUserEdit.class)
                        .putExtra("User", adapterCountItem.getData().get(position))
                        .putExtra("type",1)
                );
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(adapterCountItem);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on each resume means the list is fetched again after returning from the edit
        // screen.
        RefreshDate();
    }

    public void RefreshDate(){
        OkHttps.async(Constants.getUrl())
                .bind(this) // 与Activity/Fragment生命周期绑定
                .tag(Tags.LOADING)
                .setBodyPara(JSON.toJSON(new Params(Constants.GET_USER_ALLOAD, null, Constants.token)))
                .setOnResBody(body->{
                    JSONObject json=JSON.parseObject(body.toString());
                    JSONObject results=json.getJSONObject("results");
                    // The rows change only when the reply has an err field equal to 0; any other
                    // reply leaves them as they were, with no message shown.
                    if(json.containsKey("err")){
                        if (json.getInteger("err")==0){
                            infos=JSONObject.parseArray(results.getJSONArray("records").toString(), UserInfo.class);
                            adapterCountItem.setList(infos);
                            adapterCountItem.notifyDataSetChanged();

                        }
                    }
                })
                .post();
    }
    @Override
    int getLayout() {
        return R.layout.fragment_user;
    }
}
