/*
 * Lists volumes with name, temperature text and a progress bar filled to the numeric temperature,
 * coloured red when that value exceeds 50.
 */
package cn.fentelin.umanager.adapter;

import android.content.Context;
import android.widget.ProgressBar;

import cn.fentelin.umanager.R;
import cn.fentelin.umanager.data.Volume;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

public class AdapterSystemVolume extends BaseQuickAdapter<Volume, BaseViewHolder> {

    private List<Volume> list;
    private Context context;

    public AdapterSystemVolume(List<Volume> list, Context context) {
        super(R.layout.item_system_volume, list);
        this.list = list;
        this.context = context;
    }


    @Override
    protected void convert(BaseViewHolder helper, Volume item) {
        helper.setText(R.id.volume_name, item.getName())
                .setText(R.id.volume_temperature, item.getTemp());
        ProgressBar progressBar = helper.findView(R.id.progress);
        // The cast drops any fraction before the value reaches the bar.
        progressBar.setProgress((int) item.getTemperature_c());
        // The limit is inclusive: exactly 50 keeps progress_system, and only values above it
        // switch to progress_system_red.
        if (item.getTemperature_c() <= 50) {
            progressBar.setProgressDrawable(context.getResources().getDrawable(R.drawable.progress_system));
        } else {
            progressBar.setProgressDrawable(context.getResources().getDrawable(R.drawable.progress_system_red));
        }
    }
}
