package cn.fentelin.umanager.adapter;

import cn.fentelin.umanager.R;
import cn.fentelin.umanager.data.raid.RaidMember;
import cn.fentelin.umanager.utils.TextUtil;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

/**
 * 阵列成员
 */
public class AdapterRaidMember extends BaseQuickAdapter<RaidMember, BaseViewHolder> {

    public AdapterRaidMember() {
        super(R.layout.item_raid_member);
    }

    @Override
    protected void convert(BaseViewHolder helper, RaidMember item) {
        // Hides the divider on the last row, and shows it on the others, by comparing the holder
        // position with the current data size.
        helper.setGone(R.id.lines, getData().size() - 1 == helper.getAdapterPosition());
        // isMember true shows the member label and false shows the reserve label.
        helper.setText(R.id.raid_name, item.getDev())
                .setText(R.id.raid_member, item.isMember() ? getContext().getString(R.string.device_member) : getContext().getString(R.string.device_reserve))
                .setText(R.id.raid_volume, TextUtil.readableFileSize(item.getBytes()))
                .setText(R.id.raid_model, item.getModel());
    }
}
