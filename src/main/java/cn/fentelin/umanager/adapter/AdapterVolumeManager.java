/*
 * Binds each volume group to a card with its name, free/total size and a nested
 * AdapterVolumeManagerVolumes list of its volumes. Taps on a volume's volume_more view go to the
 * VolumeManager callback given at construction, along with the group and the row position. A
 * footer under the nested list opens ActivityVolume with type 0 and the group. The footer is
 * disabled and drawn grey when getFree1() is 0. The nested adapter, footer and listeners are
 * rebuilt on every bind.
 */
package cn.fentelin.umanager.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.fentelin.umanager.R;
import cn.fentelin.umanager.activity.ActivityVolume;
import cn.fentelin.umanager.data.Vgs;
import cn.fentelin.umanager.utils.TextUtil;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

public class AdapterVolumeManager extends BaseQuickAdapter<Vgs, BaseViewHolder> {
    private static final String TAG = "AdapterCountGroup";
    private Context context;
    private AdapterVolumeManagerVolumes adapterVolumeManagerVolumes;
    private VolumeManager volumeManager;
    /**
     * Implemented by the host screen. It receives the tapped child view, the volume group and the
     * position of the volume row in the nested list.
     */
    public interface VolumeManager {
        void showManager(View view, Vgs vgs, int i);
    }
    public AdapterVolumeManager(Context context, VolumeManager volumeManager) {
        super(R.layout.item_volume_manager);
        this.context=context;
        this.volumeManager=volumeManager;
    }


    @Override
    protected void convert(BaseViewHolder helper, Vgs vgs) {
        helper.setText(R.id.vgs_name, vgs.getName())
                .setText(R.id.vgs_volume, TextUtil.readableFileSize(vgs.getFree())+"/"+TextUtil.readableFileSize(vgs.getSize()));
        // A group with no volumes hides the divider, and one with volumes shows it. It only
        // becomes invisible, so its space stays.
        helper.setVisible(R.id.lines, vgs.getLvs().size() != 0);
        RecyclerView view=helper.findView(R.id.recyclerView);
        view.setLayoutManager(new LinearLayoutManager(context));
        adapterVolumeManagerVolumes =new AdapterVolumeManagerVolumes(vgs.getLvs());
        // Child clicks only reach the listener for ids registered here, so without this line
        // volume_more taps would do nothing.
        adapterVolumeManagerVolumes.addChildClickViewIds(R.id.volume_more);
        adapterVolumeManagerVolumes.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int i) {
                // The nested adapter has a footer but no header, so i is the row's position among
                // the group's volumes.
                volumeManager.showManager(view,vgs,i);
            }
        });
        view.setAdapter(adapterVolumeManagerVolumes);
        //footer
        View volumeMangerFooter= LayoutInflater.from(context).inflate(R.layout.item_volume_manager_foot,new LinearLayout(context),false);
        adapterVolumeManagerVolumes.addFooterView(volumeMangerFooter);
        // The whole group is put in the intent as the "vgs" extra, so the next screen can read it
        // with type 0.
        volumeMangerFooter.setOnClickListener(v -> context.startActivity(new Intent(context, ActivityVolume.class)
                .putExtra("type", 0)
                .putExtra("vgs",vgs)));
        TextView volyme_create_tv=volumeMangerFooter.findViewById(R.id.volume_create_tv);
        ImageView volyme_create_img=volumeMangerFooter.findViewById(R.id.volume_create_img);

        // Only getFree1() decides this, not getFree(), which the size text shows. A disabled view
        // does not fire its click listener, so the footer cannot open ActivityVolume while
        // getFree1() is 0.
        if(vgs.getFree1() == 0){
            volumeMangerFooter.setEnabled(false);
            volyme_create_img.setImageResource(R.drawable.umanager_nfs_icon_add_gray);
            volyme_create_tv.setTextColor(context.getResources().getColor(R.color.volume_create_d));
        } else {
            volumeMangerFooter.setEnabled(true);
            volyme_create_img.setImageResource(R.drawable.umanager_nfs_icon_add);
            volyme_create_tv.setTextColor(context.getResources().getColor(R.color.control_name));
        }

    }



}
