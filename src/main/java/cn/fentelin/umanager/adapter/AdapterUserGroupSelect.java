/*
 * Lists user groups, each with a name, a checkbox image and a describe line.
 */
package cn.fentelin.umanager.adapter;

import cn.fentelin.umanager.R;
import cn.fentelin.umanager.data.user.GroupInfo;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

/**
 * 用户组选择
 */
public class AdapterUserGroupSelect extends BaseQuickAdapter<GroupInfo, BaseViewHolder>{

    private static final String TAG = "UserGroupSelect";

    public AdapterUserGroupSelect() {
        super(R.layout.item_user_group);
    }


    @Override
    protected void convert(BaseViewHolder helper, GroupInfo item) {

        // The checkbox reflects isSystem, not any selection state, and the describe line falls
        // back to the comment only when the description equals the empty string.
        helper.setText(R.id.adpater_group_name, item.getName())
                .setImageResource(R.id.adpater_group_select, item.isSystem() ? R.drawable.umanager_checkbox_selected : R.drawable.umanager_checkbox_normal)
                .setText(R.id.adpater_group_describe, "".equals(item.getDescription()) ? item.getComment() : item.getDescription());
    }

}
