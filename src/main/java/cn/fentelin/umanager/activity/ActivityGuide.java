/*
 * First-run guide screen. onCreate forwards straight to device selection when the IS_FIRST flag is
 * already false. Otherwise the ViewGroupLauncher's onLaunch callback records that the guide was
 * seen and opens device selection in a fresh task.
 */
package cn.fentelin.umanager.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Window;

import cn.fentelin.umanager.R;
import cn.fentelin.umanager.utils.Configurations;
import cn.fentelin.umanager.view.ViewGroupLauncher;

public class ActivityGuide extends BaseActivity implements ViewGroupLauncher.onLaunchListener {

    @Override
    int getLayout() {
        return R.layout.activity_guide;
    }

    @Override
    protected int getActionBarColor() {
        return getResources().getColor(R.color.guide);
    }

    @Override
    void initActionBar() {

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Android requires window features to be requested before content is set, so this precedes
        // super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);

        // IS_FIRST defaults to true, so a missing setting shows the guide.
        if (!Configurations.getSP(this).getBoolean(Configurations.IS_FIRST,true)){
            Intent intent = new Intent(this, ActivityDeviceSelect.class );
            // CLEAR_TASK drops the guide from the task even though finish is not called on this
            // path.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }
    }

    @Override
    void initView() {
        ViewGroupLauncher group = findViewById(R.id.vgl);
        group.setOnLaunchListener(this);
    }

    @Override
    void initDate() {

    }

    @Override
    public void onLaunch() {
        // The flag is written before leaving, so the next start skips the guide.
        Configurations.setIsFirst(this);
        Intent intent = new Intent(this, ActivityDeviceSelect.class );
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

}
