/*
 * Shows the result of a category search as an expandable list with a phone-entry footer. The
 * search text comes from the launching intent's extras. getNetData asks the presenter for page 1
 * with up to 45 results. The presenter's reply arrives in getSearchIntClassDetail, which either
 * shows the empty view or builds the adapter from the returned groups. The footer's button checks
 * a mobile number and sends it through the presenter's leavePhone request.
 */
package com.valletra.app.category;

import android.os.Bundle;
import android.util.ArrayMap;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.valletra.app.R;
import com.valletra.app.adapters.ExpandableListviewAdapterX;
import com.valletra.app.bean.IntClassDetail;
import com.valletra.app.bean.SimilarGroupBean;
import com.valletra.app.mvp.present.CategorySearchDetailPresent;
import com.valletra.app.mvp.view.CategorySearchDetailView;
import com.raldevan.base.app.mvp.MvpActivity;
import com.raldevan.base.app.utils.PhoneUtils;
import com.raldevan.base.app.utils.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CategorySearchDetailActivity extends MvpActivity<CategorySearchDetailView, CategorySearchDetailPresent> implements CategorySearchDetailView {

    List<SimilarGroupBean> groupBeanList;
    /**
     * Holds one child list per group, in group order. It is filled in getSearchIntClassDetail and
     * handed to the adapter together with groupBeanList.
     */
    List<List<SimilarGroupBean>> childs = new ArrayList<>();
    private ExpandableListviewAdapterX adapterX;
    private ExpandableListView listView;
    private View footView;
    private View emptyView;
    /**
     * Read from the intent extras. It stays null when the activity starts without extras or
     * without the searchText key, and the request map then carries null for it.
     */
    private String searchText;

    private TextView numTv;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_score_detail;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        numTv = findViewById(R.id.tv_number_service);
        listView = findViewById(R.id.list_view_top_service);
        listView.setGroupIndicator(null);

        // Inflated without a parent. It is attached to the list only once results arrive, so the
        // phone entry does not appear on the empty screen.
        footView = LayoutInflater.from(this).inflate(R.layout.footview_category_search_detail, null);

        EditText phoneEt = footView.findViewById(R.id.et_mobile);

        TextView applyBtn = footView.findViewById(R.id.tv_leaving);
        applyBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The number is read when the button is tapped, not when the view is built. It is
                // sent only if PhoneUtils.isMobile accepts it; otherwise a short toast is shown
                // and nothing is sent.
                String mobile = phoneEt.getText().toString();
                if (!PhoneUtils.isMobile(mobile)) {
                    ToastUtil.toastShort("请输入正确的手机号");
                    return;
                }

                leavePhone(mobile);
            }
        });
        emptyView = findViewById(R.id.tv_empty);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            searchText = bundle.getString("searchText");
        }
    }

    @Override
    public void getNetData() {
        loadData(true);
    }

    /**
     * Always requests page 1 with a page size of 45, whatever value is passed in.
     */
    public void loadData(boolean isRefresh) {
        Map<String, String> params = new ArrayMap<>();
        params.put("pageSize", "45");
        params.put("page", "1");
        params.put("searchText", searchText);
        getPresent().getSearchIntClassDetail(this, params);
    }

    @Override
    public CategorySearchDetailPresent createPresent() {
        return new CategorySearchDetailPresent();
    }

    @Override
    public void getSearchIntClassDetail(IntClassDetail response) {
        // A null reply and a reply with a null or empty list are handled the same way: the count
        // is hidden and the empty view is shown.
        if (response == null) {
            numTv.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
            return;
        }

        if (response.getList() == null || response.getList().isEmpty()) {
            numTv.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
            return;
        }
        numTv.setVisibility(View.VISIBLE);
        groupBeanList = response.getList();

        // The count shown is the number of groups, not of child rows; for 3 groups it reads "3".
        numTv.setText("" + groupBeanList.size());

        int size = groupBeanList.size();
        for (int i = 0; i < size; i++) {
            List<SimilarGroupBean> child = groupBeanList.get(i).getList();
            // The first child row holds the group's notes and remark
            SimilarGroupBean similarGroupBean = new SimilarGroupBean();
            similarGroupBean.setExplain(groupBeanList.get(i).getNotes());
            similarGroupBean.setRemark(groupBeanList.get(i).getRemark());
            // Inserted at index 0 of the group's own list, so every real child moves down one
            // position; a group that came with 2 children now has 3. The adapter receives these
            // modified lists.
            child.add(0, similarGroupBean);
            childs.add(child);
        }
        adapterX = new ExpandableListviewAdapterX(this, groupBeanList, childs);
        // addFooterView is called before setAdapter, the order older platform versions require for
        // list footers.
        listView.addFooterView(footView);
        listView.setAdapter(adapterX);
        // Lets the adapter ask the list to collapse a group by its position.
        adapterX.setAction(new ExpandableListviewAdapterX.OnClickAction() {
            @Override
            public void collapse(int position) {
                listView.collapseGroup(position);
            }
        });

    }

    /**
     * Sends the entered number together with fixed request fields, each passed as a string exactly
     * as written.
     */
    private void leavePhone(String mobile) {
        HashMap<String, String> params = new HashMap<>();
        params.put("Action", "leavePhone");
        params.put("visit_type", "7");
        params.put("mobile", mobile);
        params.put("info_type", "1.00");
        params.put("channel", "93");
        params.put("endpoint", "22");
        getPresent().leavePhone(this, params);
    }
}
