/*
 * Shows IndustryBusinessInfo items as tag rows whose text comes from the business or the industry
 * description, depending on the type fixed at construction.
 */
package com.valletra.app.adapters;

import android.content.Context;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.valletra.app.R;
import com.valletra.app.bean.IndustryBusinessInfo;

import me.jessyan.autosize.AutoSizeConfig;

public class LogoDesignTagsAdapter extends BaseQuickAdapter<IndustryBusinessInfo,BaseViewHolder> {

    private Context context;
    private int type;

    public LogoDesignTagsAdapter(int type) {
        super(R.layout.item_logo_design_tags);
        this.type = type;
    }

    @Override
    protected void convert(BaseViewHolder helper, IndustryBusinessInfo item) {
        AutoSizeConfig.getInstance().setExcludeFontScale(true);
        TextView tvName = helper.getView(R.id.tv_text);

        // A type of 0 shows the industry description; any other value shows the business
        // description.
        if (type !=0) {
            tvName.setText(item.getBusinessDesc());
        }else {
            tvName.setText(item.getIndustryDesc());
        }
        // Selection is carried by the view's selected state, so any state-list drawable or color
        // on the row reacts to it.
        tvName.setSelected(item.isSelect());
    }
}
