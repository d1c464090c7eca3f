/*
 * Lists disks with their device name, model and readable size, plus a checkbox whose state lives
 * in each Disk's select flag. Tapping the checkbox flips that flag and swaps the image in place.
 * The selection is therefore kept in the data list, where the caller can read it.
 */
package cn.fentelin.umanager.adapter;

import android.widget.ImageView;

import cn.fentelin.umanager.R;
import cn.fentelin.umanager.data.Disk;
import cn.fentelin.umanager.utils.TextUtil;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

public class AdapterOobeDisk extends BaseQuickAdapter<Disk,BaseViewHolder> {
    private static final String TAG = "AdapterCountGroup";

    public AdapterOobeDisk() {
        super(R.layout.item_volume_select);
    }

    @Override
    protected void convert(BaseViewHolder helper, Disk item) {
        // The image is first set from the flag, so a reused row shows this disk's state.
        helper.setText(R.id.disk_name, item.getDev())
                .setText(R.id.disk_model, item.getModel())
                .setImageResource(R.id.adpater_volume_select,
                item.isSelect() ? R.drawable.umanager_checkbox_selected : R.drawable.umanager_checkbox_normal)
                .setText(R.id.disk_size, TextUtil.readableFileSize(item.getSize()));
        ImageView imageView=helper.findView(R.id.adpater_volume_select);
        // The listener is replaced on each bind and captures this item and holder, so a tap
        // updates the disk bound to the row without a full refresh.
        imageView.setOnClickListener(view->{if(item.isSelect()){
            helper.setImageResource(R.id.adpater_volume_select, R.drawable.umanager_checkbox_normal);
            item.setSelect(false);
        }else {
            helper.setImageResource(R.id.adpater_volume_select, R.drawable.umanager_checkbox_selected);
            item.setSelect(true);
        }});

    }
}
