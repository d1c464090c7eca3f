/*
 * Shows the NAS notice list and keeps it current by polling. initDate builds the adapter and calls
 * getDate, and each reply or network failure of getDate schedules one more getDate 3 s later
 * through mHandler. Each sender first checks hasMessages, so only one poll message waits at a
 * time. The isShow flag is cleared in onDestroy, which makes a poll that is still pending do
 * nothing. The action bar's clear button calls noticeClear, which posts the clear request and
 * reloads the list when that request succeeds.
 */
package cn.fentelin.umanager.activity;

import android.app.ActionBar;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.fentelin.umanager.R;
import cn.fentelin.umanager.adapter.AdapterNotice;
import cn.fentelin.umanager.data.NoticeDate;
import cn.fentelin.umanager.data.Params;
import cn.fentelin.umanager.utils.Constants;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ejlchina.okhttps.OkHttps;

import java.util.List;

public class ActivityNotice extends BaseActivity {
    /**
     * Message code that the handler matches to run another poll.
     */
    private static final int msg_progress = 333;
    private RecyclerView recyclerView;
    private AdapterNotice adapterNotice;
    private LinearLayout notice_none;
    private static final String TAG = "ActivityNotice";

    /**
     * Set again in initDate and cleared in onDestroy. The handler reads it before each scheduled
     * poll.
     */
    private boolean isShow = true;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        isShow = false;
    }

    // Polls the notice list again while the activity is shown
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            if (msg.what == msg_progress) {
                if (isShow) {
                    getDate();
                }
            }
        }
    };

    @Override
    int getLayout() {
        return R.layout.activity_notice;
    }

    @Override
    void initActionBar() {
        ActionBar actionBar = getActionBar();
        if (actionBar != null) {
            View actionBarLayout = LayoutInflater.from(this).inflate(R.layout.action_system_power, new LinearLayout(this), false);
            actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
            actionBar.setCustomView(actionBarLayout);
            TextView action_title = actionBarLayout.findViewById(R.id.action_tv_title);
            action_title.setText(R.string.notice);
            TextView r_tv1 = actionBarLayout.findViewById(R.id.action_r_tv1);
            r_tv1.setText(R.string.all_clean);
            r_tv1.setVisibility(View.VISIBLE);
            // The right-hand text button of the action bar triggers the clear request.
            actionBarLayout.findViewById(R.id.action_r_tv1).setOnClickListener(v -> noticeClear());
            actionBarLayout.findViewById(R.id.action_l_iv1).setOnClickListener(v -> finish());
        }
    }

    @Override
    void initView() {

        recyclerView = findViewById(R.id.recyclerView);
        notice_none = findViewById(R.id.notice_none);

    }

    @Override
    void initDate() {
        // Relies on initView having run, since recyclerView is assigned there. The first getDate
        // reply then starts the 3 s poll cycle.
        isShow = true;
        adapterNotice = new AdapterNotice();
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapterNotice);
        getDate();
    }

    /**
     * Posts the notice query with the saved token. The list replaces the adapter's contents only
     * when the reply has err 0. Any other err, or a reply without err, leaves the shown list as it
     * was, and polling still goes on.
     */
    private void getDate() {
        OkHttps.async(Constants.getUrl())
                .bind(this)
                .setBodyPara(JSON.toJSON(new Params(Constants.URL_NOTICE_ALLOAD, null, Constants.token)))
                .setOnResBody(result -> {
                    // The next poll is queued before parsing, so a reply that then fails to parse
                    // still has one queued. The hasMessages check keeps a single pending poll even
                    // when getDate and noticeClear replies overlap.
                    if (!mHandler.hasMessages(msg_progress)) {
                        mHandler.sendEmptyMessageDelayed(msg_progress, 3000);
                    }
                    JSONObject json = JSON.parseObject(result.toString());
                    if (json.containsKey("err")) {
                        if (json.getInteger("err") == 0) {
                            List<NoticeDate> list = JSON.parseArray(json.getJSONObject("results").getJSONArray("records").toString()
                                    , NoticeDate.class);
                            adapterNotice.setList(list);
                            // An empty record list swaps the RecyclerView for the notice_none
                            // placeholder. For example, records [] hides the list and shows the
                            // placeholder.
                            if (list.size() == 0) {
                                notice_none.setVisibility(View.VISIBLE);
                                recyclerView.setVisibility(View.GONE);
                            } else {
                                notice_none.setVisibility(View.GONE);
                                recyclerView.setVisibility(View.VISIBLE);
                            }

                        }
                    }
                }).setOnException(e -> {
                    // A poll that failed on the network polls again too.
                    if (!mHandler.hasMessages(msg_progress)) {
                        mHandler.sendEmptyMessageDelayed(msg_progress, 3000);
                    }
                }).post();
    }

    /**
     * Sends the clear request. On err 0 it reloads at once instead of waiting up to 3 s for the
     * next poll.
     */
    private void noticeClear() {
        OkHttps.async(Constants.getUrl())
                .bind(this)
                .setBodyPara(JSON.toJSON(new Params(Constants.URL_NOTICE_CLEAR, null, Constants.token)))
                .setOnResBody(result -> {
                    // Keeps the poll cycle going even when the clear reply is the only reply in
                    // flight.
                    if (!mHandler.hasMessages(msg_progress)) {
                        mHandler.sendEmptyMessageDelayed(msg_progress, 3000);
                    }
                    JSONObject json = JSON.parseObject(result.toString());
                    Log.e(TAG, "json:" + json.toJSONString());
                    if (json.containsKey("err")) {
                        if (json.getInteger("err") == 0) {
                            getDate();
                        }
                    }
                }).post();
    }
}
