/*
 * Shows patents for sale two to a row in a paged, pull-to-refresh list, filtered by the type and
 * price drop-down menus. A menu choice stores the entry's code in filters and reloads from page
 * one. loadData sends only non-empty filters, as type and price, and getPatentList pairs the
 * returned patents into rows, replacing on refresh and appending on load-more, with pageNum
 * advanced after each reply. The contact-seller, ask-price and buy-request sheets pass the phone
 * number and a built need text to leavePhone and on to MallPatentPresent. The EventBus
 * registration, from initView to onDestroy, redraws the cells on login and logout.
 */
package com.valletra.app.fragments;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.valletra.app.R;
import com.valletra.app.adapters.MallPatentAdapter;
import com.valletra.app.adapters.MallMenuAdapter;
import com.valletra.app.bean.MallDetailBean;
import com.valletra.app.bean.MallPatentItem;
import com.valletra.app.bean.PatentListResult;
import com.valletra.app.bean.PatentsBean;
import com.valletra.app.config.ConfigBean;
import com.valletra.app.mvp.present.MallPatentPresent;
import com.valletra.app.mvp.view.MallPatentView;
import com.valletra.app.util.MallDetailJumpUtil;
import com.valletra.app.view.CustomLoadMoreView;
import com.valletra.app.view.MyBottomSheetDialog;
import com.raldevan.base.app.events.LoginOut;
import com.raldevan.base.app.events.LoginSuccess;
import com.raldevan.base.app.mvp.MvpFragment;
import com.raldevan.base.app.utils.Arith;
import com.raldevan.base.app.utils.ToastUtil;
import com.raldevan.base.app.view.dropmenux.DropDownMenuX;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * 专利商城: the patents for sale, two a row, paged, filtered by type and price through the drop-down
 * menus; the cells lead to the detail page, the contact-seller and ask-price sheets.
 */
public class MallPatentFragment extends MvpFragment<MallPatentView, MallPatentPresent> implements MallPatentView {

    /**
     * Counted in patents, not rows: a full page of 20 patents fills 10 rows.
     */
    private static final int PAGE_SIZE = 20;

    /**
     * Index 0 is the type menu and index 1 the price menu; filters and tabTexts use the same
     * indexes.
     */
    private final String[] headers = {"专利类型", "价格区间"};

    private DropDownMenuX mDropDownMenu;
    private SmartRefreshLayout smartRefreshLayout;
    private RecyclerView mRecyclerView;
    private MallPatentAdapter mAdapter;

    /**
     * Codes of the chosen menu entries; empty means no filter.
     */
    private final String[] filters = {"", ""};
    /**
     * The current tab titles: copies of headers at first, then changed on each menu choice.
     */
    private final String[] tabTexts = headers.clone();
    /**
     * Next page to request: reset to 1 on refresh and incremented after every successful reply.
     */
    private int pageNum = 1;

    public static MallPatentFragment newInstance() {
        return new MallPatentFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_mall_list;
    }

    @Override
    protected void initView(View view) {
        // The cells read the login state when drawn: redraw them on login and logout.
        EventBus.getDefault().register(this);
        mDropDownMenu = view.findViewById(R.id.mall_drop_menu);
        smartRefreshLayout = view.findViewById(R.id.mall_refresh);
        mRecyclerView = view.findViewById(R.id.mall_recycler);

        List<View> popupViews = new ArrayList<>();
        // The popup order must match headers, since initMenu's index picks the filters slot: slot
        // 0 goes out as type and slot 1 as price.
        popupViews.add(initMenu(0, getTypeMenu()));
        popupViews.add(initMenu(1, getPriceMenu()));
        mDropDownMenu.setupDropDownMenu(Arrays.asList(headers), popupViews);

        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                loadData(true);
            }
        });
        mAdapter = new MallPatentAdapter(getActivity());
        mAdapter.setLoadMoreView(new CustomLoadMoreView());
        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                loadData(false);
            }
        }, mRecyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecyclerView.setAdapter(mAdapter);
        // Each cell action receives the patent it belongs to, so the left and right patents of a
        // row act on their own.
        mAdapter.setOnItemChildClick(new MallPatentAdapter.OnItemChildClick() {
            @Override
            public void onItemClick(PatentsBean bean) {
                MallDetailJumpUtil.jumpMallDetail(getActivity(), new MallDetailBean(bean.getId(), "Patent"));
            }

            @Override
            public void contactSeller(PatentsBean bean) {
                // The need text names the patent title and its id: a title X with id 123 sends
                // 联系卖家购买专利，专利名:X，专利号:123.
                new MyBottomSheetDialog().contactSellerDialog(getActivity(),
                        phone -> leavePhone(phone, "联系卖家购买专利，专利名:" + bean.getTitle() + "，专利号:" + bean.getId()));
            }

            @Override
            public void queryPrice(PatentsBean bean) {
                // The same label the cell shows: the price query when there is no price.
                String typeKey = TextUtils.isEmpty(bean.getPrice()) || TextUtils.equals(Arith.rvZeroAndDot(bean.getPrice()), "0") ? "查询价格" : "立即砍价";
                // Unlike the brand page, the label here comes from the patent's price and ignores
                // login; typeKey also starts the need text.
                new MyBottomSheetDialog().getPriceDialog(getActivity(), typeKey,
                        phone -> leavePhone(phone, typeKey + "，专利名:" + bean.getTitle() + "，专利号:" + bean.getId()));
            }

            @Override
            public void onItemAdv() {
                // Passes 1 where the brand page passes 0; the phone and need from the sheet go to
                // leavePhone unchanged.
                new MyBottomSheetDialog().needBuyDialog(getActivity(), 1, (phone, need) -> leavePhone(phone, need));
            }
        });
    }

    /**
     * A popup list of the entries; choosing one narrows the list to it and reloads from page one.
     */
    private View initMenu(final int index, final List<ConfigBean> menu) {
        View popup = LayoutInflater.from(getActivity()).inflate(R.layout.mall_menu_list, null);
        RecyclerView recyclerView = popup.findViewById(R.id.mall_menu_recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        final MallMenuAdapter menuAdapter = new MallMenuAdapter();
        recyclerView.setAdapter(menuAdapter);
        // Entry 0 is the 'all' entry with an empty code, and it starts selected to match the empty
        // filter; an empty menu list would throw here.
        menu.get(0).setSelect(true);
        menuAdapter.setNewData(menu);
        menuAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Single choice: only the clicked entry keeps select set.
                for (int i = 0; i < menu.size(); i++) {
                    menu.get(i).setSelect(i == position);
                }
                menuAdapter.notifyDataSetChanged();
                // Choosing entry 0 stores its empty code, which loadData takes as no filter.
                filters[index] = menu.get(position).getCode();
                // The header shows the chosen entry, or its own name again for "all".
                tabTexts[index] = position == 0 ? headers[index] : menu.get(position).getName();
                // All titles are passed each time, so the other menu's title stays as it was.
                mDropDownMenu.setTabText(Arrays.asList(tabTexts));
                mDropDownMenu.closeMenu();
                // Goes back to the top before page one replaces the list.
                mRecyclerView.scrollToPosition(0);
                loadData(true);
            }
        });
        return popup;
    }

    @Override
    public MallPatentPresent createPresent() {
        return new MallPatentPresent();
    }

    @Override
    public void getNetData() {
        loadData(true);
    }

    /**
     * A refresh resets pageNum and switches load-more off while page one is in flight;
     * getPatentList switches it back on.
     */
    private void loadData(boolean isRefresh) {
        if (isRefresh) {
            pageNum = 1;
            mAdapter.setEnableLoadMore(false);
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("Action", "getPatentList");
        params.put("pageNum", pageNum + "");
        params.put("pageSize", PAGE_SIZE + "");
        // Empty codes are left out of the request rather than sent blank.
        if (!TextUtils.isEmpty(filters[0])) {
            params.put("type", filters[0]);
        }
        if (!TextUtils.isEmpty(filters[1])) {
            params.put("price", filters[1]);
        }
        getPresent().getPatentList(params, isRefresh);
    }

    @Override
    public void getPatentList(PatentListResult result, boolean isRefresh) {
        smartRefreshLayout.finishRefresh();
        mAdapter.setEnableLoadMore(true);
        // A null list is handled as an empty page.
        List<PatentsBean> list = result.getList() == null ? new ArrayList<>() : result.getList();
        if (isRefresh) {
            // pair turns the patents into rows; with an odd count the last row has no right
            // patent.
            mAdapter.setNewData(pair(list));
        } else {
            mAdapter.addData(pair(list));
        }
        // Tested on the patent count, so only a refresh that returns no patents shows the empty
        // view.
        if (isRefresh && list.isEmpty()) {
            mAdapter.setEmptyView(LayoutInflater.from(getActivity()).inflate(R.layout.item_empty_new, null));
        }
        pageNum++;
        // The end test uses the patent count before pairing: 20 patents continue, 19 end paging.
        if (list.size() < PAGE_SIZE) {
            mAdapter.loadMoreEnd();
        } else {
            mAdapter.loadMoreComplete();
        }
    }

    @Override
    public void getPatentListFailed(String msg) {
        smartRefreshLayout.finishRefresh();
        // pageNum was not advanced, so retrying from the load-more footer asks for the same page
        // again.
        mAdapter.loadMoreFail();
        ToastUtil.toastShort(msg);
    }

    /**
     * Two patents a row, left then right; an odd last one stays alone on the left.
     */
    private List<MallPatentItem> pair(List<PatentsBean> list) {
        List<MallPatentItem> rows = new ArrayList<>();
        // Steps by two: for 3 patents i takes 0 and 2, giving rows (0,1) and 2 alone.
        for (int i = 0; i < list.size(); i += 2) {
            MallPatentItem item = new MallPatentItem();
            item.setLeft(list.get(i));
            if (i + 1 < list.size()) {
                item.setRight(list.get(i + 1));
            }
            rows.add(item);
        }
        return rows;
    }

    private void leavePhone(String phone, String need) {
        HashMap<String, String> params = new HashMap<>();
        params.put("Action", "leavePhone");
        params.put("visit_type", "7");
        params.put("mobile", phone);
        // The only fixed field that differs from the brand page, where it is 1.00.
        params.put("info_type", "5.00");
        params.put("need", need);
        params.put("channel", "93");
        params.put("endpoint", "22");
        getPresent().leavePhone(getActivity(), params);
    }

    @Subscribe
    public void loginSuccess(LoginSuccess loginSuccess) {
        // Rebinds every cell so labels that depend on login state change; nothing is fetched
        // again.
        mAdapter.notifyDataSetChanged();
    }

    @Subscribe
    public void loginOut(LoginOut loginOut) {
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    public void closeDropDownMenu() {
        // MallFragment may call this before this page's view exists.
        if (mDropDownMenu != null) {
            mDropDownMenu.closeMenu();
        }
    }

    private static List<ConfigBean> getTypeMenu() {
        List<ConfigBean> list = new ArrayList<>();
        // The 'all' entry first with an empty code, then the three type codes 1 to 3 sent as type.
        list.add(new ConfigBean("", "全部类型"));
        list.add(new ConfigBean("1", "发明专利"));
        list.add(new ConfigBean("2", "实用新型"));
        list.add(new ConfigBean("3", "外观设计"));
        return list;
    }

    private static List<ConfigBean> getPriceMenu() {
        List<ConfigBean> list = new ArrayList<>();
        list.add(new ConfigBean("", "不限价格"));
        // Each code is a lower-upper range sent as the price parameter; the last one has no upper
        // bound.
        list.add(new ConfigBean("0-10000", "1万以下"));
        list.add(new ConfigBean("10000-30000", "1万-3万"));
        list.add(new ConfigBean("30000-50000", "3万-5万"));
        list.add(new ConfigBean("50000-", "5万以上"));
        return list;
    }
}
