/*
 * Splash screen that waits one second and then moves on. initDate posts a delayed message, and
 * when it arrives come() sends first-time users to the policy screen and everyone else to device
 * selection, in a new task. onDestroy removes any pending message.
 */
package cn.fentelin.umanager.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import cn.fentelin.umanager.R;
import cn.fentelin.umanager.utils.Configurations;

public class ActivityLaunch extends BaseActivity {

    /**
     * Message id matched in handleMessage and removed in onDestroy.
     */
    private static final int LAUNCH_MSG = 6789;
    /**
     * Delay in milliseconds before come() runs.
     */
    private static final int LAUNCH_DELAY = 1000;


    /**
     * A Handler made without a Looper uses the creating thread's looper, so come() runs on the
     * main thread here.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == LAUNCH_MSG){
                come();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The app is already running and was only brought to the front
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0){
            finish();
        }
    }

    private void come() {
        Intent intent;
        // isFirstTimeLaunch decides between the policy screen and device selection.
        if(Configurations.isFirstTimeLaunch(this)) {
            intent = new Intent(this, ActivityPolicyShow.class);
        } else {
            intent = new Intent(this, ActivityDeviceSelect.class);
        }
        // CLEAR_TASK with NEW_TASK leaves the new screen alone in its task, so Back cannot return
        // to the splash.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

    /**
     * A splash that is closed, or finished at once because it was only brought to the front,
     * does not move on.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        mHandler.removeMessages(LAUNCH_MSG);
    }

    @Override
    void initActionBar() {
    }

    @Override
    void initView() {
    }

    @Override
    void initDate() {
        mHandler.sendEmptyMessageDelayed(LAUNCH_MSG, LAUNCH_DELAY);
    }

    @Override
    int getLayout() {
        return R.layout.activity_launch;
    }

    @Override
    protected int getActionBarColor() {
        return getResources().getColor(R.color.white);
    }

}
