/*
 * Runs the first step of first-run setup: the user taps one of two panels to pick a path, and the
 * next button opens ActivityOobeOne or ActivityOobeTwo to match. A text button in the custom
 * action bar offers to skip setup, either by going straight to ActivityMain or by first telling
 * the server that setup is done through oobeSuccess. Each instance joins the static activities
 * list in initDate and leaves it in onDestroy.
 */
package cn.fentelin.umanager.activity;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.fentelin.umanager.R;
import cn.fentelin.umanager.data.Params;
import cn.fentelin.umanager.dialog.DialogMessage;
import cn.fentelin.umanager.utils.Constants;
import cn.fentelin.umanager.utils.ToastUtils;
import cn.fentelin.umanager.utils.http.Tags;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ejlchina.okhttps.OkHttps;

import java.util.ArrayList;
import java.util.List;

public class ActivityOobeStart extends BaseActivity {

    public static final String OOBE_TYPE = "OOBE_TYPE";
    /**
     * Static list of the setup screens that are alive, shared with ActivityOobeTwo. Both classes
     * add themselves in initDate and remove themselves in onDestroy, so an entry lasts only while
     * its activity exists.
     */
    public static List<Activity> activities = new ArrayList<>();

    RelativeLayout oobe_s1, oobe_s2;

    //1 选中 oobe_s1，2 选中 oobe_s2
    private int select = 1;

    @Override
    int getLayout() {
        return R.layout.activity_oobe_start;
    }

    @Override
    void initActionBar() {
        ActionBar actionBar = getActionBar();
        if (actionBar != null) {
            // Inflating against a throwaway LinearLayout with attachToRoot false lets the layout's
            // root parameters be resolved without adding the view to any parent; setCustomView
            // then attaches it.
            View view = LayoutInflater.from(this).inflate(R.layout.action_system_power, new LinearLayout(this), false);
            actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
            actionBar.setCustomView(view);
            ((TextView) view.findViewById(R.id.action_tv_title)).setText(R.string.collocate_selete_model);
            TextView view1 = view.findViewById(R.id.action_r_tv1);
            view1.setText(R.string.jump);
            // The skip dialog has two exits. The only button calls comeMain without contacting the
            // server. The submit button calls oobeSuccess, which reaches the main screen only
            // after the server accepts the save.
            view1.setOnClickListener(view2 ->
                    new DialogMessage.Builder(this)
                            .setTitle(getString(R.string.collocate_jump))
                            .setMessage(getString(R.string.collocate_jump_true))
                            .setOnly(getString(R.string.only_one))
                            .setSubmit(getString(R.string.all_jump))
                            .setOnlyCallback(new DialogMessage.OnlyCallback() {
                                @Override
                                public void only() {
                                    comeMain();
                                }
                            }).setConfirmCallback(new DialogMessage.ConfirmCallback() {
                        @Override
                        public void confirm() {
                            oobeSuccess();
                        }
                    }).show());
            view.findViewById(R.id.action_l_iv1).setOnClickListener(view12 -> finish());
        }
    }

    /**
     * 完成OOBE
     */
    final void oobeSuccess() {
        JSONObject object = new JSONObject();
        object.put("oobe", true);
        // Posts the OOBE_SAVE command with the payload {"oobe": true} and the session token,
        // tagged as a loading request.
        OkHttps.async(Constants.getUrl())
                .bind(this)
                .tag(Tags.LOADING)
                .setBodyPara(JSON.toJSON(new Params(Constants.OOBE_SAVE, object, Constants.token)))
                .setOnResBody(body -> {
                    JSONObject object1 = JSON.parseObject(body.toString());
                    // A reply with no err key is ignored without any message. An err of 0 means
                    // the save succeeded and leads to the main screen; any other value only shows
                    // the failure toast and leaves the user here.
                    if (object1.containsKey("err")) {
                        if (object1.getInteger("err") == 0) {
                            ToastUtils.showIsShort(getString(R.string.jump_success));
                            comeMain();
                        } else {
                            ToastUtils.showIsShort(getString(R.string.jump_fail));
                        }
                    }
                }).post();
    }

    /**
     * 跳转到首页
     */
    final void comeMain() {
        // Calling finish right after startActivity removes this setup screen, so it is not left
        // behind the main screen.
        Intent intent = new Intent(this, ActivityMain.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

    @Override
    void initView() {
        oobe_s1 = findViewById(R.id.oobe_s1);
        oobe_s2 = findViewById(R.id.oobe_s2);

        oobe_s1.setOnClickListener(view -> {
            oobe_s1.setBackgroundResource(R.drawable.main_background_oobe);
            oobe_s2.setBackgroundResource(R.drawable.main_background);
            select = 1;
        });
        oobe_s2.setOnClickListener(view -> {
            oobe_s2.setBackgroundResource(R.drawable.main_background_oobe);
            oobe_s1.setBackgroundResource(R.drawable.main_background);
            select = 2;
        });


        // Select is read when next is tapped, so the last panel tapped decides. With no tap at
        // all, the default of 1 sends the user to ActivityOobeOne.
        findViewById(R.id.oobe_next).setOnClickListener(view -> {
            if (select == 1)
                startActivity(new Intent(this, ActivityOobeOne.class));
            else startActivity(new Intent(this, ActivityOobeTwo.class));
        });
    }

    @Override
    void initDate() {
        activities.add(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        activities.remove(this);
    }
}
