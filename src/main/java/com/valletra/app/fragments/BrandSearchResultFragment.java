/*
 * Shows one tab of paged trademark search results and keeps them in step with login state and
 * monitor changes. The search field, type and text come from the arguments, while the filters
 * arrive through the setters and are read at the next loadData. loadData builds the request map
 * and hands it to the presenter, which answers through queryTrademark or queryTrademarkFailed.
 * Those replies set hasMore, scrollId, the footer and the empty view, and the load-more listener
 * reads them on its next call. Pull-to-refresh, reFreshData, becoming visible and the login and
 * logout events all start a refresh, and EventBus delivery runs from getLayoutId until onDestroy.
 */
package com.valletra.app.fragments;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.valletra.app.R;
import com.valletra.app.activities.BrandDetailActivity;
import com.valletra.app.activities.BrandSearchResultActivity;
import com.valletra.app.adapters.BrandSearchAdapter;
import com.valletra.app.bean.BrandItemBean;
import com.valletra.app.bean.BrandSearchResult;
import com.valletra.app.jverification.JVerificationManager;
import com.valletra.app.manager.UserInfoManager;
import com.valletra.app.mvp.present.BrandSearchResultPresent;
import com.valletra.app.mvp.view.BrandSearchResultView;
import com.valletra.app.view.CustomLoadMoreView;
import com.valletra.app.view.RecyclerViewUtil;
import com.raldevan.base.app.events.LoginOut;
import com.raldevan.base.app.events.LoginSuccess;
import com.raldevan.base.app.events.MonitorBrandChangeEvent;
import com.raldevan.base.app.listener.OnMultiClickListener;
import com.raldevan.base.app.mvp.MvpFragment;
import com.raldevan.base.app.utils.IntentUtil;
import com.raldevan.base.app.utils.MyLog;
import com.raldevan.base.app.utils.SpUtils;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.jetbrains.annotations.NotNull;

/**
 * Paged trademark search list. Pages are chained by the scrollId returned with each result, not by
 * page number. A refresh sends none, so it starts again from the first page.
 */
public class BrandSearchResultFragment extends MvpFragment<BrandSearchResultView, BrandSearchResultPresent> implements BrandSearchResultView {

    private SmartRefreshLayout smartRefreshLayout;
    private RecyclerView mRecyclerView;
    private BrandSearchAdapter mAdapter;
    private ImageView back_top_iv;

    public TextView queryNumTv;
    /**
     * Gate for the adapter's load-more callback; it stays true until a reply brings a short page
     * or no data.
     */
    private boolean hasMore = true;
    private int searchField;
    private int searchType;
    private String searchText;
    private boolean isSelected;

    /**
     * isViewCreated lets setUserVisibleHint load only once the list and refresh layout exist;
     * isVisibleToUser decides whether a refresh reply also updates the host activity's menu.
     */
    private boolean isVisibleToUser, isViewCreated;

    /**
     * Optional filters, each sent only when non-empty; changing one has no effect until the next
     * loadData.
     */
    private String applyYear;
    private String regAnncYear;
    private String intClass;
    private String lawStatus;

    /**
     * Cursor taken from the last successful reply and sent with the next load-more, never with a
     * refresh.
     */
    private String scrollId;

    public static BrandSearchResultFragment newInstance() {
        return new BrandSearchResultFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments the search stays at field 0, type 0, null text and not selected.
        if (getArguments() != null) {
            searchField = getArguments().getInt("searchField");
            searchType = getArguments().getInt("searchType");
            searchText = getArguments().getString("searchText");
            isSelected = getArguments().getBoolean("isSelected");
        }

    }

    @Override
    protected int getLayoutId() {
        // Registering here means login, logout and monitor events reach the fragment as soon as
        // its view is built; onDestroy removes the registration.
        EventBus.getDefault().register(this);
        return R.layout.fragment_brand_search_result;
    }

    @Override
    protected void initView(View view) {
        mRecyclerView = view.findViewById(R.id.mRecyclerView);
        smartRefreshLayout = view.findViewById(R.id.smartRefreshLayout);
        queryNumTv = view.findViewById(R.id.queryNumTv);
        initAdapter();
        back_top_iv = view.findViewById(R.id.back_top_iv);
        back_top_iv.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                // Jumps straight to the first row without a smooth scroll.
                mRecyclerView.scrollToPosition(0);
            }
        });
    }

    private void initAdapter() {
        // Pull-to-refresh and autoRefresh both land here, so every refresh goes through
        // loadData(true).
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull @NotNull RefreshLayout refreshlayout) {
                MyLog.d("======onRefresh======");
                loadData(true);
            }
        });
        mAdapter = new BrandSearchAdapter(getActivity());

        mAdapter.setLoadMoreView(new CustomLoadMoreView());
        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Clears hasMore before the request so repeated load-more callbacks during one
                // request do not send duplicates. queryTrademark sets it back to true only when a
                // full page of 20 arrives, queryTrademarkFailed when the request fails.
                if (hasMore) {
                    hasMore = false;
                    loadData(false);
                } else
                    mAdapter.loadMoreEnd();
            }
        }, mRecyclerView);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setItemAnimator(null);
        mRecyclerView.setAdapter(mAdapter);
        // Load-more stays off while the rows do not fill the list, and the pre-load number of 5
        // asks for the next page before the last row is reached.
        mAdapter.disableLoadMoreIfNotFullPage();
        mAdapter.setPreLoadNumber(5);
        // Starts with a hidden footer, so the end-of-list row only appears after a short page.
        addFootView(false);

        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                LinearLayoutManager layoutManager = (LinearLayoutManager) mRecyclerView.getLayoutManager();
                if (layoutManager == null)
                    return;
                //获取可视的第一个view
                int firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
                View topView = layoutManager.findViewByPosition(firstVisibleItem);
                if (topView != null) {
                    // The offset is estimated as if every row had the height of the first visible
                    // one. For rows of 300 px with row 2 first and its top at -50, scroll is
                    // 2*300+50 = 650 and the back-to-top button shows; at the very top row 0 has
                    // top 0, so scroll is 0 and it hides. When no view is found the button keeps
                    // its last state.
                    int itemHeight = topView.getHeight();
                    int rowsAboveHeight = itemHeight * firstVisibleItem;
                    int scroll = rowsAboveHeight - topView.getTop();
                    if (scroll != 0) {
                        back_top_iv.setVisibility(View.VISIBLE);
                    } else {
                        back_top_iv.setVisibility(View.GONE);
                    }
                }
            }
        });

        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                List<BrandItemBean> data = mAdapter.getData();
                Bundle bundle = new Bundle();
                // The detail screen gets only the row's tid.
                bundle.putString("key_id", data.get(position).getTid());
                IntentUtil.startActivity(getActivity(), BrandDetailActivity.class, bundle);
            }
        });
        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                BrandItemBean brandItemBean = mAdapter.getData().get(position);
                if (brandItemBean == null) {
                    return;
                }
                // Only the monitor icon is handled. A guest is sent to one-key login instead, and
                // the LoginSuccess event later reloads the list.
                switch (view.getId()) {
                    case R.id.iv_monitor_brand:  //添加监控
                        if (UserInfoManager.getInstance().isLogin())
                            addMonitor(brandItemBean.getTid(), position);
                        else {
                            login();
                        }
                        break;
                }
            }
        });
    }

    @Override
    public BrandSearchResultPresent createPresent() {
        return new BrandSearchResultPresent();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        MyLog.d("=====onViewCreated======searchType=====>:" + searchField);
        isViewCreated = true;
        // Only the tab marked selected loads on its own here, through a refresh animation started
        // after 200 ms that ends in loadData(true).
        if (isSelected) {
            reFreshData();
        }
    }

    /**
     * Needs the view to exist, since smartRefreshLayout is only set in initView.
     */
    public void reFreshData() {
        if (mRecyclerView != null) {
            mRecyclerView.scrollToPosition(0);
        }
        smartRefreshLayout.autoRefresh(200);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        MyLog.d("====setUserVisibleHint====" + isVisibleToUser + "==searchType=====>:" + searchField + "=====isViewCreated====>:" + isViewCreated);
        this.isVisibleToUser = isVisibleToUser;
        // A tab shown before its view exists does not load here; then only onViewCreated can load
        // it, and only when it is selected.
        if (isVisibleToUser && isViewCreated) {
            loadData(true);
        }
    }

    public void loadData(boolean isRefresh) {
        if (isRefresh) {
            // A refresh sends no scrollId, so it starts from the first page. Load-more stays off
            // until the response turns it back on, so a page request cannot run alongside the
            // refresh.
            mAdapter.setEnableLoadMore(false);
        }
        Map<String, String> map = new ArrayMap<>();
        // pageSize 20 must match the 20 that queryTrademark uses to decide whether another page
        // exists.
        map.put("pageSize", "20");
        map.put("searchField", searchField + "");
        map.put("searchType", searchType + "");
        map.put("searchText", searchText);
        // The stored member id is sent under both userId and memberId; a guest sends neither.
        String userId = SpUtils.getInstance().getStringValue("member_id", "");
        if (!TextUtils.isEmpty(userId)) {
            map.put("userId", userId);
            map.put("memberId", userId);
        }

        if (!TextUtils.isEmpty(applyYear)) {
            map.put("applyYear", applyYear);
        }
        if (!TextUtils.isEmpty(intClass)) {
            map.put("intClass", intClass);
        }
        if (!TextUtils.isEmpty(lawStatus)) {
            map.put("lawStatus", lawStatus);
        }
        if (!TextUtils.isEmpty(regAnncYear)) {
            map.put("regAnncYear", regAnncYear);
        }

        // scrollId is only replaced by a reply, so after a failed refresh load-more goes on after
        // the rows still shown.
        if (!isRefresh && !TextUtils.isEmpty(scrollId)) {
            map.put("scrollId", scrollId);
        }
        // isRefresh travels with the request so the reply knows whether to replace or append rows.
        getPresent().queryTrademark(getActivity(), map, isRefresh);
    }


    /**
     * None of these setters reloads; the host must call reFreshData or loadData afterwards for a
     * new value to count.
     */
    public void setSearchText(String searchText) {
        this.searchText = searchText;
    }

    public void setApplyYear(String applyYear) {
        this.applyYear = applyYear;
    }

    public void setRegAnncYear(String regAnncYear) {
        this.regAnncYear = regAnncYear;
    }

    public void setIntClass(String intClass) {
        this.intClass = intClass;
    }

    public void setLawStatus(String lawStatus) {
        this.lawStatus = lawStatus;
    }

    @Override
    public void queryTrademark(BrandSearchResult data, boolean isRefresh) {
        smartRefreshLayout.finishRefresh();
        // Load-more is turned back on for every reply, which undoes the switch-off made by a
        // refresh.
        mAdapter.setEnableLoadMore(true);

        // With no data or no host activity the list is treated as finished: paging ends, the
        // footer shows and, if no rows remain, the empty layout does.
        if (getActivity() == null || data == null) {
            mAdapter.loadMoreEnd();
            hasMore = false;
            addFootView(true);
            setEmptyView();
            return;
        }

        if (getActivity() != null) {
            if (data.getTotal() > 0) {
                queryNumTv.setVisibility(View.VISIBLE);
            } else {
                queryNumTv.setVisibility(View.GONE);
            }
            // The count line is shown only for a total above zero, though its text is set either
            // way.
            queryNumTv.setText("为您查询到" + data.getTotal() + "条数据");
        }

        List<BrandItemBean> brandItemBeans = data.getList();
        // A reply without a list ends paging; on a refresh it also clears the old rows so they do
        // not stay under a new search.
        if (brandItemBeans == null) {
            hasMore = false;
            mAdapter.loadMoreEnd();
            if (isRefresh) {
                mAdapter.setNewData(new ArrayList<>());
            }
            addFootView(true);
            setEmptyView();
            return;
        }
        int itemCount = brandItemBeans.size();
        if (isRefresh) {
            mAdapter.setNewData(brandItemBeans);
        } else {
            mAdapter.addData(brandItemBeans);
        }

        // A page of exactly 20 keeps paging open, so one more request may come back empty; 13 rows
        // close it and show the footer.
        if (itemCount < 20) { //当前数据不足一页
            hasMore = false;
            addFootView(true);
            mAdapter.loadMoreEnd();
        } else {
            hasMore = true;
            addFootView(false);
            mAdapter.loadMoreComplete();
        }
        // If the reply carries no scrollId, the next load-more sends none.
        scrollId = data.getScrollId();
        if (isRefresh && mRecyclerView != null) {
            RecyclerViewUtil.scrollToTop(mRecyclerView);
        }
        setEmptyView();
        // The host must be a BrandSearchResultActivity; only the visible tab passes refresh
        // results on to its menu.
        if (isRefresh && isVisibleToUser) {
            ((BrandSearchResultActivity) getActivity()).setMenuData(data);
        }
    }

    @Override
    public void queryTrademarkFailed() {
        smartRefreshLayout.finishRefresh();
        // The failed page can be asked for again from the load-more row.
        mAdapter.setEnableLoadMore(true);
        hasMore = true;
        mAdapter.loadMoreFail();
        // Rows already shown stay; the empty layout is set only when there are none.
        setEmptyView();
    }

    /**
     * Builds a monitor request for a single trademark id; position goes through the presenter so
     * addMonitorSuccess updates that same row.
     */
    private void addMonitor(String tid, int position) {
        List<String> ptOrTkIds = new ArrayList<>();
        ptOrTkIds.add(tid);
        HashMap<String, Object> map = new HashMap<>();
        map.put("monitorType", "trademark");
        map.put("ptOrTkIds", ptOrTkIds);
        String userId = SpUtils.getInstance().getStringValue("member_id", "");
        map.put("userId", userId);
        map.put("memberId", userId);
        getPresent().addMonitor(getActivity(), map, position);
    }

    @Override
    public void addMonitorSuccess(int position) {
        // Marks the row as monitored and broadcasts the change by registration number. This
        // fragment is subscribed too, so brandChange receives the same event and redraws the whole
        // list.
        mAdapter.getData().get(position).setMonitorStatus(1);
        EventBus.getDefault().post(new MonitorBrandChangeEvent(mAdapter.getData().get(position).getRegistrationNum(), 1));
        mAdapter.notifyItemChanged(position);
    }

    /**
     * Starts one-key login with an empty bundle; the list reloads when the LoginSuccess event
     * arrives.
     */
    private void login() {
        Bundle bundle = new Bundle();
        JVerificationManager.getInstance().oneKeyLogin(getActivity(), bundle);
    }


    @Override
    public void getNetData() {

    }

    /**
     * Only stops the refresh animation; it touches neither rows nor paging state.
     */
    public void queryTrademark(BrandSearchResult result) {
        smartRefreshLayout.finishRefresh();
    }

    private void setEmptyView() {
        // A new empty layout is inflated on each call that finds no rows.
        if (mAdapter == null || mAdapter.getData().isEmpty()) {
            View emptyLay = LayoutInflater.from(mRecyclerView.getContext()).inflate(R.layout.item_empty_new, null);
            mAdapter.setEmptyView(emptyLay);
        }
    }

    private void addFootView(boolean add) {
        // Inflates a new footer on every call and replaces all existing footers, so there is at
        // most one. When add is false the footer is hidden rather than removed. The list's context
        // stays when a late reply finds the fragment detached.
        View footLay = LayoutInflater.from(mRecyclerView.getContext()).inflate(R.layout.item_foot_empty, null);
        if (mAdapter != null) {
            mAdapter.removeAllFooterView();
            mAdapter.addFooterView(footLay);
        }
        if (add) {
            footLay.setVisibility(View.VISIBLE);
        } else {
            footLay.setVisibility(View.GONE);
        }
    }

    @Subscribe
    public void loginSuccess(LoginSuccess event) {
        // Login and logout change the user id sent with the request, so the list is reloaded from
        // the first page.
        loadData(true);
    }

    @Subscribe
    public void loginOutSuccess(LoginOut event) {
        loadData(true);
    }

    @Subscribe
    public void brandChange(MonitorBrandChangeEvent event) {
        MyLog.d("===brandChange====" + event.toString());
        // Only the first row with the matching registration number is updated; the whole list is
        // redrawn even when none matches.
        for (BrandItemBean itemBean : mAdapter.getData()) {
            if (TextUtils.equals(itemBean.getRegistrationNum(), event.getRegNum())) {
                itemBean.setMonitorStatus(event.getMonitorStatus());
                break;
            }

        }
        mAdapter.notifyDataSetChanged();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Ends the event delivery begun in getLayoutId.
        EventBus.getDefault().unregister(this);
    }

}
