/*
 * Shows each NoticeDate as a row holding its error time, message and description.
 */
package cn.fentelin.umanager.adapter;

import cn.fentelin.umanager.R;
import cn.fentelin.umanager.data.NoticeDate;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

public class AdapterNotice extends BaseQuickAdapter<NoticeDate,BaseViewHolder> {
    public AdapterNotice() {
        super(R.layout.item_notice);
    }

    @Override
    protected void convert(BaseViewHolder helper, NoticeDate item) {
        // Each field is set as stored, with no date parsing and no fallback for missing values.
        helper.setText(R.id.item_notice_time, item.getERRORTIME())
                .setText(R.id.item_notice_title, item.getERRORMESSAGE())
                .setText(R.id.item_notice_msg, item.getERRORDES());
    }
}
