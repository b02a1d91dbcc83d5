/*
 * Renders KeyCount entries as name and count rows, coloring both texts by the item's selected
 * flag.
 */
package com.valletra.app.adapters;

import android.app.Activity;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.valletra.app.R;
import com.valletra.app.bean.KeyCount;
import com.raldevan.base.app.utils.AppUtil;

import me.jessyan.autosize.AutoSizeConfig;

public class KeyCountAdapter extends BaseQuickAdapter<KeyCount,BaseViewHolder> {

    private Activity activity;

    /**
     * The activity is held only to resolve the two color resources used in convert.
     */
    public KeyCountAdapter(Activity activity) {
        super(R.layout.item_key_count);
        this.activity = activity;
    }

    @Override
    protected void convert(BaseViewHolder helper, KeyCount item) {
        AutoSizeConfig.getInstance().setExcludeFontScale(true);
        TextView tvName = helper.getView(R.id.tv_name);
        TextView tvCount = helper.getView(R.id.tv_count);

        tvName.setText(AppUtil.isNullString(item.getName()));
        // The count goes through AppUtil.isNullString before a fixed text suffix is added to it.
        tvCount.setText(AppUtil.isNullString(item.getCount())+"条数据");

        // Each branch sets the color of both TextViews, so a recycled holder never keeps the
        // previous item's selected look.
        if (item.isSelected()) {
            tvName.setTextColor(activity.getResources().getColor(R.color.color_5e52ff));
            tvCount.setTextColor(activity.getResources().getColor(R.color.color_5e52ff));
        }else{
            tvName.setTextColor(activity.getResources().getColor(R.color.color_909399));
            tvCount.setTextColor(activity.getResources().getColor(R.color.color_909399));
        }
    }

}
