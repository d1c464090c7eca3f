/*
 * Extends the adapter library's load-more view with no layout at all: each of the five overrides
 * returns null, so the base class gets no root, loading, complete, end or fail view from this
 * class.
 */
package cn.fentelin.umanager.utils;

import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.loadmore.BaseLoadMoreView;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

/**
 * 说明: 自定义加载更多layout
 */
public class CustomLoadMoreView extends BaseLoadMoreView {
    @Override
    public View getRootView(ViewGroup viewGroup) {
        return null;
    }

    @Override
    public View getLoadingView(BaseViewHolder baseViewHolder) {
        return null;
    }

    @Override
    public View getLoadComplete(BaseViewHolder baseViewHolder) {
        return null;
    }

    @Override
    public View getLoadEndView(BaseViewHolder baseViewHolder) {
        return null;
    }

    @Override
    public View getLoadFailView(BaseViewHolder baseViewHolder) {
        return null;
    }
}
