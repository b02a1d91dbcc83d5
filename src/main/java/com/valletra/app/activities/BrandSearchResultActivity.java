/*
 * Shows trademark search results as six tabbed result fragments, one per search field, under a
 * keyword box and a four-column dropdown filter menu. initData reads the search text, search type
 * and starting tab from the intent extras before initComponent builds the filter lists and the
 * pager, so each fragment gets those values as its arguments. A keyboard search or a filter pick
 * writes the new value into every fragment and into the matching field here, then closes the menu
 * and refreshes only the fragment at currentIndex, which tab clicks and page swipes keep up to
 * date. The filter lists are filled from the aggregations of a BrandSearchResult passed to
 * queryTrademark(entity) or setMenuData.
 */
package com.valletra.app.activities;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.material.R;
import com.valletra.app.adapters.InitClassAdapter;
import com.valletra.app.adapters.KeyCountAdapter;
import com.valletra.app.adapters.MyPagerAdapter;
import com.valletra.app.bean.BrandSearchResult;
import com.valletra.app.bean.KeyCount;
import com.valletra.app.fragments.BrandSearchResultFragment;
import com.valletra.app.mvp.present.BrandSearchResultPresent;
import com.valletra.app.mvp.view.BrandSearchResultView;
import com.valletra.app.util.SearchHistoryUtil;
import com.valletra.app.view.ScaleTransitionPagerTitleView;
import com.raldevan.base.app.mvp.MvpActivity;
import com.raldevan.base.app.utils.ToastUtil;
import com.raldevan.base.app.view.dropmenux.DropDownMenuX;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;

/**
 * 商标搜索结果
 */
public class BrandSearchResultActivity extends MvpActivity<BrandSearchResultView, BrandSearchResultPresent> implements BrandSearchResultView {
    /**
     * Current keyword plus the four filter values; each filter stays null until its dropdown row
     * is clicked, and loadMenu skips any that are empty.
     */
    private String searchText = "", applyYear, intClass, lawStatus, registrationDate;
    /**
     * Stays 0 only when the intent has no extras; with extras present but no "searchType" key,
     * initData sets it to 1.
     */
    private int searchType = 0;
    private DropDownMenuX mDropDownMenu;
    private MagicIndicator magicIndicator;
    private ViewPager mViewPager;
    /**
     * Holds one BrandSearchResultFragment per tab title, in tab order, so index i is both the
     * pager page and the "searchField" value i given to that fragment.
     */
    private final List<Fragment> fragmentList = new ArrayList<>();
    private final String[] tabTitles = {"智能查询", "商标名查询", "注册号查询", "商品/服务查询", "申请人查询", "代理机构查询"};
    private final String[] headers = {"商标分类", "商标状态", "申请年份", "注册年份"};
    /**
     * Popup contents for the dropdown, added in the same order as headers so that each header
     * opens the list at the same position.
     */
    private final List<View> popupViews = new ArrayList<>();
    private InitClassAdapter initClassAdr;
    private KeyCountAdapter statusAd, applyAd, registrationAd;
    private EditText et_keyword;
    /**
     * Index of the visible tab and fragment; search and every filter click refresh
     * fragmentList.get(currentIndex), so it must stay within 0 to 5.
     */
    private int currentIndex;

    @Override
    protected int getLayoutId() {
        return 2131427391;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        magicIndicator = findViewById(2131231205);
        et_keyword = findViewById(2131231040);
        et_keyword.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the IME search action starts a search, and a blank or whitespace-only entry
                // just shows a toast; the listener returns true for every action, so the editor
                // never applies its own default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String content = et_keyword.getText().toString().trim();
                    if (TextUtils.isEmpty(content)) {
                        ToastUtil.toastShort("请输入");
                        return true;
                    }
                    search(content);
                }
                return true;
            }
        });
        findViewById(2131231490).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDropDownMenu.closeMenu();
            }
        });
        et_keyword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDropDownMenu.closeMenu();
            }
        });

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Extras must be read before initComponent runs, because initContentView copies
        // searchText, searchType and currentIndex into each fragment's arguments.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            searchText = bundle.getString("searchText");
            // The defaults apply per key: a bundle without "searchType" gives 1, and one without
            // "selectIndex" starts on the first tab.
            searchType = bundle.getInt("searchType", 1);
            currentIndex = bundle.getInt("selectIndex", 0);
        }
        et_keyword.setText(searchText);
        findViewById(2131230856).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishActivity(BrandSearchResultActivity.this);
            }
        });
        // Builds the dropdown lists and then the pager; it needs et_keyword and magicIndicator,
        // which initView has already looked up.
        initComponent();
    }

    private void search(String content) {
        hideSoftKeyboard();
        // Every fragment gets the new keyword so that later tab switches use it, but only the
        // current fragment is refreshed right away.
        for (int i = 0; i < fragmentList.size(); i++) {
            BrandSearchResultFragment fragment = (BrandSearchResultFragment) fragmentList.get(i);
            fragment.setSearchText(content);
        }
        searchText = content;
        mDropDownMenu.closeMenu();
        // Cast is valid because initContentView puts only BrandSearchResultFragment instances in
        // fragmentList.
        BrandSearchResultFragment currentFragment = (BrandSearchResultFragment) fragmentList.get(currentIndex);
        currentFragment.reFreshData();
        // Saves the keyword to the search history under the "brand_history" key after the refresh
        // has been started.
        SearchHistoryUtil.saveSearchHistory("brand_history", content);
    }

    @Override
    public void getNetData() {

    }

    /**
     * Builds a request map with a page size of "1", the current tab index as searchField, the
     * search type and text, and adds each of the four filters only when it is non-empty; for
     * example, with only lawStatus set, the map has five entries.
     */
    public void loadMenu() {
        Map<String, Object> map = new ArrayMap<>();
        map.put("pageSize", "1");
        map.put("searchField", "" + currentIndex);
        map.put("searchType", "" + searchType);
        map.put("searchText", searchText);
        if (!TextUtils.isEmpty(applyYear)) {
            map.put("applyYear", "" + applyYear);
        }
        if (!TextUtils.isEmpty(intClass)) {
            map.put("intClass", "" + intClass);
        }
        if (!TextUtils.isEmpty(lawStatus)) {
            map.put("lawStatus", "" + lawStatus);
        }
        if (!TextUtils.isEmpty(registrationDate)) {
            map.put("registrationDate", "" + registrationDate);
        }
    }

    @Override
    public BrandSearchResultPresent createPresent() {
        return new BrandSearchResultPresent();
    }

    @Override
    public void queryTrademark(BrandSearchResult entity, boolean refresh) {

    }

    /**
     * Fills all four dropdown lists from the result's aggregations; a null entity or null
     * aggregations leaves the lists as they were.
     */
    public void queryTrademark(BrandSearchResult entity) {
        if (entity != null && entity.getAggregations() != null) {
            initClassAdr.setNewData(entity.getAggregations().getIntClass());
            statusAd.setNewData(entity.getAggregations().getLawStatus());
            applyAd.setNewData(entity.getAggregations().getApplyYear());
            registrationAd.setNewData(entity.getAggregations().getRegAnncYear());
        }
    }

    public void setMenuData(BrandSearchResult entity) {
        if (entity != null && entity.getAggregations() != null) {
            initClassAdr.setNewData(entity.getAggregations().getIntClass());
            statusAd.setNewData(entity.getAggregations().getLawStatus());
            applyAd.setNewData(entity.getAggregations().getApplyYear());
            registrationAd.setNewData(entity.getAggregations().getRegAnncYear());
        }

    }

    @Override
    public void queryTrademarkFailed() {

    }

    private void initComponent() {
        // The dropdown is looked up through the Material library's R class, which is imported here
        // in place of the app's own R.
        mDropDownMenu = findViewById(R.id.dropdown_menu);
        // init menu data
        View intClassView = LayoutInflater.from(this).inflate(2131427579, null);
        View statusView = LayoutInflater.from(this).inflate(2131427579, null);
        View applyYearView = LayoutInflater.from(this).inflate(2131427579, null);
        View registrationView = LayoutInflater.from(this).inflate(2131427579, null);
        initIntClassAdapter(intClassView);
        initStatusAdapter(statusView);
        initApplyDateAdapter(applyYearView);
        initRegistrationDateAdapter(registrationView);
        // Adapters are created before the views are added, and this add order must match headers:
        // class, status, apply year, registration year.
        popupViews.add(intClassView);
        popupViews.add(statusView);
        popupViews.add(applyYearView);
        popupViews.add(registrationView);
        // Builds the fragments and pager before the menu is set up, so fragmentList is already
        // full when any filter click can reach it.
        initContentView();
        // init mDropMenuView
        mDropDownMenu.setupDropDownMenu(Arrays.asList(headers), popupViews);
        mDropDownMenu.setOnMenuStateChangeListener(new DropDownMenuX.OnMenuStateChangeListener() {
            @Override
            public void onMenuShow(int position) {
            }

            @Override
            public void onMenuClose() {
            }
        });
    }

    private void initRegistrationDateAdapter(View registrationView) {
        RecyclerView recyclerView = registrationView.findViewById(2131231468);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.hasFixedSize();
        registrationAd = new KeyCountAdapter(this);
        recyclerView.setAdapter(registrationAd);
        registrationAd.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Row 0 clears every selection, so no row is highlighted; any other row selects
                // only itself. For example, clicking row 2 of five marks only index 2 as selected.
                // Row 0's key is still sent to the fragments below.
                List<KeyCount> data = registrationAd.getData();
                for (int i = 0, s = data.size(); i < s; i++) {
                    if (position != 0) {
                        data.get(i).setSelected(position == i);
                    } else {
                        data.get(i).setSelected(false);
                    }
                }
                registrationAd.notifyDataSetChanged();
                for (int j = 0; j < fragmentList.size(); j++) {
                    BrandSearchResultFragment fragment = (BrandSearchResultFragment) fragmentList.get(j);
                    // The field is reassigned on each loop pass with the same key, so after the
                    // loop it holds the clicked row's key.
                    fragment.setRegAnncYear(data.get(position).getKey());
                    registrationDate = data.get(position).getKey();
                }
                mDropDownMenu.closeMenu();
                // Only the visible fragment reloads now, and the others keep the new filter for
                // their next load.
                BrandSearchResultFragment currentFragment = (BrandSearchResultFragment) fragmentList.get(currentIndex);
                currentFragment.reFreshData();
            }
        });
    }

    private void initApplyDateAdapter(View applyYearView) {
        RecyclerView recyclerView = applyYearView.findViewById(2131231468);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.hasFixedSize();
        applyAd = new KeyCountAdapter(this);
        recyclerView.setAdapter(applyAd);
        applyAd.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                List<KeyCount> data = applyAd.getData();
                for (int i = 0, s = data.size(); i < s; i++) {
                    if (position != 0) {
                        data.get(i).setSelected(position == i);
                    } else {
                        data.get(i).setSelected(false);
                    }
                }
                applyAd.notifyDataSetChanged();
                for (int j = 0; j < fragmentList.size(); j++) {
                    BrandSearchResultFragment fragment = (BrandSearchResultFragment) fragmentList.get(j);
                    fragment.setApplyYear(data.get(position).getKey());
                    applyYear = data.get(position).getKey();
                }
                mDropDownMenu.closeMenu();
                BrandSearchResultFragment currentFragment = (BrandSearchResultFragment) fragmentList.get(currentIndex);
                currentFragment.reFreshData();

            }
        });
    }

    private void initStatusAdapter(View statusView) {
        RecyclerView recyclerView = statusView.findViewById(2131231468);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.hasFixedSize();
        statusAd = new KeyCountAdapter(this);
        recyclerView.setAdapter(statusAd);
        statusAd.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                List<KeyCount> data = statusAd.getData();
                for (int i = 0, s = data.size(); i < s; i++) {
                    if (position != 0) {
                        data.get(i).setSelected(position == i);
                    } else {
                        data.get(i).setSelected(false);
                    }
                }
                statusAd.notifyDataSetChanged();
                for (int j = 0; j < fragmentList.size(); j++) {
                    BrandSearchResultFragment fragment = (BrandSearchResultFragment) fragmentList.get(j);
                    fragment.setLawStatus(data.get(position).getKey());
                    lawStatus = data.get(position).getKey();
                }
                mDropDownMenu.closeMenu();
                // The status pick alone restores the header captions from headers after the menu
                // closes.
                mDropDownMenu.setTabText(Arrays.asList(headers));
                BrandSearchResultFragment currentFragment = (BrandSearchResultFragment) fragmentList.get(currentIndex);
                currentFragment.reFreshData();
            }
        });

    }

    private void initIntClassAdapter(View intClassView) {
        RecyclerView recyclerView = intClassView.findViewById(2131231468);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.hasFixedSize();
        initClassAdr = new InitClassAdapter(this);
        recyclerView.setAdapter(initClassAdr);
        initClassAdr.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                List<KeyCount> data = initClassAdr.getData();
                // Unlike the other three lists, row 0 has no clear-all case here: the clicked row
                // is always the only one selected, even at position 0.
                for (int i = 0, s = data.size(); i < s; i++) {
                    data.get(i).setSelected(position == i);
                }
                initClassAdr.notifyDataSetChanged();
                for (int j = 0; j < fragmentList.size(); j++) {
                    BrandSearchResultFragment fragment = (BrandSearchResultFragment) fragmentList.get(j);
                    fragment.setIntClass(data.get(position).getKey());
                    intClass = data.get(position).getKey();
                }
                mDropDownMenu.closeMenu();
                BrandSearchResultFragment currentFragment = (BrandSearchResultFragment) fragmentList.get(currentIndex);
                currentFragment.reFreshData();
            }
        });
    }

    private void initContentView() {
        mViewPager = findViewById(2131230963);
        fragmentList.clear();
        // One fragment per title, each told its own searchField index, the shared search text and
        // type, and whether it is the tab opened first.
        for (int i = 0; i < tabTitles.length; i++) {
            BrandSearchResultFragment fragment = BrandSearchResultFragment.newInstance();
            Bundle bundle = new Bundle();
            bundle.putInt("searchField", i);
            bundle.putString("searchText", searchText);
            // Only the fragment whose index equals the starting currentIndex gets isSelected set
            // to true.
            bundle.putBoolean("isSelected", currentIndex == i);
            bundle.putInt("searchType", searchType);
            fragment.setArguments(bundle);
            fragmentList.add(fragment);
        }
        CommonNavigator commonNavigator = new CommonNavigator(this);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return tabTitles.length;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int i) {
                ScaleTransitionPagerTitleView colorTransitionPagerTitleView = new ScaleTransitionPagerTitleView(context);
                // Normal and selected colors are both white, so the title color does not change
                // when its tab is selected.
                colorTransitionPagerTitleView.setNormalColor(Color.WHITE);
                colorTransitionPagerTitleView.setSelectedColor(Color.WHITE);
                colorTransitionPagerTitleView.setText(tabTitles[i]);
                colorTransitionPagerTitleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
                colorTransitionPagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Sets currentIndex here as well as in onPageSelected, so the value is
                        // right even if no page-change callback fires, for example when the tab
                        // clicked is already showing.
                        mViewPager.setCurrentItem(i);
                        currentIndex = i;
                        mDropDownMenu.closeMenu();
                    }
                });
                return colorTransitionPagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                // MODE_EXACTLY draws the underline at the fixed 30dp width set next instead of
                // matching the title width.
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                indicator.setLineWidth(UIUtil.dip2px(context, 30));
                indicator.setLineHeight(UIUtil.dip2px(context, 3));
                indicator.setRoundRadius(UIUtil.dip2px(context, 1));
                indicator.setColors(getResources().getColor(2131034142));
                return indicator;
            }
        });
        magicIndicator.setNavigator(commonNavigator);

        mViewPager.setAdapter(new MyPagerAdapter(getSupportFragmentManager(), fragmentList, tabTitles));
        // A limit equal to the tab count keeps all six fragments alive while swiping, so filter
        // values set on hidden fragments are not lost to page recreation.
        mViewPager.setOffscreenPageLimit(tabTitles.length);
        ViewPagerHelper.bind(magicIndicator, mViewPager);
        // Opens the tab chosen in the extras; with no extras this is the first tab.
        mViewPager.setCurrentItem(currentIndex, true);

        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Swiping changes the tab that search and filter clicks will refresh, and any open
                // dropdown is closed.
                currentIndex = position;
                mDropDownMenu.closeMenu();
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    public void hideSoftKeyboard() {
        InputMethodManager manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Uses the keyword box's window token, so this works only while et_keyword is attached to
        // a window.
        manager.hideSoftInputFromWindow(et_keyword.getWindowToken(), 0);
    }

    @Override
    public void addMonitorSuccess(int objectId) {

    }
}
