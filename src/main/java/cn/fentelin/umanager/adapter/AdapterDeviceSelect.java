/*
 * Shows each Device with its name, IP and user. The class declares DraggableModule, so the
 * library's drag module can be used with this list.
 */
package cn.fentelin.umanager.adapter;

import cn.fentelin.umanager.R;
import cn.fentelin.umanager.data.Device;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.DraggableModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

public class AdapterDeviceSelect extends BaseQuickAdapter<Device,BaseViewHolder> implements DraggableModule {
    public AdapterDeviceSelect(List<Device> data) {
        super(R.layout.item_device_select,data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Device item) {
        // Only text is set, so the row carries no per-item state to reset when it is reused.
        helper.setText(R.id.item_device_name,item.getName())
        .setText(R.id.item_device_ip,item.getIp())
        .setText(R.id.item_device_user,item.getUser());
    }
}
