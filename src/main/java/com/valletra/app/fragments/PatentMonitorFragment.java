/*
 * Shows the monitored patents as a paged list that the presenter fills through the view callbacks.
 * initView wires pull-to-refresh and load-more to loadData, which sends the member id and the page
 * number to PatentMonitorPresent. getMonitorPatentList or getMonitorPatentListFailed then end the
 * refresh and the load-more state. pageNum is the state both paths share. A cancel goes through
 * cancelMonitor and comes back in cancelSuccess, and every monitor change event, this fragment's
 * own included, reloads the list from page one.
 */
package com.valletra.app.fragments;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.valletra.app.R;
import com.valletra.app.activities.LookOverAllPatentActivity;
import com.valletra.app.activities.PatentDetailActivity;
import com.valletra.app.adapters.PatentMonitorAdapter;
import com.valletra.app.bean.MonitorPatent;
import com.valletra.app.manager.UserInfoManager;
import com.valletra.app.mvp.present.PatentMonitorPresent;
import com.valletra.app.mvp.view.PatentMonitorView;
import com.valletra.app.view.CustomLoadMoreView;
import com.valletra.app.view.MyBottomSheetDialog;
import com.raldevan.base.app.events.MonitorPatentChangeEvent;
import com.raldevan.base.app.events.NumChangeEvent;
import com.raldevan.base.app.mvp.MvpFragment;
import com.raldevan.base.app.utils.IntentUtil;
import com.raldevan.base.app.utils.ToastUtil;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 专利监测: the patents the user monitors, paged; a row opens the patent, its inventor and applicant
 * open their other patents, its monitored label cancels the monitor after a confirm.
 */
public class PatentMonitorFragment extends MvpFragment<PatentMonitorView, PatentMonitorPresent> implements PatentMonitorView {

    /**
     * A reply shorter than this marks the last page. With 45 monitored patents the pages hold 20,
     * 20 and 5, and the third reply ends load-more.
     */
    private static final int PAGE_SIZE = 20;

    private SmartRefreshLayout smartRefreshLayout;
    private PatentMonitorAdapter mAdapter;
    /**
     * The next page to request. loadData(true) resets it to 1 and each successful reply, a refresh
     * included, adds one, so after the first load it is 2.
     */
    private int pageNum = 1;

    public static PatentMonitorFragment newInstance() {
        return new PatentMonitorFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered in onCreate, before initView has built the adapter, which is why patentChange
        // checks mAdapter; it is unregistered in onDestroy.
        EventBus.getDefault().register(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_monitor_list;
    }

    @Override
    protected void initView(View view) {
        smartRefreshLayout = view.findViewById(R.id.mall_refresh);
        RecyclerView recyclerView = view.findViewById(R.id.mall_recycler);
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                loadData(true);
            }
        });
        mAdapter = new PatentMonitorAdapter(getActivity());
        mAdapter.setLoadMoreView(new CustomLoadMoreView());
        // The adapter calls this when the list is scrolled to its end; it asks for the current
        // pageNum without resetting it.
        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                loadData(false);
            }
        }, recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View v, int position) {
                openDetail(mAdapter.getData().get(position));
            }
        });
        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View v, int position) {
                // The row is read at click time, and the same position goes to cancelMonitor and
                // comes back to cancelSuccess, which removes that index.
                MonitorPatent patent = mAdapter.getData().get(position);
                if (v.getId() == R.id.tv_yijiance) {
                    // The dialog is given the question and a callback that runs cancelMonitor with
                    // this row's monitor id and position.
                    new MyBottomSheetDialog().show(getActivity(), "确定取消该专利监测服务？", () -> cancelMonitor(patent.getId(), position));
                } else if (v.getId() == R.id.tv_fabmr) {
                    // searchType 1 searches by inventor and 0 by applicant. An empty name only
                    // toasts the tip and opens no screen.
                    lookOverAll(patent, patent.getInventor(), 1, "发明人名称为空");
                } else if (v.getId() == R.id.tv_sqr) {
                    lookOverAll(patent, patent.getApplicant(), 0, "申请人名称为空");
                } else {
                    // Any other child view acts like a click on the row and opens the patent
                    // detail.
                    openDetail(patent);
                }
            }
        });
    }

    private void openDetail(MonitorPatent patent) {
        Bundle bundle = new Bundle();
        bundle.putString("key_id", patent.getPatentId());
        IntentUtil.startActivity(getActivity(), PatentDetailActivity.class, bundle);
    }

    /**
     * The other patents of the inventor (searchType 1) or applicant (0), as on the patent page.
     */
    private void lookOverAll(MonitorPatent patent, String name, int searchType, String emptyTips) {
        if (TextUtils.isEmpty(name)) {
            ToastUtil.toastShort(emptyTips);
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("searchText", name);
        bundle.putInt("searchType", searchType);
        bundle.putString("key_id", patent.getPatentId());
        IntentUtil.startActivity(getActivity(), LookOverAllPatentActivity.class, bundle);
    }

    @Override
    public PatentMonitorPresent createPresent() {
        return new PatentMonitorPresent();
    }

    @Override
    public void getNetData() {
        // The first load of the page is a refresh, so it starts at page 1.
        loadData(true);
    }

    private void loadData(boolean isRefresh) {
        if (isRefresh) {
            pageNum = 1;
            // Load-more stays off until the reply arrives, so reaching the end of the list cannot
            // request a page while pageNum is being reset.
            mAdapter.setEnableLoadMore(false);
        }
        String memberId = UserInfoManager.getInstance().getMemberId();
        HashMap<String, Object> map = new HashMap<>();
        // The same member id is sent as both userId and memberId.
        map.put("userId", memberId);
        map.put("memberId", memberId);
        map.put("pageNum", pageNum);
        map.put("pageSize", PAGE_SIZE);
        getPresent().getMonitorPatentList(getActivity(), map, isRefresh);
    }

    private void cancelMonitor(String id, int position) {
        String memberId = UserInfoManager.getInstance().getMemberId();
        HashMap<String, Object> map = new HashMap<>();
        map.put("id", id);
        map.put("userId", memberId);
        map.put("memberId", memberId);
        getPresent().cancelMonitor(getActivity(), map, position);
    }

    @Override
    public void getMonitorPatentList(List<MonitorPatent> list, boolean isRefresh) {
        // Replies to both refresh and load-more arrive here, so the refresh indicator is ended and
        // load-more re-enabled in either case.
        smartRefreshLayout.finishRefresh();
        mAdapter.setEnableLoadMore(true);
        if (isRefresh) {
            mAdapter.setNewData(list);
            // The empty view is set only when a refresh returns nothing; an empty load-more page
            // just ends load-more below.
            if (list.isEmpty()) {
                mAdapter.setEmptyView(LayoutInflater.from(getActivity()).inflate(R.layout.item_empty_new, null));
            }
        } else {
            mAdapter.addData(list);
        }
        pageNum++;
        if (list.size() < PAGE_SIZE) {
            mAdapter.loadMoreEnd();
        } else {
            mAdapter.loadMoreComplete();
        }
    }

    @Override
    public void getMonitorPatentListFailed(String code, String msg) {
        smartRefreshLayout.finishRefresh();
        // Marks the load-more attempt as failed and leaves pageNum unchanged, so the next attempt
        // asks for the same page.
        mAdapter.loadMoreFail();
        ToastUtil.toastShort(msg);
    }

    @Override
    public void cancelSuccess(int position) {
        // The row at the position from the click is removed from the adapter's list, and the whole
        // list is redrawn.
        MonitorPatent patent = mAdapter.getData().remove(position);
        mAdapter.notifyDataSetChanged();
        // The stored monitor count drops by one; UserInfoManager keeps it as a string.
        UserInfoManager.getInstance().setMonitorPatentNum(UserInfoManager.getInstance().getMonitorPatentNum() - 1);
        // Tells subscribers that this application number is now unmonitored (0). EventBus delivers
        // on the posting thread by default and this fragment is subscribed, so the post also runs
        // patentChange, which reloads the list from page 1.
        EventBus.getDefault().post(new MonitorPatentChangeEvent(patent.getApplicationNo(), 0));
        EventBus.getDefault().post(new NumChangeEvent());
    }

    /**
     * A patent added or cancelled elsewhere: load the list again.
     */
    @Subscribe
    public void patentChange(MonitorPatentChangeEvent event) {
        // Covers events that arrive after onCreate but before initView has created the adapter.
        if (mAdapter != null) {
            loadData(true);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
