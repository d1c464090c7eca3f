package cn.fentelin.umanager.adapter.Share;

import android.content.Context;

import cn.fentelin.umanager.R;
import cn.fentelin.umanager.data.ShareFolder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

/**
 * describe: 共享文件夹列表适配器
 */
public class AdapterShareList extends BaseQuickAdapter<ShareFolder, BaseViewHolder> {

    /**
     * Every folder uses the single share folder row layout.
     */
    public AdapterShareList() {
        super(R.layout.item_share_folder);
    }

    @Override
    protected void convert(BaseViewHolder helper, ShareFolder folder) {
        // setText returns the same holder, so the chain keeps writing into this row.
        BaseViewHolder holder = helper.setText(R.id.share_name, folder.getFolder())
                .setText(R.id.share_path, folder.getPath());
        Context context;
        int textRes;
        // Only a shared value of exactly 1 shows the "shared" text. 0 or any other value shows the
        // "not shared" text.
        if (folder.getShared() == 1) {
            context = getContext();
            textRes = R.string.share_has;
        } else {
            context = getContext();
            textRes = R.string.share_none;
        }
        holder.setText(R.id.share_shared, context.getString(textRes));
    }
}
