/*
 * Supplies the adapter library's LoadMoreView with a custom footer layout and the ids of the views
 * inside it for the loading, failed and ended states.
 */
package com.valletra.app.view;

import com.chad.library.adapter.base.loadmore.LoadMoreView;
import com.valletra.app.R;

/**
 * 自定义的上拉加载更多
 */
public final class CustomLoadMoreView extends LoadMoreView {


    @Override
    public int getLayoutId() {
        return R.layout.view_footer_list;
    }

    @Override
    protected int getLoadingViewId() {
        return R.id.loading_view;
    }

    @Override
    protected int getLoadFailViewId() {
        return R.id.load_fail_view;
    }

    @Override
    protected int getLoadEndViewId() {
        return R.id.load_end_view;
    }


}
