/*
 * Shows the device's system upgrade state and drives an upgrade through JSON requests posted to
 * Constants.getUrl(), each body a Params built from a command constant and Constants.token.
 * initView starts two polls on mHandler, one reading download progress and one reading the
 * installed version, each repeating every two seconds while isShow stays true. check() asks
 * whether an upgrade exists, stores its version in version and offers a dialog whose confirm calls
 * upgrade(). pollProgress swaps between the idle and in-progress panels and calls check() once
 * when it first sees an upgrade running. When pollInstalled sees the installed version equal
 * version, it refreshes the device info through initDate and stops its own polling.
 */
package cn.fentelin.umanager.activity;

import android.app.ActionBar;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import cn.fentelin.umanager.R;
import cn.fentelin.umanager.data.App.AppInslist;
import cn.fentelin.umanager.data.App.AppProgress;
import cn.fentelin.umanager.data.Params;
import cn.fentelin.umanager.dialog.DialogMessage;
import cn.fentelin.umanager.utils.Constants;
import cn.fentelin.umanager.utils.ToastUtils;
import cn.fentelin.umanager.utils.http.Tags;
import cn.fentelin.umanager.view.CircleProgressView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ejlchina.okhttps.OkHttps;

public class ActivitySystemUpdate extends BaseActivity {
    private TextView system_update_check, system_update_model, system_update_version, system_update_date, version_tv, progress_tv, sign;
    private LinearLayout system_upgrade1;
    private ConstraintLayout system_upgrade2;
    private CircleProgressView progressView;
    private static final String TAG = "ActivitySystemUpdate";
    /**
     * Cleared in onDestroy; the handler checks it before each poll, so messages arriving after
     * that start no request.
     */
    private boolean isShow = true;
    /**
     * Message codes for the two polling chains; each poll's response callback queues its own code
     * again after two seconds.
     */
    private static final int MSG_POLL_PROGRESS = 323;
    private static final int MSG_POLL_INSTALLED = 333;
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Each message only starts a request; the next run is queued inside the response
            // callback, so a chain waits for each response before scheduling again.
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
        return R.layout.activity_system_update;
    }

    /**
     * Target version, taken from check() when an upgrade is offered; pollInstalled() compares the
     * installed version against it.
     */
    String version ="";
    /**
     * Asks for the installed version of package version-unas. A match with version closes the
     * dialog, reloads model, version and date through initDate, shows a toast and sets isNew;
     * otherwise it retries in two seconds.
     */
    private void pollInstalled() {
        JSONObject objParams = new JSONObject();
        objParams.put("package","version-unas");
        OkHttps.async(Constants.getUrl()).bind(this)
                .setBodyPara(JSON.toJSON(new Params(Constants.Apps_INSTALLED, objParams,Constants.token)))
                .setOnResBody(httpResult -> {
                    JSONObject obj = JSON.parseObject(httpResult.toString());
                    if (obj.getInteger("err") == 0) {
                        if (version.equals(obj.getJSONObject("results").getString("version"))) {
                            dialog.dismiss();
                            initDate();
                            ToastUtils.showIsShort(getString(R.string.grade_6));
                            isNew = true;
                        }
                    }
                    // The hasMessages test keeps one pending run at a time; nothing in this class
                    // resets isNew, so once it is set this chain never runs again.
                    if (!mHandler.hasMessages(MSG_POLL_INSTALLED) && !isNew) {
                        mHandler.sendEmptyMessageDelayed(MSG_POLL_INSTALLED, 2 * 1000);
                    }

                }).post();
    }

    /**
     * Set once pollInstalled sees the target version installed, which ends that polling chain.
     */
    private boolean isNew = false;
    /**
     * True when the last successful progress reply showed version-unas downloading or queued;
     * check() reads it to suppress the offer dialog while an upgrade runs.
     */
    private boolean isIn = false;

    /**
     * Reads the current download task and the install queue, updates the progress ring for
     * version-unas and picks which panel is visible.
     */
    private void pollProgress() {
        OkHttps.async(Constants.getUrl()).bind(this)
                .setBodyPara(JSON.toJSON(new Params(Constants.Apps_PROGRESS, null,Constants.token)))
                .setOnResBody(httpResult -> {
                    // Every quoted "package" key in the raw text is renamed, so the JSON key binds
                    // to AppProgress.package_name.
                    JSONObject obj = JSON.parseObject(httpResult.toString().replace("\"package\"", "\"package_name\""));
                    // Cleared before the err test, so a reply with nonzero err leaves isIn false
                    // while both panels keep their last visibility.
                    isIn = false;
                    if (obj.getInteger("err") == 0) {
                        AppProgress appProcess = JSON.toJavaObject(obj.getJSONObject("results"), AppProgress.class);
                        if (appProcess.getPackage_name().equals("version-unas")) {
                            isIn = true;
                            // At 100 the download is done, so the label switches to the installing
                            // text and sign is hidden; below 100 the label shows the bare number,
                            // e.g. 42 shows as 42.
                            if (100 == appProcess.getDownloading()) {
                                progressView.setProgress(appProcess.getDownloading());
                                progress_tv.setText("安装中");
                                sign.setVisibility(View.GONE);
                            } else {
                                progressView.setProgress(appProcess.getDownloading());
                                progress_tv.setText("" + appProcess.getDownloading());
                            }
                        } else {
                            // Reached only when another package is the active one; for example, if
                            // another app is downloading and version-unas sits in inslist, isIn
                            // becomes true but the ring keeps its previous value.
                            for (AppInslist appInslist : appProcess.getInslist()) {
                                if ("version-unas".equals(appInslist.getPackage_name())) {
                                    isIn = true;
                                }
                            }
                        }

                        if (isIn) {
                            system_upgrade1.setVisibility(View.GONE);
                            system_upgrade2.setVisibility(View.VISIBLE);
                            // The first time an upgrade is seen in progress, run check() once so
                            // that version gets filled in for pollInstalled(). Since isIn is
                            // already true, check() shows no dialog.
                            if (isFirst) {
                                isFirst = false;
                                check();
                            }

                        } else {
                            system_upgrade1.setVisibility(View.VISIBLE);
                            system_upgrade2.setVisibility(View.GONE);
                        }

                    }
                    // Unlike pollInstalled, this chain has no stop flag of its own; it keeps
                    // running until onDestroy clears isShow.
                    if (!mHandler.hasMessages(MSG_POLL_PROGRESS)) {
                        mHandler.sendEmptyMessageDelayed(MSG_POLL_PROGRESS, 2 * 1000);
                    }

                }).post();
    }

    /**
     * Lets pollProgress trigger check() only once per activity instance.
     */
    private boolean isFirst = true;


    @Override
    void initActionBar() {
        ActionBar actionBar = getActionBar();
        if (actionBar != null) {
            // Reuses the device-search action bar layout, hiding its right icon and retitling it;
            // the left icon closes the screen.
            View view = LayoutInflater.from(this).inflate(R.layout.action_device_search, new LinearLayout(this), false);
            actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
            actionBar.setCustomView(view);
            view.findViewById(R.id.action_r_iv1).setVisibility(View.GONE);
            ((TextView) view.findViewById(R.id.action_tv_title)).setText(R.string.system_grade);
            view.findViewById(R.id.action_l_iv1).setOnClickListener(view1 -> finish());
        }
    }

    @Override
    void initView() {
        system_update_check = findViewById(R.id.system_update_check);
        system_update_model = findViewById(R.id.system_update_model);
        system_update_version = findViewById(R.id.system_update_version);
        system_update_date = findViewById(R.id.system_update_date);
        system_update_check.setOnClickListener(view -> {
            check();
        });
        system_upgrade2 = findViewById(R.id.system_upgrade2);
        system_upgrade1 = findViewById(R.id.system_upgrade1);
        version_tv = findViewById(R.id.version_tv);
        progress_tv = findViewById(R.id.progress_tv);
        sign = findViewById(R.id.sign);
        progressView = findViewById(R.id.progress);
        // Starts both polling chains at once; each then re-arms itself from its response callback.
        mHandler.sendEmptyMessage(MSG_POLL_PROGRESS);
        mHandler.sendEmptyMessage(MSG_POLL_INSTALLED);
    }

    /**
     * Tagged with Tags.LOADING, unlike the polls. When upgrade is 1, version and version_tv are
     * always updated, but the offer dialog appears only if no upgrade is running; any other
     * upgrade value toasts grade_5.
     */
    private void check() {
        OkHttps.async(Constants.getUrl()).bind(this).tag(Tags.LOADING)
                .setBodyPara(JSON.toJSON(new Params(Constants.UAS_UPGRADE_CHECK, null,Constants.token)))
                .setOnResBody(httpResult -> {

                    JSONObject obj = JSON.parseObject(httpResult.toString());
                    if (obj.containsKey("err") && obj.getInteger("err") == 0) {
                        if (obj.getJSONObject("results").getInteger("upgrade") == 1) {

                            version = obj.getJSONObject("results").getString("newversion");
                            version_tv.setText(version);
                            if (!isIn) {
                                new DialogMessage.Builder(ActivitySystemUpdate.this)
                                        .setTitle(getString(R.string.grade_1))
                                        .setDialog_upgrade(true)
                                        .setMessage(getString(R.string.grade_2)
                                                + obj.getJSONObject("results").getString("newversion"))
                                        .setSubmit(getString(R.string.grade_3))
                                        .setCancel(getString(R.string.grade_4))
                                        .setConfirmCallback(new DialogMessage.ConfirmCallback() {
                                            @Override
                                            public void confirm() {

                                                // Re-reads newversion from the response captured by
                                                // this dialog, so version matches the offer the user
                                                // accepted even if a later check() changed it.
                                                version = obj.getJSONObject("results").getString("newversion");
                                                upgrade();
                                            }
                                        })
                                        .show();
                            }
                        } else {
                            ToastUtils.showIsShort(getString(R.string.grade_5));
                        }
                    }

                }).post();
    }

    /**
     * Only asks the device to start the upgrade; its progress is then picked up by pollProgress.
     */
    final void upgrade() {
        OkHttps.async(Constants.getUrl()).bind(this)
                .setBodyPara(JSON.toJSON(new Params(Constants.UAS_UPGRADE_UPDATE, null,Constants.token)))
                .setOnResBody(httpResult -> {
                    JSONObject obj = JSON.parseObject(httpResult.toString());
                    // A reply with no err key counts as success and shows nothing.
                    if (obj.containsKey("err") && obj.getInteger("err") != 0) {
                        ToastUtils.showIsShort(getString(R.string.grade_7));
                    }
                }).post();

    }

    @Override
    void initDate() {
        // Fills model, version and date from the UAS_UPGRADE_ACQUIT reply; pollInstalled calls it
        // again so the shown version updates after the install.
        OkHttps.async(Constants.getUrl()).bind(this).tag(Tags.LOADING)
                .setBodyPara(JSON.toJSON(new Params(Constants.UAS_UPGRADE_ACQUIT, null,Constants.token)))
                .setOnResBody(httpResult -> {

                    JSONObject obj = JSON.parseObject(httpResult.toString());
                    if (obj.containsKey("err") && obj.getInteger("err") == 0) {
                        system_update_model.setText(obj.getJSONObject("results").getString("model"));
                        system_update_version.setText(obj.getJSONObject("results").getString("version"));
                        system_update_date.setText(obj.getJSONObject("results").getString("date"));
                    }

                }).post();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Messages still queued are not removed; the handler skips the poll for them, so neither
        // chain sends another request.
        isShow = false;
    }
}
