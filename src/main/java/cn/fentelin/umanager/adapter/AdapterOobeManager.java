/*
 * Binds each volume group to a row with its name, free/total size and a nested list of its
 * volumes, which is rebuilt on every bind. Taps on a volume's more button go to the owner's
 * VolumeManager along with the group and the volume's index. A footer under the nested list opens
 * ActivityVolume for that group. The footer is greyed and disabled when the group's getFree1 value
 * is zero.
 */
package cn.fentelin.umanager.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.fentelin.umanager.R;
import cn.fentelin.umanager.activity.ActivityVolume;
import cn.fentelin.umanager.data.Vgs;
import cn.fentelin.umanager.utils.TextUtil;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

public class AdapterOobeManager extends BaseQuickAdapter<Vgs, BaseViewHolder> {

    private Context context;
    private static final String TAG = "AdapterCountGroup";
    /**
     * Reassigned on every bind, so it only refers to the nested adapter of the row bound most
     * recently.
     */
    private AdapterOobeManagerVolumes adapterOobeManagerVolumes;
    private VolumeManager volumeManager;

    public AdapterOobeManager(Context context, VolumeManager volumeManager) {
        super(R.layout.item_oobe_manager);
        this.context = context;
        this.volumeManager = volumeManager;
    }

    /**
     * The owner implements this to act on a volume row; it gets the clicked child view, the whole
     * group and the volume's index within that group's list.
     */
    public interface VolumeManager {
        void showManager(View view, Vgs vgs, int position);
    }

    @Override
    protected void convert(BaseViewHolder helper, Vgs info) {
        helper.setText(R.id.vgs_name, info.getName())
                .setText(R.id.vgs_volume, TextUtil.readableFileSize(info.getFree())+"/"+TextUtil.readableFileSize(info.getSize()));

        // The divider shows only when the group has at least one volume.
        helper.setVisible(R.id.lines, info.getLvs().size() != 0);

        RecyclerView recyclerView = helper.findView(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        adapterOobeManagerVolumes = new AdapterOobeManagerVolumes(info.getLvs());
        adapterOobeManagerVolumes.addChildClickViewIds(R.id.volume_more);
        adapterOobeManagerVolumes.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
                volumeManager.showManager(view, info, position);
            }
        });
        recyclerView.setAdapter(adapterOobeManagerVolumes);

        // Passing a throwaway LinearLayout as parent with attachToRoot false gives the footer
        // LinearLayout-style layout params without attaching it there.
        View view1 = LayoutInflater.from(context).inflate(R.layout.item_volume_manager_foot, new LinearLayout(context), false);
        adapterOobeManagerVolumes.addFooterView(view1);
        view1.setOnClickListener(view -> {
            // Starts the volume screen with type 0 and the group itself as an extra; putExtra
            // accepts the Vgs object only because it is Serializable or Parcelable.
            context.startActivity(new Intent(context, ActivityVolume.class).putExtra("type", 0).putExtra("vgs", info));
        });
        TextView textView = view1.findViewById(R.id.volume_create_tv);
        ImageView imageView = view1.findViewById(R.id.volume_create_img);
        // A disabled footer does not fire the click listener set above, so a zero value blocks
        // opening the screen.
        if (info.getFree1() == 0) {
            view1.setEnabled(false);
            imageView.setImageResource(R.drawable.umanager_nfs_icon_add_gray);
            textView.setTextColor(context.getResources().getColor(R.color.volume_create_d));
        } else {
            view1.setEnabled(true);
            imageView.setImageResource(R.drawable.umanager_nfs_icon_add);
            textView.setTextColor(context.getResources().getColor(R.color.control_name));
        }
    }
}
