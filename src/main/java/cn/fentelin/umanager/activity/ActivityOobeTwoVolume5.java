/*
 * Last screen of the setup flow, where the user either starts the volume setup again or marks
 * setup as finished. Starting again opens ActivityOobeTwoVolume1 with FORM set to 1 and closes
 * this screen. Finishing posts OOBE_SAVE with oobe set to true. On success it finishes every
 * activity in ActivityOobeStart.activities and opens the main screen with the clear-task flag.
 */
package cn.fentelin.umanager.activity;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.fentelin.umanager.R;
import cn.fentelin.umanager.data.Params;
import cn.fentelin.umanager.utils.Constants;
import cn.fentelin.umanager.utils.ToastUtils;
import cn.fentelin.umanager.utils.http.Tags;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ejlchina.okhttps.OkHttps;

import java.util.ArrayList;
import java.util.List;

public class ActivityOobeTwoVolume5 extends BaseActivity {

    private TextView action_r_tv1;
    public static List<Activity> activities = new ArrayList<>();

    @Override
    void initActionBar() {
        ActionBar actionBar = getActionBar();
        if (actionBar != null) {
            View view = LayoutInflater.from(this).inflate(R.layout.action_device_login,
                    new LinearLayout(this), false);
            actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
            actionBar.setCustomView(view);
            TextView textView = view.findViewById(R.id.action_tv_title);
            textView.setText(R.string.help);
            action_r_tv1 = view.findViewById(R.id.action_r_tv1);
            // Only the title and back icon of this bar layout are used here.
            action_r_tv1.setVisibility(View.GONE);
            view.findViewById(R.id.action_l_iv1).setOnClickListener(
                    v -> finish()
            );
        }
    }


    @Override
    void initView() {

        // Reopens the first volume step with FORM 1, then closes this screen.
        findViewById(R.id.again_message).setOnClickListener(v -> {
            Intent intent=new Intent(this, ActivityOobeTwoVolume1.class);
            intent.putExtra("FORM",1);
            startActivity(intent);
            finish();
        });
        findViewById(R.id.save_message).setOnClickListener(v -> oobeSuccess());

    }

    private void oobeSuccess() {
        JSONObject jsonObject=new JSONObject();
        jsonObject.put("oobe",true);
        OkHttps.async(Constants.getUrl())
                .bind(this)
                .tag(Tags.LOADING)
                .setBodyPara(JSON.toJSON(new Params(Constants.OOBE_SAVE, jsonObject, Constants.token)))
                .setOnResBody(result -> {
                    JSONObject jsonObject1 = JSON.parseObject(result.toString());
                    if (jsonObject1.containsKey("err")) {
                        // On failure a fixed message is shown rather than the server's errmsg. A
                        // reply without "err" is ignored.
                        if (jsonObject1.getInteger("err") == 0) {
                            ToastUtils.showIsShort(getString(R.string.jump_success));
                            for (Activity activity : ActivityOobeStart.activities
                            ) {
                                activity.finish();
                            }
                            comeMain();
                        } else {
                            ToastUtils.showIsShort(getString(R.string.jump_fail));
                        }
                    }
                }).post();

    }

    private void comeMain() {
        Intent intent = new Intent(this, ActivityMain.class);
        // The main screen is started with the clear-task flag, and this screen then finishes
        // itself.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }


    @Override
    int getLayout() {
        return R.layout.activity_has_message;
    }

    @Override
    void initDate() {


    }
}
