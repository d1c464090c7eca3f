/*
 * Lists plain strings as options and marks the one equal to selected with the highlight color and
 * a check image. setSelected only stores the new value, so the caller must refresh the list for
 * the mark to move.
 */
package cn.fentelin.umanager.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.fentelin.umanager.R;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

public class AdapterMarketSelect extends BaseQuickAdapter<String, BaseViewHolder> {
    private TextView  market_select_name;
    private ImageView market_select_select;
    /**
     * The constructor's list, used only to find the last position for the divider.
     */
    private List<String> devices;
    /**
     * Compared with equals against each item as rows bind, so it must not be null by then.
     */
    private String selected;


    public AdapterMarketSelect(List<String> data,String select) {
        super(R.layout.item_market_select, data);
        this.devices = data;
        this.selected=select;
    }

    public void setSelected(String selected) {
        this.selected = selected;
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, String item) {
        market_select_name=baseViewHolder.getView(R.id.market_select_name);
        market_select_select=baseViewHolder.getView(R.id.market_select_select);
        baseViewHolder.setText(R.id.market_select_name, item);
        // Only the final position hides its divider, judged against the size of the list given to
        // the constructor; a recycled row shows it again.
        baseViewHolder.setGone(R.id.market_select_diver,getItemPosition(item)==devices.size()-1);
        // Both branches set the color and the mark, so a reused row loses an earlier highlight.
        if(selected.equals(item)){
            market_select_name.setTextColor(getContext().getResources().getColor(R.color.main_selected));
            market_select_select.setVisibility(View.VISIBLE);
        }else {
            market_select_name.setTextColor(getContext().getResources().getColor(R.color.control_name));
            market_select_select.setVisibility(View.GONE);
        }
    }
}
