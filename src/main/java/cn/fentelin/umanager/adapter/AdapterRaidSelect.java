/*
 * Lists disks for building an array; each row has a select checkbox and a pair of member/spare
 * toggle labels. Every tap writes straight to the bound RaidDisk, repaints only the touched views,
 * then calls the owner's Refresh so it can recompute whatever depends on the current choices.
 */
package cn.fentelin.umanager.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import cn.fentelin.umanager.R;
import cn.fentelin.umanager.data.RaidDisk;
import cn.fentelin.umanager.utils.TextUtil;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

public class AdapterRaidSelect extends BaseQuickAdapter<RaidDisk, BaseViewHolder> {

    private static final String TAG = "AdapterCountGroup";
    /**
     * Owner callback, invoked unconditionally after every select or role change, so it must not be
     * null.
     */
    private Refresh refresh;

    public AdapterRaidSelect(Refresh refresh) {
        super(R.layout.item_raid_select);
        this.refresh = refresh;
    }

    @Override
    protected void convert(BaseViewHolder helper, RaidDisk item) {
        helper.setText(R.id.disk_name, item.getDev())
                .setText(R.id.disk_model, item.getModel())
                .setText(R.id.disk_size, TextUtil.readableFileSize(item.getBytes()));
        ImageView checkBox = helper.findView(R.id.adpater_volume_select);
        TextView tvMember = helper.findView(R.id.raid_member);
        TextView tvSpare = helper.findView(R.id.raid_spare);
        // The row shows the bound disk's own choice and role.
        helper.setImageResource(R.id.adpater_volume_select, item.isSelect() ? R.drawable.umanager_checkbox_selected : R.drawable.umanager_checkbox_normal);
        // Member and spare always get opposite backgrounds, so exactly one role looks selected for
        // each disk.
        tvMember.setBackgroundResource(item.isMember() ? R.drawable.raid_select : R.drawable.raid_unselect);
        tvSpare.setBackgroundResource(item.isMember() ? R.drawable.raid_unselect : R.drawable.raid_select);
        // Choosing member or spare sets the member flag before calling reFresh, so the owner sees
        // the updated role.
        tvMember.setOnClickListener(view -> {
            tvMember.setBackgroundResource(R.drawable.raid_select);
            tvSpare.setBackgroundResource(R.drawable.raid_unselect);
            item.setMember(true);
            refresh.reFresh();
        });
        tvSpare.setOnClickListener(view -> {
            tvMember.setBackgroundResource(R.drawable.raid_unselect);
            tvSpare.setBackgroundResource(R.drawable.raid_select);
            item.setMember(false);
            refresh.reFresh();
        });
        // Unlike the role labels, the checkbox flips its state; reFresh runs after the flag
        // changes in either direction.
        checkBox.setOnClickListener(view -> {
            if (item.isSelect()) {
                helper.setImageResource(R.id.adpater_volume_select, R.drawable.umanager_checkbox_normal);
                item.setSelect(false);
            } else {
                helper.setImageResource(R.id.adpater_volume_select, R.drawable.umanager_checkbox_selected);
                item.setSelect(true);
            }
            refresh.reFresh();
        });
    }

    /**
     * Single-method hook the owner implements to react to any change in a row's choices.
     */
    public interface Refresh {
        void reFresh();
    }
}
