/*
 * Binds patent search results from ESPatentBean items into item_patent_es. Each row gets type and
 * legal-status tags styled through ViewUtil, labelled bibliographic lines, an optional grant date,
 * an add-or-already-monitored pair of views and a logo. Only taps on the add view reach the
 * adapter's child-click listener.
 */
package com.valletra.app.adapters;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.valletra.app.R;
import com.valletra.app.bean.ESPatentBean;
import com.valletra.app.util.ViewUtil;
import com.raldevan.base.app.image.ImageLoaderPresenter;
import com.raldevan.base.app.utils.AppUtil;
import com.raldevan.base.app.utils.BaseUtils;

import me.jessyan.autosize.AutoSizeConfig;

/**
 * 专利检索结果Adapter
 */
public class PatentESAdapter extends BaseQuickAdapter<ESPatentBean, BaseViewHolder> {

    /**
     * Used directly for image loading and for dp conversion, with no cast needed.
     */
    private Activity activity;

    /**
     * 构造
     */
    public PatentESAdapter(Activity activity) {
        super(R.layout.item_patent_es);
        this.activity = activity;
    }

    @Override
    protected void convert(final BaseViewHolder helper, ESPatentBean item) {
        AutoSizeConfig.getInstance().setExcludeFontScale(true);
        TextView tvType = helper.getView(R.id.tv_type);
        // The text is set first, and ViewUtil then styles the tag from the same raw type value.
        tvType.setText(AppUtil.isNullString( item.getType()));
        ViewUtil.setPatentType(tvType,item.getType());

        TextView tvStatus = helper.getView(R.id.tv_status);
        // The status text is set without isNullString, unlike the type and the labelled lines, and
        // ViewUtil colours it from that same raw value.
        tvStatus.setText(item.getAnjianzhuangtai());
        ViewUtil.setLawStatusColor(tvStatus,item.getAnjianzhuangtai());

        helper.setText(R.id.tv_title, AppUtil.isNullString(item.getMingcheng()));
        // Each line is a fixed label followed by the isNullString form of its field.
        helper.setText(R.id.tv_shenqinghao, "申请号：" + AppUtil.isNullString(item.getShenqinghao()));
        helper.setText(R.id.tv_fabmr, "发明人：" + AppUtil.isNullString(item.getFamingren()));
        helper.setText(R.id.tv_sqr, "申请人：" + AppUtil.isNullString( item.getSqr_name()));
        helper.setText(R.id.tv_shenqingri, "申请日：" + AppUtil.isNullString(item.getShenqingri()));

        TextView tvShouquan = helper.getView(R.id.tv_shouquan);
        // The text goes through isNullDateString, but visibility tests the raw field, so an empty
        // or null grant date hides the whole line.
        tvShouquan.setText("授权日：" + AppUtil.isNullDateString(item.getShouquangonggaori()));
        if (!TextUtils.isEmpty(item.getShouquangonggaori())) {
            tvShouquan.setVisibility(View.VISIBLE);
        } else {
            tvShouquan.setVisibility(View.GONE);
        }

        TextView tvMonAdd = helper.getView(R.id.tv_mon_add);
        TextView tvMonAlready = helper.getView(R.id.tv_mon_already);
        // Status 1 is monitored, as everywhere else: it shows the already-monitored view.
        if(item.getMonitorStatus()==1){
            tvMonAdd.setVisibility(View.GONE);
            tvMonAlready.setVisibility(View.VISIBLE);
        }else {
            tvMonAdd.setVisibility(View.VISIBLE);
            tvMonAlready.setVisibility(View.GONE);
        }

        // Corner radius here is 3 dp, smaller than the 8 dp used by the mall grids, with
        // icon_patent_default passed as the placeholder.
        ImageView view = helper.getView(R.id.iv_logo);
        ImageLoaderPresenter.getInstance().loadRoundedImageCenterInside(
                activity,
                item.getImgUrl(), R.drawable.icon_patent_default,
                view, BaseUtils.dp2px(3, activity));

        // Only the add view is reported to the adapter's child-click listener.
        helper.addOnClickListener(R.id.tv_mon_add);
    }

}
