/*
 * Hosts a two-tab screen for trademark and patent monitoring. initView sizes a status-bar spacer,
 * wires a back button that finishes the activity, builds the pager through initContentView, and
 * wires an add button. Tabs and pages share the fragmentList order, with index 0 for trademark and
 * index 1 for patent. The tab listener keeps selectIndex in step with the shown page. The add
 * button forwards that index to AddMonitorActivity, or starts the one-key login flow when the
 * stored login flag is false.
 */
package com.valletra.app.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.valletra.app.activities.AddMonitorActivity;
import com.valletra.app.adapters.MyPagerAdapter;
import com.valletra.app.jverification.JVerificationManager;
import com.raldevan.base.app.base.BaseFragment;
import com.raldevan.base.app.listener.OnMultiClickListener;
import com.raldevan.base.app.statusbar.StatusBarUtil;
import com.raldevan.base.app.utils.IntentUtil;
import com.raldevan.base.app.utils.MyLog;
import com.raldevan.base.app.utils.SpUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 商标/专利监测
 */
public class MonitorFragment extends BaseFragment {

    /**
     * Takes no arguments, so currentIndex stays 0 unless the caller sets arguments holding
     * selectIndex before the fragment is created.
     */
    public static MonitorFragment newInstance() {
        return new MonitorFragment();
    }

    /**
     * Cleared and refilled by initContentView, so a repeated call never stacks duplicate pages.
     */
    private List<Fragment> fragmentList = new ArrayList<>();
    private TabLayout tabLayout;
    private ViewPager viewPager;
    /**
     * Tab position last chosen in the tab bar; it starts at 0 and changes only in onTabSelected.
     */
    private int selectIndex = 0;
    /**
     * Starting page requested through the arguments; it is read once in onCreate and applied at
     * the end of initContentView.
     */
    private int currentIndex;
    /**
     * Titles are indexed by page position, so their order must match the order in which pages are
     * added to fragmentList.
     */
    private final String[] tabTitles = new String[]{"商标监测","专利监测"};
    private TextView add_monitor;

    @Override
    public void onCreate(@Nullable @org.jetbrains.annotations.Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments the field keeps its default of 0, which opens the first tab.
        if (getArguments() != null) {
            currentIndex = getArguments().getInt("selectIndex", 0);
        }
    }

    @Override
    protected int getLayoutId() {
        return 2131427457;
    }

    @Override
    protected void initView(View rootView) {

        View toolBar = rootView.findViewById(2131231552);
        // The spacer is exactly as tall as the status bar, which pushes the rest of the layout
        // below it. The LinearLayout params imply a LinearLayout parent.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, StatusBarUtil.getStatusBarHeight(getActivity()));
        toolBar.setLayoutParams(params);

        rootView.findViewById(2131230856).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getActivity can return null once the fragment is detached, so the check avoids a
                // crash on a late click.
                if (getActivity() != null) {
                    getActivity().finish();
                }
            }
        });

        tabLayout = rootView.findViewById(2131231566);
        viewPager = rootView.findViewById(2131231683);

        // 初始化对应内容
        initContentView();

        add_monitor = rootView.findViewById(2131230818);
        add_monitor.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View view) {
                // Login is read from the stored flag at click time, so a login finished elsewhere
                // takes effect without rebuilding the view.
                boolean isLogin = SpUtils.getInstance().getBooleanValue("is_login", false);
                Bundle bundle = new Bundle();
                if(isLogin){
                    bundle.putInt("selectIndex",selectIndex);
                    IntentUtil.startActivity(getActivity(), AddMonitorActivity.class,bundle);
                }else {
                    // The bundle stays empty on this path, so the login flow receives no tab
                    // index.
                    JVerificationManager.getInstance().oneKeyLoginFragment(getActivity(),MonitorFragment.this,bundle);
                }
            }
        });

    }

    private void initContentView() {
        fragmentList.clear();
        BrandMonitorFragment brandMonitorFragment = BrandMonitorFragment.newInstance();
        PatentMonitorFragment patentMonitorFragment = PatentMonitorFragment.newInstance();
        fragmentList.add(brandMonitorFragment);
        fragmentList.add(patentMonitorFragment);
        // The adapter uses the child fragment manager, so the two pages are nested inside this
        // fragment.
        MyPagerAdapter myPagerAdapter = new MyPagerAdapter(getChildFragmentManager(),fragmentList);
        viewPager.setAdapter(myPagerAdapter);

        // setupWithViewPager creates one tab per adapter page, which is why getTabAt(i) returns a
        // tab for each i in the loop below.
        tabLayout.setupWithViewPager(viewPager);
        for (int i = 0; i < fragmentList.size(); i++) {
            TabLayout.Tab tabAt = tabLayout.getTabAt(i);
            // Each tab gets an inflated custom view. The listener below toggles its title and
            // shade children through setSelected.
            View tabView = LayoutInflater.from(getActivity()).inflate(2131427581, null);
            TextView tabTitle = tabView.findViewById(2131231623);
            tabTitle.setText(tabTitles[i]);
            View tabShade = tabView.findViewById(2131231164);
            tabAt.setCustomView(tabView);
        }

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                tab.getCustomView().findViewById(2131231623).setSelected(true);
                tab.getCustomView().findViewById(2131231164).setSelected(true);
                // A swipe also reaches this method, because setupWithViewPager links page changes
                // to tab selection, so selectIndex follows both taps and swipes.
                viewPager.setCurrentItem(tab.getPosition());
                selectIndex = tab.getPosition();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                tab.getCustomView().findViewById(2131231623).setSelected(false);
                tab.getCustomView().findViewById(2131231164).setSelected(false);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        // Runs after the listener is registered, so a start index of 1 passes through
        // onTabSelected, which highlights that tab and sets selectIndex to 1.
        viewPager.setCurrentItem(currentIndex,true);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Only logs the visibility change; nothing is reloaded here.
        MyLog.d("======MonitorFragment======" + hidden);
    }

}
