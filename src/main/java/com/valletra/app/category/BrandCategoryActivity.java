/*
 * Lists the international classes and opens one class's detail on tap. getNetData asks the
 * presenter for the list, and queryIntClassSuccess puts the reply's list into the adapter. A tap
 * marks only the tapped row as selected, redraws the list, and starts BrandCategoryDetailActivity
 * with the class id and short name in a bundle.
 */
package com.valletra.app.category;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.valletra.app.R;
import com.valletra.app.adapters.MulCategoryAdapter;
import com.valletra.app.bean.CategoryInfo;
import com.valletra.app.bean.IntClassResult;
import com.valletra.app.mvp.present.BrandCategoryPresent;
import com.valletra.app.mvp.view.BrandCategoryView;
import com.raldevan.base.app.mvp.MvpActivity;
import com.raldevan.base.app.utils.IntentUtil;

import java.util.List;
import java.util.Map;
import java.util.HashMap;

/**
 * 商标分类表: the 45 international classes; a tap opens the class's similar groups.
 */
public class BrandCategoryActivity extends MvpActivity<BrandCategoryView, BrandCategoryPresent> implements BrandCategoryView {

    /**
     * Holds the rows for both the click handler and queryIntClassSuccess, so it is created in
     * initView before any reply can arrive.
     */
    private MulCategoryAdapter mAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_brand_category;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishActivity(BrandCategoryActivity.this);
            }
        });
        RecyclerView recyclerView = findViewById(R.id.mRecyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Created before setAdapter and before getNetData fills it, so the list starts empty.
        mAdapter = new MulCategoryAdapter(this);
        recyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                List<CategoryInfo> data = mAdapter.getData();
                // The opened class stays marked when the user comes back.
                for (int i = 0; i < data.size(); i++) {
                    // Clearing every other row keeps at most one row marked at a time.
                    data.get(i).setSelect(i == position);
                }
                mAdapter.notifyDataSetChanged();
                Bundle bundle = new Bundle();
                // The keys "key_id" and "title" must match what
                // BrandCategoryDetailActivity.initData reads, or that screen falls back to class 0
                // and its default title.
                bundle.putInt("key_id", data.get(position).getId());
                bundle.putString("title", data.get(position).getShort_name());
                IntentUtil.startActivity(BrandCategoryActivity.this, BrandCategoryDetailActivity.class, bundle);
            }
        });
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
    }

    @Override
    public void getNetData() {
        Map<String, String> map = new HashMap<>();
        // A page size of 45 with page 1 lets all 45 classes arrive in one reply, so no paging is
        // used.
        map.put("pageSize", "45");
        map.put("page", "1");
        // true is passed as isRefresh, which queryIntClassSuccess ignores, since it always
        // replaces the whole list.
        getPresent().queryIntClass(this, map, true);
    }

    @Override
    public BrandCategoryPresent createPresent() {
        return new BrandCategoryPresent();
    }

    @Override
    public void queryIntClassSuccess(IntClassResult response, boolean isRefresh) {
        // Replaces the whole list on each reply rather than appending, which also drops any
        // earlier selection mark.
        mAdapter.setNewData(response.getList());
    }
}
