/*
 * Third step of the logo flow: shows main-product keywords for the industry passed in and lets the
 * user pick several. getNetData requests keywords with the incoming industryCode, and the success
 * callback loads them into a multi-select tag list whose items carry their own select flags. On
 * next, the codes and descriptions of the selected items are joined with commas and sent to
 * LogoDesignListActivity, together with the name, pinyin and industry values received. It
 * registers on the default EventBus while building its layout and unregisters in onDestroy.
 */
package com.valletra.app.activities;

import android.os.Bundle;
import android.util.ArrayMap;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.valletra.app.R;
import com.valletra.app.adapters.LogoDesignTagsAdapter;
import com.valletra.app.bean.IndustryBusinessInfo;
import com.valletra.app.component.LogoDesignProgressLayout;
import com.valletra.app.mvp.present.LogoDesignPresent;
import com.valletra.app.mvp.view.LogoDesignView;
import com.valletra.app.view.RecyclerItemDecoration;
import com.raldevan.base.app.base.BaseActivity;
import com.raldevan.base.app.events.LogoDesignEvent;
import com.raldevan.base.app.mvp.MvpActivity;
import com.raldevan.base.app.utils.BaseUtils;
import com.raldevan.base.app.utils.IntentUtil;
import com.raldevan.base.app.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * LOGO DESIGN 主营页面
 */
public class LogoDesignThreeActivity extends MvpActivity<LogoDesignView, LogoDesignPresent> implements LogoDesignView, View.OnClickListener {
    private RecyclerView keywordRv;
    /**
     * Values received from step two, passed on unchanged to the next screen.
     */
    private String name;
    private String namepy;
    private String industryDesc;
    private LogoDesignTagsAdapter tagsAdapter;
    private String industryCode;

    
    @Override
    protected int getLayoutId() {
        BaseActivity.setStatusBarTransparentColor(this);
        // Registration succeeds only because the class declares a @Subscribe method (close);
        // EventBus rejects subscribers that have none.
        EventBus.getDefault().register(this);
        return R.layout.activity_logo_design3;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        keywordRv = findViewById(R.id.hy_name_rv);
        LogoDesignProgressLayout progressLayout = findViewById(R.id.progressLayout);
        findViewById(R.id.tv_title_back).setOnClickListener(this);
        findViewById(R.id.tv_clear).setOnClickListener(this);
        findViewById(R.id.tv_next).setOnClickListener(this);
        initAdapter();
        progressLayout.setStep(3);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            name = extras.getString("brand_name_key");
            namepy = extras.getString("brand_name_py_key");
            industryCode = extras.getString("key_industryCode");
            industryDesc = extras.getString("key_industry_desc");
        }
    }

    private void initAdapter() {
        tagsAdapter = new LogoDesignTagsAdapter(1/*0 单选  1 多选*/);
        // Lays out three vertical staggered columns, with two 10dp spacing values converted to
        // pixels for the decoration.
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL);
        keywordRv.setLayoutManager(layoutManager);
        keywordRv.addItemDecoration(new RecyclerItemDecoration(0, 0, BaseUtils.dp2px(10, this), BaseUtils.dp2px(10,this)));
        keywordRv.setAdapter(tagsAdapter);
        tagsAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Flips the flag on the data item itself, which getSelectData reads later;
                // notifyDataSetChanged then redraws every tag so the new state shows.
                IndustryBusinessInfo info = tagsAdapter.getData().get(position);

                //多选操作
                if (info.isSelect()) {
                    info.setSelect(false);
                } else {
                    info.setSelect(true);
                }
                tagsAdapter.notifyDataSetChanged();

            }
        });
    }

    @Override
    public void getNetData() {
        getBusinessList();
    }

    /**
     * Sends industryCode as received, without the empty check used on the edit screen.
     */
    private void getBusinessList() {
        Map<String, String> params = new ArrayMap<>();
        params.put("industryCode", industryCode); //行业的code  由行业的返回结果给到
        getPresent().getBusinessList(params);
    }

    @Override
    public LogoDesignPresent createPresent() {
        return new LogoDesignPresent();
    }

    /**
     * 获取主营列表数据成功
     */
    @Override
    public void getBusinessList(List<IndustryBusinessInfo> response) {
        // Replaces the adapter's items, so flags set on earlier items no longer count.
        tagsAdapter.setNewData(response);
    }

    /**
     * 获取主营列表数据失败
     */
    @Override
    public void getBusinessListFailed(String errorCode, String message) {

    }

    /**
     * 获取行业列表数据成功
     */
    @Override
    public void getIndustryList(List<IndustryBusinessInfo> response) {

    }

    /**
     * 获取行业列表数据失败
     */
    @Override
    public void getIndustryListFailed(String errorCode, String message) {

    }

    @Override
    public void onClick(View v) {
        // Back and clear both just close the screen; no selection is reset.
        if (v.getId() == R.id.tv_title_back || v.getId() == R.id.tv_clear) {
            //返回
            finishActivity(this);
        } else if (v.getId() == R.id.tv_next) {

            // At least one keyword must be selected before moving on.
            List<IndustryBusinessInfo> list = getSelectData();
            if (list.isEmpty()) {
                ToastUtil.toastShort("请选择至少一个主营产品关键词");
                return;
            }

            Bundle bundle = new Bundle();
            bundle.putString("key_industryCode", industryCode);
            bundle.putString("key_industry_desc", industryDesc);
            // Joins codes and descriptions in list order, e.g. keywords K1 and K3 become "K1,K3".
            bundle.putString("key_businessCode", getBusinessCode(list));
            bundle.putString("key_business_desc", getBusinessName(list));
            bundle.putString("brand_name_key", name);
            bundle.putString("brand_name_py_key", namepy);
            // This screen is not finished here, so going back from the next screen returns to it.
            IntentUtil.startActivity(this, LogoDesignListActivity.class, bundle);
        }
    }

    /**
     * Filters the adapter's items by their select flag; an empty adapter yields an empty list.
     */
    private List<IndustryBusinessInfo> getSelectData() {
        List<IndustryBusinessInfo> list = new ArrayList<>();
        List<IndustryBusinessInfo> data = tagsAdapter.getData();
        if (data.isEmpty()) {
            return list;
        }
        for(IndustryBusinessInfo info : data) {
            if (info.isSelect()) {
                list.add(info);
            }
        }
        return list;
    }

    /**
     * Joins with commas and no trailing comma; an empty list gives "".
     */
    private String getBusinessCode(List<IndustryBusinessInfo> data) {
        StringBuilder b = new StringBuilder();
        if (!data.isEmpty()) {
            for(int i = 0 ; i < data.size() ; i++) {
                b.append(data.get(i).getBusinessCode());
                if (i != data.size() - 1) {
                    b.append(",");
                }
            }
        }
        return b.toString();
    }

    private String getBusinessName(List<IndustryBusinessInfo> data) {
        StringBuilder b = new StringBuilder();
        if (!data.isEmpty()) {
            for(int i = 0 ; i < data.size() ; i++) {
                b.append(data.get(i).getBusinessDesc());
                if (i != data.size() - 1) {
                    b.append(",");
                }
            }
        }
        return b.toString();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Empty handler whose annotation lets the EventBus registration above succeed.
     */
    @Subscribe
    public void close(LogoDesignEvent designEvent) {
    }
}
