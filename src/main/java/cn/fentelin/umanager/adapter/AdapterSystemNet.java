/*
 * Lists network address strings, labelling each row with the network string plus its adapter
 * position.
 */
package cn.fentelin.umanager.adapter;

import cn.fentelin.umanager.R;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

public class AdapterSystemNet extends BaseQuickAdapter<String, BaseViewHolder> {

    public AdapterSystemNet(List<String> list) {
        super(R.layout.view_mymessage, list);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        // The suffix counts from 0; for example, the second row is labelled with the network text
        // followed by 1.
        helper.setText(R.id.myedittext_tv, getContext().getString(R.string.network) + helper.getAdapterPosition())
                .setText(R.id.myedittext_et, item);
    }
}
