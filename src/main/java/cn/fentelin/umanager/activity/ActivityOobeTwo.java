/*
 * Runs the second setup path: its next button asks the server for the storage layout and routes
 * the user by whether any vgs exist. With none, ActivityOobeTwoVolume1 opens with FORM set to 0;
 * otherwise ActivityOobeTwoVolume5 opens. While alive, the screen is registered in
 * ActivityOobeStart.activities.
 */
package cn.fentelin.umanager.activity;

import android.app.ActionBar;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.fentelin.umanager.R;
import cn.fentelin.umanager.data.Params;
import cn.fentelin.umanager.data.storage.Storage;
import cn.fentelin.umanager.utils.Constants;
import cn.fentelin.umanager.utils.ToastUtils;
import cn.fentelin.umanager.utils.http.Tags;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ejlchina.okhttps.OkHttps;

public class ActivityOobeTwo extends BaseActivity {
    @Override
    int getLayout() {
        return R.layout.activity_oobe_two;
    }

    @Override
    void initActionBar() {
        ActionBar actionBar = getActionBar();
        if (actionBar != null) {
            View view = LayoutInflater.from(this).inflate(R.layout.action_system_power, new LinearLayout(this), false);
            actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
            actionBar.setCustomView(view);
            ((TextView) view.findViewById(R.id.action_tv_title)).setText(R.string.collocate_welcome);
            ((TextView) view.findViewById(R.id.action_r_tv1)).setVisibility(View.GONE);
            view.findViewById(R.id.action_l_iv1).setOnClickListener(v -> finish());
        }
    }

    @Override
    void initView() {
        findViewById(R.id.oobe_next).setOnClickListener(view -> {
            refreshDate();
        });
    }

    @Override
    void initDate() {
        // Shares the start screen's static list. The matching remove in onDestroy stops the list
        // from holding this activity after it is destroyed.
        ActivityOobeStart.activities.add(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityOobeStart.activities.remove(this);
    }

    private void refreshDate() {
        // Posts LVM_ALLOAD with a null payload and the session token. On success, the reply's
        // results object is mapped onto Storage.
        OkHttps.async(Constants.getUrl())
                .bind(this)
                .tag(Tags.LOADING)
                .setBodyPara(JSON.toJSON(new Params(Constants.LVM_ALLOAD, null, Constants.token)))
                .setOnResBody(body -> {
                    JSONObject object = JSON.parseObject(body.toString());
                    Log.e("TAGG", object.toJSONString());
                    // A reply with no err key does nothing, and a non-zero err shows the server's
                    // errmsg while the user stays here. For example, results holding an empty vgs
                    // list gives a vgsSize of 0 and takes the Volume1 path.
                    if (object.containsKey("err")) {
                        if (object.getInteger("err") == 0) {
                            int vgsSize = JSON.toJavaObject(object.getJSONObject("results"), Storage.class).getVgs().size();
                            if (vgsSize == 0) {
                                //没有
                                Intent intent = new Intent(this, ActivityOobeTwoVolume1.class);
                                // Only this branch sets the FORM extra, and it sets it to 0.
                                intent.putExtra("FORM", 0);
                                startActivity(intent);
                            } else {
                                startActivity(new Intent(this, ActivityOobeTwoVolume5.class));
                            }
                        } else {
                            ToastUtils.showIsShort(object.getString("errmsg"));
                        }
                    }
                }).post();
    }
}
