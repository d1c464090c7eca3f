/*
 * Shows candidate disks for expanding an array with device, model and formatted size, and keeps a
 * per-disk tick in each RaidDisk's select flag that the checkbox toggles.
 */
package cn.fentelin.umanager.adapter;

import android.widget.ImageView;

import cn.fentelin.umanager.R;
import cn.fentelin.umanager.data.RaidDisk;
import cn.fentelin.umanager.utils.TextUtil;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

/**
 * Raid扩容磁盘
 */
public class AdapterRaidExpond extends BaseQuickAdapter<RaidDisk, BaseViewHolder> {

    private static final String TAG = "AdapterCountGroup";

    public AdapterRaidExpond() {
        super(R.layout.item_volume_select);
    }

    @Override
    protected void convert(BaseViewHolder helper, RaidDisk item) {
        helper.setText(R.id.disk_name, item.getDev())
                .setText(R.id.disk_model, item.getModel())
                .setText(R.id.disk_size, TextUtil.readableFileSize(item.getBytes()));
        ImageView checkBox = helper.findView(R.id.adpater_volume_select);
        // Restores the tick from the model on every bind, since row views are reused.
        helper.setImageResource(R.id.adpater_volume_select, item.isSelect() ? R.drawable.umanager_checkbox_selected : R.drawable.umanager_checkbox_normal);
        // The toggle writes the new state to both the view and the item; no notify call is needed
        // because only this row changes.
        checkBox.setOnClickListener(view -> {
            if (item.isSelect()) {
                helper.setImageResource(R.id.adpater_volume_select, R.drawable.umanager_checkbox_normal);
                item.setSelect(false);
            } else {
                helper.setImageResource(R.id.adpater_volume_select, R.drawable.umanager_checkbox_selected);
                item.setSelect(true);
            }
        });
    }
}
