/*
 * Finds devices on the local network and lists them, merging in stored devices whose IP shares the
 * phone's Wi-Fi subnet prefix. A SearchThread posts each find as MSG_FIND_DEVICE with the Device
 * under "BEAN". A delayed MSG_TIME closes a 5-second window: it stops the search, updates stored
 * devices seen on the network as online, and appends unseen, non-removed ones as offline. Tapping
 * an online device opens login; tapping an offline one offers a Wake-on-LAN send on a worker
 * thread, with the result shown as a toast. A multicast lock is held from onCreate to onDestroy,
 * and a result from the wake setup screen drops devices flagged as removed.
 */
package cn.fentelin.umanager.activity;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.fentelin.umanager.R;
import cn.fentelin.umanager.adapter.AdapterDeviceAdd;
import cn.fentelin.umanager.data.Device;
import cn.fentelin.umanager.database.ObjectBox;
import cn.fentelin.umanager.dialog.DialogMessage;
import cn.fentelin.umanager.utils.SearchThread;
import cn.fentelin.umanager.utils.ToastUtils;
import cn.fentelin.umanager.utils.WakeOnLan;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class ActivityDeviceSearch extends BaseActivity {

    private static String TAG = "ActivityDeviceSearch";
    /**
     * Handler codes for the Wake-on-LAN result: MSG_WAKE_FAIL is failure and MSG_WAKE_SUCCESS is
     * success.
     */
    private static final int MSG_WAKE_FAIL = 1;
    private static final int MSG_WAKE_SUCCESS = 2;

    /**
     * Rotating search icon; initView starts its animation.
     */
    private ImageView device_add_search;

    private RecyclerView recyclerView;
    /**
     * Shown instead of the list when the search window ends with no devices.
     */
    private LinearLayout device_add_none;
    /**
     * Visible from the start of a search until the first device is found or the window ends.
     */
    private LinearLayout device_add_searching;

    /**
     * Message code for a found device, carried in the message data under the key "BEAN".
     */
    public static final int MSG_FIND_DEVICE = 1001;
    /**
     * Message code that ends the search window; refreshDate posts it 5000 ms after each start.
     */
    private static final int MSG_TIME = 111;
    /**
     * Request code for the wake setup screen, checked in onActivityResult.
     */
    public static final int WAKE_UP_REQUEST = 10001;
    private AdapterDeviceAdd adapterDeviceAdd;
    private SearchThread mSearchThread;
    /**
     * Lets the Wi-Fi interface pass multicast packets to the app while the search runs.
     */
    WifiManager.MulticastLock multicastLock;

    /**
     * Stored devices whose IP matches the phone's Wi-Fi IP in the first three octets;
     * getLocalDevices rebuilds it.
     */
    List<Device> localDevices = new ArrayList<>();

    @Override
    int getLayout() {
        return R.layout.activity_device_search;
    }

    @Override
    void initActionBar() {
        ActionBar actionBar = getActionBar();
        if (actionBar == null) return;
        View view = LayoutInflater.from(this).inflate(R.layout.action_device_search, new LinearLayout(this), false);
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        actionBar.setCustomView(view);
        TextView tv_title = view.findViewById(R.id.action_tv_title);
        tv_title.setText(R.string.add_nas1);
        view.findViewById(R.id.action_l_iv1).setOnClickListener(v -> finish());
        // Clears the shown list first, so the new search and merge start from empty.
        view.findViewById(R.id.action_r_iv1).setOnClickListener(v -> {
            adapterDeviceAdd.setList(new ArrayList<>());
            adapterDeviceAdd.notifyDataSetChanged();
            refreshDate();
        });

        ImageView action_wakeup = findViewById(R.id.action_wakeup);
        action_wakeup.setVisibility(View.VISIBLE);
        action_wakeup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (adapterDeviceAdd == null) {
                    return;
                }
                List<Device> data = adapterDeviceAdd.getData();
                // Only opens the wake setup screen when at least one device is listed, passing the
                // current list as the "DATAS" extra.
                if (data != null && data.size() > 0) {
                    Intent intent = new Intent(ActivityDeviceSearch.this, ActivityWakeupSet.class);
                    intent.putExtra("DATAS", (Serializable) data);
                    startActivityForResult(intent, WAKE_UP_REQUEST);
                }
            }
        });
    }

    @Override
    void initView() {
        device_add_none = findViewById(R.id.device_add_none);
        device_add_search = findViewById(R.id.device_add_search);
        // A linear interpolator keeps the rotation at a constant speed.
        Animation operatingAnim = AnimationUtils.loadAnimation(this, R.anim.rotate_anim);
        LinearInterpolator lin = new LinearInterpolator();
        operatingAnim.setInterpolator(lin);
        device_add_search.startAnimation(operatingAnim);

        recyclerView = findViewById(R.id.recyclerView);
        device_add_searching = findViewById(R.id.device_add_searching);
        findViewById(R.id.device_add).setOnClickListener(v -> {
            startActivity(new Intent(this, ActivityDeviceLogin.class).putExtra("type", ActivityDeviceLogin.TYPE_LOGIN0));
        });
        initHandler();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Frees the lock acquired in onCreate and stops any search still running.
        if (multicastLock != null) {
            multicastLock.release();
        }
        if(mSearchThread!=null)
        mSearchThread.stopSearch();
        Log.e(TAG,"onDestroy onDestroy onDestroy");
    }

    @Override
    void initDate() {
        // Builds localDevices before the search starts, because the MSG_TIME merge reads it when
        // the window ends.
        getLocalDevices();
        adapterDeviceAdd = new AdapterDeviceAdd();
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapterDeviceAdd);
        adapterDeviceAdd.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                Device device = adapterDeviceAdd.getData().get(position);
                // Online devices open login with TYPE_LOGIN1. Offline ones ask for confirmation,
                // then send the wake packet on a new thread, since the send does network I/O that
                // Android does not allow on the main thread.
                if (device.isOnline()) {
                    startActivity(new Intent(ActivityDeviceSearch.this, ActivityDeviceLogin.class).putExtra("device", device).putExtra("type", ActivityDeviceLogin.TYPE_LOGIN1));
                } else {
                    new DialogMessage.Builder(ActivityDeviceSearch.this).setTitle(getString(R.string.logout)).setConfirmCallback(new DialogMessage.ConfirmCallback() {
                        @Override
                        public void confirm() {
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    // Reads the awake field at click time; initDate assigns it at
                                    // its end, so it is set before any tap.
                                    awakeDevice(device, awake);
                                }
                            }).start();
                        }
                    }).setMessage(getString(R.string.send_awake_device_hint)).show();
                }
            }
        });

        refreshDate();

        // The callbacks run on the sending thread, so they only post codes that handleMessageInfo
        // turns into toasts.
        awake = new WakeOnLan.awake() {
            @Override
            public void fail() {
                commHandler.sendEmptyMessage(MSG_WAKE_FAIL);
            }

            @Override
            public void success() {
                commHandler.sendEmptyMessage(MSG_WAKE_SUCCESS);
            }
        };
    }

    public void getLocalDevices() {
        localDevices.clear();
        String ip = getIp(this);
        if (!TextUtils.isEmpty(ip)) {
            Log.e(TAG, "111");
            // split takes a regular expression, so the dot is escaped; an IPv4 string gives four
            // parts.
            String[] split = ip.split("\\.");
            Log.e(TAG, "split size:" + split.length);
            if (split != null && split.length == 4) {
                List<Device> all = ObjectBox.get().boxFor(Device.class).getAll();
                Log.e(TAG, "all size:" + all.size());
                for (Device device : all) {
                    String[] split1 = device.getIp().split("\\.");
                    if (split1.length == 4 && split[0].equals(split1[0]) && split[1].equals(split1[1]) && split[2].equals(split1[2])) {
                        localDevices.add(device);
                    }
                }
            }
        }
    }


    private void refreshDate() {
        device_add_searching.setVisibility(View.VISIBLE);
        device_add_none.setVisibility(View.GONE);
        // The search window is 5 seconds. MSG_TIME stops the search and merges stored devices; a
        // refresh drops the window and the search still running from before.
        commHandler.removeMessages(MSG_TIME);
        // Removing any pending MSG_TIME first keeps only one timer, so a quick refresh does not
        // end the new window early.
        commHandler.sendEmptyMessageDelayed(MSG_TIME, 5000);

        if (mSearchThread != null) {
            mSearchThread.stopSearch();
        }
        // Each refresh uses a fresh SearchThread, which posts its finds through commHandler.
        mSearchThread = new SearchThread(commHandler);
        mSearchThread.startSearch();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WifiManager wifi = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        multicastLock = wifi.createMulticastLock("multicast.test");
        multicastLock.acquire();
    }

    @Override
    public void handleMessageInfo(Message msg) {
        super.handleMessageInfo(msg);
        switch (msg.what) {
            case MSG_FIND_DEVICE:
                // The first found device hides the searching panel; later devices are appended as
                // they arrive.
                if (device_add_searching.getVisibility() == View.VISIBLE) {
                    device_add_searching.setVisibility(View.GONE);
                }
                Bundle data = msg.getData();
                Device bean = (Device) data.getSerializable("BEAN");
                Log.e(TAG, "Device:::" + bean.ip + ":" + bean.name);
                adapterDeviceAdd.addData(bean);
                break;
            case MSG_TIME:
                Log.e(TAG, "stop search");
                if(mSearchThread!=null){
                    mSearchThread.stopSearch();
                }
                if (localDevices.size() > 0) {
                    List<Device> data1 = adapterDeviceAdd.getData();
                    List<Device> datas = new ArrayList<>();
                    if (data1 != null && data1.size() > 0) {
                        Log.e(TAG, "data size:" + data1.size() + ":" + localDevices.size() + ":local");
                        for (Device device : localDevices) {
                            boolean flag = false;
                            for (Device device1 : data1) {
                                Log.e(TAG, device1.getIp() + ":::" + device.getIp());
                                if (device1.getIp().equals(device.getIp())) {
                                    Log.e(TAG, "111111:" + device.getId());
                                    // The localDevices entry itself changes. put() keeps its id,
                                    // so the existing row is updated.
                                    device.setOnline(true);
                                    device.setMac(device1.getMac());
                                    device.setRemove(false);
                                    device.setVersion(device1.getVersion());
                                    device.setSn(device1.getSn());
                                    device.setUpTime(device1.getUpTime());
                                    device.setName(device1.getName());
                                    long put = ObjectBox.get().boxFor(Device.class).put(device);
                                    Log.e(TAG, "222222" + device.getId() + ":::" + put);
                                    flag = true;
                                }
                            }
                            Log.e(TAG, flag + ":" + device.isRemove());
                            if (!flag && !device.isRemove()) {
                                datas.add(device);
                                // datas holds the same object, so the appended entry also shows as
                                // offline.
                                device.setOnline(false);
                                ObjectBox.get().boxFor(Device.class).put(device);
                            }
                        }
                        if (datas.size() > 0) {
                            adapterDeviceAdd.addData(datas);
                        }
                    } else {
                        // Nothing was found, so every local device is appended unchanged, keeping
                        // its stored online and remove flags.
                        adapterDeviceAdd.addData(localDevices);
                    }
                }
                // The list or the empty panel is shown according to the final item count.
                device_add_searching.setVisibility(View.GONE);
                if (adapterDeviceAdd.getData().size() == 0) {
                    recyclerView.setVisibility(View.GONE);
                    device_add_none.setVisibility(View.VISIBLE);
                } else {
                    device_add_none.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.VISIBLE);
                }
                break;
            case MSG_WAKE_FAIL:
                ToastUtils.showIsShort(getString(R.string.send_err));
                break;
            case MSG_WAKE_SUCCESS:
                ToastUtils.showIsShort(getString(R.string.send_success));
                break;
        }
    }

    /**
     * Returns null unless the Wi-Fi network is connected or connecting. In that state it also
     * turns Wi-Fi on if it reports as disabled.
     */
    public String getIp(Context context) {
        String ip = null;
        ConnectivityManager conn = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = conn.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

        NetworkInfo.State wifiState = networkInfo.getState();

        if (wifiState == NetworkInfo.State.CONNECTED || wifiState == NetworkInfo.State.CONNECTING) {
            WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            if (!wifiManager.isWifiEnabled()) {
                wifiManager.setWifiEnabled(true);
            }
            WifiInfo wifiinfo = wifiManager.getConnectionInfo();
            int ipAddress = wifiinfo.getIpAddress();
            // WifiInfo holds the address with the first octet in the low byte, so 0x1701A8C0 gives
            // 192.168.1.23.
            ip = (ipAddress & 0xFF) + "." + ((ipAddress >> 8) & 0xFF) + "."
                    + ((ipAddress >> 16) & 0xFF) + "." + (ipAddress >> 24 & 0xFF);
        }
        return ip;
    }


    /**
     * Wake result callbacks; initDate assigns them, and awakeDevice reports through them.
     */
    private WakeOnLan.awake awake;

    /**
     * One magic packet is sent per comma-separated MAC, and each send reports through awake. An
     * IOException stops the remaining MACs and reports a failure.
     */
    private void awakeDevice(Device device, WakeOnLan.awake awake) {
        if (device == null) {
            return;
        }
        try {
            if (!TextUtils.isEmpty(device.getMac())) {
                String mac = device.getMac();
                if (mac.contains(",")) {
                    String[] split = mac.split(",");
                    // Guards against an empty split, such as a MAC string of only commas.
                    if (split == null || split.length <= 0) return;
                    for (int i = 0; i < split.length; i++) {
                        WakeOnLan.wakeup(split[i], awake);
                    }
                } else {
                    WakeOnLan.wakeup(mac, awake);
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
            awake.fail();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == WAKE_UP_REQUEST) {
            if (resultCode == Activity.RESULT_OK) {
                getLocalDevices();
                if(localDevices.size()==0) return;
                HashSet<String> localIps = new HashSet<>();
                for (Device device : localDevices) {
                    if(device.isRemove()){
                        localIps.add(device.getIp());
                    }
                }
                if(localIps.size()==0) return;
                if (adapterDeviceAdd == null) return;
                List<Device> data1 = adapterDeviceAdd.getData();
                if (data1 == null || data1.size() == 0) return;
                List<Device> removes = new ArrayList<>();
                for (Device device : data1) {
                    if (localIps.contains(device.getIp())) {
                        removes.add(device);
                    }
                }
                // The adapter's own data list is changed in place, so notifyDataSetChanged is
                // needed to redraw.
                data1.removeAll(removes);
                adapterDeviceAdd.notifyDataSetChanged();
            }
        }
    }
}
