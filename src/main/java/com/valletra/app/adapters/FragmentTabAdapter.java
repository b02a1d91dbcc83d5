package com.valletra.app.adapters;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import java.util.List;

/**
 * Shows one of the given fragments in a single container. All fragments are added once, at the
 * start, and afterwards only shown or hidden, so each view and each EventBus registration is made
 * once and the hidden tabs still receive their events.
 */
public class FragmentTabAdapter {

    private final FragmentActivity fragmentActivity;
    private final List<Fragment> fragments;
    private int currentTab;
    private OnTabChangeListener onTabChangeListener;

    /**
     * Adds every fragment and shows the first one.
     */
    public FragmentTabAdapter(FragmentActivity fragmentActivity, List<Fragment> fragments, int fragmentContentId) {
        this.fragmentActivity = fragmentActivity;
        this.fragments = fragments;
        FragmentTransaction ft = fragmentActivity.getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < fragments.size(); i++) {
            ft.add(fragmentContentId, fragments.get(i));
            if (i != 0) {
                ft.hide(fragments.get(i));
            }
        }
        ft.commit();
        currentTab = 0;
    }

    /**
     * Shows the fragment at index, hides the others and then tells the listener.
     */
    public void setCurrentFragment(int index) {
        FragmentTransaction ft = fragmentActivity.getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < fragments.size(); i++) {
            if (i == index) {
                ft.show(fragments.get(i));
            } else {
                ft.hide(fragments.get(i));
            }
        }
        ft.commit();
        currentTab = index;
        if (onTabChangeListener != null) {
            onTabChangeListener.OnTabChanged(index);
        }
    }

    public Fragment getCurrentFragment() {
        return fragments.get(currentTab);
    }

    public void setOnTabChangeListener(OnTabChangeListener onTabChangeListener) {
        this.onTabChangeListener = onTabChangeListener;
    }

    public interface OnTabChangeListener {
        void OnTabChanged(int index);
    }
}
