/*
 * Shows one stored Device in a set of text views. The Device arrives in the launching Intent as
 * the serializable extra "device". Each field is written to its view as is, or as "-" when empty,
 * and a comma-separated MAC list is shown one address per line. A custom action bar gives a title
 * and a back button that finishes the screen.
 */
package cn.fentelin.umanager.activity;

import android.app.ActionBar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.fentelin.umanager.R;
import cn.fentelin.umanager.data.Device;

public class ActivityDeviceMsg extends BaseActivity {

    private Device device;
    private TextView mTvSystem;
    private TextView mTvSn;
    private TextView mTvMac;
    private TextView mTvType;

    private TextView mTvName;
    private TextView mTvIp;
    private TextView mTvPost;
    private TextView mTvTime;

    @Override
    int getLayout() {
        return R.layout.activity_device_msg;
    }

    @Override
    void initActionBar() {
        ActionBar actionBar = getActionBar();
        if (actionBar == null) return;
        // A throwaway LinearLayout parent lets the inflater apply the root's layout params without
        // attaching the view; the view is attached as the action bar's custom view below.
        View view = LayoutInflater.from(this).inflate(R.layout.action_device_search, new LinearLayout(this), false);
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        actionBar.setCustomView(view);
        // The search screen uses the same action layout, and there this right icon restarts the
        // search; here it is hidden.
        view.findViewById(R.id.action_r_iv1).setVisibility(View.GONE);
        TextView tv_title = view.findViewById(R.id.action_tv_title);
        tv_title.setText(getString(R.string.dialog_device_msg));
        view.findViewById(R.id.action_l_iv1).setOnClickListener(v -> finish());
    }

    @Override
    void initView() {
        mTvSystem = findViewById(R.id.tv_system);
        mTvSn = findViewById(R.id.tv_sn);
        mTvMac = findViewById(R.id.tv_mac);
        mTvType = findViewById(R.id.tv_type);
        mTvTime = findViewById(R.id.tv_time);

        mTvIp = findViewById(R.id.tv_ip);
        mTvPost = findViewById(R.id.tv_post);
        mTvName = findViewById(R.id.tv_name);
    }

    @Override
    void initDate() {
        // Every branch below writes to view fields that initView sets, so initView must run first.
        // With no extra the method returns, and the views keep their layout text.
        device = (Device) getIntent().getSerializableExtra("device");
        if (device == null) return;
        if (!TextUtils.isEmpty(device.getIp())) {
            mTvIp.setText(device.getIp());
        } else {
            mTvIp.setText("-");
        }
        // Ports show "-" only when both are empty; otherwise they are joined with a slash, so 80
        // and 443 give "80/443" and an empty HTTPS port gives "80/".
        if (TextUtils.isEmpty(device.getHttp_port()) && TextUtils.isEmpty(device.getHttps_port())) {
            mTvPost.setText("-");
        } else {
            mTvPost.setText(device.getHttp_port() + "/" + device.getHttps_port());
        }
        if (!TextUtils.isEmpty(device.getName())) {
            mTvName.setText(device.getName());
        } else {
            mTvName.setText("-");
        }
        if (!TextUtils.isEmpty(device.getMac())) {
            String mac = device.getMac();
            if (mac.contains(",")) {
                String[] split = mac.split(",");
                if (split != null && split.length > 0) {
                    String s = "";
                    for (int i = 0; i < split.length; i++) {
                        // Each MAC gets a trailing newline and trim() drops the last one, so
                        // "aa,bb" shows as two lines; split drops trailing empty parts, so "aa,"
                        // shows just "aa".
                        s += split[i] + "\n";
                    }
                    mTvMac.setText(s.trim());
                }
            } else {
                mTvMac.setText(device.getMac());
            }
        } else {
            mTvMac.setText("-");
        }
        if (!TextUtils.isEmpty(device.getVersion())) {
            mTvSystem.setText(device.getVersion());
        } else {
            mTvSystem.setText("-");
        }
        if (!TextUtils.isEmpty(device.getSn())) {
            mTvSn.setText(device.getSn());
        } else {
            mTvSn.setText("-");
        }
        if (!TextUtils.isEmpty(device.getType())) {
            mTvType.setText(device.getType());
        } else {
            mTvType.setText("-");
        }
        if (!TextUtils.isEmpty(device.getUpTime())) {
            mTvTime.setText(device.getUpTime());
        } else {
            mTvTime.setText("-");
        }
    }

}
