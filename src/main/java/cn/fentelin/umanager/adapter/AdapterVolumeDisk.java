package cn.fentelin.umanager.adapter;

import cn.fentelin.umanager.R;
import cn.fentelin.umanager.data.storage.Storage;
import cn.fentelin.umanager.utils.TextUtil;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

/**
 * Shows each disk's device name and its size in readable form.
 */
public class AdapterVolumeDisk extends BaseQuickAdapter<Storage.Disks, BaseViewHolder> {
    private static final String TAG = "AdapterVolumeDisk";
    private List<Storage.Disks> list;

    public AdapterVolumeDisk(List<Storage.Disks> list) {
        super(R.layout.item_volume_disk, list);
        this.list = list;
    }


    @Override
    protected void convert(BaseViewHolder helper, Storage.Disks disks) {
        // Only the last row hides its divider; the position is checked against the list given to
        // the constructor, and a recycled row shows it again.
        helper.setGone(R.id.lines, helper.getAdapterPosition() == list.size() - 1);
        helper.setText(R.id.disk_name, disks.getDev())
                .setText(R.id.disk_volume, TextUtil.readableFileSize(disks.getBytes()));

    }
}
