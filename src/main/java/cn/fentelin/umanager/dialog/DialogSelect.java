/*
 * Wraps the pickerview library's OptionsPickerBuilder to create a one-level picker over a list of
 * strings with a custom dialog_select layout. The constructor stores the list and the Select
 * listener, and the optional setTitle and setSelect store values that init reads. Because of this,
 * they must be called before init to take effect. init builds the picker and hands back the view
 * for the caller to show. The custom submit button returns the picked row to Select with both its
 * text and its index.
 */
package cn.fentelin.umanager.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import cn.fentelin.umanager.R;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;

import java.util.ArrayList;
import java.util.List;

public class DialogSelect {
                                           //  条件选择器
    private OptionsPickerView pvCustomOptions;
    private Context context;
    private List<String> list = new ArrayList<>();
    private String title;
    /**
     * Initial index passed to setSelectOptions. It defaults to 1, so the second entry of list is
     * highlighted unless setSelect changes it.
     */
    private int position = 1;
    private Select select;

    public interface Select {

        /**
         * Receives the chosen string, list.get(index), together with the zero-based index itself.
         */
        public void selected(String Select, int position);
    }

    /**
     * The list is stored by reference and read again when an option is picked, so it must still
     * contain that index at that time.
     */
    public DialogSelect(Context context, List<String> list, final Select select) {
        this.context = context;
        this.list = list;
        this.select = select;
    }

    public DialogSelect setTitle(String title) {
        this.title = title;
        return this;
    }

    public DialogSelect setSelect(int position) {
        this.position = position;
        return this;
    }

    public OptionsPickerView init() {
        //条件选择器
        pvCustomOptions = new OptionsPickerBuilder(context, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                // Only the first level is used. With list ["a","b","c"] and the third row picked,
                // options1 is 2 and selected receives "c" and 2.
                select.selected(list.get(options1), options1);
            }
        })
                .setLayoutRes(R.layout.dialog_select, new CustomListener() {
                    @Override
                    public void customLayout(View v) {
                        ((TextView) v.findViewById(R.id.select_title)).setText(title);

                        ((TextView) v.findViewById(R.id.tv_submit)).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                //返回的分别是三个级别的选中位置
                                pvCustomOptions.returnData();
                                // returnData delivers the pick through OnOptionsSelectListener
                                // before the picker is dismissed.
                                pvCustomOptions.dismiss();
                            }
                        });

                    }

                })
                .isCenterLabel(true)
                .setItemVisibleCount(9)
                .setTextColorCenter(context.getResources().getColor(R.color.control_name))
                .setLineSpacingMultiplier(2)
                .setDividerColor(context.getResources().getColor(R.color.lines))
                .setTitleSize(20)
                .setLineSpacingMultiplier(2)
                .setSelectOptions(position)
                .setOutSideCancelable(true)
                .build();


        // The data is supplied after build. Passing only one list makes this a single-column
        // picker.
        pvCustomOptions.setPicker(list);//条件选择器
        return pvCustomOptions;

    }

}
