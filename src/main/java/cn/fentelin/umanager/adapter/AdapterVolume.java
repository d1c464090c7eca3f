/*
 * Binds each Vgs.Volumes entry to a row with its name, free and total size, a usage bar and an
 * icon for its mount state. The constructor passes the list to BaseQuickAdapter and keeps its own
 * reference, which convert uses to find the last row. Entries with attr 1 get the mounted icon and
 * a filled bar. Other entries get the unmounted icon, and their size text is replaced by an
 * unmounted label and their size.
 */
package cn.fentelin.umanager.adapter;

import android.widget.ImageView;
import android.widget.ProgressBar;

import cn.fentelin.umanager.R;
import cn.fentelin.umanager.data.Vgs;
import cn.fentelin.umanager.utils.TextUtil;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

public class AdapterVolume extends BaseQuickAdapter<Vgs.Volumes, BaseViewHolder> {

    private List<Vgs.Volumes> list;
    /**
     * Holds the bar of the row bound most recently; each convert call overwrites it.
     */
    private ProgressBar progress;

    public AdapterVolume(List<Vgs.Volumes> list) {
        super(R.layout.item_system_volumes, list);
        this.list = list;
    }

    @Override
    protected void convert(BaseViewHolder helper, Vgs.Volumes volumes) {

        // Only the last row hides its divider, so the list ends without a trailing separator; a
        // recycled row shows it again.
        helper.setGone(R.id.lines, helper.getAdapterPosition() == list.size() - 1);
        helper.setText(R.id.item_volume_name, volumes.getName())
                .setText(R.id.item_monitor_volume, TextUtil.readableFileSize(volumes.getFree())+getContext().getString(R.string.adpater_all_user)+TextUtil.readableFileSize(volumes.getBytes()));
        progress=helper.findView(R.id.progress);
        ImageView imageView=helper.getView(R.id.icon);
        if(volumes.getAttr() == 1) {
            imageView.setImageResource(R.drawable.umanager_control_volume);
            // The bar is only set when the total is non-zero, so the division cannot divide by
            // zero. For example, used 30 of 120 bytes gives 30*100/120 = 25.
            if(volumes.getBytes() != 0)
            progress.setProgress((int) (volumes.getUsed()*100 / volumes.getBytes()));
        } else {
            imageView.setImageResource(R.drawable.umanager_control_volume_nomount);
            // Replaces the free/total text set above, so an unmounted row shows only the label and
            // its size.
            helper.setText(R.id.item_monitor_volume,getContext().getString(R.string.adapter_no_mount)+TextUtil.readableFileSize(volumes.getSize()));
        }
    }

}
