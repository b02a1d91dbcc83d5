/*
 * Shows a paged list of logo designs for a brand name and its romanized form. The list is fetched
 * by business and industry code through the presenter and supports pull-to-refresh and load-more.
 * A loading overlay with a progress bar and Lottie animation stays until two things have happened:
 * the 2.5 s countdown has ended and the first reply or failure has arrived. The countdown sets
 * isAnimationFinish, the presenter callbacks set isFirstLoad, and whichever comes second hides the
 * overlay. Paging state lives in mNextRequestPage and hasMore and is updated only in getLogoList
 * and getLogoListFailed. onNewIntent takes new extras, reloads page 1 and shows the overlay again.
 */
package com.valletra.app.activities;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.valletra.app.R;
import com.valletra.app.adapters.LogoDesignAdapter;
import com.valletra.app.bean.LogoInfo;
import com.valletra.app.jverification.JVerificationManager;
import com.valletra.app.manager.UserInfoManager;
import com.valletra.app.mvp.present.LogoDesignListPresent;
import com.valletra.app.mvp.view.LogoDesignListView;
import com.valletra.app.view.CustomLoadMoreView;
import com.valletra.app.view.RecyclerViewUtil;
import com.raldevan.base.app.listener.OnMultiClickListener;
import com.raldevan.base.app.mvp.MvpActivity;
import com.raldevan.base.app.utils.IntentUtil;
import com.raldevan.base.app.utils.MyLog;
import com.raldevan.base.app.utils.ToastUtil;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class LogoDesignListActivity extends MvpActivity<LogoDesignListView, LogoDesignListPresent>
        implements LogoDesignListView, View.OnClickListener {

    /**
     * Overlay countdown length in milliseconds. It is also the progress bar's max, so the bar's
     * progress is simply the elapsed milliseconds.
     */
    private static final int TOTAL_TIME = 2500;
    /**
     * Tick period in milliseconds, which gives about 25 progress updates over the 2500 ms
     * countdown.
     */
    private static final int INTERVAL_TIME = 100;

    private String businessCode;
    private String industryCode;

    private String name;
    private String namepy;
    /**
     * Page for the next load-more. It becomes 2 after a refresh reply and goes up by one after
     * each load-more reply.
     */
    private int mNextRequestPage = 1;
    private boolean hasMore = true;

    private RecyclerView mRecyclerView;
    private LogoDesignAdapter mAdapter;
    private SmartRefreshLayout smartRefreshLayout;
    private RelativeLayout loading_layout;
    private TextView progress_tv;
    private ProgressBar my_progress;
    /**
     * Set true once a refresh reply or any failure has come in; onFinish checks it to decide
     * whether it may hide the overlay itself.
     */
    private boolean isFirstLoad;
    /**
     * Set true when the countdown ends; the reply callbacks check it to decide whether they may
     * hide the overlay.
     */
    private boolean isAnimationFinish;
    private LottieAnimationView lottieAnimationView;
    private ImageView back_top_iv;

    private final CountDownTimer countDownTimer = new CountDownTimer(TOTAL_TIME, INTERVAL_TIME) {
        @SuppressLint("SetTextI18n")
        @Override
        public void onTick(long millisUntilFinished) {
            // Example: with 1500 ms left, elapsed is 1000 and 1000 / 2500 * 100 gives "40%". The
            // cast truncates, so the label tops out below 100 during ticks.
            long elapsed = TOTAL_TIME - millisUntilFinished;
            progress_tv.setText((int) (((elapsed / (float) TOTAL_TIME) * 100)) + "%");
            my_progress.setProgress((int) elapsed);
        }

        @SuppressLint("SetTextI18n")
        @Override
        public void onFinish() {
            my_progress.setProgress(TOTAL_TIME);
            // When no reply has come yet, the overlay stays at "99%" until getLogoList or
            // getLogoListFailed sees isAnimationFinish and closes it.
            progress_tv.setText("99%");
            isAnimationFinish = true;
            if (isFirstLoad) {
                progress_tv.setText("100%");
                setStatusBarWhiteColor(LogoDesignListActivity.this);
                loading_layout.setVisibility(View.GONE);
                lottieAnimationView.cancelAnimation();
            }
        }
    };

    @Override
    protected int getLayoutId() {
        // The status bar is pale blue while the overlay covers the screen and is switched to white
        // wherever the overlay is hidden.
        setStatusBarPaleBlueColor(this);
        return R.layout.activity_logo_design_list;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        findViewById(R.id.back_iv).setOnClickListener(this);
        findViewById(R.id.btn_rigth).setOnClickListener(this);
        findViewById(R.id.reset_logo_tv).setOnClickListener(this);
        smartRefreshLayout = findViewById(R.id.smartRefreshLayout);
        lottieAnimationView = findViewById(R.id.lottieAnimationView);
        mRecyclerView = findViewById(R.id.recycler_view);
        initAdapter();
        back_top_iv = findViewById(R.id.back_top_iv);
        back_top_iv.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                mRecyclerView.scrollToPosition(0);
            }
        });
        progress_tv = findViewById(R.id.progress_tv);
        my_progress = findViewById(R.id.my_progress);
        // Because max equals TOTAL_TIME, onTick can pass elapsed milliseconds straight to
        // setProgress.
        my_progress.setMax(TOTAL_TIME);
        countDownTimer.start();
        lottieAnimationView.playAnimation();
        loading_layout = findViewById(R.id.loading_layout);
        loading_layout.setOnClickListener(this);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            name = bundle.getString("brand_name_key");
            namepy = bundle.getString("brand_name_py_key");
            businessCode = bundle.getString("key_businessCode");
            industryCode = bundle.getString("key_industryCode");
            MyLog.d("===initData==industryCode====>:" + industryCode);
            MyLog.d("===initData==businessCode====>:" + businessCode);
            // Rows draw the brand name and its romanized form, so the adapter needs both before
            // data is shown.
            if (mAdapter != null) {
                mAdapter.setName(name);
                mAdapter.setNamepy(namepy);
            }
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            name = bundle.getString("brand_name_key");
            namepy = bundle.getString("brand_name_py_key");
            businessCode = bundle.getString("key_businessCode");
            industryCode = bundle.getString("key_industryCode");
            if (mAdapter != null) {
                mAdapter.setName(name);
                mAdapter.setNamepy(namepy);
            }
            MyLog.d("==onNewIntent===industryCode====>:" + industryCode);
            MyLog.d("==onNewIntent===businessCode====>:" + businessCode);
            // Both flags are reset so the overlay only closes after the restarted countdown and
            // the new refresh reply have both finished.
            isFirstLoad = false;
            isAnimationFinish = false;
        }
        setStatusBarPaleBlueColor(this);
        loading_layout.setVisibility(View.VISIBLE);
        loadData(true);
        // The countdown of the previous start may still run; start() alone would add a second one.
        countDownTimer.cancel();
        countDownTimer.start();
        lottieAnimationView.playAnimation();
    }

    private void initAdapter() {
        // Pull-to-refresh always reloads from page 1.
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull @NotNull RefreshLayout refreshLayout) {
                loadData(true);
            }
        });
        mAdapter = new LogoDesignAdapter(this);
        mAdapter.setLoadMoreView(new CustomLoadMoreView());
        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                MyLog.d("=======onLoadMoreRequested==");
                // The flag is cleared before the request so repeated load-more triggers during a
                // request send nothing. It only becomes true again when a full page arrives or the
                // request fails.
                if (hasMore) {
                    hasMore = false;
                    loadData(false);
                } else {
                    mAdapter.loadMoreEnd();
                }
            }
        }, mRecyclerView);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setItemAnimator(null);
        mRecyclerView.setAdapter(mAdapter);
        // Load-more stays off while the first page doesn't fill the screen, and
        // setPreLoadNumber(5) asks for the next page when five rows remain below.
        mAdapter.disableLoadMoreIfNotFullPage();
        mAdapter.setPreLoadNumber(5);
        // Adds a hidden footer at the start; getLogoList shows it once the last page is reached.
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
                if (layoutManager == null) return;
                int i = layoutManager.findFirstVisibleItemPosition();
                View firstChildView = layoutManager.findViewByPosition(i);
                if (firstChildView != null) {
                    // This is zero only when row 0 is first and its top is at 0, i.e. the list is
                    // at the very top. Example: row 2 of height 300 with top -50 gives 650, so the
                    // button shows.
                    if (i * firstChildView.getHeight() - firstChildView.getTop() != 0) {
                        back_top_iv.setVisibility(View.VISIBLE);
                    } else {
                        back_top_iv.setVisibility(View.GONE);
                    }
                }
            }
        });

        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {

            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // The item is changed in place and only its row is rebound, so these choices last
                // only as long as the loaded data.
                LogoInfo item = mAdapter.getData().get(position);
                if (item == null) return;
                if (view.getId() == R.id.change_font_color_tv) {
                    int font = item.getCustomFont();
                    ++font;
                    MyLog.d("=====font==>:" + font);
                    // Cycles the custom font through 0 to 11. Example: 11 becomes 12, which is not
                    // below 12, so it wraps to 0.
                    item.setCustomFont(font < 12 ? font : 0);
                    mAdapter.notifyItemChanged(position);
                } else if (view.getId() == R.id.change_font_tv) {
                    if (TextUtils.isEmpty(item.getTemplateUrl()))
                        return;
                    // templateUrl is a comma-separated list and the item's index picks one entry;
                    // a single entry shows a toast and nothing changes.
                    String[] templateUrls = item.getTemplateUrl().split(",");
                    if (templateUrls == null || templateUrls.length == 0 || templateUrls.length == 1) {
                        ToastUtil.toastShort("没有可以更换的颜色素材");
                        return;
                    }
                    int index = item.getIndex();
                    // Example with three URLs: index 0 becomes 1, 1 becomes 2, and 2 wraps to 0.
                    item.setIndex(index < templateUrls.length - 1 ? ++index : 0);
                    mAdapter.notifyItemChanged(position);
                } else if (view.getId() == R.id.iv_detail) {
                    Bundle bundle = new Bundle();
                    bundle.putString("brand_name_key", name);
                    bundle.putString("brand_name_py_key", namepy);
                    // The detail screen gets the whole item as a Serializable extra, plus both
                    // names.
                    bundle.putSerializable("LogoInfo", item);
                    IntentUtil.startActivity(LogoDesignListActivity.this, LogoDesignDetailActivity.class, bundle);
                } else if (view.getId() == R.id.btn_leacing_phone) {
                    // A logged-in user submits the stored phone number; otherwise the one-key
                    // login flow is started instead.
                    boolean isLogin = UserInfoManager.getInstance().isLogin();
                    String mobile = UserInfoManager.getInstance().getPhone();
                    if (isLogin) {
                        leavePhone(mobile);
                    } else {
                        login();
                    }
                }
            }
        });

    }

    @Override
    public void getNetData() {
        loadData(true);
    }

    /**
     * A refresh restarts at page 1 and turns load-more off, so it can't fire while the refresh is
     * in flight. getLogoList turns it back on. mNextRequestPage moves only with a reply, so after a
     * failed refresh load-more goes on after the rows still shown.
     */
    public void loadData(boolean isRefresh) {
        if (isRefresh) {
            mAdapter.setEnableLoadMore(false);
        }
        HashMap<String, Object> params = new HashMap<>();
        // The page size of 20 must match the list.size() < 20 check in getLogoList, which uses it
        // to spot the last page.
        params.put("pageSize", "20");
        params.put("pageNum", (isRefresh ? 1 : mNextRequestPage) + "");
        params.put("businessCode", businessCode);
        params.put("industryCode", industryCode);
        getPresent().getLogoList(this, params, isRefresh);
    }

    @Override
    public LogoDesignListPresent createPresent() {
        return new LogoDesignListPresent();
    }

    /**
     * Removes every footer before adding a newly inflated one, so there is at most one footer;
     * visi only toggles whether it shows.
     */
    private void addFootView(boolean visi) {
        View view = LayoutInflater.from(this).inflate(R.layout.def_foot_view, null);
        if (mAdapter != null) {
            mAdapter.removeAllFooterView();
            mAdapter.addFooterView(view);
        }
        if (visi) {
            view.setVisibility(View.VISIBLE);
        } else {
            view.setVisibility(View.GONE);
        }
    }

    private void setEmptyView() {
        // The empty view is only set when the adapter holds no rows.
        if (mAdapter == null || mAdapter.getData().isEmpty()) {
            View view = LayoutInflater.from(this).inflate(R.layout.def_empty_view, null);
            mAdapter.setEmptyView(view);
        }
    }

    @Override
    public void getLogoListFailed(String code, String msg) {
        // A failure also counts as the first reply, so the overlay can close instead of waiting
        // forever.
        isFirstLoad = true;
        if (isAnimationFinish) {
            progress_tv.setText("100%");
            setStatusBarWhiteColor(LogoDesignListActivity.this);
            loading_layout.setVisibility(View.GONE);
            lottieAnimationView.cancelAnimation();
        }
        // The spinner stops and the failed page can be asked for again from the load-more row.
        smartRefreshLayout.finishRefresh();
        mAdapter.setEnableLoadMore(true);
        hasMore = true;
        mAdapter.loadMoreFail();
    }

    @Override
    public void getLogoList(List<LogoInfo> list, boolean isRefresh) {
        if (isRefresh) {
            isFirstLoad = true;
        }
        if (isAnimationFinish) {
            progress_tv.setText("100%");
            setStatusBarWhiteColor(LogoDesignListActivity.this);
            loading_layout.setVisibility(View.GONE);
            lottieAnimationView.cancelAnimation();
        }
        smartRefreshLayout.finishRefresh();
        mAdapter.setEnableLoadMore(true);
        // A null list is treated as the end of the data. Load-more stops, a refresh clears the old
        // rows, and the footer and empty view are shown.
        if (list == null) {
            mAdapter.loadMoreEnd();
            hasMore = false;
            if (isRefresh) {
                mAdapter.setNewData(new ArrayList<>());
            }
            addFootView(true);
            setEmptyView();
            return;
        }
        // A refresh replaces all rows, while a load-more appends to them.
        if (isRefresh) {
            mAdapter.setNewData(list);
        } else {
            mAdapter.addData(list);
        }

        // A short page is taken as the last one. Example: 20 rows keep load-more on, but 7 rows
        // end it and show the footer.
        if (list.size() < 20) {
            hasMore = false;
            mAdapter.loadMoreEnd();
            addFootView(true);
        } else {
            hasMore = true;
            addFootView(false);
            mAdapter.loadMoreComplete();
        }

        // The page number advances only after a reply with data, so a failed page is requested
        // again next time. A refresh's reply was page 1.
        mNextRequestPage = (isRefresh ? 1 : mNextRequestPage) + 1;
        if (isRefresh) {
            // After a refresh the list jumps back to the first row.
            RecyclerViewUtil.scrollToTop(mRecyclerView);
        }
        setEmptyView();
    }


    @Override
    public void onClick(View v) {
        // Both the back icon and the right button simply close the screen.
        if (v.getId() == R.id.back_iv || v.getId() == R.id.btn_rigth) {
            finishActivity(this);
        } else if (v.getId() == R.id.reset_logo_tv) {
            Bundle bundle = new Bundle();
            bundle.putString("key_industryCode", industryCode);
            bundle.putString("key_businessCode", businessCode);
            bundle.putString("brand_name_key", name);
            bundle.putString("brand_name_py_key", namepy);
            IntentUtil.startActivity(this, LogoDesignResetActivity.class, bundle);
        }
    }

    private void leavePhone(String phone) {
        // The fixed codes and the text are passed unchanged to the presenter together with the
        // mobile number.
        HashMap<String, String> params = new HashMap<>();
        params.put("Action", "leavePhone");
        params.put("visit_type", "7");
        params.put("mobile", phone);
        params.put("info_type", "9.00");
        params.put("need", "星禾LOGO商标设计APP留电，用户需要品牌LOGO设计业务");
        params.put("channel", "93");
        params.put("endpoint", "22");
        getPresent().leavePhone(this, params);
    }

    private void login() {
        Bundle bundle = new Bundle();
        // The login is started with an empty bundle.
        JVerificationManager.getInstance().oneKeyLogin(this, bundle);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling the timer and the animation keeps their callbacks from touching views after
        // the screen is gone.
        if (countDownTimer != null) {
            countDownTimer.cancel();//关闭定时任务
            lottieAnimationView.cancelAnimation();
        }
    }

}
