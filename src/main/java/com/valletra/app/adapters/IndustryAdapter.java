/*
 * Lists industries as selectable text rows, drawing the selected entry bold in one color and the
 * others in normal weight in another.
 */
package com.valletra.app.adapters;

import android.graphics.Color;
import android.graphics.Typeface;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.valletra.app.R;
import com.valletra.app.bean.IndustryBusinessInfo;

import me.jessyan.autosize.AutoSizeConfig;

public class IndustryAdapter extends BaseQuickAdapter<IndustryBusinessInfo,BaseViewHolder> {

    public IndustryAdapter() {
        super(R.layout.item_logo_industry);
    }

    @Override
    protected void convert(BaseViewHolder helper, IndustryBusinessInfo item) {
        AutoSizeConfig.getInstance().setExcludeFontScale(true);
        TextView tvDesc = helper.getView(R.id.tv_desc);
        tvDesc.setText(item.getIndustryDesc());
        // Each branch sets both color and typeface, because a recycled row may arrive styled for
        // the opposite state.
        if (item.isSelect()) {
            tvDesc.setTextColor(Color.parseColor("#5E52FF"));
            tvDesc.setTypeface(null, Typeface.BOLD);
        }else {
            tvDesc.setTextColor(Color.parseColor("#909399"));
            tvDesc.setTypeface(null, Typeface.NORMAL);
        }
    }
}
