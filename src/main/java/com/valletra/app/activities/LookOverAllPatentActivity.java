/*
 * Lists, page by page, the patents the server finds for searchText, with searchType choosing both
 * the title from titles and one of four presenter queries. loadData builds the request from
 * pageNum, PAGE_SIZE and the stored member id. The presenter answers through queryTrademark, which
 * replaces or appends rows, advances pageNum and ends loading on a short page. Refresh, getNetData
 * and LoginSuccess reload page 1, and scrolling to the end loads the next. A successful monitor
 * add shows a toast and posts a MonitorPatentChangeEvent, which patentChange here also receives to
 * update matching rows by their getShenqinghao value.
 */
package com.valletra.app.activities;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.valletra.app.R;
import com.valletra.app.adapters.PatentESAdapter;
import com.valletra.app.bean.ESPatentBean;
import com.valletra.app.bean.ESPatentSearchResult;
import com.valletra.app.jverification.JVerificationManager;
import com.valletra.app.manager.UserInfoManager;
import com.valletra.app.mvp.present.LookOverAllPatentPresent;
import com.valletra.app.mvp.view.LookOverAllPatentView;
import com.valletra.app.view.CustomLoadMoreView;
import com.raldevan.base.app.events.LoginSuccess;
import com.raldevan.base.app.events.MonitorPatentChangeEvent;
import com.raldevan.base.app.mvp.MvpActivity;
import com.raldevan.base.app.utils.IntentUtil;
import com.raldevan.base.app.utils.SpUtils;
import com.raldevan.base.app.utils.ToastUtil;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * All patents of an applicant (searchType 0), inventor (1), agent (2) or agency (3), named by
 * "searchText", 20 a page.
 */
public class LookOverAllPatentActivity extends MvpActivity<LookOverAllPatentView, LookOverAllPatentPresent> implements LookOverAllPatentView {

    private static final int PAGE_SIZE = 20;

    /**
     * initData uses searchType as an index into this array, so its order matches the branches in
     * loadData: 0 applicant, 1 inventor, 2 agent, 3 agency.
     */
    private final String[] titles = {"申请人全部专利", "发明人全部专利", "代理人全部专利", "代理机构全部专利"};

    private SmartRefreshLayout smartRefreshLayout;
    private RecyclerView mRecyclerView;
    private TextView queryNumTv;
    private PatentESAdapter mAdapter;

    private String searchText = "";
    private int searchType;
    /**
     * The next 1-based page; it is set to 1 on refresh and incremented only when a full page of 20
     * comes back.
     */
    private int pageNum = 1;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_look_over_all;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Needed for patentChange and loginSuccess to receive events; it is balanced by the
        // unregister in onDestroy.
        EventBus.getDefault().register(this);
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishActivity(LookOverAllPatentActivity.this);
            }
        });
        queryNumTv = findViewById(R.id.queryNumTv);
        smartRefreshLayout = findViewById(R.id.smartRefreshLayout);
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                loadData(true);
            }
        });
        mRecyclerView = findViewById(R.id.mRecyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new PatentESAdapter(this);
        mAdapter.setLoadMoreView(new CustomLoadMoreView());
        // Load-more requests the current pageNum without resetting it, appending to the rows
        // already shown.
        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                loadData(false);
            }
        }, mRecyclerView);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Bundle bundle = new Bundle();
                bundle.putString("key_id", mAdapter.getData().get(position).getPatentId());
                IntentUtil.startActivity(LookOverAllPatentActivity.this, PatentDetailActivity.class, bundle);
            }
        });
        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (view.getId() == R.id.tv_mon_add) {
                    // Guests are sent to one-key login; the list reloads from page 1 when the
                    // LoginSuccess event arrives.
                    if (UserInfoManager.getInstance().isLogin()) {
                        addMonitor(mAdapter.getData().get(position).getPatentId(), position);
                    } else {
                        JVerificationManager.getInstance().oneKeyLogin(LookOverAllPatentActivity.this, new Bundle());
                    }
                }
            }
        });
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // Without extras, searchText stays empty and searchType 0, giving the applicant title
            // and query.
            searchText = bundle.getString("searchText", "");
            searchType = bundle.getInt("searchType", 0);
        }
        TextView titleTv = findViewById(R.id.tv_title);
        // searchType is used directly as the array index, so only 0 to 3 have a title.
        titleTv.setText(titles[searchType]);
        TextView nameTv = findViewById(R.id.tv_search_name);
        nameTv.setText(searchText);
    }

    @Override
    public void getNetData() {
        loadData(true);
    }

    @Override
    public LookOverAllPatentPresent createPresent() {
        return new LookOverAllPatentPresent();
    }

    private void loadData(boolean isRefresh) {
        if (isRefresh) {
            // Only a refresh restarts at page 1; load-more uses the pageNum that the last full
            // page advanced.
            pageNum = 1;
        }
        HashMap<String, Object> params = new HashMap<>();
        params.put("searchText", searchText);
        params.put("pageNum", pageNum + "");
        params.put("pageSize", PAGE_SIZE + "");
        // userId and memberId both carry the stored "member_id" and are sent only when it is
        // non-empty.
        String memberId = SpUtils.getInstance().getStringValue("member_id", "");
        if (!TextUtils.isEmpty(memberId)) {
            params.put("userId", memberId);
            params.put("memberId", memberId);
        }
        // 0, 1 and 2 pick their own queries; every other value falls to the agency query, matching
        // index 3 of titles.
        if (searchType == 0) {
            getPresent().queryPtEsByApplicant(this, params, isRefresh);
        } else if (searchType == 1) {
            getPresent().queryPtEsByInventor(this, params, isRefresh);
        } else if (searchType == 2) {
            getPresent().queryPtEsByAgent(this, params, isRefresh);
        } else {
            getPresent().queryPtEsByAgency(this, params, isRefresh);
        }
    }

    @Override
    public void queryTrademark(ESPatentSearchResult result, boolean isRefresh) {
        smartRefreshLayout.finishRefresh();
        queryNumTv.setText("为您查询到" + result.getTotal() + "条数据");
        // A null list becomes an empty one, so the page-size test below treats it as the last
        // page.
        List<ESPatentBean> list = result.getList() == null ? new ArrayList<>() : result.getList();
        if (isRefresh) {
            mAdapter.setNewData(list);
        } else {
            mAdapter.addData(list);
        }
        // A short page is the last one.
        if (list.size() < PAGE_SIZE) {
            // Example: 7 results fill page 1 with 7 rows, so loadMoreEnd is called and pageNum
            // stays 1; 25 results give a full first page, pageNum 2, then 5 rows and the end.
            mAdapter.loadMoreEnd();
        } else {
            pageNum++;
            mAdapter.loadMoreComplete();
        }
        // The empty view appears when the adapter holds no rows after this update, such as a
        // refresh with no hits.
        if (mAdapter.getData().isEmpty()) {
            mAdapter.setEmptyView(LayoutInflater.from(this).inflate(R.layout.item_empty_new, null));
        }
    }

    @Override
    public void queryTrademarkFailed() {
        // On failure pageNum is not changed, so the next load-more retries the same page.
        smartRefreshLayout.finishRefresh();
        mAdapter.loadMoreFail();
    }

    private void addMonitor(String patentId, int position) {
        List<String> ptOrTkIds = new ArrayList<>();
        ptOrTkIds.add(patentId);
        HashMap<String, Object> map = new HashMap<>();
        // Same request shape as the trademark list, with monitorType "patent" and the single
        // patent id in ptOrTkIds.
        map.put("monitorType", "patent");
        map.put("ptOrTkIds", ptOrTkIds);
        String userId = SpUtils.getInstance().getStringValue("member_id", "");
        map.put("userId", userId);
        map.put("memberId", userId);
        getPresent().addMonitor(this, map, position);
    }

    @Override
    public void addMonitorSuccess(int position) {
        // The row is read by the position carried through addMonitor, and its getShenqinghao value
        // keys the event, not the patent id that was sent.
        ESPatentBean item = mAdapter.getData().get(position);
        ToastUtil.toastShort("添加成功");
        EventBus.getDefault().post(new MonitorPatentChangeEvent(item.getShenqinghao(), 1));
    }

    @Subscribe
    public void patentChange(MonitorPatentChangeEvent event) {
        // Every row whose getShenqinghao equals the event's getApplicationNo gets the new status
        // and is redrawn; there is no break, so duplicates are all updated.
        for (int i = 0; i < mAdapter.getData().size(); i++) {
            ESPatentBean item = mAdapter.getData().get(i);
            if (TextUtils.equals(item.getShenqinghao(), event.getApplicationNo())) {
                item.setMonitorStatus(event.getStatus());
                mAdapter.notifyItemChanged(i);
            }
        }
    }

    @Subscribe
    public void loginSuccess(LoginSuccess event) {
        // A login reloads from page 1, now sending the member id stored under "member_id".
        loadData(true);
    }

    @Override
    protected void onDestroy() {
        // EventBus is released before super.onDestroy, ending event delivery to this activity.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
