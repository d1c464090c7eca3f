/*
 * Fills the item_raid_member row layout from Disk objects. Each row shows the disk's device name,
 * its model after the localized model label, and its size made readable by TextUtil.
 */
package cn.fentelin.umanager.adapter.Oobe;

import cn.fentelin.umanager.R;
import cn.fentelin.umanager.data.Disk;
import cn.fentelin.umanager.utils.TextUtil;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

public class AdapterOobeOne extends BaseQuickAdapter<Disk, BaseViewHolder> {
    public AdapterOobeOne() {
        super(R.layout.item_raid_member);
    }

    @Override
    protected void convert(BaseViewHolder helper, Disk oobeStorage) {
        // Only the last row hides its divider line; a recycled row shows it again.
        helper.setGone(R.id.lines,getData().size()-1==helper.getAdapterPosition());
        // The model text is the localized label joined straight to the model, with no separator
        // added here. A null model appends "null".
        helper.setText(R.id.raid_name,oobeStorage.getDev())
                .setText(R.id.raid_member,getContext().getString(R.string.model)+oobeStorage.getModel())
                .setText(R.id.raid_volume, TextUtil.readableFileSize(oobeStorage.getSize()));
    }
}
