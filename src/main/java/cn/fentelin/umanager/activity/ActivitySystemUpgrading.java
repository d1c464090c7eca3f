/*
 * Shows the progress of a running system upgrade by polling, every two seconds, the download state
 * of package version-unas and its installed version through JSON requests posted to
 * Constants.getUrl(). initDate starts both chains on mHandler; each handler message runs one
 * request and its response callback queues the next message. The progress chain runs until
 * onDestroy clears isShow, updating the ring and label. The installed chain stops once the
 * reported version equals version and isNew is set.
 */
package cn.fentelin.umanager.activity;

import android.app.ActionBar;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.fentelin.umanager.R;
import cn.fentelin.umanager.data.App.AppProgress;
import cn.fentelin.umanager.data.Params;
import cn.fentelin.umanager.utils.Constants;
import cn.fentelin.umanager.view.CircleProgressView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ejlchina.okhttps.OkHttps;

public class ActivitySystemUpgrading extends BaseActivity {
    /**
     * Same codes as in ActivitySystemUpdate; they are only seen by this activity's own handler.
     */
    private static final int MSG_POLL_PROGRESS = 323;
    private static final int MSG_POLL_INSTALLED = 333;
    private TextView progress_tv, sign;

    private CircleProgressView progress;
    /**
     * Target compared against the installed version reported to pollInstalled.
     */
    private String version = "";
    private boolean isNew = false;
    /**
     * Cleared in onDestroy; the handler then skips polling, so both chains end there.
     */
    private boolean isShow = true;
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_POLL_PROGRESS:
                    if (isShow) {
                        pollProgress();
                    }

                    break;
                case MSG_POLL_INSTALLED:
                    if (isShow) {
                        pollInstalled();
                    }
                    break;
            }
        }
    };
    @Override
    int getLayout() {
        return R.layout.activity_system_upgrading;
    }

    @Override
    void initActionBar() {
        ActionBar actionBar = getActionBar();
        if (actionBar != null) {
            View view = LayoutInflater.from(this).inflate(R.layout.action_system_power, new LinearLayout(this), false);
            actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
            actionBar.setCustomView(view);
            ((TextView) view.findViewById(R.id.action_tv_title)).setText(getResources().getString(R.string.more_grade));
            TextView tv = view.findViewById(R.id.action_r_tv1);
            tv.setText(R.string.upgrade_progress);
            // The right text opens ActivityPowerPlan; the left icon closes this screen.
            tv.setOnClickListener(view1 -> startActivity(new Intent(this, ActivityPowerPlan.class)));
            view.findViewById(R.id.action_l_iv1).setOnClickListener(view1 -> finish());
        }
    }

    @Override
    void initView() {
        progress_tv = findViewById(R.id.progress_tv);
        sign = findViewById(R.id.sign);
        progress = findViewById(R.id.progress);

    }

    @Override
    void initDate() {
        // Polling starts here, and each chain re-arms itself from its own response callback.
        mHandler.sendEmptyMessage(MSG_POLL_PROGRESS);
        mHandler.sendEmptyMessage(MSG_POLL_INSTALLED);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        isShow = false;
    }

    /**
     * Unlike the poll in ActivitySystemUpdate, it adds a percent sign and switches no panels:
     * downloading 42 shows 42%, and 100 shows the installing text with sign hidden. A reply naming
     * another package changes nothing.
     */
    private void pollProgress() {
        OkHttps.async(Constants.getUrl()).bind(this)
                .setBodyPara(JSON.toJSON(new Params(Constants.Apps_PROGRESS, null,Constants.token)))
                .setOnResBody(httpResult -> {
                    // Every quoted "package" key in the raw text is renamed, so the key maps onto
                    // AppProgress.package_name.
                    JSONObject obj = JSON.parseObject(httpResult.toString().replace("\"package\"", "\"package_name\""));
                    if (obj.getInteger("err") == 0) {
                        AppProgress appProcess = JSON.toJavaObject(obj.getJSONObject("results"), AppProgress.class);
                        if (appProcess.getPackage_name().equals("version-unas")) {

                            if (100 == appProcess.getDownloading()) {
                                progress.setProgress(appProcess.getDownloading());
                                progress_tv.setText("安装中");
                                sign.setVisibility(View.GONE);
                            } else {
                                progress.setProgress(appProcess.getDownloading());
                                progress_tv.setText(appProcess.getDownloading() + "%");
                            }

                        }
                    }
                    // Queued without a hasMessages check after every response, including ones with
                    // nonzero err, so each response adds one next run.
                    mHandler.sendEmptyMessageDelayed(MSG_POLL_PROGRESS, 2 * 1000);
                }).post();
    }

    /**
     * Asks for the installed version of version-unas; a match only sets isNew, ending the chain,
     * with no dialog or refresh here.
     */
    private void pollInstalled() {
        JSONObject objParams = new JSONObject();
        objParams.put("package", "version-unas");

        OkHttps.async(Constants.getUrl()).bind(this)
                .setBodyPara(JSON.toJSON(new Params(Constants.Apps_INSTALLED, objParams,Constants.token)))
                .setOnResBody(httpResult -> {
                    JSONObject obj = JSON.parseObject(httpResult.toString());
                    if (obj.getInteger("err") == 0) {
                        if (version.equals(obj.getJSONObject("results").getString("version"))) {
                            isNew = true;

                        }
                    }
                    // One pending run at a time, and none once isNew is set, since nothing here
                    // resets it.
                    if (!mHandler.hasMessages(MSG_POLL_INSTALLED) && !isNew) {
                        mHandler.sendEmptyMessageDelayed(MSG_POLL_INSTALLED, 2 * 1000);
                    }

                }).post();
    }
}
