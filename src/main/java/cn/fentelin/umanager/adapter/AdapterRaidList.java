/*
 * Lists arrays read-only, showing device, RAID level, formatted array size and whether the array
 * is in use.
 */
package cn.fentelin.umanager.adapter;

import cn.fentelin.umanager.R;
import cn.fentelin.umanager.data.raid.Raid;
import cn.fentelin.umanager.utils.TextUtil;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

/**
 * 阵列列表
 */
public class AdapterRaidList extends BaseQuickAdapter<Raid, BaseViewHolder> {

    private static final String TAG = "AdapterCountGroup";

    public AdapterRaidList() {
        super(R.layout.item_raid_list2);
    }

    @Override
    protected void convert(BaseViewHolder helper, Raid item) {
        // A used value of exactly 0 shows the user_no string; any other value, including
        // negatives, shows usering.
        helper.setText(R.id.raid_name, item.getDev())
                .setText(R.id.raid_model, "RAID-" + item.getLevel())
                .setText(R.id.raid_size, TextUtil.readableFileSize(item.getArray_size()))
                .setText(R.id.raid_used, item.getUsed() == 0 ? getContext().getString(R.string.user_no) : getContext().getString(R.string.usering));
    }
}
