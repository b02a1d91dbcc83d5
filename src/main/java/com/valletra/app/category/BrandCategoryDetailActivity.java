/*
 * Builds one class's similar-group screen in three steps. initData reads the class number and
 * title from the extras, getNetData passes the number to the presenter, and
 * getIntClassDetailSuccess shows the group count or the empty view. It then prepends a notes row
 * to each group's children and attaches the footer and adapter. The footer's consult button checks
 * the typed number with PhoneUtils.isMobile, and only a number that passes reaches leavePhone,
 * which sends it through the presenter with fixed form values.
 */
package com.valletra.app.category;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.valletra.app.R;
import com.valletra.app.adapters.ExpandableListviewAdapterX;
import com.valletra.app.bean.IntClassDetail;
import com.valletra.app.bean.SimilarGroupBean;
import com.valletra.app.mvp.present.BrandCategoryDetailPresent;
import com.valletra.app.mvp.view.BrandCategoryDetailView;
import com.raldevan.base.app.mvp.MvpActivity;
import com.raldevan.base.app.utils.PhoneUtils;
import com.raldevan.base.app.utils.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * One international class ("key_id", its number; "title", its name): its similar groups in an
 * expandable list, with the consult form as footer. Laid out like CategorySearchDetailActivity.
 */
public class BrandCategoryDetailActivity extends MvpActivity<BrandCategoryDetailView, BrandCategoryDetailPresent> implements BrandCategoryDetailView {

    /**
     * Filled only in getIntClassDetailSuccess, in the same order as the groups, so index i holds
     * group i's children with the notes row first.
     */
    private final List<List<SimilarGroupBean>> childs = new ArrayList<>();
    private ExpandableListView listView;
    private View footView;
    private View emptyView;
    private TextView numTv;
    /**
     * Stays 0 when the activity starts without extras, since initData then leaves it unset, and
     * getNetData then asks for class 0.
     */
    private int id;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_brand_category_detail;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishActivity(BrandCategoryDetailActivity.this);
            }
        });
        numTv = findViewById(R.id.tv_number_service);
        listView = findViewById(R.id.list_view_top_service);
        listView.setGroupIndicator(null);
        emptyView = findViewById(R.id.tv_empty);
        // Inflated with no parent because it is attached later as the list's footer, and only when
        // there are groups.
        footView = LayoutInflater.from(this).inflate(R.layout.footview_category_search_detail, null);
        // Looked up once here and read in the click listener, so the number checked is whatever is
        // typed at the moment of the tap.
        EditText phoneEt = footView.findViewById(R.id.et_mobile);
        footView.findViewById(R.id.tv_leaving).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String mobile = phoneEt.getText().toString();
                // A number that fails the check only shows a toast; nothing is sent and the typed
                // text stays.
                if (!PhoneUtils.isMobile(mobile)) {
                    ToastUtil.toastShort("请输入正确的手机号");
                    return;
                }
                leavePhone(mobile);
            }
        });
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            id = bundle.getInt("key_id");
            TextView titleTv = findViewById(R.id.tv_title);
            // The fallback title applies only when the extras lack "title"; with no extras at all
            // the layout's own title stays.
            titleTv.setText(bundle.getString("title", "类别详情"));
        }
    }

    @Override
    public void getNetData() {
        getPresent().getIntClassDetail(this, id);
    }

    @Override
    public BrandCategoryDetailPresent createPresent() {
        return new BrandCategoryDetailPresent();
    }

    @Override
    public void getIntClassDetailSuccess(IntClassDetail response) {
        List<SimilarGroupBean> groups = response.getList();
        // Null and empty are handled alike: the count is hidden and the empty view shown, and the
        // list gets neither adapter nor footer.
        if (groups == null || groups.isEmpty()) {
            numTv.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
            return;
        }
        numTv.setVisibility(View.VISIBLE);
        // The count is of groups, not items; joining with "" turns the int into text, since
        // setText(int) would treat it as a resource id.
        numTv.setText("" + groups.size());
        // As on the search detail: child 0 of each group shows the group's notes and remark.
        for (SimilarGroupBean group : groups) {
            // child must be non-null and modifiable, because the notes row is inserted into the
            // reply's own list.
            List<SimilarGroupBean> child = group.getList();
            SimilarGroupBean explain = new SimilarGroupBean();
            explain.setExplain(group.getNotes());
            explain.setRemark(group.getRemark());
            // Index 0 is the notes row, so a group's real similar items start at index 1 in the
            // adapter.
            child.add(0, explain);
            childs.add(child);
        }
        ExpandableListviewAdapterX adapterX = new ExpandableListviewAdapterX(this, groups, childs);
        // The footer is added before setAdapter, the order older Android versions require for
        // ListView footers.
        listView.addFooterView(footView);
        listView.setAdapter(adapterX);
        // The adapter calls collapse with a group position, and the list collapses that group.
        adapterX.setAction(new ExpandableListviewAdapterX.OnClickAction() {
            @Override
            public void collapse(int position) {
                listView.collapseGroup(position);
            }
        });
    }

    private void leavePhone(String mobile) {
        HashMap<String, String> params = new HashMap<>();
        // Apart from the mobile number, every entry is a fixed value sent as is; only mobile
        // varies between calls.
        params.put("Action", "leavePhone");
        params.put("visit_type", "7");
        params.put("mobile", mobile);
        params.put("info_type", "1.00");
        params.put("channel", "93");
        params.put("endpoint", "22");
        getPresent().leavePhone(this, params);
    }
}
