/*
 * Runs the first-time storage setup on the NAS after the user confirms a format dialog. getDevice
 * reads the disk list and picks the RAID level from the "model" extra or, for "no", from the disk
 * count. It then starts a chain OOBE1 to OOBE7, where each step is posted only after the previous
 * one returns err 0, and oobeSuccess finally saves the oobe flag. While the chain runs, mHandler
 * moves a progress circle one unit every 600 ms up to progress_max, each step raises that limit,
 * and each successful reply jumps progress_now to that step's mark. The panels format_1, format_2,
 * format_3 and format_5 show the start, progress, success and failure states, and setting fail
 * stops the ticking.
 */
package cn.fentelin.umanager.activity;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import cn.fentelin.umanager.R;
import cn.fentelin.umanager.data.Disk;
import cn.fentelin.umanager.data.Params;
import cn.fentelin.umanager.dialog.DialogMessageDelete;
import cn.fentelin.umanager.utils.Constants;
import cn.fentelin.umanager.utils.ToastUtils;
import cn.fentelin.umanager.view.CircleProgressView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ejlchina.okhttps.OkHttps;

import java.util.ArrayList;
import java.util.List;

public class ActivityOobeFormat extends BaseActivity {


    /**
     * Panels switched by visibility: format_1 is shown at start, format_2 after confirming,
     * format_3 on success, and format_5 below on failure.
     */
    RelativeLayout format_1;
    ConstraintLayout format_2;
    LinearLayout format_3;
    private TextView format_success;
    private TextView format_circle_tv;
    private TextView oobe_next;
    private CircleProgressView format_circle;
    private LinearLayout format_5;
    private boolean isError = false;

    private int allSize = 0;
    private int successSize = 0;
    private static final int msg_progress = 100;
    /**
     * progress_now is the circle's current value, and progress_max is the limit the ticker may
     * reach in the current step. OOBE2 to OOBE7 raise the limit to 10, 15, 20, 25, 80 and 99,
     * while OOBE1 runs under the initial 5.
     */
    private int progress_now = 0;
    private int progress_max = 5;
    // Advances the progress circle step by step up to the current stage's maximum
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            if (msg.what == msg_progress) {
                // fail ends this 600 ms loop. It is set by fail() and also by oobeSuccess, and
                // onDestroy drops the pending message.
                if (!fail) {
                    // Example: during OOBE6, with progress_now 25 and progress_max 80, the circle
                    // climbs 26, 27 and so on every 600 ms and holds at 80 until a reply moves the
                    // values. The label is set before the increment, so it shows one less than the
                    // value just given to the circle.
                    if (progress_now < progress_max) {
                        format_circle_tv.setText("" + progress_now);
                        progress_now++;
                        format_circle.setProgress_no(progress_now);
                    }
                    // Posted again even at the limit, so the loop keeps running until fail is set.
                    mHandler.sendEmptyMessageDelayed(msg_progress, 600);
                }

            }
        }
    };

    @Override
    int getLayout() {
        return R.layout.activity_oobe_format;
    }

    @Override
    void initActionBar() {
        ActionBar actionBar = getActionBar();
        if (actionBar != null) {

            View actionBarLayout = LayoutInflater.from(this).inflate(R.layout.action_device_search, new LinearLayout(this), false);
            actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
            actionBar.setCustomView(actionBarLayout);
            actionBarLayout.findViewById(R.id.action_r_iv1).setVisibility(View.GONE);
            TextView action = actionBarLayout.findViewById(R.id.action_tv_title);
            action.setText(R.string.format);
            actionBarLayout.findViewById(R.id.action_l_iv1).setOnClickListener(v -> finish());

        }
    }

    /**
     * Starts the main screen in a new task with the old task cleared, so Back cannot return to the
     * setup screens.
     */
    private void comeMain() {
        Intent intent1 = new Intent(this, ActivityMain.class);
        intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent1);
        finish();
    }

    @Override
    void initView() {
        format_circle_tv = findViewById(R.id.format_circle_tv);
        oobe_next = findViewById(R.id.oobe_next);
        format_circle = findViewById(R.id.format_circle);
        // The success panel's button leads out of the setup flow to the main screen.
        findViewById(R.id.format_success).setOnClickListener(view -> comeMain());

        // Nothing is sent to the NAS until the dialog's confirm callback runs getDevice and
        // switches to the progress panel.
        oobe_next.setOnClickListener(view -> {
            new DialogMessageDelete.Builder(this)
                    .setTitle(getString(R.string.is_format))
                    .setMessage(getString(R.string.is_format_message))
                    .setDelete_message(getString(R.string.format_true))
                    .setConfirmCallback(new DialogMessageDelete.ConfirmCallback() {
                        @Override
                        public void confirm() {
                            getDevice();
                            format_1.setVisibility(View.GONE);
                            format_2.setVisibility(View.VISIBLE);
                            format_3.setVisibility(View.GONE);
                        }
                    })
                    .show();
        });
        // format_1 to format_3 are looked up after the click listener is set. This works because
        // the listener reads them only when confirm runs later.
        format_1 = findViewById(R.id.format_1);
        format_2 = findViewById(R.id.format_2);
        format_3 = findViewById(R.id.format_3);

        format_1.setVisibility(View.VISIBLE);
        format_5 = findViewById(R.id.format_5);
    }

    @Override
    void initDate() {

    }

    /**
     * Sets fail first, so the ticker stops before the save reply arrives. On err 0 it shows the
     * success panel and finishes each activity registered in ActivityOobeStart.activities, which
     * ActivityOobeOne joins in its initDate.
     */
    private void oobeSuccess() {
        fail = true;
        JSONObject object = new JSONObject();
        object.put("oobe", true);
        OkHttps.async(Constants.getUrl())
                .bind(this)
                .setBodyPara(JSON.toJSON(new Params(Constants.OOBE_SAVE, object, Constants.token)))
                .setOnResBody(result -> {
                    JSONObject json = JSON.parseObject(result.toString());
                    if (json.containsKey("err")) {
                        if (json.getInteger("err") == 0) {
                            ToastUtils.showIsShort(getString(R.string.format_success));
                            format_1.setVisibility(View.GONE);
                            format_2.setVisibility(View.GONE);
                            format_3.setVisibility(View.VISIBLE);
                            format_5.setVisibility(View.GONE);
                            Log.e("TAG", "oobeSuccess: " + ActivityOobeStart.activities.size());
                            for (Activity activity : ActivityOobeStart.activities) {
                                activity.finish();
                            }
                        } else {
                            // Any other err shows the failure panel. The ticker was already
                            // stopped at the top of this method.
                            ToastUtils.showIsShort(getString(R.string.oobe_fail));
                            format_1.setVisibility(View.GONE);
                            format_2.setVisibility(View.GONE);
                            format_3.setVisibility(View.GONE);
                            format_5.setVisibility(View.VISIBLE);
                        }
                    }
                }).post();
    }

    /**
     * Starts the ticker at once so the circle moves while the disk list loads. It then builds the
     * request from the reported disks: their dev names go into "devices" and the level into
     * "raid".
     */
    final void getDevice() {
        mHandler.sendEmptyMessage(msg_progress);
        OkHttps.async(Constants.getUrl())
                .bind(this)
                .setBodyPara(JSON.toJSON(new Params(Constants.DEVICE_ALLOAD, null, Constants.token)))
                .setOnResBody(result -> {

                    JSONObject json = JSON.parseObject(result.toString());
                    Log.e("TAGG", json.toJSONString());
                    if (json.containsKey("err")) {
                        if (json.getInteger("err") == 0) {
                            List<Disk> list = JSON.parseArray(json.getJSONObject("results").getJSONArray("disks").toString(), Disk.class);
                            List<String> ds = new ArrayList<>();
                            for (Disk disk : list) {
                                ds.add(disk.getDev());
                            }
                            // Holds the level chosen on the previous screen, such as "jbod" or
                            // "10", or the value "no".
                            String s = getIntent().getStringExtra("model");
                            // "no": choose the RAID level from the number of disks
                            if ("no".equals(s)) {
                                // Each later test overrides the earlier one, so the largest
                                // threshold passed wins. 1 disk gives jbod, 2 gives 1, 3 gives 5,
                                // 4 or 5 give 10, 6 or 7 give 50, and 8 or more give 60.
                                if (ds.size() > 0) {
                                    s = "jbod";
                                }
                                if (ds.size() > 1) {
                                    s = "1";
                                }
                                if (ds.size() > 2) {
                                    s = "5";
                                }
                                if (ds.size() > 3) {
                                    s = "10";
                                }
                                if (ds.size() > 5) {
                                    s = "50";
                                }
                                if (ds.size() > 7) {
                                    s = "60";
                                }
                            }
                            // Still "no": the NAS reports no disk to set up.
                            if ("no".equals(s)) {
                                ToastUtils.showIsShort(getString(R.string.oobe_fail));
                                fail();
                                return;
                            }
                            JSONObject object = new JSONObject();
                            // The server gets jbod as a string and every other level as a number;
                            // for example, "5" is sent as 5. Any value not containing jbod must
                            // therefore be a decimal integer.
                            if (s.contains("jbod")) {
                                object.put("raid", s);
                            } else {
                                object.put("raid", Integer.valueOf(s));
                            }
                            object.put("devices", ds);
                            // The same object is passed unchanged through all seven steps.
                            OOBE1(object);

                        } else {
                            ToastUtils.showIsShort(json.getString("errmsg"));
                            fail();
                        }
                    }
                }).post();
    }

    /**
     * OOBE1 to OOBE7 share one shape. Each posts its step with the same raid and devices object.
     * On err 0 it sets progress_now to the step's mark and calls the next step; otherwise it shows
     * a toast and calls fail(). A reply without err stops the chain with no panel change, and the
     * ticker keeps running.
     */
    private void OOBE1(JSONObject jsonObject) {
        OkHttps.async(Constants.getUrl())
                .bind(this)
                .setBodyPara(JSON.toJSON(new Params(Constants.OOBE_STEP1, jsonObject, Constants.token)))
                .setOnResBody(result -> {
                    JSONObject json = JSON.parseObject(result.toString());
                    if (json.containsKey("err")) {
                        if (json.getInteger("err") == 0) {
                            // Jumps the circle to 5, which is the limit this step ran under.
                            progress_now = 5;
                            OOBE2(jsonObject);
                        } else {
                            ToastUtils.showIsShort(getString(R.string.oobe_fail));
                            fail();
                        }
                    }
                }).post();
    }

    private void OOBE2(JSONObject jsonObject) {

        // The limit is raised before posting, so the circle can climb from 5 toward 10 while the
        // server works on the step.
        progress_max = 10;
        OkHttps.async(Constants.getUrl())
                .bind(this)
                .setBodyPara(JSON.toJSON(new Params(Constants.OOBE_STEP2, jsonObject, Constants.token)))
                .setOnResBody(result -> {
                    JSONObject json = JSON.parseObject(result.toString());
                    if (json.containsKey("err")) {
                        if (json.getInteger("err") == 0) {
                            progress_now = 10;
                            OOBE3(jsonObject);
                        } else {
                            ToastUtils.showIsShort(getString(R.string.oobe_fail));
                            fail();
                        }
                    }
                }).post();
    }

    private void OOBE3(JSONObject jsonObject) {

        progress_max = 15;
        OkHttps.async(Constants.getUrl())
                .bind(this)
                .setBodyPara(JSON.toJSON(new Params(Constants.OOBE_STEP3, jsonObject, Constants.token)))
                .setOnResBody(result -> {
                    JSONObject json = JSON.parseObject(result.toString());
                    if (json.containsKey("err")) {
                        if (json.getInteger("err") == 0) {
                            progress_now = 15;
                            OOBE4(jsonObject);
                        } else {
                            ToastUtils.showIsShort(getString(R.string.oobe_fail));
                            fail();
                        }
                    }
                }).post();
    }

    private void OOBE4(JSONObject jsonObject) {

        progress_max = 20;
        OkHttps.async(Constants.getUrl())
                .bind(this)
                .setBodyPara(JSON.toJSON(new Params(Constants.OOBE_STEP4, jsonObject, Constants.token)))
                .setOnResBody(result -> {
                    JSONObject json = JSON.parseObject(result.toString());
                    if (json.containsKey("err")) {
                        if (json.getInteger("err") == 0) {
                            progress_now = 20;
                            OOBE5(jsonObject);
                        } else {
                            ToastUtils.showIsShort(getString(R.string.oobe_fail));
                            fail();
                        }
                    }
                }).post();
    }

    private void OOBE5(JSONObject jsonObject) {

        progress_max = 25;
        OkHttps.async(Constants.getUrl())
                .bind(this)
                .setBodyPara(JSON.toJSON(new Params(Constants.OOBE_STEP5, jsonObject, Constants.token)))
                .setOnResBody(result -> {
                    JSONObject json = JSON.parseObject(result.toString());
                    if (json.containsKey("err")) {
                        if (json.getInteger("err") == 0) {
                            progress_now = 25;
                            OOBE6(jsonObject);
                        } else {
                            ToastUtils.showIsShort(getString(R.string.oobe_fail));
                            fail();
                        }
                    }
                }).post();
    }

    private void OOBE6(JSONObject jsonObject) {

        // The widest range in the chain, from 25 to 80. Without a reply, the ticker needs 55
        // ticks, about 33 s, to cover it.
        progress_max = 80;
        OkHttps.async(Constants.getUrl())
                .bind(this)
                .setBodyPara(JSON.toJSON(new Params(Constants.OOBE_STEP6, jsonObject, Constants.token)))
                .setOnResBody(result -> {
                    JSONObject json = JSON.parseObject(result.toString());
                    if (json.containsKey("err")) {
                        if (json.getInteger("err") == 0) {
                            progress_now = 80;
                            OOBE7(jsonObject);
                        } else {
                            ToastUtils.showIsShort(getString(R.string.oobe_fail));
                            fail();
                        }
                    }
                }).post();
    }

    private void OOBE7(JSONObject jsonObject) {

        // The limit stays below 100, so only this step's successful reply sets the circle to 100.
        progress_max = 99;
        OkHttps.async(Constants.getUrl())
                .bind(this)
                .setBodyPara(JSON.toJSON(new Params(Constants.OOBE_STEP7, jsonObject, Constants.token)))
                .setOnResBody(result -> {
                    JSONObject json = JSON.parseObject(result.toString());
                    if (json.containsKey("err")) {
                        if (json.getInteger("err") == 0) {
                            // 100 is above progress_max, so the ticker stops advancing from here
                            // on.
                            progress_now = 100;
                            oobeSuccess();
                        } else {
                            ToastUtils.showIsShort(getString(R.string.oobe_fail));
                            fail();
                        }
                    }
                }).post();
    }

    /**
     * Shows only the failure panel, and the ticker stops on its next message.
     */
    private void fail() {
        fail = true;
        format_1.setVisibility(View.GONE);
        format_2.setVisibility(View.GONE);
        format_3.setVisibility(View.GONE);
        format_5.setVisibility(View.VISIBLE);
    }

    /**
     * Read by the ticker and never reset in this class, so a later getDevice call posts a message
     * that the ticker ignores.
     */
    private boolean fail = false;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the pending tick so the handler no longer runs its 600 ms loop after destruction.
        mHandler.removeMessages(msg_progress);
    }

}
