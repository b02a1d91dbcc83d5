/*
 * Shows history entries as a plain list, one name per row in item_mall_history, setting the
 * AutoSize font-scale option on each bind.
 */
package com.valletra.app.adapters;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.valletra.app.R;
import com.valletra.app.bean.HistoryBean;

import me.jessyan.autosize.AutoSizeConfig;

/**
 * 历史记录Adapter
 */
public class MallHistoryAdapter extends BaseQuickAdapter<HistoryBean, BaseViewHolder> {

    /**
     * 构造
     */
    public MallHistoryAdapter() {
        super(R.layout.item_mall_history);
    }

    @Override
    protected void convert(BaseViewHolder helper, HistoryBean item) {
        AutoSizeConfig.getInstance().setExcludeFontScale(true);
        helper.setText(R.id.tv_history, item.getName());
    }

    /**
     * Only delegates to the base class, so view types stay the same as without this override.
     */
    @Override
    public int getItemViewType(int position) {

        return super.getItemViewType(position);

    }
}
