/*
 * Pages through the user's collections with CollectionPresent, 20 per request, flattening each
 * page's groups into one row list for CollectionAdapter. Pull-to-refresh goes back to page 1 and
 * load-more asks for the next page; pageNum moves on only when a page arrives. The adapter holds
 * the edit-mode flag and the chosen ids. The edit button toggles the mode, a row tap either
 * toggles a choice or opens the detail, and cancelling sends the chosen ids, removes those rows
 * locally and posts CollectEvent.
 */
package com.valletra.app.activities;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.valletra.app.R;
import com.valletra.app.adapters.CollectionAdapter;
import com.valletra.app.bean.CollectBean;
import com.valletra.app.bean.CollectGroup;
import com.valletra.app.bean.HotIndexDetail;
import com.valletra.app.bean.MallDetailBean;
import com.valletra.app.manager.UserInfoManager;
import com.valletra.app.mvp.present.CollectionPresent;
import com.valletra.app.mvp.view.CollectionView;
import com.valletra.app.util.MallDetailJumpUtil;
import com.valletra.app.view.CustomLoadMoreView;
import com.raldevan.base.app.events.CollectEvent;
import com.raldevan.base.app.listener.OnMultiClickListener;
import com.raldevan.base.app.mvp.MvpActivity;
import com.raldevan.base.app.utils.ToastUtil;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 我的收藏: the user's collections by group, paged. A row opens the item's detail page; in edit mode
 * rows are chosen and the chosen ones are cancelled.
 */
public class CollectionActivity extends MvpActivity<CollectionView, CollectionPresent> implements CollectionView {

    /**
     * Sent as pageSize and compared with the flattened row count to detect the last page.
     */
    private static final int PAGE_SIZE = 20;

    private SmartRefreshLayout smartRefreshLayout;
    private CollectionAdapter mAdapter;
    private TextView editTv;
    private TextView cancelTv;
    private View bottomBar;
    /**
     * The next page to request: 1 after a refresh, raised by one after each page that loads.
     */
    private int pageNum = 1;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_collection;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        ((TextView) findViewById(R.id.mall_title_tv)).setText("我的收藏");
        findViewById(R.id.mall_back_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        editTv = findViewById(R.id.mall_edit_tv);
        bottomBar = findViewById(R.id.mall_edit_bar);
        cancelTv = findViewById(R.id.mall_cancel_collect_tv);
        smartRefreshLayout = findViewById(R.id.mall_refresh);
        RecyclerView recyclerView = findViewById(R.id.mall_recycler);

        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                loadData(true);
            }
        });
        mAdapter = new CollectionAdapter(this);
        mAdapter.setLoadMoreView(new CustomLoadMoreView());
        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                loadData(false);
            }
        }, recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // In edit mode a tap changes the choice instead of opening the item.
                if (mAdapter.isEditMode()) {
                    mAdapter.toggle(position);
                    showChosenCount();
                } else {
                    CollectBean bean = mAdapter.getData().get(position);
                    // The detail page is chosen from the item's collect id and collect type.
                    MallDetailJumpUtil.jumpMallDetail(CollectionActivity.this, new MallDetailBean(bean.getCollectId(), bean.getCollectType()));
                }
            }
        });

        editTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setEditMode(!mAdapter.isEditMode());
            }
        });
        findViewById(R.id.mall_choose_all_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mAdapter.toggleAll();
                showChosenCount();
            }
        });
        cancelTv.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                cancelCollection();
            }
        });
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    public CollectionPresent createPresent() {
        return new CollectionPresent();
    }

    @Override
    public void getNetData() {
        loadData(true);
    }

    private void loadData(boolean isRefresh) {
        if (isRefresh) {
            pageNum = 1;
            // Load-more is switched off during a refresh so that it cannot fire while page 1
            // reloads; it is switched back on when data arrives.
            mAdapter.setEnableLoadMore(false);
        }
        String memberId = UserInfoManager.getInstance().getMemberId();
        HashMap<String, Object> map = new HashMap<>();
        map.put("userId", memberId);
        map.put("memberId", memberId);
        map.put("pageNum", pageNum);
        map.put("pageSize", PAGE_SIZE);
        // isRefresh is passed along and comes back in getCollectionForGroup, where it decides
        // between replacing and appending rows.
        getPresent().getCollectionForGroup(this, map, isRefresh);
    }

    private void setEditMode(boolean editMode) {
        mAdapter.setEditMode(editMode);
        editTv.setText(editMode ? "完成" : "编辑");
        // The bottom bar with choose-all and cancel shows only in edit mode.
        bottomBar.setVisibility(editMode ? View.VISIBLE : View.GONE);
        showChosenCount();
    }

    private void showChosenCount() {
        int count = mAdapter.getChosenIds().size();
        // With 3 chosen the label reads 取消收藏(3); with none chosen it shows no count.
        cancelTv.setText(count == 0 ? "取消收藏" : "取消收藏(" + count + ")");
    }

    private void cancelCollection() {
        // Copied so that the list sent, and later matched in cancelSuccess, is fixed at this
        // moment.
        List<String> idList = new ArrayList<>(mAdapter.getChosenIds());
        if (idList.isEmpty()) {
            ToastUtil.toastShort("请选择要取消的收藏");
            return;
        }
        String memberId = UserInfoManager.getInstance().getMemberId();
        HashMap<String, Object> map = new HashMap<>();
        map.put("ids", idList);
        map.put("userId", memberId);
        map.put("memberId", memberId);
        getPresent().cancelCollection(this, map, idList);
    }

    @Override
    public void getCollectionForGroup(List<CollectGroup> list, boolean isRefresh) {
        smartRefreshLayout.finishRefresh();
        mAdapter.setEnableLoadMore(true);
        // One row per item; each row carries its group's name for the group title.
        List<CollectBean> rows = new ArrayList<>();
        for (CollectGroup group : list) {
            // A group with a null list adds no rows instead of failing.
            if (group.getList() == null) {
                continue;
            }
            for (CollectBean bean : group.getList()) {
                bean.setGroupName(group.getGroupName());
                rows.add(bean);
            }
        }
        if (isRefresh) {
            // On refresh the rows replace everything, and an empty first page shows the empty
            // layout.
            mAdapter.setNewData(rows);
            if (rows.isEmpty()) {
                mAdapter.setEmptyView(LayoutInflater.from(this).inflate(R.layout.item_empty_new, null));
            }
        } else {
            mAdapter.addData(rows);
        }
        // Raised after every page, so once page 1 has loaded the next request asks for page 2.
        pageNum++;
        // For example, 20 rows keep load-more on and 13 rows mark the end; rows are counted after
        // the groups are flattened.
        if (rows.size() < PAGE_SIZE) {
            mAdapter.loadMoreEnd();
        } else {
            mAdapter.loadMoreComplete();
        }
    }

    @Override
    public void getCollectionForGroupFailed() {
        smartRefreshLayout.finishRefresh();
        // pageNum is left as it is, so the next attempt asks for the same page again.
        mAdapter.loadMoreFail();
        ToastUtil.toastShort("加载失败，请稍后重试");
    }

    @Override
    public void cancelSuccess(List<String> idList) {
        // Removing through the iterator edits the adapter's list in place during the loop; rows
        // match by their id, not their collect id.
        Iterator<CollectBean> iterator = mAdapter.getData().iterator();
        while (iterator.hasNext()) {
            if (idList.contains(iterator.next().getId())) {
                iterator.remove();
            }
        }
        // Leaving edit mode also refreshes the cancel label through showChosenCount.
        setEditMode(false);
        if (mAdapter.getData().isEmpty()) {
            mAdapter.setEmptyView(LayoutInflater.from(this).inflate(R.layout.item_empty_new, null));
        }
        // CollectEvent tells other screens that the collections changed.
        EventBus.getDefault().post(new CollectEvent());
    }

    /**
     * Required by CollectionView; this screen leaves both hot-index callbacks empty.
     */
    @Override
    public void getHotIndexDetail(HotIndexDetail response) {

    }

    @Override
    public void getHotIndexDetailFailed(String msg) {

    }
}
