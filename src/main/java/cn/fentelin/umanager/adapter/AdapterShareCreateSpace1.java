/*
 * Nested list of volumes that shows a check view on the row whose dev equals selected and hides it
 * on every other row.
 */
package cn.fentelin.umanager.adapter;

import android.content.Context;
import android.util.Log;

import cn.fentelin.umanager.R;
import cn.fentelin.umanager.data.Vgs;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

public class AdapterShareCreateSpace1 extends BaseQuickAdapter<Vgs.Volumes, BaseViewHolder> implements LoadMoreModule {

    private Context context;
    /**
     * Starts as the literal "select", which only marks a row whose dev has exactly that text.
     */
    private String selected = "select";

    public AdapterShareCreateSpace1(Context context) {
        super(R.layout.item_share_create_select_disk1);
        this.context = context;
    }

    public String getSelected() {
        return selected;
    }

    public void setSelected(String selected) {
        // A null argument keeps the previous value instead of clearing the selection.
        if (selected == null) return;
        this.selected = selected;
    }

    @Override
    protected void convert(BaseViewHolder helper, Vgs.Volumes item) {
        // Hides the divider under the last row by comparing the holder position with the current
        // data size.
        if (helper.getAdapterPosition() == getData().size() -1) {
            helper.setGone(R.id.lines, true);
        }
        Log.e("TAG", "convert: "+ item.getDev() +"||"+selected );
        helper.setText(R.id.share_space_name, getContext().getString(R.string.volume)+item.getName())
                .setGone(R.id.share_space_select, !item.getDev().equals(selected));
    }

}
