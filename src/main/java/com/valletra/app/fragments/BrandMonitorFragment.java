/*
 * Shows the user's monitored trademarks in a paged, pull-to-refresh list fed by
 * BrandMonitorPresent, which answers through the BrandMonitorView callbacks here. loadData asks
 * for page pageNum of PAGE_SIZE rows, and getMonitorBrandList replaces or appends them and
 * advances pageNum, so pageNum names the next page to request. Cancelling a monitor, after the
 * confirm sheet, removes the row and posts a MonitorBrandChangeEvent. It then fetches the
 * home-page counts, stores them in UserInfoManager and posts NumChangeEvent. The fragment is on
 * the default EventBus from onCreate to onDestroy and reloads from page one on every
 * MonitorBrandChangeEvent.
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
import com.valletra.app.activities.BrandDetailActivity;
import com.valletra.app.adapters.BrandMonitorAdapter;
import com.valletra.app.bean.MonitorBrand;
import com.valletra.app.bean.MonitorBrandResult;
import com.valletra.app.bean.MyNumBean;
import com.valletra.app.manager.UserInfoManager;
import com.valletra.app.mvp.present.BrandMonitorPresent;
import com.valletra.app.mvp.view.BrandMonitorView;
import com.valletra.app.view.CustomLoadMoreView;
import com.valletra.app.view.MyBottomSheetDialog;
import com.raldevan.base.app.events.MonitorBrandChangeEvent;
import com.raldevan.base.app.events.NumChangeEvent;
import com.raldevan.base.app.mvp.MvpFragment;
import com.raldevan.base.app.utils.IntentUtil;
import com.raldevan.base.app.utils.ToastUtil;
import com.raldevan.base.app.utils.UUIDGenerator;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 商标监测: the trademarks the user monitors, paged; a row opens the trademark, its monitored label
 * cancels the monitor after a confirm.
 */
public class BrandMonitorFragment extends MvpFragment<BrandMonitorView, BrandMonitorPresent> implements BrandMonitorView {

    /**
     * Rows asked for per request; a reply shorter than this ends paging.
     */
    private static final int PAGE_SIZE = 20;

    private SmartRefreshLayout smartRefreshLayout;
    private BrandMonitorAdapter mAdapter;
    /**
     * Next page to request: reset to 1 on refresh and incremented after every successful reply.
     */
    private int pageNum = 1;

    public static BrandMonitorFragment newInstance() {
        return new BrandMonitorFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before initView has run, so brandChange may arrive while mAdapter is still
        // null; brandChange checks for that.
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
        // A pull always restarts from page one.
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                loadData(true);
            }
        });
        mAdapter = new BrandMonitorAdapter(getActivity());
        mAdapter.setLoadMoreView(new CustomLoadMoreView());
        // Called when the list is scrolled to its end; it asks for the page after the last one
        // loaded.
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
                Bundle bundle = new Bundle();
                // position indexes the adapter data directly; the detail page gets the row's tid
                // under key_id.
                bundle.putString("key_id", mAdapter.getData().get(position).getTid());
                IntentUtil.startActivity(getActivity(), BrandDetailActivity.class, bundle);
            }
        });
        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View v, int position) {
                // Only the monitored label leads to the cancel; other child clicks are ignored
                // here.
                if (v.getId() == R.id.tv_yijiance) {
                    String id = mAdapter.getData().get(position).getId();
                    // id and position are captured when the sheet opens; the cancel request runs
                    // only if the user confirms.
                    new MyBottomSheetDialog().show(getActivity(), "确定取消该商标监测服务？", () -> cancelMonitor(id, position));
                }
            }
        });
    }

    @Override
    public BrandMonitorPresent createPresent() {
        return new BrandMonitorPresent();
    }

    @Override
    public void getNetData() {
        loadData(true);
    }

    /**
     * A refresh resets pageNum and switches load-more off while page one is in flight;
     * getMonitorBrandList switches it back on.
     */
    private void loadData(boolean isRefresh) {
        if (isRefresh) {
            pageNum = 1;
            mAdapter.setEnableLoadMore(false);
        }
        String memberId = UserInfoManager.getInstance().getMemberId();
        HashMap<String, Object> map = new HashMap<>();
        // The same member id is sent under both userId and memberId.
        map.put("userId", memberId);
        map.put("memberId", memberId);
        map.put("pageNum", pageNum);
        map.put("pageSize", PAGE_SIZE);
        // isRefresh travels with the request and comes back in the callback, which uses it to
        // choose between replacing and appending.
        getPresent().getMonitorBrandList(getActivity(), map, isRefresh);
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
    public void getMonitorBrandList(MonitorBrandResult response, boolean isRefresh) {
        // Stops the pull-to-refresh spinner whether the reply answers a refresh or a load-more.
        smartRefreshLayout.finishRefresh();
        mAdapter.setEnableLoadMore(true);
        // A null list is handled as an empty page.
        List<MonitorBrand> list = response.getList() == null ? new ArrayList<>() : response.getList();
        if (isRefresh) {
            mAdapter.setNewData(list);
            if (list.isEmpty()) {
                // Set only when a refresh returns nothing, so an empty load-more keeps the rows
                // already shown.
                mAdapter.setEmptyView(LayoutInflater.from(getActivity()).inflate(R.layout.item_empty_new, null));
            }
        } else {
            mAdapter.addData(list);
        }
        // Advances after every reply, even an empty one: a refresh with 20 rows leaves pageNum at
        // 2, so the next load-more asks for page 2.
        pageNum++;
        // A short page ends paging: 20 rows keep load-more going, 7 rows show the end footer.
        if (list.size() < PAGE_SIZE) {
            mAdapter.loadMoreEnd();
        } else {
            mAdapter.loadMoreComplete();
        }
    }

    @Override
    public void getMonitorBrandListFailed(String code, String msg) {
        smartRefreshLayout.finishRefresh();
        // pageNum was not advanced, so retrying from the load-more footer asks for the same page
        // again.
        mAdapter.loadMoreFail();
        ToastUtil.toastShort(msg);
    }

    @Override
    public void cancelSuccess(int position) {
        // Removes from the adapter's backing list at the position captured when the confirm sheet
        // opened.
        MonitorBrand brand = mAdapter.getData().remove(position);
        mAdapter.notifyDataSetChanged();
        // This fragment subscribes to the same event, so the post also reaches brandChange and
        // reloads the list from page one.
        EventBus.getDefault().post(new MonitorBrandChangeEvent(brand.getRegistrationNum(), 0));
        // The counts changed on the server: fetch them for the badges.
        String memberId = UserInfoManager.getInstance().getMemberId();
        HashMap<String, Object> map = new HashMap<>();
        map.put("userId", memberId);
        map.put("memberId", memberId);
        map.put("uuid", UUIDGenerator.getUUIDShort());
        getPresent().myHomePageNum(getActivity(), map);
    }

    @Override
    public void getMyNum(List<MyNumBean> list) {
        for (MyNumBean bean : list) {
            // An empty count reads as 0; a count that isn't an integer makes Integer.parseInt
            // throw NumberFormatException.
            int count = TextUtils.isEmpty(bean.getCount()) ? 0 : Integer.parseInt(bean.getCount());
            // Only the trademark and patent entries are stored; any other desc is skipped.
            if (TextUtils.equals(bean.getDesc(), "trademark")) {
                UserInfoManager.getInstance().setMonitorBrandNum(count);
            } else if (TextUtils.equals(bean.getDesc(), "patent")) {
                UserInfoManager.getInstance().setMonitorPatentNum(count);
            }
        }
        // Posted once, after the loop, so listeners read both stored numbers together.
        EventBus.getDefault().post(new NumChangeEvent());
    }

    /**
     * A trademark added or cancelled elsewhere: load the list again.
     */
    @Subscribe
    public void brandChange(MonitorBrandChangeEvent event) {
        // Null until initView has run, because the fragment registers in onCreate.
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
