/*
 * Lists DiskDevice entries as selectable rows with device name, model, readable size and a
 * checkbox image that toggles on click. The choice is stored on the DiskDevice objects through
 * setSelect, so code holding the same objects reads isSelect() to learn which disks were picked.
 * No list is given at construction, so data must be supplied to the adapter later.
 */
package cn.fentelin.umanager.adapter;

import android.widget.ImageView;

import cn.fentelin.umanager.R;
import cn.fentelin.umanager.data.DiskDevice;
import cn.fentelin.umanager.utils.TextUtil;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

public class AdapterVolumeCreate extends BaseQuickAdapter<DiskDevice, BaseViewHolder> {
    private static final String TAG = "AdapterCountGroup";


    public AdapterVolumeCreate() {
        super(R.layout.item_volume_select);
    }

    @Override
    protected void convert(BaseViewHolder helper, DiskDevice device) {
        helper.setText(R.id.disk_name, device.getDev())
                .setText(R.id.disk_model, device.getModel())
                .setText(R.id.disk_size, TextUtil.readableFileSize(device.getBytes()));
        ImageView imageView = helper.findView(R.id.adpater_volume_select);
        // The image is set from the item's flag on every bind, so a recycled row never keeps the
        // previous item's checkbox.
        helper.setImageResource(R.id.adpater_volume_select, device.isSelect() ? R.drawable.umanager_checkbox_selected : R.drawable.umanager_checkbox_normal);
            // A tap flips the flag and the image together, without asking the adapter to rebind.
            // The listener is replaced at each bind, so it acts on the device bound last to this
            // row.
            imageView.setOnClickListener(v -> {
                if (device.isSelect())//选中的关闭
                {
                    helper.setImageResource(R.id.adpater_volume_select, R.drawable.umanager_checkbox_normal);
                    device.setSelect(false);
                } else {
                    helper.setImageResource(R.id.adpater_volume_select, R.drawable.umanager_checkbox_selected);
                    device.setSelect(true);
                }


            });
    }
}
