/*
 * Language picker. newLanguage starts at the stored language, each row click replaces it, and
 * set() moves the check mark. Save stores the choice only if it differs and then restarts the app
 * into the screen chosen by the "type" extra.
 */
package cn.fentelin.umanager.activity;

import android.app.ActionBar;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.fentelin.umanager.R;
import cn.fentelin.umanager.utils.Configurations;

import qiu.niorgai.StatusBarCompat;

public class ActivityLanguage extends BaseActivity {

    /**
     * Pending choice; it is written to settings only in save.
     */
    private int newLanguage;
    private ImageView s1,s2,s3;
    /**
     * Where reStart goes: 0 opens device selection, 1 opens the main screen.
     */
    int type=0;

    @Override
    int getLayout() {
        return R.layout.activity_language;
    }

    @Override
    protected int getActionBarColor() {
        return getResources().getColor(R.color.white);
    }

    @Override
    void initActionBar() {
        StatusBarCompat.changeToLightStatusBar(this);
        ActionBar actionBar = getActionBar();
        if (actionBar != null) {
            View customLeft = LayoutInflater.from(this).inflate(R.layout.action_power_plan, new LinearLayout(this), false);
            actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
            actionBar.setCustomView(customLeft);

            TextView title =  customLeft.findViewById(R.id.action_tv_title);
            title.setText(R.string.now_language);

            View back =  customLeft.findViewById(R.id.action_l_iv1);
            back.setOnClickListener(v -> finish());

            View save = findViewById(R.id.action_r_tv1);
            save.setOnClickListener(v -> save());
        }
    }

    /**
     * finishAffinity closes this activity and those below it in the task, leaving only the newly
     * started screen.
     */
    private void reStart() {
        Intent intent=null;
        switch (type){
            case 0:
                intent = new Intent(this, ActivityDeviceSelect.class);
                break;
            case 1:
                intent = new Intent(this, ActivityMain.class);
                break;
        }

        startActivity(intent);
        finishAffinity();
        finish();
    }

    private void save() {
        // An unchanged choice just closes the screen without writing anything.
        if (newLanguage != Configurations.getLanguage()) {
            // If storing fails the screen stays open and nothing restarts.
            if (Configurations.setLanguage(newLanguage,this)){
                reStart();
            }
        } else finish();
    }

    @Override
    void initView() {
        s1 = findViewById(R.id.s1);
        s2 = findViewById(R.id.s2);
        s3 = findViewById(R.id.s3);

        findViewById(R.id.ll_english).setOnClickListener(v -> {
            newLanguage = Configurations.LANGUAGE_ENGLISH;
            set();
        });

        findViewById(R.id.ll_chinaese1).setOnClickListener(v -> {
            newLanguage = Configurations.LANGUAGE_SIMPLE_CHINESE;
            set();
        });

        findViewById(R.id.ll_chinaese2).setOnClickListener(v -> {
            newLanguage = Configurations.LANGUAGE_TRADITIONAL_CHINESE;
            set();
        });
    }

    @Override
    void initDate() {
        // Starts from the stored value so the current language is marked before any click.
        newLanguage = Configurations.getLanguage();
        set();
        type=getIntent().getIntExtra("type",0);
    }

    /**
     * Shows exactly one mark: s1 for English, s2 for simplified Chinese, s3 for traditional
     * Chinese; any other value leaves the marks as they were.
     */
    private void set() {
        switch (newLanguage) {
            case Configurations.LANGUAGE_SIMPLE_CHINESE: // also shown when no language is set
            case -1:
                s1.setVisibility(View.GONE);
                s2.setVisibility(View.VISIBLE);
                s3.setVisibility(View.GONE);
                break;
            case Configurations.LANGUAGE_ENGLISH:
                s1.setVisibility(View.VISIBLE);
                s2.setVisibility(View.GONE);
                s3.setVisibility(View.GONE);
                break;
            case Configurations.LANGUAGE_TRADITIONAL_CHINESE:
                s1.setVisibility(View.GONE);
                s2.setVisibility(View.GONE);
                s3.setVisibility(View.VISIBLE);
                break;
        }
    }

}
