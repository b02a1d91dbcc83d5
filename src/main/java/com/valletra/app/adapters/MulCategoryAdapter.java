/*
 * Shows selectable categories for a multi-select filter; each CategoryInfo's selected flag drives
 * the label, the check icon and the row background together.
 */
package com.valletra.app.adapters;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.valletra.app.R;
import com.valletra.app.bean.CategoryInfo;

import me.jessyan.autosize.AutoSizeConfig;

/**
 * 分类多选Adapter
 */
public class MulCategoryAdapter extends BaseQuickAdapter<CategoryInfo, BaseViewHolder> {
    private Context context;

    /**
     * 构造
     */
    public MulCategoryAdapter(Context context) {
        super(R.layout.item_filter_product);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, CategoryInfo item) {
        AutoSizeConfig.getInstance().setExcludeFontScale(true);
        // The label uses the view id tv_left_price from item_filter_product and shows the
        // category's short name.
        TextView tvClass = helper.getView(R.id.tv_left_price);
        tvClass.setText(item.getShort_name());
        tvClass.setSelected(item.isSelect());
        ImageView ivSelect = helper.getView(R.id.iv_select);
        ivSelect.setSelected(item.isSelect());
        View bg = helper.getView(R.id.bg);
        // Both branches set the background so that recycled rows do not keep a previous row's
        // colour; bg_fff marks a selected row and bg_fafafa an unselected one.
        if (item.isSelect()) {
            bg.setBackgroundColor(context.getResources().getColor(R.color.bg_fff));
        } else {
            bg.setBackgroundColor(context.getResources().getColor(R.color.bg_fafafa));
        }
    }

}
