/*
 * Shows each Device as a row with its name and IP address, and hides the online label when the
 * device reports itself online.
 */
package cn.fentelin.umanager.adapter;

import cn.fentelin.umanager.R;
import cn.fentelin.umanager.data.Device;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

public class AdapterDeviceAdd extends BaseQuickAdapter<Device,BaseViewHolder> {
    public AdapterDeviceAdd(){
        super(R.layout.item_device_add);
    }

    @Override
    protected void convert(BaseViewHolder helper, Device item) {
        // setGone with true hides the view, so tv_online is visible only for devices whose
        // isOnline is false.
        helper.setText(R.id.item_device_name,item.getName())
                .setText(R.id.item_device_ip,item.getIp())
                .setGone(R.id.tv_online,item.isOnline());
    }
}
