/*
 * Shows each hot-word string as the text of one item_hot_words row and keeps no other state.
 */
package com.valletra.app.adapters;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.valletra.app.R;

import me.jessyan.autosize.AutoSizeConfig;

public class HotWordsAdapter extends BaseQuickAdapter<String,BaseViewHolder> {

    private Context context;

    public HotWordsAdapter(Context context) {
        super(R.layout.item_hot_words);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        // Reapplies a global AutoSize option on each bind; it affects the whole app, not only this
        // list.
        AutoSizeConfig.getInstance().setExcludeFontScale(true);
        helper.setText(R.id.tv_word, item);
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

}
