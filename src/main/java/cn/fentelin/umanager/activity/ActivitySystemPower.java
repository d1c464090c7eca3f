/*
 * Offers shutdown, reboot and hibernation of the connected device, each behind a confirmation
 * dialog. Each button passes its Constants operation to operation, which picks the dialog's title
 * and message. showTipDialog posts the request only once the user confirms. After a successful
 * reply the app clears the activity stack back to ActivityDeviceSelect, so the user picks a device
 * again; the title bar's text button opens ActivityPowerPlan instead.
 */
package cn.fentelin.umanager.activity;

import android.app.ActionBar;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import cn.fentelin.umanager.R;
import cn.fentelin.umanager.data.Params;
import cn.fentelin.umanager.dialog.DialogMessage;
import cn.fentelin.umanager.utils.Constants;
import cn.fentelin.umanager.utils.ToastUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ejlchina.okhttps.OkHttps;

public class ActivitySystemPower extends BaseActivity {
    @Override
    void initActionBar() {
        ActionBar actionBar = getActionBar();
        if (actionBar != null) {
            // The custom bar with the power-plan and back controls is only installed when the
            // platform ActionBar is present.
            View customView = LayoutInflater.from(this).inflate(R.layout.action_system_power, new LinearLayout(this), false);
            actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
            actionBar.setCustomView(customView);
            View rightTV = customView.findViewById(R.id.action_r_tv1);
            rightTV.setOnClickListener(v -> {
                Intent intent = new Intent(this, ActivityPowerPlan.class);
                startActivity(intent);
            });
            View leftIv = customView.findViewById(R.id.action_l_iv1);
            leftIv.setOnClickListener(v -> {
                finish();
            });
        }
    }

    @Override
    void initView() {
        findViewById(R.id.power_shutdown).setOnClickListener(v -> {
            operation(Constants.POWER_SHUTDOWN);
        });
        findViewById(R.id.power_reboot).setOnClickListener(v -> {
            operation(Constants.POWER_REBOOT);
        });
        findViewById(R.id.power_dormancy).setOnClickListener(v -> {
            operation(Constants.POWER_HIBERNATION);
        });
    }

    private void operation(String operation) {
        // A string switch compares with equals, and every case label must be a compile-time
        // constant, so these Constants values are constant strings.
        switch (operation) {
            case Constants.POWER_SHUTDOWN:
                showTipDialog(getString(R.string.device_shutdown), getString(R.string.is_device_shutdown), operation);
                break;
            case Constants.POWER_REBOOT:
                showTipDialog(getString(R.string.device_reboot), getString(R.string.is_device_reboot), operation);
                break;
            case Constants.POWER_HIBERNATION:
                showTipDialog(getString(R.string.device_hibernatton), getString(R.string.is_device_hibernatton), operation);
                break;
            default:
                // Only other operation strings reach this; the three buttons above always match a
                // case, so none of them shows an empty dialog.
                showTipDialog("", "", operation);
                break;
        }
    }


    @Override
    int getLayout() {
        return R.layout.activity_system_power;
    }

    @Override
    void initDate() {

    }
    private void showTipDialog(String title , String message , String operation){
        new DialogMessage.Builder(ActivitySystemPower.this)
                .setTitle(title)
                .setMessage(message)
                .setConfirmCallback(new DialogMessage.ConfirmCallback() {
                    @Override
                    public void confirm() {
                        // The operation string itself is sent as the first field of Params,
                        // alongside the current token.
                        OkHttps.async(Constants.getUrl()).bind(this)
                                .setBodyPara(JSON.toJSON(new Params(operation, null, Constants.token)))
                                .setOnResBody(result -> {
                                    // An empty body, or one that fastjson parses to null, ends the
                                    // callback silently.
                                    if (result == null)
                                        return;
                                    JSONObject jo = JSON.parseObject(result.toString());
                                    if (jo == null) return;
                                    if (jo.containsKey("err")) {
                                        if (jo.getInteger("err") == 0) {
                                            ToastUtils.showIsShort(getString(R.string.operatr_success));
                                            Intent intent = new Intent(ActivitySystemPower.this, ActivityDeviceSelect.class);
                                            // finishAffinity then closes this activity and those
                                            // below it in the task, so back does not return to
                                            // this screen.
                                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                            startActivity(intent);
                                            finishAffinity();
                                        } else {
                                            // A failing err without errmsg gives no feedback.
                                            if (jo.containsKey("errmsg"))
                                                ToastUtils.showIsShort(jo.getString("errmsg"));
                                        }
                                    }
                                })
                                .post();
                    }
                })
                .show();
    }
}
