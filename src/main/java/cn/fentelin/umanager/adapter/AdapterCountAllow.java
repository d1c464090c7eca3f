/*
 * Binds each Apps item to a row that holds a title and a MyToggleButton. Every toggle is written
 * straight back into the item's open flag, so the list data holds the chosen state rather than the
 * view.
 */
package cn.fentelin.umanager.adapter;

import cn.fentelin.umanager.R;
import cn.fentelin.umanager.data.Apps;
import cn.fentelin.umanager.view.MyToggleButton;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

public class AdapterCountAllow extends BaseQuickAdapter<Apps,BaseViewHolder> {

    public AdapterCountAllow(){
        super(R.layout.item_count_permission);
    }

    @Override
    protected void convert(BaseViewHolder helper, Apps item) {
        helper.setText(R.id.mytoggle_tv,item.getTitle());
        MyToggleButton button = helper.findView(R.id.mytoggle_tb);
        // The value is read from the item on every bind, so a recycled row shows this item's state
        // instead of the last one drawn there.
        button.setValue(item.isOpen());
        button.setOnToggleListener(new MyToggleButton.onToggleListener() {
            @Override
            public void onToggle(MyToggleButton myToggleButton, boolean isChecked) {
               // Only the model changes here and no refresh is requested, so the new value is seen
               // by whoever reads the list later.
               item.setOpen(isChecked);
            }
        });
    }
}
