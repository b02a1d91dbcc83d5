/*
 * Binds collected trademarks and patents to item_collection rows and keeps the edit-mode
 * selection. Rows of one group must sit next to each other in the data, because a row shows its
 * group title only when its group differs from the row before. The selection is held as collection
 * ids rather than positions. toggle, toggleAll and setEditMode change that set and refresh rows,
 * and convert reads it back into each check mark.
 */
package com.valletra.app.adapters;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.valletra.app.R;
import com.valletra.app.bean.CollectBean;
import com.raldevan.base.app.image.ImageLoaderPresenter;
import com.raldevan.base.app.utils.Arith;
import com.raldevan.base.app.utils.BaseUtils;

import java.util.HashSet;
import java.util.Set;

/**
 * 我的收藏Adapter: one row per collected item, its group title shown above the first row of each
 * group. In edit mode every row shows whether it is chosen.
 */
public class CollectionAdapter extends BaseQuickAdapter<CollectBean, BaseViewHolder> {

    private final Activity activity;
    private boolean editMode;
    /**
     * Collection ids of the chosen rows.
     */
    private final Set<String> chosenIds = new HashSet<>();

    public CollectionAdapter(Activity activity) {
        super(R.layout.item_collection);
        this.activity = activity;
    }

    @Override
    protected void convert(BaseViewHolder helper, CollectBean item) {
        int position = helper.getAdapterPosition();
        // Example: for groups A, A, B, position 0 opens A, position 1 matches its predecessor and
        // hides the title, and position 2 opens B. TextUtils.equals counts two null names as
        // equal.
        boolean newGroup = position == 0 || !TextUtils.equals(getData().get(position - 1).getGroupName(), item.getGroupName());
        helper.getView(R.id.tv_group).setVisibility(newGroup ? View.VISIBLE : View.GONE);
        helper.setText(R.id.tv_group, item.getGroupName());
        helper.setText(R.id.tv_name, item.getName());
        // Any collect type other than "Brand" is labelled as a patent and gets the patent
        // placeholder.
        helper.setText(R.id.tv_type, TextUtils.equals(item.getCollectType(), "Brand") ? "商标" : "专利");
        helper.setText(R.id.tv_price, Arith.priceFormat(item.getPrice(), ""));
        ImageView logo = helper.getView(R.id.iv_logo);
        int placeholder = TextUtils.equals(item.getCollectType(), "Brand") ? R.drawable.img_placeholder_180_180 : R.drawable.img_patent_placeholder;
        ImageLoaderPresenter.getInstance().loadRoundedImageCenterInside(activity, item.getImgUrl(), placeholder, logo, BaseUtils.dp2px(3, activity));
        ImageView check = helper.getView(R.id.iv_check);
        check.setVisibility(editMode ? View.VISIBLE : View.GONE);
        check.setSelected(chosenIds.contains(item.getId()));
    }

    public boolean isEditMode() {
        return editMode;
    }

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
        // Entering or leaving edit mode drops every choice, and the full refresh shows or hides
        // all check marks.
        chosenIds.clear();
        notifyDataSetChanged();
    }

    public void toggle(int position) {
        String id = getData().get(position).getId();
        // remove returns false when the id was not chosen, so this one call unchooses a chosen row
        // and chooses an unchosen one.
        if (!chosenIds.remove(id)) {
            chosenIds.add(id);
        }
        notifyItemChanged(position);
    }

    /**
     * Chooses every row, or none when all are chosen already.
     */
    public void toggleAll() {
        // Only sizes are compared. With 3 rows and 3 chosen ids the call clears all of them; with
        // 2 chosen it chooses all 3.
        boolean all = chosenIds.size() == getData().size();
        chosenIds.clear();
        if (!all) {
            for (CollectBean bean : getData()) {
                chosenIds.add(bean.getId());
            }
        }
        notifyDataSetChanged();
    }

    public Set<String> getChosenIds() {
        return chosenIds;
    }
}
