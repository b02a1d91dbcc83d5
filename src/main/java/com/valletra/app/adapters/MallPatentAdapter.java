/*
 * Binds two-column rows of patent listings: each MallPatentItem has a left PatentsBean and an
 * optional right one, and convert fills both halves of item_mall_patent. Unlike the brand rows,
 * the price is always shown and the action label depends on whether a usable price exists. Login
 * only changes the action background. Every fifth row shows an ad image, and all taps go to the
 * one OnItemChildClick set through setOnItemChildClick, which each handler reads when tapped.
 */
package com.valletra.app.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.valletra.app.R;
import com.valletra.app.bean.MallPatentItem;
import com.valletra.app.bean.PatentsBean;
import com.valletra.app.manager.UserInfoManager;
import com.raldevan.base.app.image.ImageLoaderPresenter;
import com.raldevan.base.app.listener.OnMultiClickListener;
import com.raldevan.base.app.utils.Arith;
import com.raldevan.base.app.utils.BaseUtils;

import me.jessyan.autosize.AutoSizeConfig;

/**
 * 专利商品Adapter
 */
public class MallPatentAdapter extends BaseQuickAdapter<MallPatentItem, BaseViewHolder> {
    /**
     * Cast to Activity for image loading, so this adapter must be created with an Activity or
     * convert throws ClassCastException.
     */
    private Context context;

    /**
     * 构造
     */
    public MallPatentAdapter(Context context) {
        super(R.layout.item_mall_patent);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, MallPatentItem data) {
        AutoSizeConfig.getInstance().setExcludeFontScale(true);
        LinearLayout leftLayout = helper.getView(R.id.llLeft);
        LinearLayout rightLayout = helper.getView(R.id.llRight);

        final PatentsBean left = data.getLeft();

        ImageView ivLeft = helper.getView(R.id.iv_left);
        // The URL passed is empty, and the patent placeholder drawable is supplied alongside it,
        // with corners of 8 dp converted to pixels.
        ImageLoaderPresenter.getInstance().loadRoundedImageCenterInside((Activity) context, "", R.drawable.img_patent_placeholder, ivLeft, BaseUtils.dp2px(8, context));

        helper.setText(R.id.tv_left_title, left.getTitle()); // 题目

        TextView tvLeftPrice = helper.getView(R.id.tv_left_price);
        TextView tvLeftType = helper.getView(R.id.tv_left_type); //type
        TextView tvLeftCr = helper.getView(R.id.tv_left_cr);
        TextView tvLeftLx = helper.getView(R.id.tv_left_lx);

        tvLeftPrice.setText(Arith.priceFormat(left.getPrice(),""));
        tvLeftType.setText(left.getType_name());

        // The action reads 查询价格 when the price is empty or its rvZeroAndDot form equals "0", and
        // 立即砍价 otherwise; this choice does not depend on login.
        if (TextUtils.isEmpty(left.getPrice()) || TextUtils.equals(Arith.rvZeroAndDot(left.getPrice()), "0")) {
            tvLeftCr.setText("查询价格");
        } else {
            tvLeftCr.setText("立即砍价");
        }

        LinearLayout llLeftBg = helper.getView(R.id.ll_left_bg);
        // Login state here only picks the action background drawable; the price text and the
        // action label are the same either way.
        boolean isLogined = UserInfoManager.getInstance().isLogin();
        if(isLogined){
            llLeftBg.setBackgroundResource(R.drawable.shape_red_issue);
        }else {
            llLeftBg.setBackgroundResource(R.drawable.shape_orange_cd4c);
        }

        final PatentsBean right = data.getRight();

        // A null right item hides the right half with INVISIBLE, which keeps its space in the
        // layout, unlike GONE.
        if (right == null) {
            rightLayout.setVisibility(View.INVISIBLE);
        } else {
            rightLayout.setVisibility(View.VISIBLE);

            ImageView ivRight = helper.getView(R.id.iv_right);
            ImageLoaderPresenter.getInstance().loadRoundedImageCenterInside((Activity) context, "", R.drawable.img_patent_placeholder, ivRight, BaseUtils.dp2px(8, context));

            helper.setText(R.id.tv_right_title, right.getTitle());//题目
            TextView tvRightPrice = helper.getView(R.id.tv_right_price);
            TextView tvRightType = helper.getView(R.id.tv_right_type);
            TextView tvRightCr = helper.getView(R.id.tv_right_cr);
            TextView tvRightLx = helper.getView(R.id.tv_right_lx);

            tvRightType.setText(right.getType_name());
            tvRightPrice.setText(Arith.priceFormat(right.getPrice(),""));


            LinearLayout llRightBg = helper.getView(R.id.ll_right_bg);
            // The same test as the left half, written in negated form: a non-empty price whose
            // rvZeroAndDot form is not "0" gets 立即砍价.
            if (!TextUtils.isEmpty(right.getPrice()) && !TextUtils.equals(Arith.rvZeroAndDot(right.getPrice()), "0")) {
                tvRightCr.setText("立即砍价");
            } else {
                tvRightCr.setText("查询价格");
            }

            // Right-side listeners are attached only when a right item exists.
            rightLayout.setOnClickListener(new OnMultiClickListener() {
                @Override
                public void onMultiClick(View v) {
                    if (onItemChildClick != null) {
                        onItemChildClick.onItemClick(data.getRight());
                    }
                }
            });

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

            if(isLogined){
                llRightBg.setBackgroundResource(R.drawable.shape_red_issue);
            }else {
                llRightBg.setBackgroundResource(R.drawable.shape_orange_cd4c);
            }


        }

        ImageView ivAdv =  helper.getView(R.id.tv_addv);
        // Ad image on every fifth row: position 9 gives (9 + 1) % 5 == 0 and shows it, position 10
        // gives 1 and hides it; both branches set visibility because holders are recycled.
        int pos = helper.getAdapterPosition();
        if ((pos + 1) % 5 == 0) {
            ivAdv.setVisibility(View.VISIBLE);
        } else {
            ivAdv.setVisibility(View.GONE);
        }

        // Left listeners are replaced on each bind and capture this bind's item, so a recycled
        // holder reports the bean it currently shows.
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
     * While null, taps are ignored; each handler checks it only when clicked, so the setter can be
     * called after rows are bound.
     */
    private OnItemChildClick onItemChildClick;

    public void setOnItemChildClick(OnItemChildClick onItemChildClick) {
        this.onItemChildClick = onItemChildClick;
    }

    /**
     * The same callback set as the brand adapter, typed for PatentsBean: the whole half, the
     * contact view, the action view, and the ad tap that carries no bean.
     */
    public interface OnItemChildClick {

        void onItemClick(PatentsBean bean);

        void contactSeller(PatentsBean bean);

        void queryPrice(PatentsBean bean);

        void onItemAdv();

    }

}
