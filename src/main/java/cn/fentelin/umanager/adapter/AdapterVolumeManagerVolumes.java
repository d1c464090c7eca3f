/*
 * Binds each volume of a group to a row with its name, free/total size, a usage bar and a mount
 * icon. Rows with attr 1 take the bar value straight from getPercent(). Other rows show an
 * unmounted marker, and their size text becomes the total size alone. AdapterVolumeManager builds
 * one per group, adds a footer to it and listens for taps on volume_more.
 */
package cn.fentelin.umanager.adapter;

import android.widget.ImageView;
import android.widget.ProgressBar;

import cn.fentelin.umanager.R;
import cn.fentelin.umanager.data.Vgs;
import cn.fentelin.umanager.utils.TextUtil;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

public class AdapterVolumeManagerVolumes extends BaseQuickAdapter<Vgs.Volumes, BaseViewHolder> {

    /**
     * The empty initial list is replaced in the constructor, so the last-row check counts the
     * caller's list.
     */
    private List<Vgs.Volumes> list = new ArrayList<>();

    public AdapterVolumeManagerVolumes(List<Vgs.Volumes> list) {
        super(R.layout.item_volume_manager_volume, list);
        this.list = list;
    }
    @Override
    protected void convert(BaseViewHolder helper, Vgs.Volumes volumes) {
        // Only the last row hides its divider; a recycled row shows it again.
        helper.setGone(R.id.lines, helper.getAdapterPosition() == list.size() - 1);
        helper.setText(R.id.item_volume_name, volumes.getName())
                .setText(R.id.item_monitor_volume, TextUtil.readableFileSize(volumes.getFree())+getContext().getString(R.string.adpater_all_user)+TextUtil.readableFileSize(volumes.getBytes()));
        ProgressBar progress =helper.findView(R.id.progress);
        ImageView imageView=helper.getView(R.id.icon);
        if(volumes.getAttr() == 1) {
            imageView.setImageResource(R.drawable.umanager_control_volume);
            // The bar uses getPercent() as it is, with no division here, unlike AdapterVolume,
            // which computes the value from used and total bytes.
            progress.setProgress(volumes.getPercent());
            // The marker becomes invisible but keeps its space. It is set on both branches, so a
            // recycled row always matches its current volume.
            helper.setVisible(R.id.item_volume_umount,false);
        } else {
            imageView.setImageResource(R.drawable.umanager_control_volume_nomount);
            helper.setVisible(R.id.item_volume_umount,true);
            // Replaces the free/total text set above with a label and the total size.
            helper.setText(R.id.item_monitor_volume,getContext().getString(R.string.all)+TextUtil.readableFileSize(volumes.getSize()));
        }
    }
}
