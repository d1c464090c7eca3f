/*
 * Shows each OobeStorage entry as an item_raid_member row. Each row has the device name, a size
 * made readable by TextUtil and a "Raid-" label, and the raid_model view is always hidden.
 */
package cn.fentelin.umanager.adapter.Oobe;

import cn.fentelin.umanager.R;
import cn.fentelin.umanager.data.OobeStorage;
import cn.fentelin.umanager.utils.TextUtil;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

public class AdapterOobe3 extends BaseQuickAdapter<OobeStorage, BaseViewHolder> {

    public AdapterOobe3(){
        super(R.layout.item_raid_member);
    }
    @Override
    protected void convert(BaseViewHolder helper, OobeStorage oobeStorage) {
        // Only the last row hides its divider line. Other rows show it.
        helper.setGone(R.id.lines,getData().size()-1==helper.getAdapterPosition());
        helper.setText(R.id.raid_name,oobeStorage.getDev())
                .setGone(R.id.raid_model,true)
                .setText(R.id.raid_volume,TextUtil.readableFileSize(oobeStorage.getBytes()));
        // RAID entries put their level after the "Raid-" prefix, and other entries put their model
        // string there. A RAID with level 5, for example, reads "Raid-5".
        if(oobeStorage.isRaid()){
            helper.setText(R.id.raid_member,"Raid-"+oobeStorage.getLevel());
        }else{
            helper.setText(R.id.raid_member,"Raid-"+oobeStorage.getModel());
        }
    }
}
