/*
 * Binds each monitored trademark to an item_brand_monitor row: name, legal status, four labelled
 * fields and a rounded logo. The list calls convert for every row it shows. The Activity given to
 * the constructor is kept for the image load and the corner radius. Taps on the monitored label
 * reach the host through the adapter's child-click listener.
 */
package com.valletra.app.adapters;

import android.app.Activity;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.valletra.app.R;
import com.valletra.app.bean.MonitorBrand;
import com.raldevan.base.app.image.ImageLoaderPresenter;
import com.raldevan.base.app.utils.AppUtil;
import com.raldevan.base.app.utils.BaseUtils;

/**
 * 商标监测Adapter
 */
public class BrandMonitorAdapter extends BaseQuickAdapter<MonitorBrand, BaseViewHolder> {

    private final Activity activity;

    public BrandMonitorAdapter(Activity activity) {
        super(R.layout.item_brand_monitor);
        this.activity = activity;
    }

    @Override
    protected void convert(BaseViewHolder helper, MonitorBrand item) {
        helper.setText(R.id.tv_title, AppUtil.isNullString(item.getTrademarkName()));
        helper.setText(R.id.tv_status, AppUtil.isNullString(item.getLawStatus()));
        helper.setText(R.id.tv_reg_num, "注册号：" + AppUtil.isNullString(item.getRegistrationNum()));
        helper.setText(R.id.tv_int_class, "国际分类：" + AppUtil.isNullString(item.getIntClass()));
        helper.setText(R.id.tv_apply_name, "申请人：" + AppUtil.isNullString(item.getApplyChineseName()));
        helper.setText(R.id.tv_apply_date, "申请日期：" + AppUtil.isNullString(item.getApplyDate()));
        // The logo gets a 3 dp corner radius, converted to pixels for the activity's screen
        // density. The square placeholder shows until the image arrives.
        ImageView logo = helper.getView(R.id.iv_logo);
        ImageLoaderPresenter.getInstance().loadRoundedImageCenterInside(activity, item.getImgUrl(),
                R.drawable.img_placeholder_180_180, logo, BaseUtils.dp2px(3, activity));
        // Tapping the monitored label cancels the monitor.
        helper.addOnClickListener(R.id.tv_yijiance);
    }
}
