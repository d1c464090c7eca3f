/*
 * Lists the devices saved in the ObjectBox Device box in a draggable list and lets the user log in
 * to one, send it a wake-up, edit, delete or inspect it. Tapping a row opens ActivityDeviceLogin,
 * or, when the device has both isForgetPwd and isAutomaticLogin set, chains getPublicKey into
 * login. A successful login stores the user info, token and device in static Constants fields and
 * restarts the task on ActivityMain. The list is reloaded from the database in every onResume and
 * written back in adapter order after each drag. Wake-ups run on a worker thread and report to
 * mHandler for the result toast.
 */
package cn.fentelin.umanager.activity;

import android.Manifest;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PersistableBundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.fentelin.umanager.R;
import cn.fentelin.umanager.adapter.AdapterDeviceSelect;
import cn.fentelin.umanager.data.BaseParams;
import cn.fentelin.umanager.data.Device;
import cn.fentelin.umanager.data.Params;
import cn.fentelin.umanager.data.ParamsLogin;
import cn.fentelin.umanager.data.user.UserInfo;
import cn.fentelin.umanager.database.ObjectBox;
import cn.fentelin.umanager.dialog.DialogMessage;
import cn.fentelin.umanager.dialog.DialogMore;
import cn.fentelin.umanager.utils.Configurations;
import cn.fentelin.umanager.utils.Constants;
import cn.fentelin.umanager.utils.TextUtil;
import cn.fentelin.umanager.utils.ToastUtils;
import cn.fentelin.umanager.utils.WakeOnLan;
import cn.fentelin.umanager.utils.http.Tags;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.listener.OnItemDragListener;
import com.ejlchina.okhttps.OkHttps;
import com.ejlchina.okhttps.OnCallback;

import io.objectbox.Box;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * initView must run before initDate, because initDate attaches the adapter to the recyclerView
 * that initView looks up, and it also creates the awake callback that the dialog's wake action
 * passes on.
 */
public class ActivityDeviceSelect extends BaseActivity {

    private static final String TAG = "ActivityDeviceSelect";
    /**
     * What mHandler receives: MSG_WAKE_FAIL means a wake-up send failed, MSG_WAKE_SUCCESS means it
     * succeeded.
     */
    private static final int MSG_WAKE_FAIL = 0x000001;
    private static final int MSG_WAKE_SUCCESS = 0x000002;
    private RecyclerView recyclerView;
    /**
     * Starts empty and is handed to the adapter in initDate. onResume then replaces this reference
     * with a fresh list from the box, so the delete paths remove the device both from here and
     * from the adapter's data. They then decide the empty view from this list's size.
     */
    private List<Device> devices = new ArrayList<>();
    private AdapterDeviceSelect adapterDeviceSelect;
    private ImageView action_l_iv1;
    private ImageView action_r_iv1;
    /**
     * Null until the end of initDate. Wake threads call it, and it forwards the outcome to
     * mHandler.
     */
    private WakeOnLan.awake awake;
    private LinearLayout device_none;
    /**
     * Holds this activity from initView until onDestroy.
     */
    public static List<Activity> activities = new ArrayList<>();


    /**
     * The request code that checkPermissions passes.
     */
    private static final int REQUEST_EXTERNAL_STORAGE = 1;
    /**
     * All four permissions are asked for together, but checkPermissions only tests
     * WRITE_EXTERNAL_STORAGE to decide whether to ask at all.
     */
    @SuppressLint("InlinedApi")
    private static String[] PERMISSIONS_STORAGE = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.ACCESS_FINE_LOCATION};


    @Override
    void initActionBar() {
        ActionBar actionBar = getActionBar();
        // Without an action bar, none of the icons are wired and both icon fields stay null.
        if (actionBar != null) {
            LayoutInflater inflater = LayoutInflater.from(this);
            // Inflating against a throwaway parent with attachToRoot false lets the layout's root
            // keep its XML layout parameters without being added to that parent.
            View actionBarView = inflater.inflate(R.layout.action_device_select, new LinearLayout(this), false);
            actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
            actionBar.setCustomView(actionBarView);

            actionBarView.findViewById(R.id.action_r_iv2).setOnClickListener(v -> startActivity(new Intent(ActivityDeviceSelect.this, ActivityDeviceSearch.class)));
            action_l_iv1 = actionBarView.findViewById(R.id.action_l_iv1);
            action_l_iv1.setOnClickListener(v -> startActivity(new Intent(ActivityDeviceSelect.this, ActivityLanguage.class).putExtra("type",0)));
            action_r_iv1 = actionBarView.findViewById(R.id.action_r_iv1);
            action_r_iv1.setOnClickListener(v -> startActivity(new Intent(ActivityDeviceSelect.this, ActivityAbout.class)));
        }
    }


    @Override
    int getLayout() {
        return R.layout.activity_device_select;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState, @Nullable PersistableBundle persistentState) {
        super.onCreate(savedInstanceState, persistentState);
    }

    /**
     * This is the first step of automatic login. It points the shared connection globals at the
     * device, posts a GET_PUBLICKEY request with an empty BaseParams, and on err 0 hands the
     * returned publickey to TextUtil.getPublicKey before calling login.
     */
    private void getPublicKey(Device device) {
        Log.e(TAG, "getPublicKey: "+device );
        // These static fields are written here and nowhere else in this class. login reuses
        // Constants.getUrl() without setting them, so it is only called after this step.
        Constants.BASIC_URL = device.getIp();
        Constants.PORT = device.getPort();
        Constants.HEAD = device.isHead() ? Constants.HTTPS_HEAD : Constants.HTTP_HEAD;

        Params params = new Params(Constants.GET_PUBLICKEY, JSON.toJSON(new BaseParams()), "");

        OkHttps.async(Constants.getUrl())
                .bind(this)
                .tag(Tags.LOADING)
                .setBodyPara(JSON.toJSON(params))
                .setOnResBody(body -> {
                    JSONObject jsonObject = JSON.parseObject(body.toString());
                    // A body with no "err" key gets no toast and no login, so the tap appears to
                    // do nothing.
                    if (jsonObject.containsKey("err")) {
                        int err = jsonObject.getInteger("err");
                        if (err == 0) {
                            TextUtil.getPublicKey(jsonObject.getJSONObject("results").getString("publickey"));
                            login(device);
                        } else {
                            ToastUtils.showIsShort(getString(R.string.login_err));
                        }
                    }
                }).setOnException(new OnCallback<IOException>() {
                    @Override
                    public void on(IOException e) {
                        // Only an IOException with exactly this message shows a dialog; every
                        // other network failure is dropped. Confirming that dialog deletes the
                        // device.
                        if ("No route to host".equals(e.getMessage())) {
                            new DialogMessage.Builder(ActivityDeviceSelect.this)
                                    .setTitle(getString(R.string.awake))
                                    .setConfirmCallback(new DialogMessage.ConfirmCallback() {
                                        @Override
                                        public void confirm() {
                                            // Confirming deletes the device from the database, the
                                            // field list and the adapter rows, and the empty view
                                            // is toggled to match.
                                            ObjectBox.get().boxFor(Device.class).remove(device);// remove from database
                                            devices.remove(device);
                                            adapterDeviceSelect.getData().remove(device);
                                            adapterDeviceSelect.notifyDataSetChanged();
                                            recyclerView.setVisibility(devices.size() == 0 ? View.GONE : View.VISIBLE);
                                            device_none.setVisibility(devices.size() == 0 ? View.VISIBLE : View.GONE);
                                        }
                                    })
                                    .setMessage(getString(R.string.awake_message))
                                    .show();
                        }
                    }
                }).post();

    }

    /**
     * Posts the device's stored user and password as a UNAS_LOGIN request. On err 0 it parses
     * results into UserInfo, saves the device with Configurations.setAutomatic, sets deviceNow and
     * token, and opens ActivityMain.
     */
    private void login(Device device) {

        JSONObject loginJson = (JSONObject) JSON.toJSON(new ParamsLogin(device.getUser(), device.getPassword()));
        Params loginParams = new Params(Constants.UNAS_LOGIN, loginJson, "");

        OkHttps.async(Constants.getUrl())
                .bind(this)
                .setBodyPara(JSON.toJSON(loginParams))
                .setOnResBody(body -> {
                    JSONObject json = JSON.parseObject(body.toString());
                    if (json.containsKey("err")) {
                        int err = json.getInteger("err");
                        if (err == 0) {
                            Constants.userInfoNow = JSON.parseObject(String.valueOf(json.getJSONObject("results")), UserInfo.class);
                            Configurations.setAutomatic(ActivityDeviceSelect.this, device);
                            ToastUtils.showIsShort(getString(R.string.login_success));
                            Constants.deviceNow = device;
                            Constants.token = json.getJSONObject("results").getString("token");
                            Intent intent = new Intent(ActivityDeviceSelect.this, ActivityMain.class);
                            // NEW_TASK together with CLEAR_TASK drops every activity in the
                            // current task, so Back from ActivityMain does not return to this
                            // list. The explicit finish follows anyway.
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(intent);
                            ActivityDeviceSelect.this.finish();
                        } else {
                            // Any nonzero err shows the server's errmsg text.
                            ToastUtils.showIsShort(json.getString("errmsg"));
                        }
                    }
                }).post();
    }

    @Override
    void initView() {
        recyclerView = findViewById(R.id.recyclerView);
        device_none = findViewById(R.id.device_none);

        // Registration here is undone in onDestroy.
        activities.add(this);
        checkPermissions();
    }

    /**
     * Every action is exposed through callbacks on DialogMore. The wake button is disabled for
     * devices marked isRemove, and edit, delete and info each act on the same Device object that
     * the row holds.
     */
    private void showDialog(Device device) {
        Log.e("ActivityDeviceSelect",device.getIp()+":"+device.getId()+":"+device.isRemove()+":"+device.isOnline());
        new DialogMore.Builder(ActivityDeviceSelect.this)
                .setHasAwake(true)
                .setTitle(device.getName())
                .setAwakeClickAble(!device.isRemove())
                .setDeviceMsgShow(true)
                .setAwakeCallback(new DialogMore.AwakeCallback() {
                    @Override
                    public void awake() {
                        if (!device.isRemove()) {
                            // The wake-up is sent on a new thread because it does network I/O,
                            // which Android does not allow on the main thread. Results come back
                            // through awake and mHandler.
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    awakeDevice(device, awake);
                                }
                            }).start();
                        }
                    }
                })
                .setEditCallback(new DialogMore.EditCallback() {
                    @Override
                    public void edit() {
                        // Opens the login screen in type 3 with the device attached. The edited
                        // data shows up when onResume reloads the list.
                        startActivity(new Intent(ActivityDeviceSelect.this, ActivityDeviceLogin.class)
                                .putExtra("device", device)
                                .putExtra("type", 3));
                    }
                })
                .setCancelCallback(new DialogMore.CancelCallback() {
                    @Override
                    public void cancel() {

                    }
                })
                .setDeleteCallback(new DialogMore.DeleteCallback() {
                    @Override
                    public void delete() {
                        new DialogMessage.Builder(ActivityDeviceSelect.this)
                                .setTitle(getString(R.string.device_delete))
                                .setConfirmCallback(new DialogMessage.ConfirmCallback() {
                                    @Override
                                    public void confirm() {
                                        ObjectBox.get().boxFor(Device.class).remove(device);// remove from database
                                        devices.remove(device);
                                        adapterDeviceSelect.getData().remove(device);
                                        adapterDeviceSelect.notifyDataSetChanged();
                                        // The empty-state view replaces the list once the last
                                        // device is removed.
                                        if (devices.size() == 0) {
                                            recyclerView.setVisibility(View.GONE);
                                            device_none.setVisibility(View.VISIBLE);
                                        } else {
                                            recyclerView.setVisibility(View.VISIBLE);
                                            device_none.setVisibility(View.GONE);
                                        }
                                    }
                                })
                                .setMessage(getString(R.string.device) + device.getIp() + getString(R.string.is_delete))
                                .show();
                    }
                })
                .setDeviceMsgCallback(new DialogMore.DeviceMsgCallbaack() {
                    @Override
                    public void showDeviceMsg() {
                        if (device != null) {
                            startActivity(new Intent(ActivityDeviceSelect.this, ActivityDeviceMsg.class).putExtra("device", device));
                        }
                    }
                })
                .show();
    }

    /**
     * Sends a wake-up for every MAC stored on the device. An empty or null MAC sends nothing; a
     * failed send reports through awake.
     */
    private void awakeDevice(Device device, WakeOnLan.awake awake) {
        try {
            if (!TextUtils.isEmpty(device.getMac())) {
                String mac = device.getMac();
                // several MAC addresses may be stored comma-separated
                if (mac.contains(",")) {
                    // For example, "m1,m2" gives two wakeup calls, both with the same callback. An
                    // IOException from m1 leaves the loop, so m2 is not tried and fail runs once.
                    String[] ss = mac.split(",");
                    if (ss != null && ss.length > 0) {
                        for (int i = 0; i < ss.length; i++) {
                            WakeOnLan.wakeup(ss[i], awake);
                        }
                    }
                } else {
                    WakeOnLan.wakeup(mac, awake);
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
            // fail only posts MSG_WAKE_FAIL, so the toast is shown by mHandler on the main thread
            // rather than on this worker thread.
            awake.fail();
        }
    }

    @Override
    void initDate() {
        adapterDeviceSelect = new AdapterDeviceSelect(devices);
        LinearLayoutManager layoutManager = new LinearLayoutManager(ActivityDeviceSelect.this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapterDeviceSelect);
        // Only the more-button is registered for child clicks, so the switch below has a single
        // real case.
        adapterDeviceSelect.addChildClickViewIds(R.id.item_device_more);
        adapterDeviceSelect.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
                // The position indexes the adapter's data, which after onResume is the list passed
                // to setList, not necessarily the initial devices list.
                Device device = adapterDeviceSelect.getData().get(position);
                switch (view.getId()) {
                    case R.id.item_device_more:
                        showDialog(device);
                        break;

                    default:
                        break;
                }
            }
        });
        adapterDeviceSelect.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                Device device = adapterDeviceSelect.getData().get(position);

                // Automatic login needs both flags. With either one false, the user gets the login
                // screen in type 2 and must enter credentials.
                if (device.isForgetPwd() && device.isAutomaticLogin()) {
                    getPublicKey(device);
                } else {
                    startActivity(new Intent(ActivityDeviceSelect.this, ActivityDeviceLogin.class).putExtra("device", device).putExtra("type", 2));
                }
            }
        });
        adapterDeviceSelect.getDraggableModule().setDragEnabled(true);
        adapterDeviceSelect.getDraggableModule().setOnItemDragListener(new OnItemDragListener() {
            @Override
            public void onItemDragStart(RecyclerView.ViewHolder viewHolder, int pos) {
                // On API 21 and up, the dragged row fades from white to a pale cyan over 300 ms.
                // ofArgb is not available below that, so older devices show no colour change.
                int startColor = Color.WHITE;
                int endColor = Color.rgb(220, 245, 245);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    ValueAnimator v = ValueAnimator.ofArgb(startColor, endColor);
                    v.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator animation) {
                            viewHolder.itemView.setBackgroundColor((int) animation.getAnimatedValue());
                        }
                    });

                    v.setDuration(300);
                    v.start();
                }
            }

            @Override
            public void onItemDragMoving(RecyclerView.ViewHolder source, int from, RecyclerView.ViewHolder target, int to) {

            }

            @Override
            public void onItemDragEnd(RecyclerView.ViewHolder viewHolder, int pos) {
                int startColor = Color.rgb(220, 245, 245);
                int endColor = Color.WHITE;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    ValueAnimator v = ValueAnimator.ofArgb(startColor, endColor);
                    v.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator animation) {
                            // On each frame the row's background is set to main_background.
                            viewHolder.itemView.setBackgroundResource(R.drawable.main_background);
                        }
                    });

                    v.setDuration(300);
                    v.start();
                }
                // Runs after every drag, even when the row ends where it started, so the database
                // is rewritten on each drop.
                saveInfo();
            }
        });
        // This is created last in initDate. A wake action can only reach awakeDevice with a
        // non-null callback after this line has run.
        awake = new WakeOnLan.awake() {
            @Override
            public void fail() {
                mHandler.sendEmptyMessage(MSG_WAKE_FAIL);
            }

            @Override
            public void success() {
                mHandler.sendEmptyMessage(MSG_WAKE_SUCCESS);
            }
        };
    }

    // rewrites the stored devices in the order shown by the adapter
    private void saveInfo() {
        Box<Device> deviceBox = ObjectBox.get().boxFor(Device.class);
        // The box is cleared first so that no stale rows survive.
        deviceBox.removeAll();
        for (Device device1 : adapterDeviceSelect.getData()) {
            // An id of 0 makes ObjectBox treat each device as new and assign fresh ids in loop
            // order, so the stored order follows the adapter after a drag. For example, a drag
            // that gives [B, A] stores B first, then A.
            device1.setId(0L);
            deviceBox.put(device1);
        }
    }

    /**
     * Created as a field initializer on the thread that constructs the activity, so it handles
     * messages on the main thread, where toasts can be shown. Message codes other than the two
     * wake results are ignored.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_WAKE_FAIL:
                    ToastUtils.showIsShort(getString(R.string.send_err));
                    break;
                case MSG_WAKE_SUCCESS:
                    ToastUtils.showIsShort(getString(R.string.send_success));
                    break;
            }
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        devices = ObjectBox.get().boxFor(Device.class).getAll();
        if (devices.size() == 0) {
            recyclerView.setVisibility(View.GONE);
            device_none.setVisibility(View.VISIBLE);
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            device_none.setVisibility(View.GONE);
        }
        adapterDeviceSelect.setList(devices);
        adapterDeviceSelect.notifyDataSetChanged();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Keeps the static list from holding this activity after it is destroyed.
        activities.remove(this);
    }

    private void checkPermissions() {

        int writePermission = ActivityCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE);

        if (writePermission != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, PERMISSIONS_STORAGE, REQUEST_EXTERNAL_STORAGE);
        }
    }
}
