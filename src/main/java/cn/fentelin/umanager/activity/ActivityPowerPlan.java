/*
 * Loads, shows and edits a scheduled power plan with four entries: power on, shutdown, reboot and
 * hibernation. At startup it fetches the plan from the server, keeps it in powerPlan, sets each
 * switch from the entry's active flag and fills the time and day labels. Tapping a row opens a
 * time picker dialog whose hour and minute wheels and seven day checkboxes edit that entry in
 * place, then relabel every row. The save action copies the switch states into the active flags,
 * posts all four entries back and closes the screen on success. Row taps and save do nothing until
 * the plan has loaded.
 */
package cn.fentelin.umanager.activity;

import android.app.ActionBar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.fentelin.umanager.R;
import cn.fentelin.umanager.data.Params;
import cn.fentelin.umanager.data.power.PowerPlan;
import cn.fentelin.umanager.data.power.PowerPlanTime;
import cn.fentelin.umanager.utils.Constants;
import cn.fentelin.umanager.utils.ToastUtils;
import cn.fentelin.umanager.utils.http.Tags;
import cn.fentelin.umanager.view.MyInputToggle;
import cn.fentelin.umanager.view.MyToggleButton;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.contrarywind.view.WheelView;
import com.ejlchina.okhttps.OkHttps;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import qiu.niorgai.StatusBarCompat;

public class ActivityPowerPlan extends BaseActivity {
    private static final String TAG = "ActivityPowerPlan";
    private TextView title;
    /**
     * Rebuilt on every row tap; the dialog's submit and cancel buttons read this field, so it
     * refers to the picker most recently built.
     */
    private TimePickerView pvCustomTime;//自定义时间选择器

    /**
     * Null until getPowerPlan gets a successful reply; save and the row listeners check for null,
     * while refreshDate and the picker callback assume it is set. The picker edits its four
     * PowerPlanTime entries in place.
     */
    private PowerPlan powerPlan;

    /**
     * Day checkboxes from the dialog layout, bound again in customLayout each time a picker is
     * built; the number in each name is the week value that box reads from and writes to the
     * entry's week list.
     */
    private CheckBox plan_check_0;
    private CheckBox plan_check_1;
    private CheckBox plan_check_2;
    private CheckBox plan_check_3;
    private CheckBox plan_check_4;
    private CheckBox plan_check_5;
    private CheckBox plan_check_6;

    /**
     * Switches for the four entries; on save, each toggle state becomes that entry's active flag,
     * 1 for on and 0 for off.
     */
    private MyInputToggle power_plan_open, power_plan_shutdown, power_plan_reboot, power_plan_hibernation;

    /**
     * Tappable rows that open the time picker for the matching entry; showAndHide receives each
     * one together with its switch.
     */
    private LinearLayout power_plan_open_ll, power_plan_shutdown_ll, power_plan_reboot_ll, power_plan_hibernation_ll;

    private TextView power_plan_open_time, power_plan_open_plan, power_plan_shutdown_time, power_plan_shutdown_plan,
            power_plan_reboot_time, power_plan_reboot_plan, power_plan_hibernation_time, power_plan_hibernation_plan;


    @Override
    protected int getActionBarColor() {
        return getResources().getColor(R.color.white);
    }


    @Override
    int getLayout() {
        return R.layout.activity_power_plan;
    }

    @Override
    void initActionBar() {
        // Status bar icons use the light style before the custom bar is set up.
        StatusBarCompat.changeToLightStatusBar(this);
        ActionBar actionBar = this.getActionBar();
        if (actionBar != null) {
            LayoutInflater inflater = LayoutInflater.from(this);
            // The new LinearLayout only supplies layout params for inflating; with attachToRoot
            // false the view is not added to it.
            View view = inflater.inflate(R.layout.action_power_plan, new LinearLayout(this), false);
            // Passing only DISPLAY_SHOW_CUSTOM replaces every display option, so the bar shows
            // just the custom view.
            actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
            actionBar.setCustomView(view);
            title = view.findViewById(R.id.action_tv_title);
            view.findViewById(R.id.action_l_iv1).setOnClickListener(v -> finish());
            // Tapping this text sends the edited plan to the server.
            findViewById(R.id.action_r_tv1).setOnClickListener(view1 -> {
                save();
            });
        }
    }

    private void save() {
        // nothing to save until the plan has been loaded
        if (powerPlan == null) {
            return;
        }
        // Only the active flags come from the switches here; hour, minute and week were already
        // written into the entries by the picker callback.
        powerPlan.getPoweron().setActive(power_plan_open.getToggle() ? 1 : 0);
        powerPlan.getShutdown().setActive(power_plan_shutdown.getToggle() ? 1 : 0);
        powerPlan.getReboot().setActive(power_plan_reboot.getToggle() ? 1 : 0);
        powerPlan.getHibernation().setActive(power_plan_hibernation.getToggle() ? 1 : 0);

        // The body groups the four entries under fixed keys, as in
        // {"poweron":{...},"shutdown":{...},"reboot":{...},"hibernation":{...}}; fastjson converts
        // each entry through its getters.
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("poweron", JSON.toJSON(powerPlan.getPoweron()));
        jsonObject.put("shutdown", JSON.toJSON(powerPlan.getShutdown()));
        jsonObject.put("reboot", JSON.toJSON(powerPlan.getReboot()));
        jsonObject.put("hibernation", JSON.toJSON(powerPlan.getHibernation()));
        Log.e(TAG, "save: " + jsonObject);

        // Sent with the change command and the token; bind ties the call to this activity and the
        // LOADING tag marks the request.
        OkHttps.async(Constants.getUrl())
                .bind(this).tag(Tags.LOADING)
                .setBodyPara(JSON.toJSON(new Params(Constants.POWER_SCHEDULED_CHANGE, jsonObject, Constants.token)))
                .setOnResBody(body -> {
                    JSONObject jsonResult = JSON.parseObject(body.toString());
                    // Success needs an err key equal to 0, and then a toast appears and the screen
                    // closes; any other reply leaves the screen open with no message.
                    if (jsonResult.containsKey("err") && jsonResult.getInteger("err") == 0) {
                        ToastUtils.showIsShort(getString(R.string.update_sueecss));
                        finish();
                    }
                }).post();
    }

    /**
     * Rewrites all eight labels from powerPlan, so it must run only after the plan has loaded.
     * Each time shows as hour:minute with both parts passed through model_int, and each day line
     * comes from getDate.
     */
    private void refreshDate() {
        power_plan_open_time.setText(model_int.format(powerPlan.getPoweron().getHour()) + ":" + model_int.format(powerPlan.getPoweron().getMinute()));
        power_plan_shutdown_time.setText(model_int.format(powerPlan.getShutdown().getHour()) + ":" + model_int.format(powerPlan.getShutdown().getMinute()));
        power_plan_reboot_time.setText(model_int.format(powerPlan.getReboot().getHour()) + ":" + model_int.format(powerPlan.getReboot().getMinute()));
        power_plan_hibernation_time.setText(model_int.format(powerPlan.getHibernation().getHour()) + ":" + model_int.format(powerPlan.getHibernation().getMinute()));

        power_plan_open_plan.setText(getDate(powerPlan.getPoweron().getWeek()));
        power_plan_shutdown_plan.setText(getDate(powerPlan.getShutdown().getWeek()));
        power_plan_reboot_plan.setText(getDate(powerPlan.getReboot().getWeek()));
        power_plan_hibernation_plan.setText(getDate(powerPlan.getHibernation().getWeek()));
    }

    /**
     * Turns an entry's week list into display text. Values are checked in the fixed order 1 to 6
     * and then 0, so list order has no effect: {0, 3} gives day_3 before day_7. An empty list
     * gives an empty string, any list with seven elements gives day_all, and values outside 0–6
     * add nothing.
     */
    private String getDate(List<Integer> integers) {
        if (integers.size() == 0) {
            return "";
        }
        StringBuilder stringBuilder = new StringBuilder();
        if (integers.size() == 7) {
            return getString(R.string.day_all);
        }
        if (integers.contains(1))
            stringBuilder.append(getString(R.string.day_1));
        if (integers.contains(2))
            stringBuilder.append(getString(R.string.day_2));
        if (integers.contains(3))
            stringBuilder.append(getString(R.string.day_3));
        if (integers.contains(4))
            stringBuilder.append(getString(R.string.day_4));
        if (integers.contains(5))
            stringBuilder.append(getString(R.string.day_5));
        if (integers.contains(6))
            stringBuilder.append(getString(R.string.day_6));
        // Value 0 maps to day_7 and is always appended last.
        if (integers.contains(0))
            stringBuilder.append(getString(R.string.day_7));
        String str = stringBuilder.toString();
        // Reached when the list held only values outside 0–6.
        if (str.length() == 0) {
            return "";
        }
        // The final character of the joined text is cut, so for {1, 3} the result is day_1
        // followed by day_3 without its last character.
        return str.substring(0, str.length() - 1);
    }

    @Override
    void initView() {
        power_plan_open_ll = findViewById(R.id.power_plan_open_ll);
        power_plan_shutdown_ll = findViewById(R.id.power_plan_shutdown_ll);
        power_plan_reboot_ll = findViewById(R.id.power_plan_reboot_ll);
        power_plan_hibernation_ll = findViewById(R.id.power_plan_hibernation_ll);
        // Taps before the plan has loaded are ignored; after that, the row's own PowerPlanTime
        // goes to the picker, which edits that object directly.
        power_plan_open_ll.setOnClickListener(view -> {
            if (powerPlan != null) {
                showDialog(powerPlan.getPoweron());
            }
        });
        power_plan_shutdown_ll.setOnClickListener(view -> {
            if (powerPlan != null) {
                showDialog(powerPlan.getShutdown());
            }
        });
        power_plan_reboot_ll.setOnClickListener(view -> {
            if (powerPlan != null) {
                showDialog(powerPlan.getReboot());
            }
        });
        power_plan_hibernation_ll.setOnClickListener(view -> {
            if (powerPlan != null) {
                showDialog(powerPlan.getHibernation());
            }
        });
        power_plan_open = findViewById(R.id.power_plan_open);
        // Every change, on or off, passes the row and its switch to showAndHide; the new state
        // argument is not used here.
        power_plan_open.getToggleButton().setOnToggleListener(new MyToggleButton.onToggleListener() {
            @Override
            public void onToggle(MyToggleButton toggleButton, boolean on) {
                showAndHide(power_plan_open_ll, power_plan_open);
            }
        });

        power_plan_shutdown = findViewById(R.id.power_plan_shutdown);
        power_plan_shutdown.getToggleButton().setOnToggleListener(new MyToggleButton.onToggleListener() {
            @Override
            public void onToggle(MyToggleButton toggleButton, boolean on) {
                showAndHide(power_plan_shutdown_ll, power_plan_shutdown);
            }
        });

        power_plan_reboot = findViewById(R.id.power_plan_reboot);
        power_plan_reboot.getToggleButton().setOnToggleListener(new MyToggleButton.onToggleListener() {
            @Override
            public void onToggle(MyToggleButton toggleButton, boolean on) {
                showAndHide(power_plan_reboot_ll, power_plan_reboot);
            }
        });

        power_plan_hibernation = findViewById(R.id.power_plan_hibernation);
        power_plan_hibernation.getToggleButton().setOnToggleListener(new MyToggleButton.onToggleListener() {
            @Override
            public void onToggle(MyToggleButton toggleButton, boolean on) {
                showAndHide(power_plan_hibernation_ll, power_plan_hibernation);
            }
        });
        power_plan_open.setTag(0);
        power_plan_shutdown.setTag(0);
        power_plan_reboot.setTag(0);
        power_plan_hibernation.setTag(0);
        power_plan_open_time = findViewById(R.id.power_plan_open_time);
        power_plan_open_plan = findViewById(R.id.power_plan_open_plan);
        power_plan_shutdown_time = findViewById(R.id.power_plan_shutdown_time);
        power_plan_shutdown_plan = findViewById(R.id.power_plan_shutdown_plan);
        power_plan_reboot_time = findViewById(R.id.power_plan_reboot_time);
        power_plan_reboot_plan = findViewById(R.id.power_plan_reboot_plan);
        power_plan_hibernation_time = findViewById(R.id.power_plan_hibernation_time);
        power_plan_hibernation_plan = findViewById(R.id.power_plan_hibernation_plan);
    }



    /**
     * Builds and shows a fresh picker for the given entry; no picker is reused between taps.
     */
    private void showDialog(PowerPlanTime time) {
        initCustomTimePicker(time);
    }

    @Override
    void initDate() {
        getPowerPlan();
    }

    /**
     * 时间选择器
     */
    private void initCustomTimePicker(PowerPlanTime powerPlanTime) {
        // Only hour and minute of selectedDate matter, because only those wheels are enabled; the
        // other fields come from the current date. With a null entry the wheels start at the
        // current time.
        Calendar currentDate = Calendar.getInstance();
        Calendar selectedDate = Calendar.getInstance();
        if (powerPlanTime != null)
            selectedDate.set(currentDate.get(Calendar.YEAR), currentDate.get(Calendar.MONTH), currentDate.get(Calendar.DAY_OF_WEEK), powerPlanTime.getHour(), powerPlanTime.getMinute(), currentDate.get(Calendar.SECOND));
        Calendar startDate = Calendar.getInstance();
        startDate.set(2014, 1, 23);
        Calendar endDate = Calendar.getInstance();
        endDate.set(2027, 2, 28);

        //时间选择器 ，自定义布局
        pvCustomTime = new TimePickerBuilder(ActivityPowerPlan.this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                // Writes straight into the entry held by powerPlan, so the change stays in memory
                // and reaches the server only when save runs.
                powerPlanTime.setHour(date.getHours());
                powerPlanTime.setMinute(date.getMinutes());

                // A new list replaces the old week list, built from the checkboxes in the order 1
                // to 6 and then 0: boxes 2 and 0 checked give [2, 0], and no box checked gives an
                // empty list, which getDate shows as blank.
                List<Integer> week = new ArrayList<>();
                if (plan_check_1.isChecked())
                    week.add(1);
                if (plan_check_2.isChecked())
                    week.add(2);
                if (plan_check_3.isChecked())
                    week.add(3);
                if (plan_check_4.isChecked())
                    week.add(4);
                if (plan_check_5.isChecked())
                    week.add(5);
                if (plan_check_6.isChecked())
                    week.add(6);
                if (plan_check_0.isChecked())
                    week.add(0);
                powerPlanTime.setWeek(week);

                Log.e("TAG", "onTimeSelect: " + powerPlanTime.toString());
                Log.e("TAG", "onTimeSelect: " + powerPlan.toString());
                // Relabels all four rows, not just the edited one.
                refreshDate();
            }
        }).setDate(selectedDate).setRangDate(startDate, endDate)
                .setLayoutRes(R.layout.dialog_power_plan, new CustomListener() {

                    @Override
                    public void customLayout(View v) {
                        //自定义布局中的控件初始化及事件处理
                        v.findViewById(R.id.submit).setOnClickListener(v1 -> {
                            // returnData passes the wheel time to onTimeSelect before the dialog
                            // closes; cancel only dismisses, so the entry keeps its old values.
                            pvCustomTime.returnData();
                            pvCustomTime.dismiss();
                        });
                        v.findViewById(R.id.cancel).setOnClickListener(v12 -> pvCustomTime.dismiss());

                        // These fields are bound again to this dialog's views on every build, so
                        // onTimeSelect reads the boxes of the dialog that was confirmed.
                        plan_check_1 = v.findViewById(R.id.plan_check_1);
                        plan_check_2 = v.findViewById(R.id.plan_check_2);
                        plan_check_3 = v.findViewById(R.id.plan_check_3);
                        plan_check_4 = v.findViewById(R.id.plan_check_4);
                        plan_check_5 = v.findViewById(R.id.plan_check_5);
                        plan_check_6 = v.findViewById(R.id.plan_check_6);
                        plan_check_0 = v.findViewById(R.id.plan_check_0);
                        // With no entry or no week list, the boxes keep their layout defaults.
                        if (powerPlanTime == null || powerPlanTime.getWeek() == null) {
                            return;
                        }
                        // Each box is set both ways, so its state matches whether its value is in
                        // the entry's week list, whatever the layout default.
                        if (powerPlanTime.getWeek().contains(1))
                            plan_check_1.setChecked(true);
                        else
                            plan_check_1.setChecked(false);
                        if (powerPlanTime.getWeek().contains(2))
                            plan_check_2.setChecked(true);
                        else
                            plan_check_2.setChecked(false);
                        if (powerPlanTime.getWeek().contains(3))
                            plan_check_3.setChecked(true);
                        else
                            plan_check_3.setChecked(false);
                        if (powerPlanTime.getWeek().contains(4))
                            plan_check_4.setChecked(true);
                        else
                            plan_check_4.setChecked(false);
                        if (powerPlanTime.getWeek().contains(5))
                            plan_check_5.setChecked(true);
                        else
                            plan_check_5.setChecked(false);
                        if (powerPlanTime.getWeek().contains(6))
                            plan_check_6.setChecked(true);
                        else
                            plan_check_6.setChecked(false);
                        if (powerPlanTime.getWeek().contains(0))
                            plan_check_0.setChecked(true);
                        else
                            plan_check_0.setChecked(false);
                    }
                })
                .setContentTextSize(18)
                .setType(new boolean[]{false, false, false, true, true, false})
                .setLabel("年", "月", "", "", "", "秒")
                .setLineSpacingMultiplier(2.0f)
                .setTextXOffset(0, 0, 0, 0, 0, -40)
                .isCenterLabel(true)
                .isDialog(true)
                .isAlphaGradient(true)
                .setItemVisibleCount(5)
                .setOutSideCancelable(true)
                .setTextColorCenter(getResources().getColor(R.color.control_name))
                .setDividerColor(getResources().getColor(R.color.user_selected))
                .setLineSpacingMultiplier(2f)
                .setDividerType(WheelView.DividerType.WRAP)
                .setTitleSize(20)
                .build();
        // The chosen time arrives later through onTimeSelect, and only when submit is tapped.
        pvCustomTime.show();
    }


    private void getPowerPlan() {
        // Asks for the plan with the get command and no payload, tied to this activity as in save.
        OkHttps.async(Constants.getUrl())
                .bind(this).tag(Tags.LOADING)
                .setBodyPara(JSON.toJSON(new Params(Constants.POWER_GETPLAN, null, Constants.token)))
                .setOnResBody(body -> {
                    Log.i("TAG", "power_scheduled_acquit" + body);
                    JSONObject jsonResult = JSON.parseObject(body.toString());
                    if (jsonResult.containsKey("err")) {
                        if (jsonResult.getInteger("err") == 0) {
                            if (jsonResult.containsKey("results")) {
                                // results is turned back into text and parsed as a PowerPlan,
                                // replacing any earlier plan object.
                                powerPlan = JSON.parseObject(String.valueOf(jsonResult.getJSONObject("results")), PowerPlan.class);

                                // An active flag of 1 turns the switch on. Any other value turns
                                // it off and also passes the row to showAndHide, which is not
                                // called for active entries. The same pattern repeats for the
                                // other three entries.
                                if (powerPlan.getPoweron().getActive() == 1) {
                                    power_plan_open.setValue(true);
                                } else {
                                    power_plan_open.setValue(false);
                                    showAndHide(power_plan_open_ll, power_plan_open);
                                }
                                if (powerPlan.getShutdown().getActive() == 1) {
                                    power_plan_shutdown.setValue(true);
                                } else {
                                    power_plan_shutdown.setValue(false);
                                    showAndHide(power_plan_shutdown_ll, power_plan_shutdown);
                                }
                                if (powerPlan.getReboot().getActive() == 1) {
                                    power_plan_reboot.setValue(true);
                                } else {
                                    power_plan_reboot.setValue(false);
                                    showAndHide(power_plan_reboot_ll, power_plan_reboot);
                                }
                                if (powerPlan.getHibernation().getActive() == 1) {
                                    power_plan_hibernation.setValue(true);
                                } else {
                                    power_plan_hibernation.setValue(false);
                                    showAndHide(power_plan_hibernation_ll, power_plan_hibernation);
                                }
                                // Labels are filled only after powerPlan and all four switches are
                                // set.
                                refreshDate();
                            }
                        } else {
                            // A non-zero err shows errmsg when present; a reply without err, or
                            // with a zero err but no results, changes nothing.
                            if (jsonResult.containsKey("errmsg"))
                                ToastUtils.showIsShort(jsonResult.getString("errmsg"));
                        }
                    }
                }).post();
    }

}
