/*
 * Renders a vertical timeline of trademark flow records into infoLayout, with one inflated row per
 * bean. Rows are numbered in descending order, and each row joins date, business name, link name
 * and conclusion. The connector line is hidden on the last row. infoLayout is set in
 * onFinishInflate, so the view must come from XML before setData is called.
 */
package com.valletra.app.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.valletra.app.R;
import com.valletra.app.bean.TrademarkDetailFlowBean;

import java.util.List;

public class FlowPathLayout extends LinearLayout {


    /**
     * Holds the timeline rows; it is assigned only when the view is inflated.
     */
    private LinearLayout infoLayout;

    public FlowPathLayout(Context context) {
        super(context);
    }

    public FlowPathLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public FlowPathLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        infoLayout = findViewById(2131231058);
    }

    /**
     * A null list does nothing. Earlier rows are replaced, so the host can reload.
     */
    public void setData(List<TrademarkDetailFlowBean> datas){
        if(datas == null)return;
        infoLayout.removeAllViews();
        for (int i = 0 ; i < datas.size(); i++){
            // The row is inflated without a parent and attached by addView at the end of the loop.
            View view = LayoutInflater.from(getContext()).inflate(R.layout.view_trademarkdetail_item,null);
            TextView positionTv = view.findViewById(R.id.position);
            // The numbering counts down, so three records are labelled 3, 2, 1 from top to bottom.
            positionTv.setText(datas.size()-i+"");
            TextView timeTv = view.findViewById(R.id.time);
            timeTv.setText(datas.get(i).getDate());
            TextView content = view.findViewById(R.id.content);
            // The three fields are joined with " - " in the order business, link, conclusion.
            content.setText(datas.get(i).getBusinessName()+" - "+datas.get(i).getLinkName()+" - "+datas.get(i).getConclusion());
            TextView lineTv = view.findViewById(R.id.lineTv);
            // INVISIBLE rather than GONE keeps the last row's spacing the same as the others while
            // hiding its connector.
            if(i == datas.size()-1){
                lineTv.setVisibility(INVISIBLE);
            }else{
                lineTv.setVisibility(VISIBLE);
            }
            infoLayout .addView(view);
        }
    }
}
