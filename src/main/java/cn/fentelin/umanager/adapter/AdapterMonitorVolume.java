/*
 * Shows each volume from Vgs with its name, filesystem type, volume group and usage. Unmounted
 * volumes show their size and an empty bar. The others show used over total and put the percent on
 * the bar.
 */
package cn.fentelin.umanager.adapter;

import android.widget.ProgressBar;

import cn.fentelin.umanager.R;
import cn.fentelin.umanager.data.Vgs;
import cn.fentelin.umanager.utils.TextUtil;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

public class AdapterMonitorVolume extends BaseQuickAdapter<Vgs.Volumes,BaseViewHolder> {
    private List<Vgs.Volumes> list;
    public AdapterMonitorVolume(List<Vgs.Volumes> list){
        super(R.layout.item_monitor_volume,list);
        this.list = list;
    }

    @Override
    protected void convert(BaseViewHolder helper, Vgs.Volumes item) {
        // The last row, judged by the list given to the constructor, hides its divider; a recycled
        // row shows it again.
        helper.setGone(R.id.item_monitor_divider,list.size()-1==helper.getAdapterPosition());
        // Each line joins a localized label prefix to the raw value.
        helper.setText(R.id.item_monitor_volume_name,getContext().getString(R.string.adapter_volume)+item.getName())
                .setText(R.id.item_monitor_volume_name_model,item.getFstype())
                .setText(R.id.item_monitor_volume_name_place,getContext().getString(R.string.adapter_space)+item.getVg());
        ProgressBar bar=helper.findView(R.id.progress);
        // An attr of 0 is the unmounted case: the size gets the not-mounted label and the bar is
        // reset to 0.
        if(item.getAttr()==0){
            helper.setText(R.id.item_monitor_volume_name_volume, getContext().getString(R.string.adapter_no_mount)+ TextUtil.readableFileSize(item.getSize()));
            bar.setProgress(0);
        }else {
            // Mounted volumes show used and bytes, each run through readableFileSize and joined
            // with "/". getPercent() goes to the bar unchanged. Both branches set the bar, so a
            // reused row does not keep an old value.
            helper.setText(R.id.item_monitor_volume_name_volume, TextUtil.readableFileSize(item.getUsed()) + "/" + TextUtil.readableFileSize(item.getBytes()));
            bar.setProgress(item.getPercent());
        }

    }
}
