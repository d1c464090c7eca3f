/*
 * Shows each volume group as a card with its name, free/total size and volume count, plus a nested
 * list of its volumes drawn by AdapterVolume. Tapping the header row swaps the arrow icon and
 * passes the nested list and the header to Constants.showAndHide. The nested adapter and its
 * layout manager are rebuilt on every bind.
 */
package cn.fentelin.umanager.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.fentelin.umanager.R;
import cn.fentelin.umanager.data.Vgs;
import cn.fentelin.umanager.utils.Constants;
import cn.fentelin.umanager.utils.TextUtil;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

public class AdapterVolumeDetail extends BaseQuickAdapter<Vgs, BaseViewHolder> {
    private List<Vgs> vgs;
    private Context context;
    /**
     * Refers only to the nested adapter created for the row bound last.
     */
    private AdapterVolume adapterVolume;

    public AdapterVolumeDetail(Context context, List<Vgs> vgs) {
        super(R.layout.item_system_volume_detail, vgs);
        this.context = context;
        this.vgs=vgs;
    }

    @Override
    protected void convert(BaseViewHolder helper, Vgs vgs) {
        // The count line joins two strings around the volume number; for example, 3 volumes gives
        // the "inside" text, then 3, then the "volumes" text.
        helper.setText(R.id.vgs_name, vgs.getName())
                .setText(R.id.vgs_volume, TextUtil.readableFileSize(vgs.getFree())+"/"+TextUtil.readableFileSize(vgs.getSize()))
                .setText(R.id.vgs_num, getContext().getString(R.string.inside)+vgs.getLvs().size()+getContext().getString(R.string.volumes));
        // A fresh nested adapter per bind keeps the inner list tied to this group's getLvs(), even
        // when the row view is recycled.
        adapterVolume=new AdapterVolume(vgs.getLvs());
        RecyclerView view= helper.findView(R.id.recyclerView);
        view.setLayoutManager(new LinearLayoutManager(context));
        view.setAdapter(adapterVolume);
        ImageView imageView=helper.findView(R.id.item_details_ll_input);
        LinearLayout linearLayout = helper.findView(R.id.item_details_ll);
        // Each bind resets the tag to 0. The click handler reads it to pick the arrow: 0 gives the
        // down arrow, and any other value gives the up arrow.
        linearLayout.setTag(0);//关闭
        linearLayout.setOnClickListener(v -> {
            if((Integer) linearLayout.getTag()==0){
                imageView.setImageResource(R.drawable.umanager_control_arrow_down);
            }else {
                imageView.setImageResource(R.drawable.umanager_control_arrow_up);
            }
            Constants.showAndHide(view,linearLayout);
        });
    }


}
