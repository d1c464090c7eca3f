/*
 * Runs the main screen: four tab fragments share one container, and a bottom radio group switches
 * between them together with a custom action bar whose title and icons change per tab. The action
 * bar's search field filters the market fragment as the text changes, and two overlay panels let
 * the user pick a market category or another device. Picking a device overwrites the shared
 * request target held in Constants, asks that device for a public key, then logs in. On success
 * the device, user info and token are stored in Constants and the app list is reloaded; on failure
 * the previous device's target is put back. A background thread checks for a newer version and
 * posts the result to a main-thread handler that shows an upgrade dialog.
 */
package cn.fentelin.umanager.activity;

import android.app.ActionBar;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.fentelin.umanager.R;
import cn.fentelin.umanager.adapter.AdapterDeviceMonitor;
import cn.fentelin.umanager.adapter.AdapterMarketSelect;
import cn.fentelin.umanager.data.Apps;
import cn.fentelin.umanager.data.BaseParams;
import cn.fentelin.umanager.data.Device;
import cn.fentelin.umanager.data.Params;
import cn.fentelin.umanager.data.ParamsLogin;
import cn.fentelin.umanager.data.VersionMsg;
import cn.fentelin.umanager.data.user.UserInfo;
import cn.fentelin.umanager.database.ObjectBox;
import cn.fentelin.umanager.dialog.DialogUpgrade;
import cn.fentelin.umanager.fragment.FragmentControl;
import cn.fentelin.umanager.fragment.FragmentMarket;
import cn.fentelin.umanager.fragment.FragmentMonitor;
import cn.fentelin.umanager.fragment.FragmentMore;
import cn.fentelin.umanager.utils.Configurations;
import cn.fentelin.umanager.utils.Constants;
import cn.fentelin.umanager.utils.TextUtil;
import cn.fentelin.umanager.utils.ToastUtils;
import cn.fentelin.umanager.utils.UpgradeUtils;
import cn.fentelin.umanager.utils.http.Tags;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.ejlchina.okhttps.HttpResult;
import com.ejlchina.okhttps.OkHttps;
import com.ejlchina.okhttps.OnCallback;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;

/**
 * 主页面
 */
public class ActivityMain extends BaseFragmentActivity implements RadioGroup.OnCheckedChangeListener {

    /**
     * 当前正在搜索的类别
     */
    private String selected = "";
    /**
     * 当前正在搜索的类别下标
     */
    private int select_now = 0;
    /**
     * Category panel for the market tab; shown and hidden through showAndHideSelect, a category
     * tap, or a tap on select_view.
     */
    private LinearLayout ll_select;
    /**
     * recyclerView_select lists the market categories; recyclerView lists the saved devices inside
     * ll_change.
     */
    private RecyclerView recyclerView_select,recyclerView;
    /**
     * Device-picker panel, toggled by the change icon and closed by a tap on ll_change_view or by
     * picking a device.
     */
    LinearLayout ll_change;
    /**
     * These tab indexes are the only values that switchFragment and switchActionBar act on;
     * onCheckedChanged maps each radio button to one of them.
     */
    public static final int FRAGMENT_MONITOR = 0;
    public static final int FRAGMENT_CONTROL = 1;
    public static final int FRAGMENT_MARKET = 2;
    public static final int FRAGMENT_MORE = 3;
    private RadioButton rb_monitor, rb_control, rb_market, rb_more;
    private RadioGroup bottom_bar;
    private ImageView change;
    private ImageView search;
    private ImageView notice;
    /**
     * Normal bar content; switchSearch keeps exactly one of this and action_main_search visible.
     */
    private RelativeLayout action_main_main;
    private TextView title;
    private LinearLayout action_main_search;
    private TextView about_now;
    private EditText action_search_ed;
    private AdapterMarketSelect adapterMarketSelect;
    /**
     * Built lazily the first time the device panel opens, and reset to null after a successful
     * login, so the next opening reads the device list from the database again.
     */
    AdapterDeviceMonitor adapterDeviceMonitor;
    private View ll_change_view;
    /**
     * 程序更新
     */
    private static final int WHAT_UPGRADE = 222;
    /**
     * Declared but handled as a no-op; only WHAT_UPGRADE leads to any action.
     */
    private static final int WHAT_NONE = 111;
    /**
     * Backdrop behind the category list; tapping it closes ll_select without changing the
     * selection.
     */
    private View select_view;
    /**
     * Set once in initFragment, either from fragments the manager already holds or as new
     * instances, then reused by every switch.
     */
    private FragmentControl fragmentControl;
    private FragmentMarket fragmentMarket;
    private FragmentMonitor fragmentMonitor;
    private FragmentMore fragmentMore;
    /**
     * Created with the no-argument Handler constructor on the activity's thread, so messages
     * posted by the version-check thread are handled on that thread, where the dialog can be
     * built.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case WHAT_UPGRADE: {
                    // A screen that is gone by now shows no dialog.
                    if (isFinishing() || isDestroyed()) {
                        break;
                    }
                    // obj is always the VersionMsg set in getVersionMsg, the only sender of
                    // WHAT_UPGRADE.
                    final VersionMsg versionMsg = (VersionMsg) msg.obj;
                    Log.e("TAG", "handleMessage: " + versionMsg.getVersionMsg());
                    dialog.dismiss();
                    // Confirming opens the APK address from the version reply in a browser via
                    // openBrowser.
                    new DialogUpgrade.Builder(ActivityMain.this).setMessage("发现最新版本" + versionMsg.getVersionName()).setTitle("提示").setUpgrade(versionMsg.getVersionMsg()).setConfirmCallback(new DialogUpgrade.ConfirmCallback() {
                        @Override
                        public void confirm() {
                            openBrowser(ActivityMain.this, versionMsg.getApkUrl());
                        }
                    }).show();
                }
                break;
                case WHAT_NONE:
                    break;
            }
        }
    };

    /**
     * Wraps an ACTION_VIEW intent for the URL in a chooser; if no installed app can handle the
     * intent, a toast is shown instead and nothing is started.
     */
    public void openBrowser(Context mContext, String url) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        Uri content_url = Uri.parse(url);
        intent.setData(content_url);
        if (intent.resolveActivity(mContext.getPackageManager()) != null) {
            intent.resolveActivity(mContext.getPackageManager());
            mContext.startActivity(Intent.createChooser(intent, "请选择浏览器"));
        } else {
            Toast.makeText(mContext.getApplicationContext(), "请下载浏览器", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 返回按钮捕捉
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While the search bar is shown, Back closes it (clearing the query and the market filter)
        // and is consumed, so the activity is not left.
        if (keyCode == KeyEvent.KEYCODE_BACK && action_main_search.getVisibility() == View.VISIBLE) {
            switchSearch(false);
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * 初始化actionBar
     */
    void initActionBar() {
        // The framework action bar is null when the theme has none; then none of the bar views or
        // their listeners below are set up.
        ActionBar actionBar = getActionBar();
        if (actionBar != null) {
            // Inflated against a throwaway parent with attach false so its layout params are
            // resolved without adding it anywhere; setCustomView then places it.
            View view = LayoutInflater.from(this).inflate(R.layout.action_main, new LinearLayout(this), false);
            actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
            actionBar.setCustomView(view);
            //通知功能
            notice = findViewById(R.id.action_r_iv1);
            notice.setOnClickListener(view1 -> startActivity(new Intent(ActivityMain.this, ActivityNotice.class)));
            action_search_ed = view.findViewById(R.id.action_search_ed);
            action_search_ed.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                }

                @Override
                public void afterTextChanged(Editable editable) {
                    // Each edit re-runs the market filter with the whole current text, so clearing
                    // the field in switchSearch also calls select with an empty string.
                    fragmentMarket.select(editable.toString());
                }
            });
            action_main_main = view.findViewById(R.id.action_main_main);
            action_main_search = view.findViewById(R.id.action_main_search);
            //搜索功能
            search = findViewById(R.id.action_r_iv2);
            // Opening search swaps the bars, focuses the field and toggles the soft keyboard so
            // typing can start at once.
            search.setOnClickListener(view1 -> {
                switchSearch(true);
                action_search_ed.requestFocus();
                toggleKeyboard();
            });
            findViewById(R.id.action_search_close).setOnClickListener(view1 -> {
                hideKeyboard();
                switchSearch(false);
            });
            change = findViewById(R.id.action_l_iv1);
            title = findViewById(R.id.action_tv_title);
            //设备选择
            change.setOnClickListener(view1 -> {
                if (ll_change.getVisibility() == View.VISIBLE) {
                    ll_change.setVisibility(View.GONE);
                } else {
                    ll_change.setVisibility(View.VISIBLE);
                    if (adapterDeviceMonitor == null) {
                        adapterDeviceMonitor = new AdapterDeviceMonitor(ObjectBox.get().boxFor(Device.class).getAll());
                        recyclerView.setLayoutManager(new LinearLayoutManager(ActivityMain.this));
                        recyclerView.setAdapter(adapterDeviceMonitor);
                        adapterDeviceMonitor.setOnItemClickListener(new OnItemClickListener() {
                            @Override
                            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                                ll_change.setVisibility(View.GONE);
                                // The panel is hidden first, then the switch starts with
                                // getPublicKey; the chosen device becomes current only if both
                                // requests succeed.
                                getPublicKey(adapterDeviceMonitor.getData().get(position));
                            }
                        });
                    }
                }
            });
        }
    }

    /**
     * 初始化独特的几个View
     */
    void initView() {
        select_view = findViewById(R.id.select_view);
        ll_select = findViewById(R.id.ll_select);
        recyclerView_select = findViewById(R.id.recyclerView_select);
        recyclerView= findViewById(R.id.recyclerView);
        ll_change= findViewById(R.id.ll_change);
        // The list order fixes the index passed to the market fragment: a tap on the third label
        // gives select_now 2.
        final List<String> list = new ArrayList<>();
        list.add(getString(R.string.market_select_1));
        list.add(getString(R.string.market_select_2));
        list.add(getString(R.string.market_select_3));
        list.add(getString(R.string.market_select_4));
        recyclerView_select.setLayoutManager(new LinearLayoutManager(this));
        // selected starts as an empty string, so no category is marked until the user taps one.
        adapterMarketSelect = new AdapterMarketSelect(list, selected);
        recyclerView_select.setAdapter(adapterMarketSelect);
        adapterMarketSelect.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                selected = list.get(position);
                select_now = position;
                // The market fragment gets both the label and its index; the adapter is then given
                // the new label and fully refreshed so the old highlight clears.
                fragmentMarket.select(selected, select_now);
                adapterMarketSelect.setSelected(selected);
                adapterMarketSelect.notifyDataSetChanged();
                ll_select.setVisibility(View.GONE);
            }
        });
        // Taps on either backdrop only close their panel; no selection or device change happens.
        select_view.setOnClickListener(view -> ll_select.setVisibility(View.GONE));
        findViewById(R.id.ll_change_view).setOnClickListener(view -> ll_change.setVisibility(View.GONE));
        // Bottom bar listener, then fragments, then the version check, which runs on its own
        // thread.
        initBottomBar();
        initFragment();
        getVersionMsg();
    }

    /**
     * search界面切换
     */
    private void switchSearch(boolean switchCode) {
        // Closing search also empties the field and asks the market fragment to show everything,
        // so no filter survives once the bar is gone.
        if (switchCode) {
            action_main_main.setVisibility(View.GONE);
            action_main_search.setVisibility(View.VISIBLE);
        } else {
            action_main_main.setVisibility(View.VISIBLE);
            action_main_search.setVisibility(View.GONE);
            action_search_ed.setText("");
            fragmentMarket.showAll();
        }
    }

    /**
     * 底部导航栏
     */
    private void initBottomBar() {
        rb_monitor = findViewById(R.id.rb_monitor);
        rb_control = findViewById(R.id.rb_control);
        rb_market = findViewById(R.id.rb_market);
        rb_more = findViewById(R.id.rb_more);
        bottom_bar = findViewById(R.id.bottom_bar);
        // Checked changes go to onCheckedChanged, which switches both fragment and action bar.
        bottom_bar.setOnCheckedChangeListener(this);
    }

    /**
     * 首次初始化所有的碎片
     */
    private void initFragment() {
        // After a recreation the fragment manager already holds the fragments added before.
        if (fragmentMonitor == null) {
            // After a recreation the manager may already hold fragments under these tags; they are
            // reused so the same tags are never added twice.
            fragmentMonitor = (FragmentMonitor) getSupportFragmentManager().findFragmentByTag("Monitor");
        }
        if (fragmentMonitor == null) {
            fragmentMonitor = new FragmentMonitor();
        }
        if (fragmentControl == null) {
            fragmentControl = (FragmentControl) getSupportFragmentManager().findFragmentByTag("Control");
        }
        if (fragmentControl == null) {
            fragmentControl = new FragmentControl();
        }
        if (fragmentMarket == null) {
            fragmentMarket = (FragmentMarket) getSupportFragmentManager().findFragmentByTag("Market");
        }
        if (fragmentMarket == null) {
            fragmentMarket = new FragmentMarket();
        }
        if (fragmentMore == null) {
            fragmentMore = (FragmentMore) getSupportFragmentManager().findFragmentByTag("More");
        }
        if (fragmentMore == null) {
            fragmentMore = new FragmentMore();
        }
        // The isAdded checks below add only fragments that are not in the manager yet, whether new
        // or restored.
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        if (!fragmentMonitor.isAdded()) {
            ft.add(R.id.fragment_container, fragmentMonitor, "Monitor");
        }
        if (!fragmentControl.isAdded()) {
            ft.add(R.id.fragment_container, fragmentControl, "Control");
        }
        if (!fragmentMarket.isAdded()) {
            ft.add(R.id.fragment_container, fragmentMarket, "Market");
        }
        if (!fragmentMore.isAdded()) {
            ft.add(R.id.fragment_container, fragmentMore, "More");
        }
        // Every start or recreation shows Monitor and hides the other three, whatever tab was
        // visible before.
        ft.show(fragmentMonitor);
        ft.hide(fragmentControl);
        ft.hide(fragmentMarket);
        ft.hide(fragmentMore);
        ft.commit();
    }

    /**
     * 与底部导航栏联动
     * 切换actionBar界面
     *
     * @param index 下标
     */
    public void switchActionBar(int index) {
        // Search is closed before any switch, so a market query never stays when the tab changes.
        switchSearch(false);
        switch (index) {
            // Only Monitor shows the notice and device-switch icons; only Market shows the search
            // icon; Control and More show the title alone.
            case FRAGMENT_MONITOR:
                title.setText(R.string.monitor);
                notice.setVisibility(View.VISIBLE);
                search.setVisibility(View.GONE);
                change.setVisibility(View.VISIBLE);
                break;
            case FRAGMENT_CONTROL:
                title.setText(R.string.control);
                notice.setVisibility(View.GONE);
                search.setVisibility(View.GONE);
                change.setVisibility(View.GONE);
                break;
            case FRAGMENT_MARKET:
                title.setText(R.string.market);
                notice.setVisibility(View.GONE);
                search.setVisibility(View.VISIBLE);
                change.setVisibility(View.GONE);
                break;
            case FRAGMENT_MORE:
                title.setText(R.string.more);
                notice.setVisibility(View.GONE);
                search.setVisibility(View.GONE);
                change.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each return to this screen closes the search bar and resets the market filter.
        switchSearch(false);
    }

    /**
     * 碎片切换
     *
     * @param index 下标
     */
    public void switchFragment(int index) {
        // Each case shows exactly one fragment and hides the other three; an unknown index commits
        // an empty transaction and nothing changes.
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        switch (index) {
            case FRAGMENT_MONITOR:
                ft.show(fragmentMonitor);
                ft.hide(fragmentControl);
                ft.hide(fragmentMarket);
                ft.hide(fragmentMore);
                break;
            case FRAGMENT_CONTROL:
                ft.hide(fragmentMonitor);
                ft.show(fragmentControl);
                ft.hide(fragmentMarket);
                ft.hide(fragmentMore);
                break;
            case FRAGMENT_MARKET:
                ft.hide(fragmentMonitor);
                ft.hide(fragmentControl);
                ft.show(fragmentMarket);
                ft.hide(fragmentMore);
                break;
            case FRAGMENT_MORE:
                ft.hide(fragmentMonitor);
                ft.hide(fragmentControl);
                ft.hide(fragmentMarket);
                ft.show(fragmentMore);
                break;
        }
        ft.commit();
    }

    /**
     * 获取应用列表
     */
    @Override
    void initDate() {
        // Loads the app list using the target and token currently in Constants.
        getApp();
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Each tab runs the same pair of calls: fragment first, then the action bar for that same
        // index.
        switch (checkedId) {
            case R.id.rb_monitor:
                switchFragment(FRAGMENT_MONITOR);
                switchActionBar(FRAGMENT_MONITOR);
                break;
            case R.id.rb_control:
                switchFragment(FRAGMENT_CONTROL);
                switchActionBar(FRAGMENT_CONTROL);
                break;
            case R.id.rb_market:
                switchFragment(FRAGMENT_MARKET);
                switchActionBar(FRAGMENT_MARKET);
                break;
            case R.id.rb_more:
                switchFragment(FRAGMENT_MORE);
                switchActionBar(FRAGMENT_MORE);
                break;
        }
    }

    /**
     * Overwrites the shared scheme, address and port with the chosen device's before the request
     * is built; every failure path calls restoreDevice to put back the values of
     * Constants.deviceNow.
     */
    final void getPublicKey(Device device1) {
        Constants.HEAD = device1.isHead() ? Constants.HTTPS_HEAD : Constants.HTTP_HEAD;
        Constants.BASIC_URL = device1.getIp();
        Constants.PORT = device1.getPort();
        OkHttps.async(Constants.getUrl())
                .bind(ActivityMain.this)
                .tag(Tags.LOADING)
                .setBodyPara(JSON.toJSON(new Params(Constants.GET_PUBLICKEY, JSON.toJSON(new BaseParams()), "")))
                .setOnResBody(new OnCallback<HttpResult.Body>() {
                    @Override
                    public void on(HttpResult.Body body) {
                        // A reply without an err key does nothing here: neither login nor
                        // restoreDevice runs, and the new target stays in Constants.
                        JSONObject jsonObject = JSON.parseObject(body.toString());
                        if (jsonObject.containsKey("err")) {
                            if (jsonObject.getInteger("err") == 0) {
                                JSONObject jsonObject1 = jsonObject.getJSONObject("results");
                                // The public key from results is handed to TextUtil before login
                                // starts, so the two requests always run one after the other,
                                // never in parallel.
                                String public_key = jsonObject1.getString("publickey");
                                TextUtil.getPublicKey(public_key);
                                login(device1);
                            } else {
                                restoreDevice();
                                if (jsonObject.containsKey("errmsg")) {
                                    ToastUtils.showIsShort(jsonObject.getString("errmsg"));
                                }
                            }
                        }
                    }
                })
                .setOnException(new OnCallback<IOException>() {
                    @Override
                    public void on(IOException e) {
                        restoreDevice();
                    }
                })
                .post();
    }

    /**
     * Points the requests back at the device in use (address, port and scheme), after switching
     * to another one failed.
     */
    private void restoreDevice() {
        // With no current device (deviceNow null) there is nothing to go back to, and the failed
        // device's address, port and scheme stay in Constants.
        if (Constants.deviceNow != null) {
            Constants.BASIC_URL = Constants.deviceNow.getIp();
            Constants.PORT = Constants.deviceNow.getPort();
            Constants.HEAD = Constants.deviceNow.isHead() ? Constants.HTTPS_HEAD : Constants.HTTP_HEAD;
        }
    }

    /**
     * Sends the device's stored user and password with an empty token, since no token for this
     * device exists yet.
     */
    private void login(final Device device1) {
        JSONObject jsonObject1 = (JSONObject) JSON.toJSON(new ParamsLogin(device1.getUser(), device1.getPassword()));
        OkHttps.async(Constants.getUrl())
                .bind(ActivityMain.this)
                .tag(Tags.LOADING)
                .setBodyPara(JSON.toJSON(new Params(Constants.UNAS_LOGIN, jsonObject1, "")))
                .setOnResBody(new OnCallback<HttpResult.Body>() {
                    @Override
                    public void on(HttpResult.Body body) {
                        JSONObject jsonObject = JSON.parseObject(body.toString());
                        if (jsonObject.containsKey("err")) {
                            if (jsonObject.getInteger("err") == 0) {
                                // deviceNow changes only here, after a successful login; it is the
                                // value restoreDevice falls back to.
                                Constants.deviceNow = device1;
                                Constants.userInfoNow = JSON.parseObject(String.valueOf(jsonObject.getJSONObject("results")), UserInfo.class);
                                // The new token replaces the old one before getApp, which sends
                                // Constants.token with its request.
                                Constants.token = jsonObject.getJSONObject("results").getString("token");
                                Configurations.setAutomatic(ActivityMain.this, device1);
                                getApp();
                                fragmentMonitor.refreshDate();
                                // Clearing the adapter makes the next opening of the device panel
                                // rebuild the list from the database.
                                adapterDeviceMonitor=null;
                                ToastUtils.showIsShort(getString(R.string.change_success));
                            } else {
                                restoreDevice();
                                if (jsonObject.containsKey("errmsg")) {
                                    ToastUtils.showIsShort(jsonObject.getString("errmsg"));
                                }
                            }
                        }
                    }
                })
                .setOnException(new OnCallback<IOException>() {
                    @Override
                    public void on(IOException e) {
                        restoreDevice();
                    }
                })
                .post();
    }

    /**
     * Requests the app records for the current device and caches them in Constants.apps and
     * Constants.json_apps.
     */
    private void getApp() {
        JSONObject jsonObject1 = new JSONObject();
        // Chinese is sent unless getCurLocale returns the Locale.ENGLISH instance itself, because
        // != compares references, not locale values.
        jsonObject1.put("language", Configurations.getCurLocale(this) != Locale.ENGLISH ? "简体中文" : "English");
        OkHttps.async(Constants.getUrl())
                .bind(ActivityMain.this)
                .tag(Tags.LOADING)
                .setBodyPara(JSON.toJSON(new Params(Constants.UNAS_APPS, jsonObject1, Constants.token)))
                .setOnResBody(new OnCallback<HttpResult.Body>() {
                    @Override
                    public void on(HttpResult.Body body) {
                        JSONObject jsonObject = JSON.parseObject(body.toString());
                        if (jsonObject.containsKey("err")) {
                            if (jsonObject.getInteger("err") == 0) {
                                JSONObject objects = jsonObject.getJSONObject("results");
                                // Constants.apps is replaced as a whole, while json_apps only
                                // gains or overwrites entries by id, so ids missing from a newer
                                // reply keep their old titles.
                                Constants.apps = JSON.parseArray(objects.getJSONArray("records").toString(), Apps.class);
                                // A JSONException from put ends the loop at that record; records
                                // after it are not added to json_apps.
                                try {
                                    for (Apps apps : Constants.apps) {
                                        Constants.json_apps.put(apps.getId(), apps.getTitle());
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            } else {
                                if (jsonObject.containsKey("errmsg")) {
                                    ToastUtils.showIsShort(jsonObject.getString("errmsg"));
                                }
                            }
                        }
                    }
                })
                .post();
    }

    /**
     * 获取更新信息
     */
    private void getVersionMsg() {
        // The version lookup runs on a new thread; only a non-null reply for which shouldUpgrade
        // returns true posts WHAT_UPGRADE, delayed by 1000 ms, and the handler drops it if the
        // activity is finishing or destroyed by then.
        new Thread(new Runnable() {
            @Override
            public void run() {
                VersionMsg versionMsg = UpgradeUtils.getVersionMsg();
                if (versionMsg != null) {
                    if (UpgradeUtils.shouldUpgrade(getApplicationContext(), versionMsg.getVersionCode())) {
                        Message message = Message.obtain();
                        message.what = WHAT_UPGRADE;
                        message.obj = versionMsg;
                        mHandler.sendMessageDelayed(message, 1000);
                    }
                }
            }
        }).start();
    }

    /**
     * 显示或隐藏类别选择栏
     */
    public void showAndHideSelect(boolean show) {
        // Calls made before initView has set ll_select are ignored.
        if (ll_select != null) {
            if (show) {
                ll_select.setVisibility(View.VISIBLE);
            } else {
                ll_select.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 类别选择栏是否展示
     *
     * @return boolean
     */
    public boolean selectIsShow() {
        // Before initView sets ll_select, the panel counts as hidden.
        if (ll_select == null) return false;
        return ll_select.getVisibility() == View.VISIBLE;
    }

    @Override
    int getLayout() {
        // Returns the layout resource the base activity uses as this screen's content.
        return R.layout.activity_main;
    }
}
