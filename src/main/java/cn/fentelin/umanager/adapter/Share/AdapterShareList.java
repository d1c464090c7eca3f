/*
 * Binds each ShareFolder to an item_share_folder row, showing its folder name, its path and a
 * localized shared or not-shared label.
 */
package cn.fentelin.umanager.adapter.Share;


import cn.fentelin.umanager.R;
import cn.fentelin.umanager.data.ShareFolder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

/**
 * describe: 共享文件夹列表适配器
 */
public class AdapterShareList extends BaseQuickAdapter<ShareFolder, BaseViewHolder> {

    public AdapterShareList() {
        super(R.layout.item_share_folder);
    }

    @Override
    protected void convert(BaseViewHolder helper, ShareFolder folder) {
        // Only a shared value of exactly 1 counts as shared; 0 or any other number shows
        // share_none.
        helper.setText(R.id.share_name, folder.getFolder())
                .setText(R.id.share_path, folder.getPath())
                .setText(R.id.share_shared, getContext().getString(folder.getShared() == 1 ? R.string.share_has : R.string.share_none));
    }
}
