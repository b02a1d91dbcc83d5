/*
 * Shows menu entries from ConfigBean items, one text view per row, whose selected state follows
 * each item's flag.
 */
package com.valletra.app.adapters;

import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.valletra.app.R;
import com.valletra.app.config.ConfigBean;
import com.raldevan.base.app.utils.AppUtil;

import me.jessyan.autosize.AutoSizeConfig;

/**
 * 菜单Adapter
 */
public class MallMenuAdapter extends BaseQuickAdapter<ConfigBean, BaseViewHolder> {

    /**
     * 构造
     */
    public MallMenuAdapter() {
        super(R.layout.item_mall_menu);

    }

    @Override
    protected void convert(BaseViewHolder helper, ConfigBean item) {
        AutoSizeConfig.getInstance().setExcludeFontScale(true);
        TextView tvMenu = helper.getView(R.id.tv_menu);
        // isNullString wraps the name before display; because the selected state is set on every
        // bind, flipping isSelect on an item and notifying the adapter restyles that row, recycled
        // holders included.
        tvMenu.setText(AppUtil.isNullString(item.getName()));
        tvMenu.setSelected(item.isSelect());
    }

}
