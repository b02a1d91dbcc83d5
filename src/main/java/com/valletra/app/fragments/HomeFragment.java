/*
 * Shows a home screen: a pull-to-refresh list whose header holds an image carousel and a
 * hot-designs section, followed by pages of design entries shown two to a row. getNetData asks the
 * presenter for a version check, the hot list, the banner and page 1 of the list, and the
 * presenter's replies return through the HomeView callbacks such as getBannerTopList,
 * getHotDesignList, getMoreDesignList and getVersionSuccess. Paging state (mNextRequestPage,
 * hasMore) is shared by the load-more listener, getBrandList and getMoreDesignList. A scroll
 * listener keeps a running offset that fades the title bar in and switches the status bar colour,
 * and isBlue records the colour so setTitleBar can reapply it. EventBus delivery runs from the
 * registration in getLayoutId until onDestroy.
 */
package com.valletra.app.fragments;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.jiguang.sdk.R;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.valletra.app.activities.LogoDesignOneActivity;
import com.valletra.app.activities.MallActivity;
import com.valletra.app.activities.MonitorActivity;
import com.valletra.app.activities.MoreServiceActivity;
import com.valletra.app.activities.MzwWebViewActivity;
import com.valletra.app.activities.SearchMainActivity;
import com.valletra.app.adapters.HomeRecommendAdapter;
import com.valletra.app.bean.AppVersion;
import com.valletra.app.bean.BannerInfo;
import com.valletra.app.bean.DesignInfo;
import com.valletra.app.bean.HomeRecommendItem;
import com.valletra.app.component.BestSellersServiceLayout;
import com.valletra.app.jverification.JVerificationManager;
import com.valletra.app.manager.UserInfoManager;
import com.valletra.app.mvp.present.HomePresent;
import com.valletra.app.mvp.view.HomeView;
import com.valletra.app.util.ServiceJumpUtil;
import com.valletra.app.view.AppUpdateDialog;
import com.valletra.app.view.CustomLoadMoreView;
import com.raldevan.base.app.app.ProjectInit;
import com.raldevan.base.app.base.BaseActivity;
import com.raldevan.base.app.events.LoginOut;
import com.raldevan.base.app.events.LoginSuccess;
import com.raldevan.base.app.events.ReadMsgEvent;
import com.raldevan.base.app.events.ReceiveMsgEvent;
import com.raldevan.base.app.image.ImageLoaderPresenter;
import com.raldevan.base.app.listener.OnMultiClickListener;
import com.raldevan.base.app.mvp.MvpFragment;
import com.raldevan.base.app.statusbar.StatusBarUtil;
import com.raldevan.base.app.utils.BaseUtils;
import com.raldevan.base.app.utils.DensityUtil;
import com.raldevan.base.app.utils.IntentUtil;
import com.raldevan.base.app.utils.MyLog;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.zhouwei.mzbanner.MZBannerView;
import com.zhouwei.mzbanner.holder.MZHolderCreator;
import com.zhouwei.mzbanner.holder.MZViewHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.jetbrains.annotations.NotNull;

/**
 * Implementing HomeView lets the presenter created in createPresent hand every network result back
 * to this fragment.
 */
public class HomeFragment extends MvpFragment<HomeView, HomePresent> implements HomeView {
    private SmartRefreshLayout smartRefreshLayout;
    private MZBannerView mMZBanner;
    private LinearLayout banner_layout;
    private LinearLayout title_layout;
    private BestSellersServiceLayout hotLayout;
    private RecyclerView recyclerView;
    private ImageView top_logo_iv;
    private ImageView back_top_iv;
    private HomeRecommendAdapter mAdapter;
    /**
     * Page number for the next load-more request; it only changes in getMoreDesignList, which sets
     * it to 2 after a refresh reply.
     */
    private int mNextRequestPage = 1;
    /**
     * Starts false, so a load-more trigger before any list reply just ends loading.
     */
    private boolean hasMore;
    /**
     * True once the list has scrolled past maxDistance and the status bar was turned blue;
     * setTitleBar reads it.
     */
    private boolean isBlue;
    /**
     * Running sum of vertical scroll deltas; the back-to-top button resets it to 0.
     */
    private int totalScrollY = 0;
    /**
     * Scroll distance in pixels (50 dp through DensityUtil) over which the title bar fades from
     * transparent to opaque.
     */
    private final int maxDistance = DensityUtil.dp2px(ProjectInit.getApplicationContext(), 50);

    public HomeFragment() {
    }

    public static HomeFragment newInstance() {
        return new HomeFragment();
    }

    @Override
    protected int getLayoutId() {
        // EventBus registration is undone in onDestroy; the @Subscribe methods below receive
        // events only in between.
        EventBus.getDefault().register(this);
        return 2131427451;
    }

    @Override
    protected void initView(View rootView) {
        // Sizes the placeholder view to the status bar height at full width, so the content below
        // it is not covered by the status bar.
        rootView.findViewById(R.id.status_bar_holder_view).setLayoutParams(new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, StatusBarUtil.getStatusBarHeight(getActivity())));
        top_logo_iv = rootView.findViewById(R.id.top_logo_iv);
        title_layout = rootView.findViewById(R.id.title_layout);
        title_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        smartRefreshLayout = rootView.findViewById(R.id.smartRefreshLayout);
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                getReFresh();
            }
        });
        recyclerView = rootView.findViewById(R.id.recyclerView);

        mAdapter = new HomeRecommendAdapter(getActivity());
        mAdapter.setLoadMoreView(new CustomLoadMoreView());
        // The listener is bound to recyclerView, and with setPreLoadNumber(5) the adapter asks for
        // the next page while about five items remain below the visible area.
        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // hasMore is cleared before requesting so that repeated triggers while a page is
                // in flight end loading instead of sending duplicate requests. getMoreDesignList
                // sets it again from the reply.
                if (hasMore) {
                    hasMore = false;
                    loadData(false);
                } else {
                    mAdapter.loadMoreEnd();
                }
            }
        }, recyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(mAdapter);
        // When the first rows do not fill the screen, load-more is switched off, so no page 2
        // request is made for a short list.
        mAdapter.disableLoadMoreIfNotFullPage();
        mAdapter.setPreLoadNumber(5);

        // initHeadView calls mAdapter.setHeaderView, so it must run after the adapter is created
        // above.
        initHeadView();

        // A design tap opens the design screen for that design's business and industry codes with
        // source 1; the advert row submits the stored phone number for a logged-in user and starts
        // login otherwise.
        mAdapter.setOnItemChildClick(new HomeRecommendAdapter.OnItemChildClick() {
            @Override
            public void onItemClick(DesignInfo data) {
                if (data == null) {
                    return;
                }
                Bundle bundle = new Bundle();
                bundle.putString("key_businessCode", data.getBusinessCode());
                bundle.putString("key_industryCode", data.getIndustryCode());
                bundle.putInt("logo_design_from", 1);
                IntentUtil.startActivity(getActivity(), LogoDesignOneActivity.class, bundle);
            }

            @Override
            public void onItemAdv() {
                boolean isLogin = UserInfoManager.getInstance().isLogin();
                String userPhone = UserInfoManager.getInstance().getPhone();
                if (isLogin) {
                    leavePhone(userPhone);
                } else {
                    login();
                }
            }
        });

        back_top_iv = rootView.findViewById(R.id.back_top_iv);
        // Jumping to the top also resets the scroll bookkeeping, because onScrolled only adds
        // deltas and would otherwise keep the old offset and title alpha.
        back_top_iv.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                recyclerView.scrollToPosition(0);
                totalScrollY = 0;
                title_layout.setAlpha(0);
                isBlue = false;
                BaseActivity.setStatusBarTransparentColor(getActivity());
            }
        });

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NotNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NotNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // dy is positive when scrolling down and negative when scrolling up, so the sum
                // follows the list's offset.
                totalScrollY = totalScrollY + dy;
                //设置距离
                if (totalScrollY <= 0) {
                    title_layout.setAlpha(0);
                    isBlue = false;
                    BaseActivity.setStatusBarTransparentColor(getActivity());
                } else if (totalScrollY <= maxDistance) {
                    title_layout.setAlpha(totalScrollY * 1.0f / maxDistance);
                } else {
                    title_layout.setAlpha(1);
                    isBlue = true;
                    BaseActivity.setStatusBarBlueColor(getActivity());
                }
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                if (layoutManager == null) {
                    return;
                }
                //获取第一个可见view的位置
                int firstItemPosition = layoutManager.findFirstVisibleItemPosition();
                //获取滑动过的item所有的高度
                View item = layoutManager.findViewByPosition(firstItemPosition);
                if (item != null) {
                    // For example, first visible position 2, item height 400 px and top at -100 px
                    // give 800 + 100 = 900 px; the result is 0 only when position 0 sits exactly
                    // at the top.
                    int allItemHeight = firstItemPosition * item.getHeight();
                    int itemTop = item.getTop();
                    int scrollHeight = allItemHeight - itemTop;
                    if (scrollHeight == 0) {
                        //完全显示时
                        back_top_iv.setVisibility(View.GONE);
                        title_layout.setAlpha(0);
                        top_logo_iv.setVisibility(View.VISIBLE);
                        isBlue = false;
                        BaseActivity.setStatusBarTransparentColor(getActivity());
                    } else {
                        back_top_iv.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
    }

    /**
     * Builds the list header with the banner, the hot-designs section and two links, and installs
     * it as the adapter's header row.
     */
    private void initHeadView() {
        View headView = LayoutInflater.from(getActivity()).inflate(2131427450, null);
        banner_layout = headView.findViewById(R.id.banner_layout);
        mMZBanner = headView.findViewById(R.id.banner_layout_mb_main);
        hotLayout = headView.findViewById(R.id.hot_sell_layout);

        headView.findViewById(R.id.all_hot_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                // Empty codes and source 0 open the design screen without a preselected design,
                // unlike a list item tap, which passes codes and source 1.
                bundle.putString("key_businessCode", "");
                bundle.putString("key_industryCode", "");
                bundle.putInt("logo_design_from", 0);
                IntentUtil.startActivity(getActivity(), LogoDesignOneActivity.class, bundle);
            }
        });
        headView.findViewById(R.id.more_service_ll).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Routes through ServiceJumpUtil with the fixed service code 37 instead of
                // starting an activity directly.
                ServiceJumpUtil.jump(getActivity(), 37);
            }
        });
        mAdapter.setHeaderView(headView);
        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {

            }
        });
    }

    /**
     * Starts the one-key login flow with this fragment and an empty bundle; the LoginSuccess and
     * LoginOut events later redraw the list.
     */
    private void login() {
        Bundle bundle = new Bundle();
        JVerificationManager.getInstance().oneKeyLoginFragment(getActivity(), this, bundle);
    }

    @Override
    public HomePresent createPresent() {
        return new HomePresent();
    }

    /**
     * The version check and hot list load only here, while getReFresh, which pull-to-refresh also
     * calls, reloads just the banner and page 1.
     */
    @Override
    public void getNetData() {
        checkUpdate();
        getHotDesignList();
        getReFresh();
    }

    private void getReFresh() {
        getBannerTopList();
        loadData(true);
    }

    private void initBanner(final List<BannerInfo> carouselList) {
        // A null or empty list leaves the banner that is already shown unchanged.
        if (carouselList == null || carouselList.isEmpty()) return;

        mMZBanner.setIndicatorVisible(true);

        // Before the first layout the banner has no width yet; it spans the screen.
        int width = mMZBanner.getWidth() > 0 ? mMZBanner.getWidth() : getResources().getDisplayMetrics().widthPixels;
        MyLog.d("=====with===>:" + width);
        // The banner height is 0.867 of its width. For example, a width of 1080 px gives 936 px.
        banner_layout.setLayoutParams(new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) (width * 0.867)));

        mMZBanner.setIndicatorRes(2131165294, 2131165295);
        // A single page does not loop; with two or more pages, carousel pages advance every 6
        // seconds.
        mMZBanner.setCanLoop(carouselList.size() != 1);
        mMZBanner.setDelayedTime(6 * 1000);

        // The indicator is lifted 10 px off the bottom by changing its parent's layout params; the
        // cast requires that parent to be a RelativeLayout.
        RelativeLayout indicatorParent = (RelativeLayout) mMZBanner.getIndicatorContainer().getParent();

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) indicatorParent.getLayoutParams();
        layoutParams.setMargins(0, 0, 0, 10);

        // 设置页面点击监听
        mMZBanner.setBannerPageClickListener(new MZBannerView.BannerPageClickListener() {
            @Override
            public void onPageClick(View view, int position) {
                // position indexes carouselList directly. The "app" type maps known jumpUrl names
                // to screens, with selectIndex 1 for patents and 0 for trademarks or the main
                // mall; unknown names and unknown jump types do nothing.
                BannerInfo info = carouselList.get(position);
                if (TextUtils.equals(info.getJumpType(), "app")) {
                    if (TextUtils.equals(info.getJumpUrl(), "patent_query")) {
                        Bundle bundle = new Bundle();
                        bundle.putInt("selectIndex", 1);
                        IntentUtil.startActivity(getActivity(), SearchMainActivity.class, bundle);
                    } else if (TextUtils.equals(info.getJumpUrl(), "trademark_query")) {
                        Bundle bundle = new Bundle();
                        bundle.putInt("selectIndex", 0);
                        IntentUtil.startActivity(getActivity(), SearchMainActivity.class, bundle);
                    } else if (TextUtils.equals(info.getJumpUrl(), "mall_Patent")) {
                        Bundle bundle = new Bundle();
                        bundle.putInt("selectIndex", 1);
                        IntentUtil.startActivity(getActivity(), MallActivity.class, bundle);
                    } else if (TextUtils.equals(info.getJumpUrl(), "logo_design")) {
                        Bundle bundle = new Bundle();
                        IntentUtil.startActivity(getActivity(), LogoDesignOneActivity.class, bundle);
                    } else if (TextUtils.equals(info.getJumpUrl(), "mall")) {
                        Bundle bundle = new Bundle();
                        bundle.putInt("selectIndex", 0);
                        IntentUtil.startActivity(getActivity(), MallActivity.class, bundle);
                    } else if (TextUtils.equals(info.getJumpUrl(), "monitor")) {
                        Bundle bundle = new Bundle();
                        IntentUtil.startActivity(getActivity(), MonitorActivity.class, bundle);
                    } else if (TextUtils.equals(info.getJumpUrl(), "moreService")) {
                        Bundle bundle = new Bundle();
                        IntentUtil.startActivity(getActivity(), MoreServiceActivity.class, bundle);
                    }
                } else if (TextUtils.equals(info.getJumpType(), "html")) {
                    Bundle bundle = new Bundle();
                    // The "html" type opens the web view on the banner's jumpUrl, with the isHide
                    // flag set.
                    bundle.putBoolean("isHide", true);
                    bundle.putString("url_key", info.getJumpUrl());
                    IntentUtil.startActivity(getActivity(), MzwWebViewActivity.class, bundle);
                }
            }
        });
        mMZBanner.setPages(carouselList, new MZHolderCreator<BannerViewHolder>() {
            @Override
            public BannerViewHolder createViewHolder() {
                return new BannerViewHolder();
            }
        });
        mMZBanner.start();
    }

    /**
     * Static holder so it keeps no reference to the fragment; createView inflates one page and
     * keeps its image view for onBind.
     */
    public static class BannerViewHolder implements MZViewHolder<BannerInfo> {
        private ImageView mImageView;

        @Override
        public View createView(Context context) {
            View view = LayoutInflater.from(context).inflate(2131427468, null);
            mImageView = view.findViewById(R.id.banner_image);
            return view;
        }

        @Override
        public void onBind(Context context, int position, BannerInfo bannerInfo) {
            // The context is cast to Activity, so the carousel must be given an Activity context;
            // the resource id is the placeholder used by the image loader.
            ImageLoaderPresenter.getInstance().displayImage((Activity) context, bannerInfo.getImgUrl(), 2131034371, mImageView);
        }
    }

    private void getBannerTopList() {
        Map<String, String> map = new ArrayMap<>();
        // appCode "4" is the same code that checkUpdate sends.
        map.put("appCode", "4");
        getPresent().getBannerTopList(map);
    }

    private void getHotDesignList() {
        getPresent().getHotDesignList();
    }

    @Override
    public void getBannerTopList(List<BannerInfo> response) {
        // Both this reply and the list reply stop the refresh indicator, so it stops when the
        // first of them arrives.
        smartRefreshLayout.finishRefresh();
        initBanner(response);
    }

    @Override
    public void getHotDesignList(List<DesignInfo> list) {
        // Hot designs use the same two-per-row pairing as the main list.
        hotLayout.setContentData(pairIntoRows(list));
    }

    @Override
    public void getFailed(String error) {
        // A failure only stops the refresh indicator; the banner and the rows already shown stay
        // as they are.
        smartRefreshLayout.finishRefresh();
    }

    /**
     * Reapplies the status bar colour that matches the last scroll state, because other screens
     * can change it.
     */
    public void setTitleBar() {
        if (isBlue) {
            BaseActivity.setStatusBarBlueColor(getActivity());
        } else {
            BaseActivity.setStatusBarTransparentColor(getActivity());
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        //停止轮播
        if (mMZBanner != null) {
            mMZBanner.pause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        //开始轮播
        if (mMZBanner != null) {
            mMZBanner.start();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    @Subscribe
    public void loginLoginSuccess(LoginSuccess loginSuccess) {
        // Login state changes rebind every visible row without reloading data.
        mAdapter.notifyDataSetChanged();
    }

    @Subscribe
    public void loginLoginOut(LoginOut loginOut) {
        mAdapter.notifyDataSetChanged();
    }

    @Subscribe
    public void readMsg(ReadMsgEvent readMsgEvent) {
    }

    @Subscribe
    public void receiveMsgEvent(ReceiveMsgEvent msgEvent) {
        // Only the throttling timestamp is updated here; at most once per more than three seconds.
        synUnReadMsgCount();
    }

    private long lastSyncTime = 0;

    /**
     * lastSyncTime moves forward only when more than 3 whole seconds have passed. Integer division means
     * 3999 ms counts as 3 and does not update. Because lastSyncTime starts at 0, the first call always
     * updates it.
     */
    private synchronized void synUnReadMsgCount() {
        long currentTime = System.currentTimeMillis();
        // For example, with lastSyncTime at 10000 ms and the current time at 14500 ms, the
        // difference is 4 s, so the timestamp moves to the current time.
        long diffInSec = (currentTime - lastSyncTime) / 1000;

        if (diffInSec > 3) {
            lastSyncTime = System.currentTimeMillis();
        }
    }

    private void loadData(boolean isRefresh) {
        getBrandList(isRefresh);
    }

    private void getBrandList(final boolean isRefresh) {
        // A refresh restarts at page 1 and blocks load-more until the reply arrives, so a scroll
        // cannot request page 2 of stale data mid-refresh. mNextRequestPage moves only with a
        // reply, so after a failed refresh load-more goes on after the rows still shown.
        if (isRefresh) {
            mAdapter.setEnableLoadMore(false);
        }
        HashMap<String, Object> map = new HashMap<String, Object>();
        // The page size of 30 must match the threshold in getMoreDesignList, which treats a
        // shorter page as the last one.
        map.put("pageSize", "30");
        map.put("pageNum", "" + (isRefresh ? 1 : mNextRequestPage));
        getPresent().getMoreDesignList(map, isRefresh);
    }

    @Override
    public void getMoreDesignList(List<DesignInfo> dataList, boolean isRefresh) {
        smartRefreshLayout.finishRefresh();
        mAdapter.setEnableLoadMore(true);
        // A null list counts as a failed request. The page number is not advanced, so a tap on
        // the load-more row asks for the same page again.
        if (dataList == null) {
            mAdapter.loadMoreFail();
            hasMore = true;
            return;
        }
        // A short page ends paging. A full page of exactly 30 assumes more, so 60 items lead to a
        // third request whose empty reply then ends loading.
        if (dataList.size() < 30) {
            hasMore = false;
            mAdapter.loadMoreEnd();
        } else {
            mAdapter.loadMoreComplete();
            hasMore = true;
        }
        if (isRefresh) {
            // A refresh replaces all rows, while a later page is appended after the existing ones.
            mAdapter.setNewData(pairIntoRows(dataList));
        } else {
            mAdapter.addData(pairIntoRows(dataList));
        }
        // The page advances only after a non-null reply, so a failed page number is never skipped.
        // A refresh's reply was page 1.
        mNextRequestPage = (isRefresh ? 1 : mNextRequestPage) + 1;
    }


    /**
     * Pairs entries into rows of two with ceil(n/2) rows: 5 entries give 3 rows, and the last row
     * has only a left entry; an empty list gives no rows.
     */
    private List<HomeRecommendItem> pairIntoRows(List<DesignInfo> dataList) {
        List<HomeRecommendItem> contentData = new ArrayList<>();
        int total = dataList.size() % 2 == 0 ? dataList.size() / 2 : dataList.size() / 2 + 1;
        for (int i = 0; i < total; i++) {
            HomeRecommendItem item = new HomeRecommendItem();
            item.setLeft(dataList.get(i * 2));

            if ((i * 2 + 1) < dataList.size()) {
                item.setRight(dataList.get(i * 2 + 1));
            }
            contentData.add(item);
        }
        return contentData;
    }


    /**
     * Sends the user's phone number with fixed form fields through the presenter; this is reached
     * only when the user is logged in.
     */
    private void leavePhone(String phoneNumber) {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("Action", "leavePhone");
        map.put("visit_type", "7");
        map.put("mobile", phoneNumber);
        map.put("info_type", "9.00");
        map.put("need", "示例LOGO商标设计APP留电，用户需要品牌LOGO设计业务");
        map.put("channel", "93");
        map.put("endpoint", "22");
        getPresent().leavePhone(getActivity(), map);
    }


    // 检测是否需要更新
    private void checkUpdate() {
        // Stops when the fragment is detached, since the version name and the presenter call both
        // need the Activity.
        if (getActivity() == null) {
            return;
        }
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("appPort", "1");
        params.put("appCode", "4");
        params.put("copyrightNo", BaseUtils.getVersionName(getActivity()));
        getPresent().getVersion(getActivity(), params);
    }

    @Override
    public void getVersionSuccess(AppVersion appVersion) {
        // An updateType of 0 means no dialog, and any other value shows the dialog with the
        // returned version data.
        if (appVersion.getUpdateType() == 0 || getActivity() == null)
            return;
        AppUpdateDialog dialog = new AppUpdateDialog(getActivity());
        dialog.show();
        dialog.setData(appVersion);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters the subscription made in getLayoutId, so events are not delivered to a
        // destroyed fragment.
        EventBus.getDefault().unregister(this);
    }
}
