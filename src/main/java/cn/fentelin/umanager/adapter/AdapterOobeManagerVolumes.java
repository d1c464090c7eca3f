/*
 * Renders the volumes of one group as rows with a name, usage text, an icon and a progress bar,
 * each switched on whether the volume's attr equals 1.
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

public class AdapterOobeManagerVolumes extends BaseQuickAdapter<Vgs.Volumes, BaseViewHolder> {

    /**
     * The constructor replaces this with its argument, so convert never reads the initial empty
     * list.
     */
    private List<Vgs.Volumes> list = new ArrayList<>();

    public AdapterOobeManagerVolumes(List<Vgs.Volumes> list) {
        super(R.layout.item_oobe_manager_volume, list);
        this.list = list;
    }

    @Override
    protected void convert(BaseViewHolder helper, Vgs.Volumes item) {
        // Hides the divider under the last row and shows it on the others. The check uses the
        // constructor list, so it relies on that list still being the adapter's data.
        helper.setGone(R.id.lines, helper.getAdapterPosition() == list.size() - 1);
        helper.setText(R.id.item_volume_name, item.getName())
                .setText(R.id.item_monitor_volume, TextUtil.readableFileSize(item.getFree()) + getContext().getString(R.string.adpater_all_user) + TextUtil.readableFileSize(item.getBytes()));
        ProgressBar progressBar = helper.findView(R.id.progress);
        ImageView imageView = helper.getView(R.id.icon);
        // For attr 1 the bar shows getPercent and the item_volume_umount view is hidden. For any
        // other value the bar is set to 0, that view is shown, and the usage text set above is
        // replaced by the total from getSize.
        if (item.getAttr() == 1L) {
            imageView.setImageResource(R.drawable.umanager_control_volume);
            progressBar.setProgress(item.getPercent());
            helper.setVisible(R.id.item_volume_umount, false);
        } else {
            imageView.setImageResource(R.drawable.umanager_control_volume_nomount);
            progressBar.setProgress(0);
            helper.setVisible(R.id.item_volume_umount, true);
            helper.setText(R.id.item_monitor_volume, getContext().getString(R.string.all) + TextUtil.readableFileSize(item.getSize()));
        }
    }
}
