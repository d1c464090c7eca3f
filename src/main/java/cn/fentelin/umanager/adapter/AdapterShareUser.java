/*
 * Shows each share user as one MyInputText row, with the user's name as its label and the
 * permission value as its message.
 */
package cn.fentelin.umanager.adapter;

import cn.fentelin.umanager.R;
import cn.fentelin.umanager.data.ShareUser;
import cn.fentelin.umanager.view.MyInputText;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

/**
 * 共享用户
 */
public class AdapterShareUser extends BaseQuickAdapter<ShareUser, BaseViewHolder> {

    private static final String TAG = "AdapterCountItem";

    public AdapterShareUser() {
        super(R.layout.item_share_user);
    }

    @Override
    protected void convert(BaseViewHolder helper, ShareUser item) {
        // Looked up on every bind because row views are reused across users.
        MyInputText share_user = helper.findView(R.id.share_user);
        share_user.setName(item.getName());
        share_user.setMsg(item.getPermission());
    }
}
