/*
 * Lists Device entries with their name and MAC addresses, one per line. A selected device shows
 * the select icon and blue text, and the others show dark grey text with no icon.
 */
package cn.fentelin.umanager.adapter;

import android.graphics.Color;
import android.text.TextUtils;
import android.util.Log;

import cn.fentelin.umanager.R;
import cn.fentelin.umanager.data.Device;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

public class WakeupSetAdapter extends BaseQuickAdapter<Device, BaseViewHolder> {
    public WakeupSetAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, Device item) {
        // A null or empty MAC leaves this as "", so the MAC line shows blank.
        String mac="";
        if(!TextUtils.isEmpty(item.getMac())){
          String macs=item.getMac();
            // Logs the raw value at error level on every bind.
            Log.e("TAG","macs:"+macs);
            // A comma-separated value is split so each address gets its own line. For example,
            // "a,b" becomes "a\nb\n", and the trim below turns it into "a\nb".
            if(macs.contains(",")){
                String[] split = macs.split(",");
                if(split!=null&&split.length>0){
                    for (int i = 0; i < split.length; i++) {
                        mac+=split[i]+"\n";
                    }
                }
            }else {
                mac=item.getMac();
            }
        }
        // iv_select uses setGone, so an unselected row gives up the icon's space. The trim removes
        // the newline after the last address.
        helper.setText(R.id.tv_name,item.getName())
                .setText(R.id.tv_mac,mac.trim())
                .setGone(R.id.iv_select,!item.isSelect())
                .setTextColor(R.id.tv_name,item.isSelect()? Color.rgb(19,46,119):Color.rgb(51,51,51))
                .setTextColor(R.id.tv_mac,item.isSelect()? Color.rgb(19,46,119):Color.rgb(51,51,51));
    }
}
