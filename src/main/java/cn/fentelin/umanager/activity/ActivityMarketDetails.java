/*
 * Shows one app's market details and drives its install, upgrade and uninstall through the device
 * API, keeping the buttons in step by polling. initDate reads the AppInfo passed in the "app"
 * extra, and setDate renders it, picks which of install, uninstall and upgrade to show, and starts
 * pollProgress. pollProgress repeats every 2 seconds through mHandler and swaps the buttons for a
 * progress panel while this package is queued. It also sets isDelete from the running job's op
 * code and starts pollInstalled, which repeats until the result code it expects arrives and then
 * calls reFresh. reFresh reloads the app list, replaces appInfo with the matching entry and calls
 * setDate again, so the buttons are rebuilt from server data.
 */
package cn.fentelin.umanager.activity;

import android.app.ActionBar;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.fentelin.umanager.R;
import cn.fentelin.umanager.data.App.AppInfo;
import cn.fentelin.umanager.data.App.AppInslist;
import cn.fentelin.umanager.data.App.AppProgress;
import cn.fentelin.umanager.data.App.Apps;
import cn.fentelin.umanager.data.Params;
import cn.fentelin.umanager.utils.Constants;
import cn.fentelin.umanager.utils.ToastUtils;
import cn.fentelin.umanager.utils.http.Tags;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.ejlchina.okhttps.OkHttps;

import java.util.ArrayList;
import java.util.List;

import qiu.niorgai.StatusBarCompat;

public class ActivityMarketDetails extends BaseActivity {
    private static final int MSG_POLL_PROGRESS = 333;
    private static final int MSG_POLL_INSTALLED = 323;

     /**
      * The app being shown: set from the intent in initDate, and replaced by reFresh with the
      * server's fresh entry for the same package name.
      */
     AppInfo appInfo;
    private  final  String  TAG="ActivityMarketDetails";
    private TextView market_install;
    private TextView market_uninstall;
    private TextView  market_upgrade;
    private TextView market_app_download;
     TextView market_app_describe;
     TextView market_app_version;
     TextView market_app_name;
    private TextView market_app_type;
    /**
     * MSG_POLL_PROGRESS runs pollProgress (the apps_progress poll) and MSG_POLL_INSTALLED runs
     * pollInstalled (the apps_installed check). Both do nothing once onDestroy clears isShow, so
     * messages still queued after destroy start no request.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_POLL_PROGRESS:
                    if (isShow) pollProgress();
                    break;
                case MSG_POLL_INSTALLED:
                    if (isShow) pollInstalled();
                    break;
            }
        }
    };

    private RelativeLayout market_progress_rl;
    private ProgressBar progressBar;
    private TextView progress_tv;

    /**
     * Set by pollProgress from the op of the running job: 1 makes it false, 2 makes it true, and
     * any other value leaves it as it was. pollInstalled reads it to decide whether err 9994 or
     * err 0 ends its wait.
     */
    private boolean isDelete=false;

    /**
     * Asks the server about this package via Apps_INSTALLED. With isDelete set it refreshes on err
     * 9994; otherwise it refreshes on err 0. Any other answer schedules another check in 2 seconds
     * unless one is already queued, so at most one MSG_POLL_INSTALLED waits at a time. After
     * reFresh nothing here schedules again, and the next check comes only from pollProgress.
     */
    private void pollInstalled() {
        JSONObject list = new JSONObject();
        list.put("package", appInfo.getPackagename());
        OkHttps.async(Constants.getUrl()).bind(this)
                .setBodyPara(JSON.toJSON(new Params(Constants.Apps_INSTALLED, list, Constants.token)))
                .setOnResBody(body -> {
                    JSONObject json = JSON.parseObject(body.toString());
                    if(isDelete){
                        if (json.getInteger("err") == 9994) {
                            reFresh();
                        }else if (!mHandler.hasMessages(MSG_POLL_INSTALLED))
                            mHandler.sendEmptyMessageDelayed(MSG_POLL_INSTALLED, 2000);
                    }else {
                        if (json.getInteger("err") == 0) {
                            reFresh();
                        }else if (!mHandler.hasMessages(MSG_POLL_INSTALLED))
                            mHandler.sendEmptyMessageDelayed(MSG_POLL_INSTALLED, 2000);
                    }
                }).post();
    }

    private boolean isShow=true;

    /**
     * Fetches the job queue via Apps_PROGRESS with no parameters. results holds the running job's
     * package, progress and op, plus an inslist of further queued packages. The panel is shown
     * whenever this app is anywhere in that set, but only the running job's own entry drives the
     * bar and starts pollInstalled. Whatever the reply, a non-zero err included, the next poll is
     * queued 2 seconds later.
     */
    private void pollProgress(){
        OkHttps.async(Constants.getUrl()).bind(this)
                .setBodyPara(JSON.toJSON(new Params(Constants.Apps_PROGRESS, null, Constants.token)))
                .setOnResBody(body -> {
                    // The rename is a plain text replace on the raw body, so every quoted
                    // "package" key becomes "package_name". That lets the fields bind to
                    // AppProgress's package_name property.
                    JSONObject json = JSON.parseObject(body.toString().replace("\"package\"", "\"package_name\""));
                    // A non-zero err skips every view change, so the screen stays as it was until
                    // a later poll succeeds.
                    if (json.getInteger("err") == 0) {
                        AppProgress appProgress = JSON.toJavaObject(json.getJSONObject("results"), AppProgress.class);
                        // lists holds the running package followed by every queued one, so the
                        // membership check below covers both.
                        List<String> lists = new ArrayList<>();
                        lists.add(appProgress.getPackage_name());
                        for (AppInslist item : appProgress.getInslist()) {
                            lists.add(item.getPackage_name());
                        }
                        if (lists.contains(appInfo.getPackagename())) {
                            // While this app is queued or running, all three action buttons give
                            // way to the progress panel.
                            market_progress_rl.setVisibility(View.VISIBLE);
                            market_install.setVisibility(View.GONE);
                            market_uninstall.setVisibility(View.GONE);
                            market_upgrade.setVisibility(View.GONE);
                            // Example: results package "a" at 40 with inslist ["b"]. If the shown
                            // app is "a", the bar reads 40 and the text "40%". If it is "b", the
                            // bar reads 0 and the text "0%", because it is still waiting behind
                            // "a".
                            if (appProgress.getPackage_name().equals(appInfo.getPackagename())) {
                                progressBar.setProgress(appProgress.getDownloading());
                                switch (appProgress.getOp()){
                                    case 1:
                                        isDelete=false;
                                        break;
                                    case 2:
                                        isDelete=true;
                                        break;
                                }
                                // At 100 the text shows the installing string instead of a
                                // percentage.
                                if (appProgress.getDownloading() == 100)
                                    progress_tv.setText(getString(R.string.installing));
                                else
                                    progress_tv.setText(appProgress.getDownloading() + "%");

                                // Only the running job starts the installed check, and only when
                                // no such check is already queued.
                                if (!mHandler.hasMessages(MSG_POLL_INSTALLED))
                                    mHandler.sendEmptyMessageDelayed(MSG_POLL_INSTALLED, 2000);
                            } else {
                                progressBar.setProgress(0);
                                progress_tv.setText("0%");
                            }
                        } else {
                            // Not in the queue: the panel is hidden, but the buttons are left
                            // hidden as well; they come back only when reFresh calls setDate.
                            market_progress_rl.setVisibility(View.GONE);
                        }
                    }
                    // keep a single polling chain running
                    if (!mHandler.hasMessages(MSG_POLL_PROGRESS))
                        mHandler.sendEmptyMessageDelayed(MSG_POLL_PROGRESS, 2000);
                }).post();
    }

     /**
      * A white bar, paired with the light status bar that initActionBar sets.
      */
     @Override
    protected int getActionBarColor() {
        return getResources().getColor(R.color.white);
    }

    @Override
    void initActionBar() {
        StatusBarCompat.changeToLightStatusBar(this);
        ActionBar actionBar = getActionBar();
        if (actionBar != null) {
            View actionBarView = LayoutInflater.from(this).inflate(R.layout.action_power_plan, new LinearLayout(this), false);
            actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
            actionBar.setCustomView(actionBarView);
            // action_power_plan carries a right-hand text action, which ActivityNfsAdd uses as its
            // save button; this screen hides it.
            findViewById(R.id.action_r_tv1).setVisibility(View.GONE);
            ((TextView) actionBarView.findViewById(R.id.action_tv_title)).setText(R.string.app_details);
            actionBarView.findViewById(R.id.action_l_iv1).setOnClickListener((v)->finish());
        }
    }

    @Override
    int getLayout() {
        return R.layout.activity_market_details;
    }

    @Override
    void initView() {
        market_app_type = findViewById(R.id.market_app_type);
        market_app_download = findViewById(R.id.market_app_download);
        market_upgrade = findViewById(R.id.market_upgrade);
        market_install = findViewById(R.id.market_install);
        market_uninstall = findViewById(R.id.market_uninstall);
        market_progress_rl = findViewById(R.id.market_progress_rl);
        progressBar = findViewById(R.id.progress);
        progress_tv = findViewById(R.id.progress_tv);
    }

    @Override
    void initDate() {
        // The "app" extra must be present, because every later method reads appInfo without a null
        // check.
        appInfo = getIntent().getParcelableExtra("app");
        ImageView market_app_img = findViewById(R.id.market_app_img);
        ImageView market_img = findViewById(R.id.market_img);
        Glide.with(this).load(appInfo.getIcon()).placeholder(R.drawable.umanager_icon_placeholder).into(market_app_img);
        Glide.with(this).load(appInfo.getShot()).placeholder(R.drawable.umanager_icon_placeholder).into(market_img);

        market_app_name =  findViewById(R.id.market_app_name);
        market_app_describe =  findViewById(R.id.market_app_describe);
        market_app_version =  findViewById(R.id.market_app_version);
        // setDate also uses the views bound in initView, so initView must have run before this.
        setDate();
    }
    /**
     * Reloads the full app list via Apps_Alload. Only the first group in results.apps is searched.
     * An entry with the same package name replaces appInfo and is re-rendered through setDate,
     * which restarts pollProgress. If nothing matches or err is not 0, the screen stays unchanged.
     */
    private void reFresh() {
        OkHttps.async(Constants.getUrl()).bind(this).tag(Tags.LOADING).setBodyPara(JSON.toJSON(new Params(Constants.Apps_Alload, null, Constants.token)))
                .setOnResBody(body -> {
                    JSONObject json = JSON.parseObject(body.toString());
                    JSONObject jsonObject = json.getJSONObject("results");
                    if (json.containsKey("err") && json.getInteger("err") == 0) {
                        List<Apps> appsInfoList = JSONObject.parseArray(jsonObject.getJSONArray("apps").toString(), Apps.class);
                        if (appsInfoList.size() > 0) {
                            Apps apps = appsInfoList.get(0);
                            List<AppInfo> data = apps.getAppsInfo();
                            for (AppInfo item : data) {
                                if (item.getPackagename().equals(appInfo.getPackagename())) {
                                    appInfo=item;
                                    setDate();
                                }
                            }
                        }
                    }
                }).post();
    }

    /**
     * Renders appInfo and rebuilds the buttons from scratch, hiding the progress panel until the
     * next poll shows it again. Install and uninstall follow installed == 1. A removable value of
     * "NO" hides uninstall even for an installed app. Upgrade shows for any non-zero upgradable
     * value. Example: installed 1, removable "NO" and upgradable 1 leave only upgrade visible.
     */
    private void setDate(){
        market_app_type.setText(getSection(appInfo.getSection(),this));
        market_app_describe.setText(appInfo.getDescription());
        market_app_name.setText(appInfo.getAppname());
        market_app_version.setText( appInfo.getVersion());
        market_app_download.setText(String.format(getString(R.string.app_download_num),appInfo.getDownloads()+""));

        market_progress_rl.setVisibility(View.GONE);
        if (appInfo.getInstalled() == 1) {
            market_install.setVisibility(View.GONE);
            market_uninstall.setVisibility(View.VISIBLE);
        } else {
            market_install.setVisibility(View.VISIBLE);
            market_uninstall.setVisibility(View.GONE);
        }
        if ("NO".equals(appInfo.getRemovable()))
            market_uninstall.setVisibility(View.GONE);

        if (appInfo.getUpgradable() == 0) {
            market_upgrade.setVisibility(View.GONE);
        } else {
            market_upgrade.setVisibility(View.VISIBLE);
        }
        // These listeners read appInfo when clicked, so after reFresh they act on the replaced
        // object. Upgrade sends the same install request.
        market_install.setOnClickListener(v -> install(appInfo.getPackagename()));
        market_uninstall.setOnClickListener(v -> uninstall(appInfo.getPackagename()));
        market_upgrade.setOnClickListener(v -> install(appInfo.getPackagename()));
        // Polling runs only on API level 24 (N) and above; below that the buttons never switch to
        // the progress panel. install and uninstall carry the same check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
        pollProgress();
    }

    /**
     * Posts Apps_install with the package name as "package". Failure only shows the install
     * failure toast and leaves the buttons as they are.
     */
    private void install( String packagename) {
        JSONObject list = new JSONObject();
        list.put("package", packagename);
        OkHttps.async(Constants.getUrl()).bind(this).tag(Tags.LOADING)
                .setBodyPara(JSON.toJSON(new Params(Constants.Apps_install, list, Constants.token)))
                .setOnResBody(body -> {
                    JSONObject json = JSON.parseObject(body.toString());
                    // Success only starts polling. The buttons change once pollProgress sees this
                    // package in the queue.
                    if (json.getInteger("err") == 0) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
                        pollProgress();
                    } else {
                        ToastUtils.showIsShort(getString(R.string.install_fail));
                    }
                }).post();
    }


    /**
     * Same flow as install, but with Apps_uninstall: success starts polling, and failure shows the
     * uninstall failure toast.
     */
    private void uninstall( String packagename) {
        JSONObject list = new JSONObject();
        list.put("package", packagename);
        OkHttps.async(Constants.getUrl()).bind(this).tag(Tags.LOADING)
                .setBodyPara(JSON.toJSON(new Params(Constants.Apps_uninstall, list, Constants.token)))
                .setOnResBody(body -> {
                    JSONObject json = JSON.parseObject(body.toString());
                    if (json.getInteger("err") == 0) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
                        pollProgress();
                    } else {
                        ToastUtils.showIsShort(getString(R.string.uninstall_fail));
                    }
                }).post();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        isShow=false;
    }
    /**
     * Maps the server's section key to a localized label, and any key not listed comes back
     * unchanged. section must not be null, because a switch on a null String throws
     * NullPointerException.
     */
    public String getSection(String section,Context context) {
        switch (section) {
            case "System":
                section = context.getString(R.string.system_1);
                break;
            case "MultiMedia":
                section = context.getString(R.string.multi_media);
                break;
            case "Network":
                section = context.getString(R.string.network_1);
                break;
            case "Information":
                section = context.getString(R.string.information);
                break;
            case "Setting":
                section = context.getString(R.string.setting);
                break;
            case "Storage":
                section = context.getString(R.string.storage);
                break;
            case "Other":
                section = context.getString(R.string.other_1);
                break;
            case "SystemTools":
                section = context.getString(R.string.System_tools);
                break;
            case "Account":
                section = context.getString(R.string.account);
                break;
            case "Internet":
                section = context.getString(R.string.internet);
                break;
            case "Universal":
                section = context.getString(R.string.universal_tool);
                break;
        }
        return section;
    }
}
