/*
 * Binds each trademark search result to an item_brand_search row: name, status, number, class,
 * applicant, date, a rounded logo and a monitor button. convert sets every field from the item
 * alone, so a recycled row keeps nothing from its last item. The button's selected state follows
 * the item's monitor status, and its taps are left to the host's child-click listener.
 */
package com.valletra.app.adapters;

import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.valletra.app.R;
import com.valletra.app.bean.BrandItemBean;
import com.raldevan.base.app.image.ImageLoaderPresenter;
import com.raldevan.base.app.utils.AppUtil;
import com.raldevan.base.app.utils.BaseUtils;

import me.jessyan.autosize.AutoSizeConfig;

/**
 * 商标检索结果Adapter
 */
public class BrandSearchAdapter extends BaseQuickAdapter<BrandItemBean, BaseViewHolder> {

    /**
     * Supplies the image loader and the dp-to-pixel conversion for the logo corners.
     */
    private final FragmentActivity activity;

    public BrandSearchAdapter(FragmentActivity activity) {
        super(R.layout.item_brand_search);
        this.activity = activity;
    }

    @Override
    protected void convert(BaseViewHolder helper, BrandItemBean item) {
        // Tells AutoSize to ignore the system font scale, so the row's text keeps its designed
        // size. The setting lives on the shared AutoSizeConfig instance, so it reaches past this
        // list and is set again on every bind.
        AutoSizeConfig.getInstance().setExcludeFontScale(true);
        helper.setText(R.id.tv_brand_name, AppUtil.isNullString(item.getTrademarkName()));
        helper.setText(R.id.tv_law_status, AppUtil.isNullString(item.getLawStatus()));
        helper.setText(R.id.tv_reg_num, "注册号：" + AppUtil.isNullString(item.getRegistrationNum()));
        helper.setText(R.id.tv_int_class, "国际分类：" + AppUtil.isNullString(item.getIntClass()));
        helper.setText(R.id.tv_apply_name, "申请人：" + AppUtil.isNullString(item.getApplyChineseName()));
        helper.setText(R.id.tv_apply_date, "申请日期：" + AppUtil.isNullString(item.getApplyDate()));

        // Same 3 dp rounded corners and square placeholder as the monitor list.
        ImageView logo = helper.getView(R.id.iv_brand_logo);
        ImageLoaderPresenter.getInstance().loadRoundedImageCenterInside(activity, item.getImgUrl(),
                R.drawable.img_placeholder_180_180, logo, BaseUtils.dp2px(3, activity));

        // Status 1 is monitored: the button shows its selected ("已监测") state. Taps go to the
        // fragment's child-click listener, which adds the monitor.
        ImageView monitor = helper.getView(R.id.iv_monitor_brand);
        monitor.setSelected(item.getMonitorStatus() == 1);
        helper.addOnClickListener(R.id.iv_monitor_brand);
    }
}
