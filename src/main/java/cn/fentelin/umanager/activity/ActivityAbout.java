/*
 * Shows the about screen: a white action bar with a back arrow and the about title, the app's
 * version name, and three rows that each open another screen. It fills BaseActivity's hooks:
 * getLayout gives the content layout, initActionBar builds the bar, initView wires the rows, and
 * initDate has nothing to load.
 */
package cn.fentelin.umanager.activity;

import android.app.ActionBar;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.fentelin.umanager.R;
import cn.fentelin.umanager.utils.Constants;

import qiu.niorgai.StatusBarCompat;

/**
 * About the app: its version, and the way to the declaration, the privacy policy and feedback.
 */
public class ActivityAbout extends BaseActivity {

    @Override
    int getLayout() {
        return R.layout.activity_about;
    }

    @Override
    protected int getActionBarColor() {
        return getResources().getColor(R.color.white);
    }

    @Override
    void initActionBar() {
        // The status bar is switched to its light style to match the white bar colour that
        // getActionBarColor returns.
        StatusBarCompat.changeToLightStatusBar(this);
        ActionBar actionBar = getActionBar();
        // If the window has no action bar, the whole custom bar is skipped, so this screen has no
        // title and no back arrow.
        if (actionBar == null) return;
        // Reuses the shared action_power_plan bar layout; the throwaway LinearLayout only supplies
        // layout params, and false keeps the view from being attached to it.
        View inflate = LayoutInflater.from(this).inflate(R.layout.action_power_plan, new LinearLayout(this), false);
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        actionBar.setCustomView(inflate);
        TextView action_tv_title = inflate.findViewById(R.id.action_tv_title);
        action_tv_title.setText(R.string.about);
        // The right-hand text action is hidden because nothing is submitted from this screen.
        inflate.findViewById(R.id.action_r_tv1).setVisibility(View.GONE);
        inflate.findViewById(R.id.action_l_iv1).setOnClickListener(v -> finish());
    }

    @Override
    void initView() {
        TextView about_version = findViewById(R.id.about_version);
        about_version.setText(Constants.getAppVersionName(this));
        findViewById(R.id.about_declare).setOnClickListener(v -> startActivity(new Intent(this, ActivityDeclare.class)));
        findViewById(R.id.about_policy).setOnClickListener(v -> startActivity(new Intent(this, ActivityPolicy.class)));
        findViewById(R.id.about_feedback).setOnClickListener(v -> startActivity(new Intent(this, ActivityFeedback.class)));
    }

    @Override
    void initDate() {
    }
}
