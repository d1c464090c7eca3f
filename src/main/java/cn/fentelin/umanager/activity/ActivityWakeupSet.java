/*
 * Lets the user pick one device from a drop-down list passed in by the caller, shows that device's
 * MAC addresses one per line, and then either marks it removed in the ObjectBox store or sends it
 * Wake-on-LAN packets. initDate fills the adapter that initView created, so BaseActivity's
 * onCreate order matters here. The current choice is held in two places: each Device's select flag
 * and the mDevice field. Wakeup runs on a worker thread, and WakeOnLan reports back through the
 * awake callback. That callback posts MSG_WAKE_FAIL or MSG_WAKE_SUCCESS to commHandler, so
 * handleMessageInfo shows the toast on the main thread.
 */
package cn.fentelin.umanager.activity;

import android.app.ActionBar;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.fentelin.umanager.R;
import cn.fentelin.umanager.adapter.WakeupSetAdapter;
import cn.fentelin.umanager.data.Device;
import cn.fentelin.umanager.database.ObjectBox;
import cn.fentelin.umanager.utils.ToastUtils;
import cn.fentelin.umanager.utils.WakeOnLan;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;

import java.io.IOException;
import java.util.List;

public class ActivityWakeupSet extends BaseActivity implements View.OnClickListener {
    private LinearLayout mLlSelect;
    private TextView mTvRemove;
    private TextView mTvWakeup;
    private EditText mEdtMac;
    private LinearLayout mLlListParent;
    private RecyclerView mRecyclerView;
    /**
     * Handler message codes: awake.fail posts MSG_WAKE_FAIL and awake.success posts
     * MSG_WAKE_SUCCESS. handleMessageInfo turns them into the error and success toasts.
     */
    private static final int MSG_WAKE_FAIL = 1;
    private static final int MSG_WAKE_SUCCESS = 2;
    /**
     * Set to the picked device's name when an item is clicked, and reset to empty after a remove.
     */
    private String name;

    /**
     * Last device picked from the list. It stays null until an item is clicked, and the remove
     * button does nothing while it is null.
     */
    private Device mDevice;
    private WakeupSetAdapter mWakeupSetAdapter;
    /**
     * Built in initDate and passed to every wakeup call. It can fire on the worker thread, so it
     * only posts handler messages.
     */
    private WakeOnLan.awake awake;

    @Override
    void initActionBar() {
        ActionBar actionBar = getActionBar();
        if (actionBar != null) {
            // A throwaway LinearLayout parent with attachToRoot false gives the inflated bar
            // layout params without attaching it anywhere.
            View view = LayoutInflater.from(this).inflate(R.layout.action_device_search, new LinearLayout(this), false);
            actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
            actionBar.setCustomView(view);
            ((TextView) view.findViewById(R.id.action_tv_title)).setText("设置局域网唤醒");
            // The back arrow and the back key both return RESULT_OK, so the caller sees the same
            // result whichever way the user leaves.
            view.findViewById(R.id.action_l_iv1).setOnClickListener(v -> {
                setResult(RESULT_OK);
                finish();
            });
            view.findViewById(R.id.action_r_iv1).setVisibility(View.GONE);
        }
    }

    @Override
    void initView() {
        mLlSelect = findViewById(R.id.ll_select);
        mTvRemove = findViewById(R.id.tv_remove);
        mTvWakeup = findViewById(R.id.tv_wakeup);
        mEdtMac = findViewById(R.id.edt_mac);
        mLlListParent = findViewById(R.id.ll_list_parent);
        mRecyclerView = findViewById(R.id.recyclerView);
        mLlSelect.setOnClickListener(this);
        mTvRemove.setOnClickListener(this);
        mTvWakeup.setOnClickListener(this);
        // Tapping the backdrop around the list closes the list (see onClick).
        mLlListParent.setOnClickListener(this);
        mEdtMac.setOnClickListener(this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(layoutManager);
        mWakeupSetAdapter = new WakeupSetAdapter(R.layout.wakeup_set_item);
        mRecyclerView.setAdapter(mWakeupSetAdapter);
        mWakeupSetAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                List<?> data = adapter.getData();
                // Clears every other flag so only the clicked row is marked. The wakeup button
                // acts on the first flagged row, so this keeps selection single.
                for (int i = 0; i < data.size(); i++) {
                    Device device = (Device) data.get(i);
                    if (i == position) {
                        device.setSelect(true);
                    } else {
                        device.setSelect(false);
                    }
                }
                mDevice = (Device) adapter.getData().get(position);
                if (!TextUtils.isEmpty(mDevice.getMac())) {
                    String mac = mDevice.getMac();
                    // Example: a stored value "AA,BB" is shown as "AA\nBB". The trim removes the
                    // newline that the loop adds after the last part.
                    if (mac.contains(",")) {
                        String[] split = mac.split(",");
                        if (split != null && split.length > 0) {
                            String s = "";
                            for (int j = 0; j < split.length; j++) {
                                s = s + split[j] + "\n";
                            }
                            mEdtMac.setText(s.trim());
                        }
                    } else {
                        mEdtMac.setText(mDevice.getMac());
                    }
                } else {
                    mEdtMac.setText("");
                }
                name = mDevice.getName();
                mLlListParent.setVisibility(View.GONE);
                // Redraws all rows so each row's selected look follows the flags just changed.
                mWakeupSetAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    void initDate() {
        // Creates commHandler before the awake callback exists, so a callback can always post to
        // it.
        initHandler();
        Bundle extras = getIntent().getExtras();
        // Expects the caller to put a List<Device> under "DATAS". When that value is null, the
        // adapter keeps its empty list.
        List<Device> datas = (List<Device>) extras.get("DATAS");
        if (datas != null) {
            mWakeupSetAdapter.setList(datas);
        }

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

    @Override
    int getLayout() {
        return R.layout.activity_wakeup_set;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_select:
            // Tapping either the selector row or the MAC field opens the list if it is closed and
            // closes it if it is open.
            case R.id.edt_mac:
                if (mLlListParent.getVisibility() == View.VISIBLE) {
                    mLlListParent.setVisibility(View.GONE);
                } else {
                    mLlListParent.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.ll_list_parent:
                mLlListParent.setVisibility(View.GONE);
                break;
            case R.id.tv_remove:
                if (mDevice == null) {
                    return;
                }
                // Removing needs a picked device and non-empty MAC text. An empty field only shows
                // a toast.
                if (TextUtils.isEmpty(mEdtMac.getText().toString())) {
                    ToastUtils.showIsShort("设备地址不能为空");
                    return;
                } else {
                    List<Device> devices = mWakeupSetAdapter.getData();
                    // Drops the device from the adapter's list in memory. The stored record is
                    // updated next, not deleted.
                    devices.remove(mDevice);
                    List<Device> deviceAll = ObjectBox.get().boxFor(Device.class).getAll();
                    if (deviceAll != null && deviceAll.size() > 0) {
                        // mark the first stored device with the same IP as removed
                        for (Device d : deviceAll) {
                            // Rows are matched by IP. The picked device's current fields are
                            // copied onto the stored row before it is flagged removed, so the
                            // record stays complete.
                            if (d.getIp().equals(mDevice.getIp())) {
                                d.setMac(mDevice.getMac());
                                d.setRemove(true);
                                d.setName(mDevice.getName());
                                d.setOnline(mDevice.isOnline());
                                d.setType(mDevice.getType());
                                ObjectBox.get().boxFor(Device.class).put(d);
                                break;
                            }
                        }
                    }
                    mEdtMac.setText("");
                    name = "";
                    // Refreshes the list so the removed row disappears. The MAC field and name are
                    // cleared just above.
                    mWakeupSetAdapter.notifyDataSetChanged();
                }
                break;
            case R.id.tv_wakeup:
                List<Device> data = mWakeupSetAdapter.getData();
                // only the picked device is woken up
                for (Device device : data) {
                    if (!device.isSelect()) {
                        continue;
                    }
                    // The packets go out on a new thread because Android does not allow network
                    // I/O on the main thread.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            awakeDevice(device, awake);
                        }
                    }).start();
                    // Stops after the first selected device, so each tap starts at most one
                    // thread.
                    break;
                }
                break;
        }
    }

    /**
     * Sends one packet per comma-separated address. An empty MAC sends nothing. The catch is
     * outside the loop, so an IOException on one address skips the remaining ones and reports a
     * failure.
     */
    private void awakeDevice(Device device, WakeOnLan.awake awake) {
        try {
            // Logs the whole stored string before it is split.
            Log.e("TAG", "mac:" + device.getMac());
            if (!TextUtils.isEmpty(device.getMac())) {
                String mac = device.getMac();
                if (mac.contains(",")) {
                    String[] split = mac.split(",");
                    if (split != null && split.length > 0) {
                        for (int i = 0; i < split.length; i++) {
                            Log.e("TAG", "mac:" + split[i]);
                            // The same callback goes to each address, so each call may report its
                            // own result.
                            WakeOnLan.wakeup(split[i], awake);
                        }
                    }
                } else {
                    WakeOnLan.wakeup(mac, awake);
                }
            }
        } catch (IOException e) {
            Log.e("TAG", e.getMessage());
            e.printStackTrace();
            // Sends MSG_WAKE_FAIL through the handler, which shows the send-error toast.
            awake.fail();
        }
    }

    @Override
    public void handleMessageInfo(Message msg) {
        // Lets the base class handle the message first. Only the two wake codes are acted on here.
        super.handleMessageInfo(msg);
        switch (msg.what) {
            case MSG_WAKE_FAIL:
                ToastUtils.showIsShort(getString(R.string.send_err));
                break;
            case MSG_WAKE_SUCCESS:
                ToastUtils.showIsShort(getString(R.string.send_success));
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Gives the hardware back key the same result as the action-bar back arrow.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            setResult(RESULT_OK);
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
