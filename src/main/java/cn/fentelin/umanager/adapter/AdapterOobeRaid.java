/*
 * Lists RAID arrays with device, level as RAID-n and array size, and lets the user tick arrays
 * through a checkbox image. Each tick lives in the Raid's select flag, so the owner reads the
 * choice back from the data list.
 */
package cn.fentelin.umanager.adapter;

import android.widget.ImageView;

import cn.fentelin.umanager.R;
import cn.fentelin.umanager.data.raid.Raid;
import cn.fentelin.umanager.utils.TextUtil;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

public class AdapterOobeRaid extends BaseQuickAdapter<Raid, BaseViewHolder> {

    private static final String TAG = "AdapterCountGroup";

    public AdapterOobeRaid() {
        super(R.layout.item_volume_select);
    }

    @Override
    protected void convert(BaseViewHolder helper, Raid item) {
        // The checkbox image is set from the item at bind time, so a recycled row never keeps the
        // previous item's tick.
        helper.setText(R.id.disk_name, item.getDev())
                .setText(R.id.disk_model, "RAID-" + item.getLevel())
                .setImageResource(R.id.adpater_volume_select, item.isSelect() ? R.drawable.umanager_checkbox_selected : R.drawable.umanager_checkbox_normal)
                .setText(R.id.disk_size, TextUtil.readableFileSize(item.getArray_size()));
        ImageView checkBox = helper.findView(R.id.adpater_volume_select);
        // Flips the image and the flag together without notifying the adapter; the listener is
        // replaced on each bind, so it acts on the current item.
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
