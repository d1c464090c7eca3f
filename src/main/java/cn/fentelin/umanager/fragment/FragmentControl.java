/*
 * Builds a menu of entries, each of which launches a fixed activity when tapped. It loads no data.
 */
package cn.fentelin.umanager.fragment;

import android.content.Intent;

import cn.fentelin.umanager.R;
import cn.fentelin.umanager.activity.ActivityAnywhereLogin;
import cn.fentelin.umanager.activity.ActivityNet;
import cn.fentelin.umanager.activity.ActivityRaidList;
import cn.fentelin.umanager.activity.ActivityResource;
import cn.fentelin.umanager.activity.ActivityShareList;
import cn.fentelin.umanager.activity.ActivitySystemLogs;
import cn.fentelin.umanager.activity.ActivityUserGroup;
import cn.fentelin.umanager.activity.ActivityVolumeManager;
import cn.fentelin.umanager.view.MyControl;

public class FragmentControl extends BaseFragment {
    private MyControl umanager_main_icon_resource;

    @Override
    void initView() {
        // Every entry follows the same pattern: a click starts an explicit Intent for one activity
        // class through come().
        view.findViewById(R.id.control_resource).setOnClickListener(v -> come(new Intent(getActivity(), ActivityResource.class)));
        view.findViewById(R.id.control_net).setOnClickListener(v -> come(new Intent(getActivity(), ActivityNet.class)));
        view.findViewById(R.id.control_userteam).setOnClickListener(v -> come(new Intent(getActivity(), ActivityUserGroup.class)));
        view.findViewById(R.id.control_daily).setOnClickListener(v -> come(new Intent(getActivity(), ActivitySystemLogs.class)));
        view.findViewById(R.id.control_sharedoc).setOnClickListener(v -> come(new Intent(getActivity(), ActivityShareList.class)));
        view.findViewById(R.id.control_uanywhere).setOnClickListener(v -> come(new Intent(getActivity(), ActivityAnywhereLogin.class)));
        view.findViewById(R.id.control_RAID).setOnClickListener(v -> come(new Intent(getActivity(), ActivityRaidList.class)));
        view.findViewById(R.id.control_volume).setOnClickListener(v -> come(new Intent(getActivity(), ActivityVolumeManager.class)));
    }

    /**
     * All navigation from this fragment goes through this single method.
     */
    private void come(Intent intent) {
        startActivity(intent);
    }

    @Override
    int getLayout() {
        return R.layout.fragment_control;
    }

    /**
     * Nothing to load; this menu is static.
     */
    @Override
    void initDate() {

    }
}
