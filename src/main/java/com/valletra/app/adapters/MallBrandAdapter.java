/*
 * Binds a two-column grid row of brand listings: each MallBrandItem carries a left BrandsBean and
 * an optional right one, and convert fills both halves of item_mall from them. For each bind, the
 * login flag from UserInfoManager decides whether a half shows the formatted price with its
 * category, or only the category with a price-query label. Every fifth row also shows an ad image.
 * Taps on a half, its contact view, its action view and the ad all go to the single
 * OnItemChildClick set through setOnItemChildClick. That receiver is read at click time, so it may
 * be set before or after rows bind.
 */
package com.valletra.app.adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.valletra.app.R;
import com.valletra.app.bean.BrandsBean;
import com.valletra.app.bean.MallBrandItem;
import com.valletra.app.manager.UserInfoManager;
import com.raldevan.base.app.image.ImageLoaderPresenter;
import com.raldevan.base.app.listener.OnMultiClickListener;
import com.raldevan.base.app.utils.Arith;
import com.raldevan.base.app.utils.BaseUtils;

import me.jessyan.autosize.AutoSizeConfig;

/**
 * 商品Adapter
 */
public class MallBrandAdapter extends BaseQuickAdapter<MallBrandItem, BaseViewHolder> {

    /**
     * Used both as the Activity for image loading and for dp conversion, so the adapter must be
     * built with an Activity; any other Context fails the cast in convert with a
     * ClassCastException.
     */
    private final Context context;

    /**
     * 构造
     */
    public MallBrandAdapter(Context context) {
        super(R.layout.item_mall);
        this.context = context;
    }

    /**
     * Runs on every bind of a recycled holder, so each view property changed in one branch is set
     * again in the other; otherwise a row could keep the styling of whatever item the holder
     * showed before.
     */
    @Override
    protected void convert(BaseViewHolder helper, MallBrandItem data) {
        // Sets a process-wide AutoSize option rather than a per-row one, excluding the system font
        // scale from text sizing; repeating it on each bind has the same effect every time.
        AutoSizeConfig.getInstance().setExcludeFontScale(true);
        LinearLayout leftLayout = helper.getView(R.id.llLeft);
        LinearLayout rightLayout = helper.getView(R.id.llRight);
        final BrandsBean left = data.getLeft();
        ImageView ivLeft = helper.getView(R.id.iv_left);
        // Loads the left logo with corners of 8 dp converted to pixels for this context, passing
        // the 180x180 placeholder drawable to the loader.
        ImageLoaderPresenter.getInstance().loadRoundedImageCenterInside((Activity) context, left.getLogo_path(), R.drawable.img_placeholder_180_180, ivLeft, BaseUtils.dp2px(8, context));
        helper.setText(R.id.tv_left_title, left.getName());//名字
        TextView tvLeftPrice = helper.getView(R.id.tv_left_price);//价格
        TextView tvLeftType = helper.getView(R.id.tv_left_type);//分类
        TextView tvLeftLx = helper.getView(R.id.tv_left_lx);//联系TA购买
        TextView tvLeftCr = helper.getView(R.id.tv_left_cr);//查询价格
        LinearLayout llLeftBg = helper.getView(R.id.ll_left_bg);
        // Read once per bind and shared by both halves, so a login change only shows in rows that
        // are bound again.
        boolean isLoggedIn = UserInfoManager.getInstance().isLogin();
        if (isLoggedIn) {
            // Logged in: the type view is made visible again and carries the category name, while
            // the price view shows the formatted price in bold orange.
            tvLeftType.setVisibility(View.VISIBLE);
            tvLeftPrice.setText(Arith.priceFormat(left.getPrice(), ""));
            tvLeftPrice.setTextColor(Color.parseColor("#FFAE00"));
            tvLeftPrice.setTypeface(null, Typeface.BOLD);
            tvLeftType.setTextColor(Color.parseColor("#8F8F8F"));
            tvLeftType.setText(left.getCategory_name());
            tvLeftCr.setText("立即砍价");
            llLeftBg.setBackgroundResource(R.drawable.shape_red_issue);
        } else {
            // Logged out: the type view is hidden and the price view shows the category name in
            // plain grey instead, so no price appears.
            tvLeftType.setVisibility(View.GONE);
            tvLeftPrice.setText(left.getCategory_name());
            tvLeftPrice.setTextColor(Color.parseColor("#8F8F8F"));
            tvLeftPrice.setTypeface(null, Typeface.NORMAL);
            tvLeftCr.setText("查询价格");
            llLeftBg.setBackgroundResource(R.drawable.shape_orange_cd4c);
        }
        final BrandsBean right = data.getRight();
        // A null right item means this row has a single entry; INVISIBLE hides the right half but
        // keeps its space in the layout, unlike GONE.
        if (right == null) {
            rightLayout.setVisibility(View.INVISIBLE);
        } else {
            rightLayout.setVisibility(View.VISIBLE);
            ImageView ivRight = helper.getView(R.id.iv_right);
            ImageLoaderPresenter.getInstance().loadRoundedImageCenterInside((Activity) context, right.getLogo_path(), R.drawable.img_placeholder_180_180, ivRight, BaseUtils.dp2px(8, context));
            helper.setText(R.id.tv_right_title, right.getName());//名字
            TextView tvRightPrice = helper.getView(R.id.tv_right_price);//价格
            TextView tvRightType = helper.getView(R.id.tv_right_type);//分类
            TextView tvRightLx = helper.getView(R.id.tv_right_lx);//联系TA购买
            TextView tvRightCr = helper.getView(R.id.tv_right_cr);//查询价格
            LinearLayout llRightBg = helper.getView(R.id.ll_right_bg);
            if (isLoggedIn) {
                tvRightType.setVisibility(View.VISIBLE);
                tvRightPrice.setText(Arith.priceFormat(right.getPrice(), ""));
                tvRightPrice.setTextColor(Color.parseColor("#FFAE00"));
                tvRightPrice.setTypeface(null, Typeface.BOLD);
                tvRightType.setTextColor(Color.parseColor("#8F8F8F"));
                tvRightType.setText(right.getCategory_name());
                tvRightCr.setText("立即砍价");
                llRightBg.setBackgroundResource(R.drawable.shape_red_issue);
            } else {
                tvRightType.setVisibility(View.GONE);
                tvRightPrice.setText(right.getCategory_name());
                tvRightPrice.setTextColor(Color.parseColor("#8F8F8F"));
                tvRightPrice.setTypeface(null, Typeface.NORMAL);
                tvRightCr.setText("查询价格");
                llRightBg.setBackgroundResource(R.drawable.shape_orange_cd4c);
            }
            // The right-side contact and action listeners are attached only when a right item
            // exists.
            tvRightLx.setOnClickListener(new OnMultiClickListener() {
                @Override
                public void onMultiClick(View v) {
                    if (onItemChildClick != null) {
                        onItemChildClick.contactSeller(data.getRight());
                    }
                }
            });
            tvRightCr.setOnClickListener(new OnMultiClickListener() {
                @Override
                public void onMultiClick(View v) {
                    if (onItemChildClick != null) {
                        onItemChildClick.queryPrice(data.getRight());
                    }
                }
            });
        }
        ImageView ivAdv = helper.getView(R.id.tv_addv);
        // Shows the ad image on every fifth row: position 4 gives (4 + 1) % 5 == 0 and shows it,
        // position 5 gives 1 and hides it; visibility is set both ways because holders are
        // recycled.
        int pos = helper.getAdapterPosition();
        if ((pos + 1) % 5 == 0) {
            ivAdv.setVisibility(View.VISIBLE);
        } else {
            ivAdv.setVisibility(View.GONE);
        }

        // Left listeners are replaced on every bind and capture this bind's item, so a tap reports
        // the bean of the row currently bound to this holder.
        leftLayout.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                if (onItemChildClick != null) {
                    onItemChildClick.onItemClick(data.getLeft());
                }
            }
        });

        tvLeftLx.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                if (onItemChildClick != null) {
                    onItemChildClick.contactSeller(data.getLeft());
                }
            }
        });
        tvLeftCr.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                if (onItemChildClick != null) {
                    onItemChildClick.queryPrice(data.getLeft());
                }
            }
        });
        rightLayout.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                if (onItemChildClick != null) {
                    onItemChildClick.onItemClick(data.getRight());
                }
            }
        });

        // The ad tap passes no bean, only the onItemAdv callback.
        ivAdv.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                if (onItemChildClick != null) {
                    onItemChildClick.onItemAdv();
                }
            }
        });

    }

    /**
     * Single receiver for all row taps; while it is null every tap is ignored, since each handler
     * checks it before calling.
     */
    private OnItemChildClick onItemChildClick;

    public void setOnItemChildClick(OnItemChildClick onItemChildClick) {
        this.onItemChildClick = onItemChildClick;
    }

    /**
     * Callbacks for a row's taps: the whole half, the contact view and the action view each pass
     * that half's bean, and the ad image passes none.
     */
    public interface OnItemChildClick {

        void onItemClick(BrandsBean bean);

        void contactSeller(BrandsBean bean);

        void queryPrice(BrandsBean bean);

        void onItemAdv();

    }
}
