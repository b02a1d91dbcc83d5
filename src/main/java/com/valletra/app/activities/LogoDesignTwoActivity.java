/*
 * Second step of the logo flow: lists industries and lets the user choose exactly one. getNetData
 * asks the presenter for industries, and the success callback loads them into a single-select tag
 * list. Tapping a tag clears every flag, sets the tapped one and keeps that item in info. Next
 * requires info with a non-empty code and passes its code and description, plus the name and
 * pinyin received, to LogoDesignThreeActivity. The screen registers on the default EventBus while
 * building its layout and unregisters in onDestroy.
 */
package com.valletra.app.activities;

import android.os.Bundle;
import android.text.TextUtils;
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

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * LOGO DESIGN 行业页面
 */
public class LogoDesignTwoActivity extends MvpActivity<LogoDesignView, LogoDesignPresent> implements LogoDesignView, View.OnClickListener {
    private RecyclerView hy_rv;
    /**
     * The industry last tapped. It stays null until a tag is tapped, which blocks the next step.
     */
    private IndustryBusinessInfo info;
    /**
     * Brand name and pinyin from step one, passed on untouched.
     */
    private String name;
    private String namepy;
    private LogoDesignTagsAdapter tagsAdapter;

    
    @Override
    protected int getLayoutId() {
        BaseActivity.setStatusBarTransparentColor(this);
        // Works because close below is annotated @Subscribe; EventBus refuses to register an
        // object with no subscriber methods.
        EventBus.getDefault().register(this);
        return R.layout.activity_logo_design2;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        hy_rv = findViewById(R.id.hy_name_rv);
        LogoDesignProgressLayout progressLayout = findViewById(R.id.progressLayout);
        findViewById(R.id.tv_title_back).setOnClickListener(this);
        findViewById(R.id.tv_clear).setOnClickListener(this);
        findViewById(R.id.tv_next).setOnClickListener(this);
        initAdapter();
        progressLayout.setStep(2);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            name = extras.getString("brand_name_key");
            namepy = extras.getString("brand_name_py_key");
        }

    }

    private void initAdapter() {
        // 0 is single-choice mode, while the keyword screen passes 1 for multi-choice.
        tagsAdapter = new LogoDesignTagsAdapter(0);
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL);
        hy_rv.setLayoutManager(layoutManager);
        hy_rv.addItemDecoration(new RecyclerItemDecoration(0, 0, BaseUtils.dp2px(10, this), BaseUtils.dp2px(10,this)));
        hy_rv.setAdapter(tagsAdapter);
        tagsAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Clearing all flags first keeps at most one item selected. Tapping the same tag
                // again leaves it selected rather than toggling it off.
                List<IndustryBusinessInfo> data = tagsAdapter.getData();
                for(IndustryBusinessInfo item : data) {
                    item.setSelect(false);
                }

                data.get(position).setSelect(true);
                info = data.get(position);
                tagsAdapter.notifyDataSetChanged();
            }
        });
    }


    @Override
    public void getNetData() {
        getIndustryList();
    }

    private void getIndustryList() {
        getPresent().getIndustryList();
    }

    @Override
    public LogoDesignPresent createPresent() {
        return new LogoDesignPresent();
    }

    /**
     * 获取行业列表数据成功
     */
    @Override
    public void getIndustryList(List<IndustryBusinessInfo> response) {
        tagsAdapter.setNewData(response);
    }

    /**
     * 获取行业列表数据失败
     */
    @Override
    public void getIndustryListFailed(String errorCode, String message) {

    }

    @Override
    public void onClick(View v) {
        // Back and clear both only close the screen.
        if (v.getId() == R.id.tv_title_back || v.getId() == R.id.tv_clear) {
            //返回
            finishActivity(this);
        } else if (v.getId() == R.id.tv_next) {
            //下一步
            if (info == null || TextUtils.isEmpty(info.getIndustryCode())) {
                ToastUtil.toastShort("请选择一个行业分类");
                return;
            }
            // Only the chosen industry's code and description go forward with the step-one values;
            // keywords are chosen on the next screen.
            Bundle bundle = new Bundle();
            bundle.putString("key_industryCode", info.getIndustryCode());
            bundle.putString("key_industry_desc", info.getIndustryDesc());
            bundle.putString("brand_name_key", name);
            bundle.putString("brand_name_py_key", namepy);
            // This screen stays open beneath the next one.
            IntentUtil.startActivity(this, LogoDesignThreeActivity.class, bundle);
        }
    }

    /**
     * 获取主营列表数据成功
     */
    @Override
    public void getBusinessList(List<IndustryBusinessInfo> response) {

    }

    /**
     * 获取主营列表数据失败
     */
    @Override
    public void getBusinessListFailed(String errorCode, String message) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Empty handler whose annotation lets the EventBus registration succeed.
     */
    @Subscribe
    public void close(LogoDesignEvent designEvent) {
    }
}
