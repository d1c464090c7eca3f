/*
 * Lists domain entries. The selected entry shows an icon and dark blue text, and the others show
 * dark grey text and no icon. The caller passes the row layout, which must contain iv_icon and
 * tv_ip.
 */
package cn.fentelin.umanager.adapter;

import android.graphics.Color;

import cn.fentelin.umanager.R;
import cn.fentelin.umanager.data.AnywhereMsgBean;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

public class AnyWhereSetAdapter extends BaseQuickAdapter<AnywhereMsgBean.DomainBean, BaseViewHolder> {
    public AnyWhereSetAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, AnywhereMsgBean.DomainBean item) {
        // setVisible keeps the icon's space when it is hidden, so the domain text does not shift
        // when the selection changes.
        helper.setVisible(R.id.iv_icon,item.isSelect())
                .setText(R.id.tv_ip,item.getDomain())
                .setTextColor(R.id.tv_ip,item.isSelect()?Color.rgb(54,69,143):Color.rgb(51,51,51));
    }
}
