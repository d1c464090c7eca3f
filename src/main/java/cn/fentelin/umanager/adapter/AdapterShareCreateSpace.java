/*
 * Lists volume groups, each with a collapsible nested list of its attr 1 volumes, so the user can
 * pick one volume across all groups. The chosen volume's dev string sits in dev and is shared by
 * every row. A tap in any nested list stores the volume and its dev, then rebinds the whole outer
 * list so each nested adapter is rebuilt with that dev as its selection. getVolumes returns null
 * until a tap or a match sets it.
 */
package cn.fentelin.umanager.adapter;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.fentelin.umanager.R;
import cn.fentelin.umanager.data.Vgs;
import cn.fentelin.umanager.utils.Constants;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

public class AdapterShareCreateSpace extends BaseQuickAdapter<Vgs, BaseViewHolder> implements LoadMoreModule {

    /**
     * Set by a tap or, while binding, by a group that holds a volume whose dev equals dev.
     */
    private Vgs.Volumes volumes;
    private Context context;

    public String getDev() {
        return dev;
    }

    public void setDev(String dev) {
        this.dev = dev;
    }

    private String dev;

    public AdapterShareCreateSpace(Context context) {
        super(R.layout.item_share_create_select_disk);
        this.context = context;
    }

    public Vgs.Volumes getVolumes() {
        return volumes;
    }

    @Override
    protected void convert(BaseViewHolder helper, Vgs item) {
        AdapterShareCreateSpace1 adapter = new AdapterShareCreateSpace1(context);
        ImageView imageView = helper.findView(R.id.share_space_imput);
        adapter.addChildClickViewIds(R.id.share_create_ll);
        Log.e("TAG", "convert: "+ dev);
        // A null or empty dev means nothing is chosen; the nested adapter keeps its default marker
        // and volumes stays as it is.
        if (dev != null && !"".equals(dev)) {
            adapter.setSelected(dev);
            for (Vgs.Volumes vv: item.getLvs()) {
                if (dev.equals(vv.getDev())) {
                    volumes = vv;
                }
            }
        }
        adapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int i) {
                // This adapter parameter is the nested adapter, so i indexes its filtered list
                // rather than the group's full volume list.
                volumes = (Vgs.Volumes) adapter.getData().get(i);
                dev = volumes.getDev();
                notifyDataSetChanged();
            }
        });
        RecyclerView recyclerView = helper.findView(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(adapter);
        List<Vgs.Volumes> list = new ArrayList<>();
        // Only attr 1 volumes are offered; for example, a group with volumes of attr 1, 0 and 1
        // lists two rows.
        for (Vgs.Volumes vv: item.getLvs()) {
            if (vv.getAttr() == 1) {
                list.add(vv);
            }
        }
        adapter.setList(list);
        helper.setText(R.id.share_space_name, getContext().getString(R.string.volume_group) + item.getName());
        LinearLayout linearLayout = helper.findView(R.id.share_space_ll);
        // The tag restarts at 0 on each bind; after showAndHide runs, a tag of 0 shows the down
        // arrow and anything else shows the up arrow.
        linearLayout.setTag(0);
        linearLayout.setOnClickListener(view -> {
            Constants.showAndHide(recyclerView, linearLayout);
            if ((Integer) linearLayout.getTag() == 0) {
                imageView.setImageResource(R.drawable.umanager_control_arrow_down);
            } else {
                imageView.setImageResource(R.drawable.umanager_control_arrow_up);
            }
        });
    }
}
