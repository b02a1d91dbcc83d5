/*
 * Loads the current member's messages from the presenter twenty at a time into a pull-to-refresh
 * list that pages with load-more. A pull or getNetData starts a refresh from page 1, while
 * scrolling to the end asks for the next page. Both kinds of answer arrive in getMessageList,
 * which uses isRefresh to choose between replacing and appending. A non-empty first page also
 * sends readMessage, whose success posts ReadMsgEvent. pageNum is the only state shared between
 * requests and their answers, and only a successful answer moves it on.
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
import com.valletra.app.adapters.MessageCenterAdapter;
import com.valletra.app.bean.MessageBean;
import com.valletra.app.manager.UserInfoManager;
import com.valletra.app.mvp.present.MessageCenterPresent;
import com.valletra.app.mvp.view.MessageCenterView;
import com.valletra.app.view.CustomLoadMoreView;
import com.raldevan.base.app.events.ReadMsgEvent;
import com.raldevan.base.app.mvp.MvpActivity;
import com.raldevan.base.app.utils.ToastUtil;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 消息中心: the user's messages, newest first, paged. Once they are shown they are marked read and
 * ReadMsgEvent tells the screens that show the unread count.
 */
public class MessageCenterActivity extends MvpActivity<MessageCenterView, MessageCenterPresent> implements MessageCenterView {

    /**
     * Sent as pageSize. A page with fewer items than this is taken as the last one.
     */
    private static final int PAGE_SIZE = 20;

    private SmartRefreshLayout smartRefreshLayout;
    private MessageCenterAdapter mAdapter;
    /**
     * The 1-based page to ask for next. A refresh sets it back to 1 and each successful answer
     * adds one, so after page 1 arrives it holds 2.
     */
    private int pageNum = 1;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_message_center;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        ((TextView) findViewById(R.id.mall_title_tv)).setText("消息中心");
        findViewById(R.id.mall_back_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        smartRefreshLayout = findViewById(R.id.mall_refresh);
        RecyclerView recyclerView = findViewById(R.id.mall_recycler);
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                loadData(true);
            }
        });
        mAdapter = new MessageCenterAdapter(this);
        mAdapter.setLoadMoreView(new CustomLoadMoreView());
        // Binding the listener to the RecyclerView lets the adapter ask for more when the list
        // reaches its end.
        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                loadData(false);
            }
        }, recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(mAdapter);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    public MessageCenterPresent createPresent() {
        return new MessageCenterPresent();
    }

    @Override
    public void getNetData() {
        loadData(true);
    }

    /**
     * Both keys carry the same member id. The list request and the read-mark request both use
     * these parameters.
     */
    private HashMap<String, Object> userParams() {
        String memberId = UserInfoManager.getInstance().getMemberId();
        HashMap<String, Object> map = new HashMap<>();
        map.put("userId", memberId);
        map.put("memberId", memberId);
        return map;
    }

    private void loadData(boolean isRefresh) {
        if (isRefresh) {
            pageNum = 1;
            // Load-more is off while page 1 is in flight, so no next-page request goes out with
            // the reset pageNum. getMessageList turns it back on.
            mAdapter.setEnableLoadMore(false);
        }
        HashMap<String, Object> map = userParams();
        map.put("pageNum", pageNum);
        map.put("pageSize", PAGE_SIZE);
        getPresent().getMessageList(this, map, isRefresh);
    }

    @Override
    public void getMessageList(List<MessageBean> list, boolean isRefresh) {
        smartRefreshLayout.finishRefresh();
        mAdapter.setEnableLoadMore(true);
        if (isRefresh) {
            mAdapter.setNewData(list);
            // An empty first page shows the empty view and sends no read-mark, because nothing was
            // shown.
            if (list.isEmpty()) {
                mAdapter.setEmptyView(LayoutInflater.from(this).inflate(R.layout.item_empty_new, null));
            } else {
                // The request names only the member, not particular messages.
                getPresent().readMessage(this, userParams());
            }
        } else {
            mAdapter.addData(list);
        }
        pageNum++;
        // Example: a page of 20 calls loadMoreComplete and the next page stays open, while a page
        // of 7 calls loadMoreEnd and stops further load-more requests.
        if (list.size() < PAGE_SIZE) {
            mAdapter.loadMoreEnd();
        } else {
            mAdapter.loadMoreComplete();
        }
    }

    @Override
    public void getMessageListFailed(String msg) {
        smartRefreshLayout.finishRefresh();
        // pageNum is unchanged on failure, so a retry asks for the same page again.
        mAdapter.loadMoreFail();
        ToastUtil.toastShort(msg);
    }

    @Override
    public void readMessageSuccess() {
        EventBus.getDefault().post(new ReadMsgEvent());
    }
}
