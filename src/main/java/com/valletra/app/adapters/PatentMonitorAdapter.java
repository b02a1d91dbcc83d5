/*
 * Binds monitored patents from MonitorPatent items into item_patent_monitor. Each row gets type
 * and status tags styled by ViewUtil, application number and date, underlined inventor and
 * applicant lines, an optional grant date and a logo. Five views are registered as child-click
 * targets, so taps on them go to the adapter's item-child-click listener, which receives the
 * tapped view.
 */
package com.valletra.app.adapters;

import android.app.Activity;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.valletra.app.R;
import com.valletra.app.bean.MonitorPatent;
import com.valletra.app.util.ViewUtil;
import com.raldevan.base.app.image.ImageLoaderPresenter;
import com.raldevan.base.app.utils.AppUtil;
import com.raldevan.base.app.utils.BaseUtils;

import me.jessyan.autosize.AutoSizeConfig;

/**
 * 专利监控Adapter
 */
public class PatentMonitorAdapter extends BaseQuickAdapter<MonitorPatent, BaseViewHolder> {

    /**
     * Passed straight to the image loader and used for dp conversion.
     */
    private Activity activity;

    /**
     * 构造
     */
    public PatentMonitorAdapter(Activity activity) {
        super(R.layout.item_patent_monitor);
        this.activity = activity;
    }

    @Override
    protected void convert(final BaseViewHolder helper, MonitorPatent item) {
        AutoSizeConfig.getInstance().setExcludeFontScale(true);
        TextView tvType = helper.getView(R.id.tv_type);
        tvType.setText(AppUtil.isNullString(item.getPatentType()));
        ViewUtil.setPatentType(tvType, item.getPatentType());

        TextView tvStatus = helper.getView(R.id.tv_status);
        tvStatus.setText(item.getPatentStatus());
        ViewUtil.setLawStatusColor(tvStatus, item.getPatentStatus());

        helper.setText(R.id.tv_title, AppUtil.isNullString(item.getPatentName()));
        helper.setText(R.id.tv_shenqinghao, "申请号：" + AppUtil.isNullString(item.getApplicationNo()));
        helper.setText(R.id.tv_shenqingri, "申请日：" + AppUtil.isNullString(item.getApplicationDate()));

        // The underline covers the whole text, label included, from index 0 to its length;
        // SPAN_INCLUSIVE_EXCLUSIVE makes text inserted at the start take the underline, while text
        // appended at the end does not.
        SpannableString inventorText = new SpannableString("发明人 ：" + AppUtil.isNullString(item.getInventor()));
        inventorText.setSpan(new UnderlineSpan(), 0, inventorText.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        helper.setText(R.id.tv_fabmr, inventorText);

        SpannableString applicantText = new SpannableString("申请人 ：" + AppUtil.isNullString(item.getApplicant()));
        applicantText.setSpan(new UnderlineSpan(), 0, applicantText.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        helper.setText(R.id.tv_sqr, applicantText);

        TextView tvShouquan = helper.getView(R.id.tv_shouquan);
        // The text comes from getShouquangonggaori through isNullDateString, while visibility
        // follows getAnnouncementDate, so the line shows only when the announcement date is
        // non-empty.
        tvShouquan.setText("授权日：" + AppUtil.isNullDateString(item.getShouquangonggaori()));
        if (!TextUtils.isEmpty(item.getAnnouncementDate())) {
            tvShouquan.setVisibility(View.VISIBLE);
        } else {
            tvShouquan.setVisibility(View.GONE);
        }

        ImageView view = helper.getView(R.id.iv_logo);
        ImageLoaderPresenter.getInstance().loadRoundedImageCenterInside(
                activity,
                item.getImgUrl(), R.drawable.icon_patent_default,
                view, BaseUtils.dp2px(3, activity));

        // Registers child clicks for the tv_yijiance view, the inventor and applicant lines, the
        // status tag and the application number; the underlined inventor and applicant lines are
        // among the tappable ones.
        helper.addOnClickListener(R.id.tv_yijiance);
        helper.addOnClickListener(R.id.tv_fabmr);
        helper.addOnClickListener(R.id.tv_sqr);
        helper.addOnClickListener(R.id.tv_status);
        helper.addOnClickListener(R.id.tv_shenqinghao);
    }

}
