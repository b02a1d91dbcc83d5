/*
 * Hosts two pages in a ViewPager linked to a TabLayout: a brand mall page that may receive a
 * search keyword, and a patent mall page. It also shows a badge with the user's collection count.
 * onCreate reads the starting page and keyword from the arguments, initView builds the pages and
 * tabs with them, and the tab listener records selectIndex, which is used to close drop-down menus
 * when a page is left or the fragment is hidden. EventBus registration happens when the layout id
 * is requested and ends in onDestroy. Each resume posts GetHomeNumEvent, and each NumChangeEvent
 * refreshes the badge.
 */
package com.valletra.app.fragments;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.valletra.app.R;
import com.valletra.app.activities.CollectionActivity;
import com.valletra.app.adapters.MyPagerAdapter;
import com.valletra.app.jverification.JVerificationManager;
import com.valletra.app.manager.UserInfoManager;
import com.raldevan.base.app.base.BaseFragment;
import com.raldevan.base.app.events.GetHomeNumEvent;
import com.raldevan.base.app.events.NumChangeEvent;
import com.raldevan.base.app.listener.OnMultiClickListener;
import com.raldevan.base.app.statusbar.StatusBarUtil;
import com.raldevan.base.app.utils.IntentUtil;
import com.raldevan.base.app.utils.MyLog;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link MallFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class MallFragment extends BaseFragment {

    private TextView collection_num;
    /**
     * Indexed like fragmentList, with 0 for the brand page and 1 for the patent page. The tab loop
     * reads tabTitles[i] for every page, so this array must hold at least as many entries as
     * fragmentList.
     */
    private final String[] tabTitles = new String[]{
            "商标商城", "专利商城"
    };

    /**
     * The page to open first, taken from the selectIndex argument and 0 when that argument is
     * absent.
     */
    private int currentIndex;
    /**
     * Updated only in onTabSelected, and read by onHiddenChanged to pick which page's drop-down to
     * close.
     */
    private int selectIndex = 0;
    /**
     * Bundle.getString can set this to null when the argument is missing. initContentView checks
     * it with TextUtils.isEmpty, which treats null and empty alike.
     */
    private String keyword = "";
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private final List<Fragment> fragmentList = new ArrayList<>();

    public static MallFragment newInstance() {
        return new MallFragment();
    }

    @Override
    public void onCreate(@Nullable @org.jetbrains.annotations.Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            currentIndex = getArguments().getInt("selectIndex", 0);
            keyword = getArguments().getString("keyword");
        }
    }

    @Override
    protected int getLayoutId() {
        // Registration happens here, as the layout is requested, and is paired with unregister in
        // onDestroy. The subscriber method is monitorNumChange.
        EventBus.getDefault().register(this);
        return R.layout.item_integratedservices_mall;
    }

    @Override
    protected void initView(View view) {

        View statusbar_1 = view.findViewById(R.id.statusbar_1);
        // Sizes a placeholder view to the status bar height so the content below starts beneath
        // the status bar.
        statusbar_1.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, StatusBarUtil.getStatusBarHeight(getActivity())));

        //返回
        view.findViewById(R.id.main_title_ll).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getActivity() != null) {
                    getActivity().finish();
                }
            }
        });

        tabLayout = view.findViewById(R.id.tabLayout);
        viewPager = view.findViewById(R.id.view_pager);
        // Runs before collection_num is looked up, and the badge is filled afterwards by
        // setCollectionNum.
        initContentView();

        collection_num = view.findViewById(R.id.collection_num);

        view.findViewById(R.id.collection_iv).setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                if (UserInfoManager.getInstance().isLogin()) {
                    IntentUtil.startActivity(getActivity(), CollectionActivity.class);
                } else {
                    // When the user is not logged in, the tap starts the one-key login flow with
                    // this fragment and an empty Bundle instead of opening the collection screen.
                    JVerificationManager.getInstance().oneKeyLoginFragment(getActivity(), MallFragment.this, new Bundle());
                }
            }
        });
        setCollectionNum();
    }

    private void initContentView() {
        // Cleared first so that running this again does not append a second pair of pages.
        fragmentList.clear();

        Fragment brandFragment = MallBrandFragment.newInstance();
        Bundle bundle = new Bundle();
        // Only the brand page receives the keyword, and the patent page gets no arguments.
        if (!TextUtils.isEmpty(keyword)) {
            bundle.putString("keyword", keyword);
        }
        brandFragment.setArguments(bundle);
        Fragment patentFragment = MallPatentFragment.newInstance();

        fragmentList.add(brandFragment);
        fragmentList.add(patentFragment);
        MyPagerAdapter viewPagerAdapter = new MyPagerAdapter(getChildFragmentManager(), fragmentList);
        viewPager.setAdapter(viewPagerAdapter);
        tabLayout.setupWithViewPager(viewPager);

        // Replaces each tab's default view with an inflated item_yw layout whose tabText shows the
        // matching title.
        for (int i = 0; i < fragmentList.size(); i++) {
            TabLayout.Tab tabAt = tabLayout.getTabAt(i);
            @SuppressLint("InflateParams") View itemView = LayoutInflater.from(getActivity()).inflate(R.layout.item_yw, null);
            ((TextView) itemView.findViewById(R.id.tabText)).setText(tabTitles[i]);
            View v = itemView.findViewById(R.id.tab_line);
            tabAt.setCustomView(itemView);
        }

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // The custom tab views carry the selected state themselves, so text and underline
                // are switched here and switched back in onTabUnselected.
                tab.getCustomView().findViewById(R.id.tabText).setSelected(true);
                tab.getCustomView().findViewById(R.id.tab_line).setSelected(true);
                viewPager.setCurrentItem(tab.getPosition());
                selectIndex = tab.getPosition();
                // Closes the drop-down of the page just left: selecting index 0 closes the patent
                // page's menu and index 1 closes the brand page's. The casts rely on fragmentList
                // holding brand first, then patent.
                if (selectIndex == 0) {
                    ((MallPatentFragment) fragmentList.get(1)).closeDropDownMenu();
                } else if (selectIndex == 1) {
                    ((MallBrandFragment) fragmentList.get(0)).closeDropDownMenu();
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                tab.getCustomView().findViewById(R.id.tabText).setSelected(false);
                tab.getCustomView().findViewById(R.id.tab_line).setSelected(false);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        // Opens on the page from the selectIndex argument, and the tab listener above is already
        // attached when this runs.
        viewPager.setCurrentItem(currentIndex, true);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        MyLog.d("=========mall =onHiddenChanged======" + hidden);
        // When hidden, closes the drop-down of the page recorded in selectIndex. Any exception
        // from the lookup or cast is printed and ignored, so super.onHiddenChanged still runs.
        if (hidden) {
            try {
                if (selectIndex == 0) {
                    ((MallBrandFragment) fragmentList.get(0)).closeDropDownMenu();
                } else if (selectIndex == 1) {
                    ((MallPatentFragment) fragmentList.get(1)).closeDropDownMenu();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume asks for fresh counts, and the badge updates whenever a NumChangeEvent is
        // delivered to monitorNumChange.
        EventBus.getDefault().post(new GetHomeNumEvent());
    }

    @Subscribe
    public void monitorNumChange(NumChangeEvent event) {
        setCollectionNum();
    }

    /**
     * A logged-in user with 42 items sees "42" and one with 150 sees "99+", while a count of 0
     * hides the badge. A logged-out user never sees it, and every hidden case also sets the text
     * to empty.
     */
    private void setCollectionNum() {
        boolean isLogin = UserInfoManager.getInstance().isLogin();
        int collectionNum = UserInfoManager.getInstance().getCollectionNum();
        String num = "";
        if (isLogin) {
            if (collectionNum != 0) {
                collection_num.setVisibility(View.VISIBLE);
                if (collectionNum > 99) {
                    num += "99+";
                } else {
                    num += collectionNum;
                }
            } else {
                collection_num.setVisibility(View.GONE);
            }
        } else {
            collection_num.setVisibility(View.GONE);
        }
        collection_num.setText(num);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
