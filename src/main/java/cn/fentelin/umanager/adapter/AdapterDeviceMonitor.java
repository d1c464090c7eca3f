/*
 * Lists devices for monitoring and highlights the one whose id equals that of Constants.deviceNow
 * with the select color and a check mark. The others are drawn in the normal colors. The list
 * passed to the constructor is both the adapter's data and the reference used to find the last row
 * for the divider, so later changes should be made to that same list. Each bind logs the item id
 * and the current device id.
 */
package cn.fentelin.umanager.adapter;

import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.fentelin.umanager.R;
import cn.fentelin.umanager.data.Device;
import cn.fentelin.umanager.utils.Constants;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

public class AdapterDeviceMonitor extends BaseQuickAdapter<Device,BaseViewHolder> {
    private TextView device_monitor_name;

    private TextView device_monitor_ip;

    private TextView device_monitor_user;

    private ImageView device_monitor_select;

    /**
     * Holds the list reference given to the constructor, read only for the divider check in
     * convert.
     */
    private List<Device> devices;
    public AdapterDeviceMonitor(List<Device> data) {
        super(R.layout.item_device_monitor,data);
        this.devices = data;
        Log.e("TAG", "AdapterDeviceMonitor: "+data.size() );
    }

    @Override
    protected void convert(BaseViewHolder helper, Device item) {
        // These fields hold the views of whichever row is being bound and are overwritten on each
        // call.
        device_monitor_name=helper.getView(R.id.device_monitor_name);
        device_monitor_ip=helper.getView(R.id.device_monitor_ip);
        device_monitor_user=helper.getView(R.id.device_monitor_user);
        device_monitor_select=helper.getView(R.id.device_monitor_select);
        helper.setText(R.id.device_monitor_name, item.getName())
                .setText(R.id.device_monitor_ip, item.getIp())
                .setText(R.id.device_monitor_user, item.getUser());
        Log.e("TAG", "convert: "+item.getId() );
        Log.e("TAG", "convert: "+ Constants.deviceNow.getId());
        // Only the last position hides its divider, judged against the size of the list given to
        // the constructor; a recycled row shows it again.
        helper.setGone(R.id.device_monitor_diver,getItemPosition(item)==devices.size()-1);
        // equals is called on the item's id, so item ids and Constants.deviceNow must be non-null
        // here. Both branches set all three colors and the mark, so a reused row drops an earlier
        // highlight.
        if(item.getId().equals(Constants.deviceNow.getId())){
            device_monitor_name.setTextColor(getContext().getResources().getColor(R.color.device_select));
            device_monitor_ip.setTextColor(getContext().getResources().getColor(R.color.device_select));
            device_monitor_user.setTextColor(getContext().getResources().getColor(R.color.device_select));
            device_monitor_select.setVisibility(View.VISIBLE);
        }else {
            // Unselected rows color the name with control_name but the IP and user with
            // main_unselect, so the name is styled apart from the details.
            device_monitor_name.setTextColor(getContext().getResources().getColor(R.color.control_name));
            device_monitor_ip.setTextColor(getContext().getResources().getColor(R.color.main_unselect));
            device_monitor_user.setTextColor(getContext().getResources().getColor(R.color.main_unselect));
            device_monitor_select.setVisibility(View.GONE);
        }
    }
}
