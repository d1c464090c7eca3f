/*
 * Shows a device's status screen: CPU and memory gauges, hostname, uptime, load, kernel version, a
 * two-column grid of temperature rows and two rolling charts of disk read and write speed.
 * initDate calls getVersion, whose reply either renders a new-style payload and picks the new
 * polling path (err 0) or sets isOldVersion and starts the old path (err 9987). Polling runs
 * through mHandler: each message fires one request, and a successful reply re-posts the same
 * message 2000 ms later, so each loop waits for its reply before asking again. canRefresh, set by
 * onResume, onPause and onHiddenChanged, gates every request and every re-post. readPoints and
 * writePoints keep at most 10 samples each for the charts.
 */
package cn.fentelin.umanager.fragment;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.fentelin.umanager.R;
import cn.fentelin.umanager.adapter.AdapterSystemVolume;
import cn.fentelin.umanager.data.Params;
import cn.fentelin.umanager.data.Volume;
import cn.fentelin.umanager.data.unsadate.DiskInfo;
import cn.fentelin.umanager.data.unsadate.SystemInfoBean;
import cn.fentelin.umanager.data.unsadate.UnasAll;
import cn.fentelin.umanager.utils.AAChartCoreLib.AAChartCreator.AAChartModel;
import cn.fentelin.umanager.utils.AAChartCoreLib.AAChartCreator.AAChartView;
import cn.fentelin.umanager.utils.AAChartCoreLib.AAChartCreator.AASeriesElement;
import cn.fentelin.umanager.utils.AAChartCoreLib.AATools.AAColor;
import cn.fentelin.umanager.utils.AAChartCoreLib.AATools.AAGradientColor;
import cn.fentelin.umanager.utils.AAChartCoreLib.AATools.AALinearGradientDirection;
import cn.fentelin.umanager.utils.Constants;
import cn.fentelin.umanager.utils.FileUtil;
import cn.fentelin.umanager.view.CircleProgressView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ejlchina.okhttps.OkHttps;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Uses the inherited view and dialog fields: view supplies every widget looked up in initView, and
 * dialog is shown when polling restarts and dismissed in the reply callbacks.
 */
public class FragmentSystem extends BaseFragment {

    private RecyclerView recyclerView;
    /**
     * Each gauge is paired with a TextView (cpv_cpu_tv, cpv_ram_tv) that shows the same percentage
     * as text with one decimal.
     */
    private CircleProgressView cpv_cpu, cpv_ram;
    private TextView cpv_cpu_tv, cpv_ram_tv, system_name, system_time, system_load, system_version, tv_speed1, tv_speed2;
    /**
     * Holds the temperature rows; every successful refresh replaces its whole list rather than
     * updating single rows.
     */
    private AdapterSystemVolume adapterSystemVolume;


    /**
     * Restarts polling when the fragment becomes visible again. When it is hidden, canRefresh goes
     * false but queued messages stay; each one still reaches its request method, returns at the
     * canRefresh check and so does not re-post.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        canRefresh = !hidden;
        if (canRefresh) {
            dialog.show();
            //请求数据
            if (isOldVersion) {
                // The old path runs two independent loops, one for system info and one for disk
                // speed points, because the old reply carries no speed. The new path gets speed in
                // the same reply and needs only one loop.
                mHandler.sendEmptyMessage(MSG_REFRESH_OLD);
                mHandler.sendEmptyMessage(MSG_GETPOINT);
            } else {
                mHandler.sendEmptyMessage(MSG_REFRESH_NEW);
            }
        }
    }

    /**
     * The two gradients must be built before getVolumeR and getVolumeW run, because those models
     * read linearGradientColor1 and linearGradientColor2 when they are built; in the other order
     * their fillColor would still be null.
     */
    @Override
    void initView() {
        recyclerView = view.findViewById(R.id.recyclerView);
        cpv_cpu = view.findViewById(R.id.cpv_cpu);
        cpv_ram = view.findViewById(R.id.cpv_ram);
        cpv_cpu_tv = view.findViewById(R.id.cpv_cpu_tv);
        cpv_ram_tv = view.findViewById(R.id.cpv_ram_tv);
        system_name = view.findViewById(R.id.system_name);
        system_time = view.findViewById(R.id.system_time);
        system_load = view.findViewById(R.id.system_load);
        system_version = view.findViewById(R.id.system_version);
        linearGradientColor1 = AAGradientColor.linearGradient(
                AALinearGradientDirection.ToBottom,
                "rgba(254,192,101,1)",//设置渐变的起始颜色
                "rgba(254,209,86,0.11)"//设置渐变的结束颜色
        );
        linearGradientColor2 = AAGradientColor.linearGradient(
                AALinearGradientDirection.ToBottom,
                "rgba(161,211,251,1)",//设置渐变的起始颜色
                "rgba(161,211,251,0.11)"//设置渐变的结束颜色
        );
        tv_speed1 = view.findViewById(R.id.tv_speed1);
        tv_speed2 = view.findViewById(R.id.tv_speed2);
        // Runs after the gradients above are set, for the reason given on this method.
        aaChartModelR = getVolumeR();
        aaChartModelW = getVolumeW();
        AAChartViewR = view.findViewById(R.id.AAChartViewR);
        AAChartViewW = view.findViewById(R.id.AAChartViewW);
        // The first draw shows the single 0.0 seed point of each model. Later refreshes replace
        // only the series data through aa_onlyRefreshTheChartDataWithChartOptionsSeriesArray, so
        // the chart options set here stay in force.
        AAChartViewR.aa_drawChartWithChartModel(aaChartModelR);
        AAChartViewW.aa_drawChartWithChartModel(aaChartModelW);
    }

    /**
     * The three codes only need to differ from one another; each maps to one request method in
     * mHandler.
     */
    private static final int MSG_REFRESH_OLD = 122;//老版本刷新
    private static final int MSG_REFRESH_NEW = 121;//新版本刷新
    /**
     * Code for the old path's speed-point loop handled by getPoint; the new path never posts it.
     */
    private static final int MSG_GETPOINT = 123;

    /**
     * Written only in getVersion's callback. It stays false until a 9987 reply arrives, so until
     * then any restart from onResume or onHiddenChanged takes the new path.
     */
    private boolean isOldVersion = false;//是否为老版本

    /**
     * Routes each message code to its request method. The loops continue only because the reply
     * callbacks post delayed messages back here, and they stop when those callbacks skip the
     * re-post.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_REFRESH_OLD:
                    getOldDate();
                    break;
                case MSG_REFRESH_NEW:
                    getNewDate();
                    break;
                case MSG_GETPOINT:
                    getPoint();
                    break;
            }
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        // Same restart as in onHiddenChanged. onPause cleared canRefresh, so it is set again here
        // while the fragment is shown.
        canRefresh = !isHidden();
        if (canRefresh) {
            dialog.show();
            //请求数据
            if (isOldVersion) {
                mHandler.sendEmptyMessage(MSG_REFRESH_OLD);
                mHandler.sendEmptyMessage(MSG_GETPOINT);
            } else {
                mHandler.sendEmptyMessage(MSG_REFRESH_NEW);
            }
        }
    }

    /**
     * The adapter starts empty and is attached before getVersion is called, because getVersion's
     * callback fills adapterSystemVolume.
     */
    @Override
    void initDate() {
        adapterSystemVolume = new AdapterSystemVolume(new ArrayList<>(), getContext());
        recyclerView.smoothScrollToPosition(0);
        // Two columns, so temperature rows are laid out in pairs.
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        // With nested scrolling off, the grid does not take part in nested scrolling, so a
        // surrounding scroll container moves the page as a whole.
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setAdapter(adapterSystemVolume);
        getVersion();
    }

    @Override
    int getLayout() {
        return R.layout.fragment_system;
    }

    /**
     * Both steps are needed. Removing messages cancels queued delayed refreshes. Clearing
     * canRefresh stops a reply that is already in flight from re-posting, because every re-post
     * checks it; without that, such a reply would restart the loop after the pause.
     */
    @Override
    public void onPause() {
        super.onPause();
        canRefresh = false;
        mHandler.removeMessages(MSG_GETPOINT);
        mHandler.removeMessages(MSG_REFRESH_OLD);
        mHandler.removeMessages(MSG_REFRESH_NEW);
    }

    /**
     * Starts true so the getVersion call from initDate goes out.
     */
    private boolean canRefresh = true;

    /**
     * Sends the new-style status request once and uses the err code to choose the polling path. On
     * err 0 it renders the reply right away, in the same way as getNewDate, so the first screen
     * fills without waiting for a poll. On err 9987 it renders nothing and starts the two old-path
     * loops.
     */
    private void getVersion() {

        if (!canRefresh) {
            return;
        }

        // The body is the JSON form of Params built from the SYSTEM_LOOKOUT command and the stored
        // token; the second field is null. getNewDate sends this same request.
        OkHttps.async(Constants.getUrl()).bind(this).setBodyPara(JSON.toJSON(new Params(Constants.SYSTEM_LOOKOUT, null, Constants.token))).setOnResBody(body -> {
            JSONObject obj = JSON.parseObject(body.toString());
            // A reply without an err key is dropped: nothing is rendered and no loop is armed.
            if (obj.containsKey("err")) {
                int errCode = obj.getInteger("err");
                if (errCode == 0) {//新版
                    isOldVersion = false;
                    SystemInfoBean bean = JSON.toJavaObject(obj.getJSONObject("results"), SystemInfoBean.class);
                    if (bean == null) {
                        dialog.dismiss();
                        return;
                    }
                    List<Volume> datas = new ArrayList<>();
                    if (bean.getCpu() != null) {
                        // Each Volume row holds a name, Celsius and Fahrenheit rounded to one
                        // decimal, and a label. For example, 45.26 and 113.47 give "45.3℃/113.5℉".
                        // A CPU reading below 0.01, such as 0, gives an empty label.
                        Volume data = new Volume("CPU",
                                round(bean.getCpu().getTemperature(), 1),
                                round(bean.getCpu().getFahrenheit(), 1),
                                bean.getCpu().getTemperature() < 0.01 ? "" : round(bean.getCpu().getTemperature(), 1) + "℃/" + round(bean.getCpu().getFahrenheit(), 1) + "℉"
                        );
                        datas.add(data);

                        //CPU使用率
                        cpv_cpu.setProgress((int) bean.getCpu().getRatio());
                        // The gauge gets the ratio truncated by the int cast, while the text is
                        // rounded. For example, 37.86 sets progress 37 and shows "37.9%".
                        cpv_cpu_tv.setText(round(bean.getCpu().getRatio(), 1) + "%");//百分比显示
                    }

                    if (bean.getDisk() != null) {
                        SystemInfoBean.DiskBean.TemperatureBean temperature = bean.getDisk().getTemperature();
                        SystemInfoBean.DiskBean.FahrenheitBean fahrenheit = bean.getDisk().getFahrenheit();
                        // Disk temperatures come as two maps keyed by device name, one for Celsius
                        // and one for Fahrenheit. Rows are built only when both maps exist and
                        // hold the same nonzero number of keys. Otherwise no disk rows appear and
                        // only the CPU row, if present, is shown.
                        if (temperature != null && fahrenheit != null) {
                            JSONObject temperatureDevs = temperature.getDevs();
                            JSONObject fahrenheitDevs = fahrenheit.getDevs();
                            if (temperatureDevs != null && fahrenheitDevs != null) {
                                Set<String> temperatureDevsKeys = temperatureDevs.keySet();
                                Set<String> fahrenheitDevsKeys = fahrenheitDevs.keySet();
                                if (temperatureDevsKeys != null && fahrenheitDevsKeys != null && temperatureDevsKeys.size() == fahrenheitDevsKeys.size() && temperatureDevsKeys.size() > 0) {
                                    // Keys are taken from the Celsius map, and the Fahrenheit
                                    // value is looked up under the same key.
                                    for (String key : temperatureDevsKeys) {
                                        String tVal = temperatureDevs.getString(key);
                                        String fVal = fahrenheitDevs.getString(key);
                                        // An empty or missing value becomes 0, which in turn makes
                                        // the label empty because of the 0.01 test below.
                                        Double celsiusValue = TextUtils.isEmpty(tVal) ? 0d : Double.valueOf(tVal);
                                        Double fahrenheitValue = TextUtils.isEmpty(fVal) ? 0d : Double.valueOf(fVal);
                                        Volume data = new Volume(
                                                key,
                                                round(celsiusValue, 1),
                                                round(fahrenheitValue, 1),
                                                celsiusValue <= 0.01 ? "" : round(celsiusValue, 1) + "℃/" + round(fahrenheitValue, 1) + "℉"
                                        );
                                        datas.add(data);

                                    }
                                }

                            }

                        }


                    }

                    //内存使用率
                    if (bean.getMemory() != null) {
                        cpv_ram_tv.setText(round(bean.getMemory().getMemuserate(), 1) + "%");//百分比显示
                        cpv_ram.setProgress(bean.getMemory().getMemuserate());
                    }

                    //系统名称
                    system_name.setText(bean.getHostname());

                    //已经启动多长时间
                    String uptime = bean.getUptime() != null ? bean.getUptime().getDays() + "天" + ":" + bean.getUptime().getHours() + ":" + bean.getUptime().getMinutes() + ":" + bean.getUptime().getSeconds()
                            : "";
                    system_time.setText(uptime);
                    //负载
                    system_load.setText(bean.getLoadaverage());
                    //系统版本
                    system_version.setText(bean.getKernelversion());
                    //速度
                    if (bean.getDisk() != null && bean.getDisk().getSpeed() != null) {
                        // This step keeps the window at 10 samples. When the list already holds 10
                        // or more, the oldest sample (index 0) is dropped by copying indexes 1
                        // onward into ss and back. With 10 samples, the trim leaves 9 and the add
                        // below makes 10 again.
                        if (readPoints.size() >= 10) {
                            ss.clear();
                            for (int i = 1; i < readPoints.size(); i++) {
                                ss.add(readPoints.get(i));
                            }
                            readPoints.clear();
                            readPoints.addAll(ss);
                            ss.clear();
                        }

                        if (writePoints.size() >= 10) {
                            ss.clear();
                            for (int i = 1; i < writePoints.size(); i++) {
                                ss.add(writePoints.get(i));
                            }
                            writePoints.clear();
                            writePoints.addAll(ss);
                            ss.clear();
                        }

                        // The raw speeds go into the chart lists, while the labels below show a
                        // formatted size.
                        readPoints.add(Float.valueOf(bean.getDisk().getSpeed().getRead_speed()));
                        writePoints.add(Float.valueOf(bean.getDisk().getSpeed().getWrite_speed()));

                        if (tv_speed1 != null) {
                            // The cast to long drops any fraction before FileUtil.getSizeFormat
                            // formats the value, and "/s" is then appended.
                            long r = (long) bean.getDisk().getSpeed().getRead_speed();
                            tv_speed1.setText(FileUtil.getSizeFormat(r) + "/s");
                        }
                        if (tv_speed2 != null) {
                            long w = (long) bean.getDisk().getSpeed().getWrite_speed();
                            tv_speed2.setText(FileUtil.getSizeFormat(w) + "/s");
                        }

                        // The series is rebuilt with the same name, size, colour and gradient as
                        // in getVolumeR, so only its data visibly changes. It carries the whole
                        // current window of points.
                        if (AAChartViewR != null) {
                            AAChartViewR.aa_onlyRefreshTheChartDataWithChartOptionsSeriesArray(
                                    new AASeriesElement[]{new AASeriesElement()
                                            .name("磁盘读写")
                                            .size(10)
                                            .enableMouseTracking(false)
                                            .lineWidth(1f)
                                            .color(AAColor.rgbaColor(255, 161, 21, 1f))
                                            .fillColor(linearGradientColor1)
                                            .data(readPoints.toArray()),//图表中的纵数据值
                                    }, false);
                        }

                        if (AAChartViewW != null) {
                            AAChartViewW.aa_onlyRefreshTheChartDataWithChartOptionsSeriesArray(
                                    new AASeriesElement[]{new AASeriesElement()
                                            .name("磁盘写入")
                                            .enableMouseTracking(false)
                                            .size(10)
                                            .lineWidth(1f)
                                            .color(AAColor.rgbaColor(161, 211, 251, 1f))
                                            .fillColor(linearGradientColor2)
                                            .data(writePoints.toArray()),//图表中的纵数据值
                                    }, false);
                        }


                    }

                    // The whole row list is replaced and every cell is rebound.
                    adapterSystemVolume.setList(datas);
                    adapterSystemVolume.notifyDataSetChanged();


                    //循环
                    if (!mHandler.hasMessages(MSG_REFRESH_NEW) && canRefresh) {
                        // Re-posts only when no MSG_REFRESH_NEW is already queued and the fragment
                        // is still visible, so at most one is queued. The 2000 ms count from the
                        // reply's arrival, so the period is the delay plus the request time.
                        mHandler.sendEmptyMessageDelayed(MSG_REFRESH_NEW, 2000);
                    }

                    dialog.dismiss();
                } else if (errCode == 9987) {//老版本
                    // This reply is not rendered. Both old-path loops start after 200 ms, and
                    // MSG_REFRESH_NEW is not armed, so the new loop does not start from here.
                    isOldVersion = true;
                    if (!mHandler.hasMessages(MSG_REFRESH_OLD) && canRefresh) {
                        mHandler.sendEmptyMessageDelayed(MSG_REFRESH_OLD, 200);
                    }
                    if (!mHandler.hasMessages(MSG_GETPOINT) && canRefresh) {
                        mHandler.sendEmptyMessageDelayed(MSG_GETPOINT, 200);
                    }
                    dialog.dismiss();
                }
            }
        }).post();
    }

    /**
     * The polling step of the new path. It renders a SYSTEM_LOOKOUT reply exactly as getVersion's
     * err 0 branch does, but never changes isOldVersion. A reply with any other err code neither
     * renders nor re-posts, so polling then rests until onResume or onHiddenChanged restarts it.
     */
    private void getNewDate() {

        if (!canRefresh) {
            return;
        }

        OkHttps.async(Constants.getUrl()).bind(this).setBodyPara(JSON.toJSON(new Params(Constants.SYSTEM_LOOKOUT, null, Constants.token))).setOnResBody(body -> {
            JSONObject obj = JSON.parseObject(body.toString());
            if (obj.containsKey("err")) {
                int errCode = obj.getInteger("err");
                if (errCode == 0) {//新版
                    SystemInfoBean bean = JSON.toJavaObject(obj.getJSONObject("results"), SystemInfoBean.class);
                    // A null results object only dismisses the dialog; no re-post is made, so the
                    // loop pauses here as well.
                    if (bean == null) {
                        dialog.dismiss();
                        return;
                    }
                    List<Volume> datas = new ArrayList<>();
                    if (bean.getCpu() != null) {
                        Volume data = new Volume("CPU", round(bean.getCpu().getTemperature(), 1), round(bean.getCpu().getFahrenheit(), 1), bean.getCpu().getTemperature() < 0.01 ? "" : round(bean.getCpu().getTemperature(), 1) + "℃/" + round(bean.getCpu().getFahrenheit(), 1) + "℉");
                        datas.add(data);

                        //CPU使用率
                        cpv_cpu.setProgress((int) bean.getCpu().getRatio());
                        cpv_cpu_tv.setText(round(bean.getCpu().getRatio(), 1) + "%");//百分比显示
                    }

                    if (bean.getDisk() != null) {
                        SystemInfoBean.DiskBean.TemperatureBean temperature = bean.getDisk().getTemperature();
                        SystemInfoBean.DiskBean.FahrenheitBean fahrenheit = bean.getDisk().getFahrenheit();
                        if (temperature != null && fahrenheit != null) {
                            JSONObject temperatureDevs = temperature.getDevs();
                            JSONObject fahrenheitDevs = fahrenheit.getDevs();
                            if (temperatureDevs != null && fahrenheitDevs != null) {
                                Set<String> temperatureDevsKeys = temperatureDevs.keySet();
                                Set<String> fahrenheitDevsKeys = fahrenheitDevs.keySet();
                                // The same both-maps, equal-size, nonempty rule as in getVersion
                                // decides whether disk rows are built.
                                if (temperatureDevsKeys != null && fahrenheitDevsKeys != null && temperatureDevsKeys.size() == fahrenheitDevsKeys.size() && temperatureDevsKeys.size() > 0) {
                                    for (String key : temperatureDevsKeys) {
                                        String tVal = temperatureDevs.getString(key);
                                        String fVal = fahrenheitDevs.getString(key);
                                        Double celsiusValue = TextUtils.isEmpty(tVal) ? 0d : Double.valueOf(tVal);
                                        Double fahrenheitValue = TextUtils.isEmpty(fVal) ? 0d : Double.valueOf(fVal);
                                        Log.e("TAGG", celsiusValue + "-:-" + fahrenheitValue);
                                        Volume data = new Volume(
                                                key,
                                                round(celsiusValue, 1),
                                                round(fahrenheitValue, 1),
                                                celsiusValue <= 0.01 ? "" : round(celsiusValue, 1) + "℃/" + round(fahrenheitValue, 1) + "℉"
                                        );
                                        datas.add(data);

                                    }
                                }

                            }

                        }


                    }

                    //内存使用率
                    if (bean.getMemory() != null) {
                        cpv_ram_tv.setText(round(bean.getMemory().getMemuserate(), 1) + "%");//百分比显示
                        cpv_ram.setProgress(bean.getMemory().getMemuserate());
                    }

                    //系统名称
                    system_name.setText(bean.getHostname());

                    //已经启动多长时间
                    String uptime = bean.getUptime() != null ? bean.getUptime().getDays() + "天" + ":" + bean.getUptime().getHours() + ":" + bean.getUptime().getMinutes() + ":" + bean.getUptime().getSeconds()
                            : "";
                    system_time.setText(uptime);
                    //负载
                    system_load.setText(bean.getLoadaverage());
                    //系统版本
                    system_version.setText(bean.getKernelversion());
                    //速度
                    if (bean.getDisk() != null && bean.getDisk().getSpeed() != null) {
                        // The same 10-sample trim as in getVersion. readPoints and writePoints are
                        // shared with getPoint, so a window already filled by one path carries
                        // over into the other.
                        if (readPoints.size() >= 10) {
                            ss.clear();
                            for (int i = 1; i < readPoints.size(); i++) {
                                ss.add(readPoints.get(i));
                            }
                            readPoints.clear();
                            readPoints.addAll(ss);
                            ss.clear();
                        }

                        if (writePoints.size() >= 10) {
                            ss.clear();
                            for (int i = 1; i < writePoints.size(); i++) {
                                ss.add(writePoints.get(i));
                            }
                            writePoints.clear();
                            writePoints.addAll(ss);
                            ss.clear();
                        }

                        readPoints.add(Float.valueOf(bean.getDisk().getSpeed().getRead_speed()));
                        writePoints.add(Float.valueOf(bean.getDisk().getSpeed().getWrite_speed()));

                        if (tv_speed1 != null) {
                            long r = (long) bean.getDisk().getSpeed().getRead_speed();
                            tv_speed1.setText(FileUtil.getSizeFormat(r) + "/s");
                        }
                        if (tv_speed2 != null) {
                            long w = (long) bean.getDisk().getSpeed().getWrite_speed();
                            tv_speed2.setText(FileUtil.getSizeFormat(w) + "/s");
                        }

                        if (AAChartViewR != null) {
                            AAChartViewR.aa_onlyRefreshTheChartDataWithChartOptionsSeriesArray(
                                    new AASeriesElement[]{new AASeriesElement()
                                            .name("磁盘读写")
                                            .size(10)
                                            .enableMouseTracking(false)
                                            .lineWidth(1f)
                                            .color(AAColor.rgbaColor(255, 161, 21, 1f))
                                            .fillColor(linearGradientColor1)
                                            .data(readPoints.toArray()),//图表中的纵数据值
                                    }, false);
                        }

                        if (AAChartViewW != null) {
                            AAChartViewW.aa_onlyRefreshTheChartDataWithChartOptionsSeriesArray(
                                    new AASeriesElement[]{new AASeriesElement()
                                            .name("磁盘写入")
                                            .enableMouseTracking(false)
                                            .size(10)
                                            .lineWidth(1f)
                                            .color(AAColor.rgbaColor(161, 211, 251, 1f))
                                            .fillColor(linearGradientColor2)
                                            .data(writePoints.toArray()),//图表中的纵数据值
                                    }, false);
                        }


                    }

                    adapterSystemVolume.setList(datas);
                    adapterSystemVolume.notifyDataSetChanged();


                    //循环
                    if (!mHandler.hasMessages(MSG_REFRESH_NEW) && canRefresh) {
                        // The only re-post of the new loop, so it repeats only while replies keep
                        // coming back with err 0.
                        mHandler.sendEmptyMessageDelayed(MSG_REFRESH_NEW, 2000);
                    }

                    dialog.dismiss();
                }
            }
        }).post();
    }

    /**
     * The polling step of the old path. It sends GET_UNASINFO and maps results to UnasAll, which
     * carries CPU info, a disk list, memory info and host info, and fills the same widgets as the
     * new path. Disk speed is not part of this reply; getPoint's separate loop supplies it.
     */
    private void getOldDate() {

        if (!canRefresh) {
            return;
        }

        OkHttps.async(Constants.getUrl()).bind(this).setBodyPara(JSON.toJSON(new Params(Constants.GET_UNASINFO, null, Constants.token))).setOnResBody(body -> {
            JSONObject res = JSON.parseObject(body.toString());
            if (res.containsKey("err")) {//判断是否请求异常
                int errCode = res.getInteger("err");
                if (errCode == 0) {//成功
                    UnasAll data = JSON.toJavaObject(res.getJSONObject("results"), UnasAll.class);
                    Volume data1;
                    List<Volume> datas = new ArrayList<>();
                    //设置list
                    data1 = new Volume("CPU", round(data.getCpuinfo().getCelsius(), 1), round(data.getCpuinfo().getFahrenheit(), 1), data.getCpuinfo().getCelsius() <= 0.01 ? "" : round(data.getCpuinfo().getCelsius(), 1) + "℃/" + round(data.getCpuinfo().getFahrenheit(), 1) + "℉");
                    datas.add(data1);
                    for (DiskInfo info : data.getDiskinfo()) {
                        // A disk row takes its label straight from the server's temperature field,
                        // without the formatting applied to the CPU row.
                        data1 = new Volume(info.getDevice(), round(info.getCelsius(), 1), round(info.getFahrenheit(), 1), info.getTemperature());
                        datas.add(data1);
                    }
                    adapterSystemVolume.setList(datas);
                    adapterSystemVolume.notifyDataSetChanged();


                    //CPU使用率
                    cpv_cpu.setProgress(data.getCpuinfo().getPercent());
                    // The gauge takes the percent value unchanged, and the text shows it rounded
                    // to one decimal.
                    cpv_cpu_tv.setText(round(data.getCpuinfo().getPercent(), 1) + "%");//百分比显示

                    //内存使用率
                    cpv_ram_tv.setText(data.getMemoryinfo().getMemPercent());
                    // Memory text and progress come from two separate fields, so the text is shown
                    // as the server formats it.
                    cpv_ram.setProgress(data.getMemoryinfo().getMemPercent1());

                    //系统名称
                    system_name.setText(data.getUnasinfo().getInfo_hostname());

                    //已经启动多长时间
                    system_time.setText(data.getUnasinfo().getInfo_boottime());

                    //负载
                    system_load.setText(data.getUnasinfo().getInfo_averageload());
                    //系统版本
                    system_version.setText(data.getUnasinfo().getInfo_kernelversion());

                    // The dialog is dismissed before the re-post, so the first successful reply
                    // clears it.
                    dialog.dismiss();

                    //循环
                    if (!mHandler.hasMessages(MSG_REFRESH_OLD) && canRefresh) {
                        // Same single-queued-message rule as the new loop, with the same 2000 ms
                        // gap after each reply.
                        mHandler.sendEmptyMessageDelayed(MSG_REFRESH_OLD, 2000);
                    }
                }
            }
        }).post();
    }


    /**
     * Rolling windows of at most 10 speed samples that feed the two charts. All three renderers
     * trim and append to them, and nothing in this class clears them.
     */
    private List<Float> readPoints = new ArrayList<>();
    private List<Float> writePoints = new ArrayList<>();
    /**
     * Shared scratch list for the trimming steps. Every trim clears it before and after use, so it
     * is empty between trims and one list can serve both readPoints and writePoints.
     */
    List<Float> ss = new ArrayList<>();

    /**
     * The old path's speed loop. It sends DISK_TOTALSPEED and reads results twice over: the
     * numeric read and write values go to the chart windows, and the strings r and w go straight
     * to the labels.
     */
    private void getPoint() {

        if (!canRefresh) {
            return;
        }

        OkHttps.async(Constants.getUrl()).bind(this).setBodyPara(JSON.toJSON(new Params(Constants.DISK_TOTALSPEED, null, Constants.token))).setOnResBody(body -> {
            JSONObject res = JSON.parseObject(body.toString());
            if (res.containsKey("err")) {//判断是否请求异常
                int errCode = res.getInteger("err");
                if (errCode == 0) {//成功
                    // The same 10-sample trim as the other renderers, applied before this reply's
                    // sample is appended.
                    if (readPoints.size() >= 10) {
                        ss.clear();
                        for (int i = 1; i < readPoints.size(); i++) {
                            ss.add(readPoints.get(i));
                        }
                        readPoints.clear();
                        readPoints.addAll(ss);
                        ss.clear();
                    }

                    if (writePoints.size() >= 10) {
                        ss.clear();
                        for (int i = 1; i < writePoints.size(); i++) {
                            ss.add(writePoints.get(i));
                        }
                        writePoints.clear();
                        writePoints.addAll(ss);
                        ss.clear();
                    }
                    readPoints.add(res.getJSONObject("results").getFloat("read"));
                    writePoints.add(res.getJSONObject("results").getFloat("write"));

                    if (tv_speed1 != null) {
                        tv_speed1.setText(res.getJSONObject("results").getString("r"));
                    }
                    if (tv_speed2 != null) {
                        tv_speed2.setText(res.getJSONObject("results").getString("w"));
                    }
                    //循环
                    if (!mHandler.hasMessages(MSG_GETPOINT) && canRefresh) {
                        // The re-post is armed before the charts are redrawn, so the next poll is
                        // scheduled even if a redraw step fails.
                        mHandler.sendEmptyMessageDelayed(MSG_GETPOINT, 2000);
                    }

                    if (AAChartViewR != null) {
                        AAChartViewR.aa_onlyRefreshTheChartDataWithChartOptionsSeriesArray(
                                new AASeriesElement[]{new AASeriesElement()
                                        .name("磁盘读写")
                                        .size(10)
                                        .enableMouseTracking(false)
                                        .lineWidth(1f)
                                        .color(AAColor.rgbaColor(255, 161, 21, 1f))
                                        .fillColor(linearGradientColor1)
                                        .data(readPoints.toArray()),//图表中的纵数据值
                                }, false);
                    }

                    if (AAChartViewW != null) {
                        AAChartViewW.aa_onlyRefreshTheChartDataWithChartOptionsSeriesArray(
                                new AASeriesElement[]{new AASeriesElement()
                                        .name("磁盘写入")
                                        .enableMouseTracking(false)
                                        .size(10)
                                        .lineWidth(1f)
                                        .color(AAColor.rgbaColor(161, 211, 251, 1f))
                                        .fillColor(linearGradientColor2)
                                        .data(writePoints.toArray()),//图表中的纵数据值
                                }, false);
                    }


                }

            }
        }).post();
    }

    /**
     * 以下图表相关变量
     */
    private AAChartModel aaChartModelR, aaChartModelW;
    /**
     * Looked up in initView; null before then, which the null checks before each redraw guard
     * against.
     */
    AAChartView AAChartViewR = null;//图表视图
    AAChartView AAChartViewW = null;//图表视图
    /**
     * The gradient maps come from AAGradientColor.linearGradient and run top to bottom, from
     * opaque to 0.11 alpha. They are null until initView sets them.
     */
    Map linearGradientColor1 = null;//线性颜色渐变色设置
    Map linearGradientColor2 = null;//线性颜色渐变色设置

    /**
     * 获取磁盘读取图表模型
     */
    AAChartModel getVolumeR() {
        // Builds a smooth filled area chart with zero-radius markers, no y-axis line or grid
        // lines, no title and no legend. Its one series is seeded with a single 0.0 point so the
        // chart can draw before any sample arrives. linearGradientColor1 is read here, when the
        // model is built.
        AAChartModel aaChartModel = new AAChartModel()
                .chartType("areaspline")//图形类型
                .title("")
                .subtitle("")
                .yAxisTitle("")//设置 Y 轴标题
                .markerRadius(0f)//折线连接点半径长度为 0
                .markerSymbolStyle("innerBlank")//折线连接点样式为：内部空心
                .markerSymbol("circle")//折线连接点为:圆形
                .yAxisLineWidth(0f)
                .yAxisGridLineWidth(0f)
                .legendEnabled(false)//不显示图例
                .series(new AASeriesElement[]{
                        new AASeriesElement()
                                .name("磁盘读写")
                                .size(10)
                                .enableMouseTracking(false)
                                .lineWidth(1f)
                                .color(AAColor.rgbaColor(255, 161, 21, 1f))
                                .fillColor(linearGradientColor1)
                                .data(new Object[]{0.0}),//图表中的纵数据值
                });


        return aaChartModel;
    }

    /**
     * 获取磁盘写入图表模型
     */
    AAChartModel getVolumeW() {
        // Matches getVolumeR apart from the series name, the blue colour and linearGradientColor2,
        // which must already be set when this runs.
        AAChartModel aaChartModel = new AAChartModel()
                .chartType("areaspline")//图形类型
                .title("")
                .subtitle("")
                .yAxisTitle("")//设置 Y 轴标题
                .markerRadius(0f)//折线连接点半径长度为 0
                .markerSymbolStyle("innerBlank")//折线连接点样式为：内部空心
                .markerSymbol("circle")//折线连接点为:圆形
                .yAxisLineWidth(0f)
                .yAxisGridLineWidth(0f)
                .legendEnabled(false)//不显示图例
                .series(new AASeriesElement[]{
                        new AASeriesElement()
                                .name("磁盘写入")
                                .enableMouseTracking(false)
                                .size(10)
                                .lineWidth(1f)
                                .color(AAColor.rgbaColor(161, 211, 251, 1f))
                                .fillColor(linearGradientColor2)
                                .data(new Object[]{0.0}),//图表中的纵数据值
                });


        return aaChartModel;
    }

    /**
     * BigDecimal(double) keeps the double's exact binary value, and HALF_DOWN rounds a true tie
     * toward zero. So round(2.25, 1) gives 2.2, because 2.25 is exact in binary. round(2.35, 1)
     * gives 2.4, because the stored value is slightly above 2.35 and is not a tie.
     */
    public double round(double value, int scale) {
        return new BigDecimal(value).setScale(scale, BigDecimal.ROUND_HALF_DOWN).doubleValue();
    }
}
