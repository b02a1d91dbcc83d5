/*
 * Builds the rows of a trademark detail table from an ordered list of configured fields. setData
 * clears infoLayout and walks ConfigIndex.getBrandDetail(), inflating one row per entry.
 * Applicant-name and agency-name entries get an action row whose link opens
 * LookOverAllBrandActivity to list all trademarks for that name. Every other code is filled by
 * setItemData, which maps the code to a BrandDetail getter. Rows are striped by index, and the
 * trademarkName and goodservice rows get their own top and bottom backgrounds.
 */
package com.valletra.app.component;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.valletra.app.R;
import com.valletra.app.activities.LookOverAllBrandActivity;
import com.valletra.app.bean.BrandDetail;
import com.valletra.app.bean.GoodsServiceBean;
import com.valletra.app.config.ConfigBean;
import com.valletra.app.config.ConfigIndex;
import com.raldevan.base.app.utils.AppUtil;
import com.raldevan.base.app.utils.IntentUtil;
import com.raldevan.base.app.utils.ToastUtil;

import java.util.List;

public class BrandBaseDetailLayout extends LinearLayout {

    /**
     * Container for the generated rows. It is assigned only in onFinishInflate, so setData depends
     * on this view having been inflated from XML.
     */
    private LinearLayout infoLayout;

    public BrandBaseDetailLayout(Context context) {
        super(context);
    }

    public BrandBaseDetailLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public BrandBaseDetailLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        infoLayout = findViewById(2131230888);
    }

    public void setData(BrandDetail brandDetail){
        // A null detail returns before the clear, so any rows from an earlier call stay on screen.
        if(brandDetail == null)return;
        // Clearing first makes each call replace the rows instead of appending, so the host can
        // call setData again on reload.
        infoLayout.removeAllViews();
        List<ConfigBean> configBeans = ConfigIndex.getBrandDetail();
        int len = configBeans.size();
        // Row count and order follow the config list exactly, and index i also drives the striping
        // below.
        for (int i = 0 ; i < len ; i++){
            View view ;
            // Only these two codes get the row layout with a tappable link; their value text is
            // set here, not in setItemData.
            if(TextUtils.equals("applyChineseName",configBeans.get(i).getCode()) || TextUtils.equals("agencyName",configBeans.get(i).getCode())){
                view = LayoutInflater.from(getContext()).inflate(R.layout.layout_item_brand_detail_action,infoLayout,false);
                TextView actionTv = view.findViewById(2131231197);
                // The listener reads this tag back to choose the applicant or the agency branch.
                actionTv.setTag(configBeans.get(i).getCode());
                TextView keyTv = view.findViewById(2131231652);
                keyTv.setText(configBeans.get(i).getName());
                TextView valueTv = view.findViewById(2131231661);
                if(TextUtils.equals("agencyName",configBeans.get(i).getCode())){
                    valueTv.setText(AppUtil.isNullString(brandDetail.getAgencyName()));
                    actionTv.setText("查看代理机构全部商标");
                }else if(TextUtils.equals("applyChineseName",configBeans.get(i).getCode())){
                    valueTv.setText(AppUtil.isNullString(brandDetail.getApplyChineseName()));
                    actionTv.setText("查看申请人全部商标");
                }
                // brandDetail is read when the link is tapped. An empty name shows a toast and
                // navigates nowhere.
                actionTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(TextUtils.equals("applyChineseName",(String)v.getTag())){
                            if(TextUtils.isEmpty(brandDetail.getApplyChineseName())){
                                ToastUtil.toastShort("申请人名称为空");
                                return;
                            }
                            // The search screen receives the name as searchText, the trademark id
                            // as key_id, and searchType 0 for an applicant or 1 for an agency.
                            Bundle bundle = new Bundle();
                            bundle.putString("searchText",brandDetail.getApplyChineseName());
                            bundle.putString("key_id",brandDetail.getTrademarkId());
                            bundle.putInt("searchType",0);
                            // The cast requires the view to be hosted with an Activity as its
                            // context.
                            IntentUtil.startActivity((Activity) getContext(), LookOverAllBrandActivity.class,bundle);
                        }else if(TextUtils.equals("agencyName",(String)v.getTag())){
                            if(TextUtils.isEmpty(brandDetail.getAgencyName())){
                                ToastUtil.toastShort("代理机构名称为空");
                                return;
                            }
                            Bundle bundle = new Bundle();
                            bundle.putString("searchText",brandDetail.getAgencyName());
                            bundle.putString("key_id",brandDetail.getTrademarkId());
                            bundle.putInt("searchType",1);
                            IntentUtil.startActivity((Activity) getContext(), LookOverAllBrandActivity.class,bundle);
                        }
                    }
                });
            }else{
                view = LayoutInflater.from(getContext()).inflate(R.layout.layout_item_brand_detail,infoLayout,false);
                TextView keyTv = view.findViewById(2131231652);
                keyTv.setText(configBeans.get(i).getName());
                TextView valueTv = view.findViewById(2131231661);
                // The value view is tagged with its field code, the same way the action link is
                // tagged in the branch above.
                valueTv.setTag(configBeans.get(i).getCode());
                setItemData(brandDetail,configBeans.get(i).getCode(),valueTv);
            }
            // Odd indexes get the light blue and even ones white. For example, rows 0, 1 and 2
            // come out white, blue, white.
            if(i %2 == 1){
                view.setBackgroundColor(Color.parseColor("#F6FBFF"));
            }else{
                view.setBackgroundColor(getResources().getColor(R.color.white));
            }
            // setBackgroundResource replaces the stripe colour set just above, so these two rows
            // always show their drawables whatever their index.
            if(TextUtils.equals("trademarkName",configBeans.get(i).getCode())){
                view.setBackgroundResource(R.drawable.layer_brand_detail_topbg);
            }else if(TextUtils.equals("goodservice",configBeans.get(i).getCode())){
                view.setBackgroundResource(R.drawable.layer_brand_detail_bottombg);
            }
            infoLayout.addView(view);
        }
    }


    //处理数据
    private void setItemData(BrandDetail brandDetail, String code, TextView valueTv) {

        // Each case writes one BrandDetail field into valueTv. A code with no case leaves the text
        // as it was inflated, so a new config code shows nothing until a case is added here.
        switch (code){
            case "applyChineseName":
                valueTv.setText(AppUtil.isNullString(brandDetail.getApplyChineseName()));
                break;
            case "applyForeignName":
                valueTv.setText(AppUtil.isNullString(brandDetail.getApplyForeignName()));
                break;
            case "applyChineseAddress":
                valueTv.setText(AppUtil.isNullString(brandDetail.getApplyChineseAddress()));
                break;
            case "applyForeignAddress":
                valueTv.setText(AppUtil.isNullString(brandDetail.getApplyForeignAddress()));
                break;
            case "applyDate":
                // Appending an empty string converts non-string values such as numbers to text
                // before they are passed on.
                valueTv.setText(AppUtil.isNullString(brandDetail.getApplyDate()+""));
                break;
            case "commonApply":
                // The boolean is shown as a fixed yes or no label, not as a field value.
                if(brandDetail.isCommonApply()){
                    valueTv.setText(AppUtil.isNullString("是"));
                }else{
                    valueTv.setText(AppUtil.isNullString("否"));
                }

                break;
            case "registrationNum":
                valueTv.setText(AppUtil.isNullString(brandDetail.getRegistrationNum()+""));
                break;
            case "intClass":
                valueTv.setText(AppUtil.isNullString(brandDetail.getIntClass()+""));
                break;
            case "firstInstanceNoticeDate":
                valueTv.setText(AppUtil.isNullString(brandDetail.getFirstInstanceNoticeDate()+""));
                break;
            case "firstInstanceNoticeNumber":
                valueTv.setText(AppUtil.isNullString(brandDetail.getFirstInstanceNoticeNumber()+""));
                break;
            case "registerNoticeDate":
                valueTv.setText(AppUtil.isNullString(brandDetail.getRegisterNoticeDate()+""));
                break;
            case "registerNoticeNumber":
                valueTv.setText(AppUtil.isNullString(brandDetail.getRegisterNoticeNumber()+""));
                break;
            case "qixian":
                // Start and end are each passed through isNullString and then joined with a slash,
                // for example start A and end B give "A/B".
                valueTv.setText(AppUtil.isNullString(brandDetail.getSpecialPeriodStartDate())+"/"+AppUtil.isNullString(brandDetail.getSpecialPeriodEndDate()));
                break;
            case "trademarkCategory":
                valueTv.setText(AppUtil.isNullString(brandDetail.getTrademarkCategory()+""));
                break;
            case "similarGroup":
                valueTv.setText(AppUtil.isNullString(brandDetail.getSimilarGroup()));
                break;
            case "tmFormType":
                valueTv.setText(AppUtil.isNullString(brandDetail.getTmFormType()));
                break;
            case "goodservice":
                // Each entry becomes name(group), joined by commas with none after the last. For
                // example, two entries give "X(01),Y(02)", and an empty list gives an empty
                // string.
                List<GoodsServiceBean> goodsServices = brandDetail.getGoodsService();
                if(goodsServices!=null){
                    StringBuilder sb = new StringBuilder();
                    for (int i = 0 ; i < goodsServices.size(); i++){
                        sb.append(goodsServices.get(i).getGoodsChineseName());
                        sb.append("(");
                        sb.append(goodsServices.get(i).getSimilarGroup());
                        sb.append(")");
                        if(i != goodsServices.size()-1){
                            sb.append(",");
                        }
                    }
                    valueTv.setText(AppUtil.isNullString(sb.toString()));
                }else{
                    valueTv.setText(AppUtil.isNullString(""));
                }
                break;
            case "trademarkName":
                valueTv.setText(AppUtil.isNullString(brandDetail.getTrademarkName()));
                break;
            case "trademarkStatus":
                // The status row is filled from the law status field.
                valueTv.setText(AppUtil.isNullString(brandDetail.getLawStatus()));
                break;
        }

    }
}
