/*
 * Lets the user choose which apps a user or a group may access, and returns that choice to the
 * caller. initDate installs the adapter and calls getNow. getNow reads the target name and type
 * from the launching intent, then marks each entry of Constants.apps open or closed from the ids
 * passed in and, for a named target, the ids the server reports, and hands the list to the
 * adapter. The back key and the action bar's left icon both run getMessage, which turns the
 * adapter's open and closed flags into two id lists and finishes with them as the result.
 */
package cn.fentelin.umanager.activity;

import android.app.ActionBar;
import android.content.Intent;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.fentelin.umanager.R;
import cn.fentelin.umanager.adapter.AdapterCountAllow;
import cn.fentelin.umanager.data.Apps;
import cn.fentelin.umanager.data.Params;
import cn.fentelin.umanager.utils.Constants;
import cn.fentelin.umanager.utils.ToastUtils;
import cn.fentelin.umanager.utils.http.Tags;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.ejlchina.okhttps.OkHttps;

import java.util.Arrays;
import java.util.List;

import qiu.niorgai.StatusBarCompat;

public  class ActivityCountPermission extends BaseActivity{

    private TextView title;
    private AdapterCountAllow adapterCountAllow;
    private RecyclerView recyclerView;
    private List<Apps> apps;
    /**
     * Target uid or group name from the "name" extra; an empty string skips the server lookup, so
     * only addprivileges decides the flags.
     */
    private String name;
    /**
     * 0 queries a user's app privileges and 1 a group's; any other value posts an empty function
     * id with an empty query object.
     */
    private int type=0;
    /**
     * Comma-separated app ids the caller already chose, from the "addprivileges" extra; they count
     * as open on top of anything the server returns.
     */
    private String addprivileges;
    @Override
    protected int getActionBarColor() {
        return getResources().getColor(R.color.white);
    }

    @Override
    void initActionBar() {
        StatusBarCompat.changeToLightStatusBar(this);
        ActionBar actionBar = getActionBar();
        if (actionBar != null) {
            View actionView = LayoutInflater.from(this)
                    .inflate(R.layout.action_power_plan, new LinearLayout(this), false);
            actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
            actionBar.setCustomView(actionView);
            View imageViewr1=findViewById(R.id.action_r_tv1);
            imageViewr1.setVisibility(View.GONE);
            title=actionView.findViewById(R.id.action_tv_title);
            title.setText(R.string.explpor_alload);
            View imageView1=actionView.findViewById(R.id.action_l_iv1);
            // Leaving through the back icon goes through getMessage, so the caller still receives
            // the current selection.
            imageView1.setOnClickListener(v -> {
                getMessage();
            });
        }
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            // Consumes the back key so the activity finishes with a result from getMessage instead
            // of the default back handling.
            case KeyEvent.KEYCODE_BACK:
                getMessage();
                return true;
        }

        return super.onKeyDown(keyCode, event);
    }
    /**
     * Splits the adapter's entries by their open flag into two comma-joined id strings and writes
     * them into the launching intent; for example, open ids 3 and 5 with closed id 7 give
     * addprivileges "3,5" and delprivileges "7".
     */
    private void getMessage() {
        Intent mIntent = getIntent();
        StringBuilder add=new StringBuilder();
        StringBuilder del=new StringBuilder();
        for(Apps apps:adapterCountAllow.getData()){
            if(apps.isOpen()){
                add.append(apps.getId()+",");
            }else{
                del.append(apps.getId()+",");
            }
        }
        String addTemp=add.toString();
        // Drops the trailing comma; with no open entries the string stays empty, and the same
        // holds for the closed list below.
        if(addTemp.length()>0){
            addTemp=addTemp.substring(0,addTemp.length()-1);
        }
        String delTemp=del.toString();
        if(delTemp.length()>0){
            delTemp=delTemp.substring(0,delTemp.length()-1);
        }
        Log.e("TAG", "getMessage: "+addTemp+"||"+delTemp );
        mIntent.putExtra("addprivileges", addTemp);
        mIntent.putExtra("delprivileges", delTemp);
        // The result code is the picker's own RESULT_OK (200), not the platform one.
        setResult(ActivityUserGroupSelect.RESULT_OK, mIntent);
        finish();
    }
    @Override
    void initView() {
        recyclerView=findViewById(R.id.recyclerView);
    }

    @Override
    void initDate() {
        addprivileges=getIntent().getStringExtra("addprivileges");
        Log.e("TAG", "initDate: "+addprivileges );
        // The adapter must exist before getNow runs, because both the direct branch and the
        // response callback fill it.
        adapterCountAllow=new AdapterCountAllow();
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapterCountAllow);
        getNow(Constants.apps);
    }
    private void getNow(List<Apps> list){
        name=getIntent().getStringExtra("name");
        type=getIntent().getIntExtra("type",0);
        JSONObject jsonObject=new JSONObject();
        String functionid="";
        try {

            if(type==0) {
                jsonObject.put("uid", name);
                functionid=Constants.USER_APPRIVILEGES;
            }else if(type==1) {
                jsonObject.put("group",name);
                functionid=Constants.GROUP_APPRIVILEGES;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // With no target name, the flags come only from the ids passed in, and no network call is
        // made.
        if("".equals(name)){
            List<String> add=Arrays.asList(addprivileges.split(","));

            // Entries of the passed list, which is Constants.apps, are changed in place rather
            // than copied.
            for(Apps apps:list){
                if(add.contains(apps.getId())) {
                    apps.setOpen(true);
                }else{
                    apps.setOpen(false);
                }
            }
            adapterCountAllow.setList(list);
            adapterCountAllow.notifyDataSetChanged();
        }else {
            // The request is bound to this activity and tagged Tags.LOADING; its body is a Params
            // built from the function id, the query object and the session token.
            OkHttps.async(Constants.getUrl()).bind(this)
                    .tag(Tags.LOADING)
                    .setBodyPara(JSON.toJSON(new Params(functionid, jsonObject, Constants.token)))
                    .setOnResBody(res -> {
                        JSONObject json =JSON.parseObject(res.toString());
                        Log.e("TAG", "json:" + json.toJSONString());
                        // A reply without "err" is ignored; err 0 is success, and any other value
                        // shows errmsg when the reply has one.
                        if (json.containsKey("err")) {
                            if (json.getInteger("err") == 0) {
                                JSONObject results = json.getJSONObject("results");
                                String  records =results.getString("records");
                                // records holds a JSON array of the app ids the target already
                                // has.
                                List<String> mList = JSON.parseArray(records, String.class);
                                List<String> add=Arrays.asList(addprivileges.split(","));
                                Log.e("TAG", "getNow: "+mList );
                                for(Apps apps:list){
                                    // An app is open if the server lists it or the caller passed
                                    // it, so ids passed in stay selected even when the server does
                                    // not list them.
                                    if(mList.contains(apps.getId())||add.contains(apps.getId())) {
                                        apps.setOpen(true);
                                    }else{
                                        apps.setOpen(false);
                                    }
                                }
                                adapterCountAllow.setList(list);
                                adapterCountAllow.notifyDataSetChanged();
                            } else {
                                if (json.containsKey("errmsg")) {
                                    ToastUtils.showIsShort(json.getString("errmsg"));
                                }
                            }
                        }
                    }).post();
        }
    }
    @Override
    int getLayout() {
        return R.layout.activity_count_permission;
    }


}
