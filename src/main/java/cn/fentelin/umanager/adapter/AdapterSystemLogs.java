/*
 * Shows system log entries with a level icon, time, message, user, app name and IP address, and
 * supports load-more paging through LoadMoreModule.
 */
package cn.fentelin.umanager.adapter;

import cn.fentelin.umanager.R;
import cn.fentelin.umanager.data.NoticeDate;
import cn.fentelin.umanager.data.SystemLogs;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

/**
 * 系统日志
 */
public class AdapterSystemLogs extends BaseQuickAdapter<SystemLogs, BaseViewHolder> implements LoadMoreModule {

    private List<NoticeDate> list;

    public AdapterSystemLogs() {
        super(R.layout.item_system_logs);
    }

    @Override
    protected void convert(BaseViewHolder helper, SystemLogs item) {
        helper.setImageResource(R.id.logs_type, getDrawable(item.getEVENTLEVEL()))
                .setText(R.id.logs_time, item.getEVENTTIME())
                .setText(R.id.logs_msg, item.getEVENTDES())
                .setText(R.id.logs_user, item.getUSERNAME())
                .setText(R.id.logs_title, item.getAPPNAME())
                .setText(R.id.logs_ip, item.getIPADDR());
    }

    /**
     * Maps the level text to an icon by exact, case-sensitive match on Warning, Error or
     * Information. Any other text returns ResType's initial value, and a null level throws
     * NullPointerException from the string switch.
     */
    private int getDrawable(String type) {
        int ResType = 1;
        switch (type) {
            case "Warning":
                ResType = R.drawable.umanager_notice_warn;
                break;
            case "Error":
                ResType = R.drawable.umanager_notice_error;
                break;
            case "Information":
                ResType = R.drawable.umanager_notice_info;
                break;
            default:
                break;
        }
        return ResType;
    }
}
