/*
 * Fills the shared item_count row for each UserInfo and puts a localized label before the comment.
 * It marks the row whose name equals that of Constants.userInfoNow with the selection view and a
 * focus icon. The match uses the name alone and is worked out again on each bind, so the list must
 * be refreshed after that global changes for the marker to move.
 */
package cn.fentelin.umanager.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.fentelin.umanager.R;
import cn.fentelin.umanager.data.user.UserInfo;
import cn.fentelin.umanager.utils.Constants;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

public class AdapterCountUser extends BaseQuickAdapter<UserInfo, BaseViewHolder> {
    private static final String TAG = "AdapterCountItem";
    private ImageView item_count_icon;
    private TextView item_count_select;

    public AdapterCountUser() {
        super(R.layout.item_count);
    }

    @Override
    protected void convert(BaseViewHolder helper, UserInfo item) {
        // These fields only hold the views of the row being bound and are reassigned on every
        // call.
        item_count_select = helper.findView(R.id.item_count_select);
        item_count_icon = helper.findView(R.id.item_count_icon);
        helper.setText(R.id.item_count_name, item.getName());
        // TextUtils.isEmpty treats null and an empty string alike, so either case shows the label
        // followed by "--" instead of a bare label.
        if (TextUtils.isEmpty(item.getComment())) {
            helper.setText(R.id.item_count_describe, getContext().getString(R.string.adapter_declare) + "--");
        } else {
            helper.setText(R.id.item_count_describe, getContext().getString(R.string.adapter_declare) + item.getComment());
        }
        // Constants.userInfoNow must be set before any row binds. Both branches set visibility and
        // icon, so a recycled row does not keep the previous row's highlight.
        if (Constants.userInfoNow.getName().equals(item.getName())) {
            item_count_select.setVisibility(View.VISIBLE);
            item_count_icon.setImageResource(R.drawable.umanager_control_user_focus);
        } else {
            item_count_select.setVisibility(View.GONE);
            item_count_icon.setImageResource(R.drawable.umanager_control_user);
        }
    }
}
