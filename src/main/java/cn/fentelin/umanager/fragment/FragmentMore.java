/*
 * Opens the pages of the More tab. initView wires five rows of the layout to start their
 * activities. There is nothing to load, so initDate is empty.
 */
package cn.fentelin.umanager.fragment;

import android.content.Intent;

import cn.fentelin.umanager.R;
import cn.fentelin.umanager.activity.ActivityAbout;
import cn.fentelin.umanager.activity.ActivityLanguage;
import cn.fentelin.umanager.activity.ActivitySystemMessage;
import cn.fentelin.umanager.activity.ActivitySystemPower;
import cn.fentelin.umanager.activity.ActivitySystemUpdate;

/**
 * More tab: system information, power, firmware update, language and About.
 */
public class FragmentMore extends BaseFragment {

    @Override
    void initView() {
        view.findViewById(R.id.more_system_message).setOnClickListener(v -> startActivity(new Intent(getActivity(), ActivitySystemMessage.class)));
        view.findViewById(R.id.more_power).setOnClickListener(v -> startActivity(new Intent(getActivity(), ActivitySystemPower.class)));
        view.findViewById(R.id.more_update).setOnClickListener(v -> startActivity(new Intent(getActivity(), ActivitySystemUpdate.class)));
        // The language page is started with type 1 in its extras; what that value selects is up to
        // ActivityLanguage.
        view.findViewById(R.id.more_language).setOnClickListener(v -> startActivity(new Intent(getActivity(), ActivityLanguage.class).putExtra("type", 1)));
        view.findViewById(R.id.more_about).setOnClickListener(v -> startActivity(new Intent(getActivity(), ActivityAbout.class)));
    }

    @Override
    void initDate() {
    }

    @Override
    int getLayout() {
        return R.layout.fragment_more;
    }
}
