/*
 * Shows each GroupInfo in the shared item_count row: the name, the comment as the description and
 * a fixed team icon. The selection marker is always hidden, since this adapter tracks no current
 * group.
 */
package cn.fentelin.umanager.adapter;

import cn.fentelin.umanager.R;
import cn.fentelin.umanager.data.user.GroupInfo;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

public class AdapterCountGroup extends BaseQuickAdapter<GroupInfo,BaseViewHolder> {
    private static final String TAG = "AdapterCountGroup";

    public AdapterCountGroup(){
        super(R.layout.item_count);
    }

    @Override
    protected void convert(BaseViewHolder helper, GroupInfo item) {
        // setGone with true hides the marker on every bind, and all the chained setters act on the
        // same holder.
        helper.setText(R.id.item_count_name, item.getName())

                .setGone(R.id.item_count_select, true)
                .setText(R.id.item_count_describe,  item.getComment())
                .setImageResource(R.id.item_count_icon, R.drawable.umanager_control_team);
    }
}
