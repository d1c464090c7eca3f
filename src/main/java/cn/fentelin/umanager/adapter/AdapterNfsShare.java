/*
 * Lists NFS share clients by address, with their access level shown as a localized word.
 */
package cn.fentelin.umanager.adapter;

import cn.fentelin.umanager.R;
import cn.fentelin.umanager.data.NFSShare;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

public class AdapterNfsShare extends BaseQuickAdapter<NFSShare, BaseViewHolder> {
    public AdapterNfsShare() {
        super(R.layout.item_share_nfs);
    }

    @Override
    protected void convert(BaseViewHolder helper, NFSShare item) {
        // Only perm 2 reads as read-and-write; any other value, such as 0 or 1, is shown as
        // read-only.
        helper.setText(R.id.item_nfs_ip, item.getClient())
                .setText(R.id.item_nfs_permission, item.getPerm() == 2
                        ? getContext().getString(R.string.read_and_write)
                        : getContext().getString(R.string.only_read));
    }
}
