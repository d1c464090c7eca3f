/*
 * Hosts two monitoring tabs, FragmentSystem and FragmentVolume, in one container and switches
 * between them by showing one and hiding the other, so neither is recreated on a tab change.
 * initDate calls initFragment to create or recover both and start on the system tab. The radio
 * group listener then restyles the two buttons and calls switchFragment with 0 or 1.
 * switchFragment uses both fragment fields directly, so initFragment must run before any tab
 * change.
 */
package cn.fentelin.umanager.activity;

import android.app.ActionBar;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;

import cn.fentelin.umanager.R;
import cn.fentelin.umanager.fragment.FragmentSystem;
import cn.fentelin.umanager.fragment.FragmentVolume;

public class ActivityResource extends BaseFragmentActivity {
    private RadioGroup radio_group;
    private RadioButton resource_system;
    private RadioButton resource_volume;
    private FragmentSystem fragmentSystem;
    private FragmentVolume fragmentVolume;
    private TextView title;

    void initActionBar() {
        ActionBar actionBar = this.getActionBar();
        if (actionBar != null) {
            View view = LayoutInflater.from(this).inflate(R.layout.action_device_search, new LinearLayout(this), false);
            actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
            actionBar.setCustomView(view);
            // This screen has no right-hand action, so the shared bar layout's right icon is
            // hidden.
            view.findViewById(R.id.action_r_iv1).setVisibility(View.GONE);
            title = view.findViewById(R.id.action_tv_title);
            title.setText(R.string.source_monitor);
            view.findViewById(R.id.action_l_iv1).setOnClickListener(view1 -> finish());
        }

    }

    void initView() {
        radio_group = findViewById(R.id.radio_group);
        resource_system = findViewById(R.id.resource_system);
        resource_volume = findViewById(R.id.resource_volume);
        // The checked button gets 16sp text in control_name and the other 14sp in main_unselect,
        // so exactly one tab looks active.
        radio_group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                switch (i) {
                    case R.id.resource_system:
                        resource_system.setTextSize(16);
                        resource_volume.setTextSize(14);
                        resource_system.setTextColor(getResources().getColor(R.color.control_name));
                        resource_volume.setTextColor(getResources().getColor(R.color.main_unselect));
                        switchFragment(0);
                        break;
                    case R.id.resource_volume:
                        resource_system.setTextSize(14);
                        resource_volume.setTextSize(16);
                        resource_volume.setTextColor(getResources().getColor(R.color.control_name));
                        resource_system.setTextColor(getResources().getColor(R.color.main_unselect));
                        switchFragment(1);
                        break;
                }
            }
        });
    }

    /**
     * 切换Tab
     *
     * @param index Index
     */
    private void switchFragment(int index) {
        // Starts from the system tab shown; index 0 keeps it, index 1 swaps to the volume tab, and
        // any other index leaves the system tab shown.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.show(fragmentSystem);
        transaction.hide(fragmentVolume);
        switch (index) {
            case 0:
                transaction.show(fragmentSystem);
                transaction.hide(fragmentVolume);
                break;
            case 1:
                transaction.show(fragmentVolume);
                transaction.hide(fragmentSystem);
                break;
        }
        transaction.commit();
    }

    /**
     * All tab setup happens in initFragment; there is no network load here.
     */
    void initDate() {
        initFragment();
    }

    /**
     * Instances are taken from the fragment manager after a recreation, else created when null,
     * and added only when not yet added, so repeated calls add no duplicates. Both go into
     * fragment_container under the tags "system" and "volume". The system tab is visible at start.
     */
    private void initFragment() {
        if (fragmentSystem == null) {
            fragmentSystem = (FragmentSystem) getSupportFragmentManager().findFragmentByTag("system");
        }
        if (fragmentSystem == null) {
            fragmentSystem = new FragmentSystem();
        }
        if (fragmentVolume == null) {
            fragmentVolume = (FragmentVolume) getSupportFragmentManager().findFragmentByTag("volume");
        }
        if (fragmentVolume == null) {
            fragmentVolume = new FragmentVolume();
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (!fragmentSystem.isAdded()) {
            transaction.add(R.id.fragment_container, fragmentSystem, "system");
        }
        if (!fragmentVolume.isAdded()) {
            transaction.add(R.id.fragment_container, fragmentVolume, "volume");
        }
        // Showing and hiding are applied even when both fragments were already added, so the
        // screen always starts on the system tab.
        transaction.show(fragmentSystem);
        transaction.hide(fragmentVolume);
        transaction.commit();
    }

    /**
     * Layout holding radio_group, its two buttons and fragment_container.
     */
    int getLayout() {
        return R.layout.activity_resource;
    }
}
