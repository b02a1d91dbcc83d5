/*
 * Binds HotService items to rows with a title and an image, showing the top_line view only on the
 * first row and bottom_line only on the last, so the group is framed above and below.
 */
package com.valletra.app.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.valletra.app.R;
import com.valletra.app.bean.HotService;
import com.raldevan.base.app.image.ImageLoaderPresenter;

import me.jessyan.autosize.AutoSizeConfig;

public class HotServiceAdapter extends BaseQuickAdapter<HotService,BaseViewHolder> {

    private Context context;

    /**
     * context must be an Activity, because convert casts it to one before loading each image.
     */
    public HotServiceAdapter(Context context) {
        super(R.layout.item_hot_service);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, HotService item) {
        // Sets a process-wide AutoSize option on every bind; it is not scoped to this row.
        AutoSizeConfig.getInstance().setExcludeFontScale(true);
        View topLine = helper.getView(R.id.top_line);
        View bottomLine = helper.getView(R.id.bottom_line);
        ImageView imageView = helper.getView(R.id.image_view);

        // With three items, row 0 shows the top line, row 2 shows the bottom line and row 1 shows
        // neither; a single item shows both.
        if (helper.getAdapterPosition() == 0) {
            topLine.setVisibility(View.VISIBLE);
        }else {
            topLine.setVisibility(View.GONE);
        }
        if (getData().size() >= 1){
            if (helper.getAdapterPosition() == getData().size()-1) {
                bottomLine.setVisibility(View.VISIBLE);
            }else {
                bottomLine.setVisibility(View.GONE);
            }
        }else {
            bottomLine.setVisibility(View.GONE);
        }

        helper.setText(R.id.title, item.getTitle());

        ImageLoaderPresenter.getInstance().displayImage((Activity) context,item.getImgUrl(),imageView);
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

}
