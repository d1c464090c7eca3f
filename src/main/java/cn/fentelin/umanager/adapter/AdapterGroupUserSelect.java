/*
 * Lists users with a checkbox image that follows each UserInfo's isSystem flag: selected when
 * true, normal when false.
 */
package cn.fentelin.umanager.adapter;

import cn.fentelin.umanager.R;
import cn.fentelin.umanager.data.user.UserInfo;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

public class AdapterGroupUserSelect extends BaseQuickAdapter<UserInfo,BaseViewHolder> {
    private static final String TAG = "UserGroupSelect";

    public AdapterGroupUserSelect() {
        super(R.layout.item_group_user);
    }

    @Override
    protected void convert(BaseViewHolder helper, UserInfo item) {
        // The image reflects the flag only at bind time. No click handling is attached here, so a
        // change to the flag shows only after the list is refreshed.
        helper.setText(R.id.adpater_user_name, item.getName())
                .setImageResource(R.id.adpater_user_select,
                item.isSystem() ? R.drawable.umanager_checkbox_selected : R.drawable.umanager_checkbox_normal);
    }
}
