/*
 * Gives a ViewPager its pages from a fixed fragment list, with optional tab titles from a parallel
 * array. The second constructor sets the titles after the first has set the list and the paging
 * behaviour.
 */
package com.valletra.app.adapters;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Pages over a fixed list of fragments. Keeps the setUserVisibleHint behaviour, which the search
 * result pages load on.
 */
public class MyPagerAdapter extends FragmentPagerAdapter {

    private final List<Fragment> fragments;
    private String[] titles;

    public MyPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm, BEHAVIOR_SET_USER_VISIBLE_HINT);
        this.fragments = fragments;
    }

    public MyPagerAdapter(FragmentManager fm, List<Fragment> fragments, String[] titles) {
        this(fm, fragments);
        this.titles = titles;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Without titles each page has no title. With titles, the array needs at least one entry
        // per fragment, or indexing a later page throws.
        if (titles == null) {
            return null;
        }
        return titles[position];
    }
}
