/*
 * Placeholder page that only inflates its fixed layout; it loads no data and sets up nothing in
 * its views.
 */
package com.valletra.app.fragments;

import android.view.View;

import com.valletra.app.R;
import com.raldevan.base.app.base.BaseFragment;

public class EmptyFragment extends BaseFragment {


    public static EmptyFragment newInstance() {
        return new EmptyFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_empty;
    }

    @Override
    protected void initView(View view) {

    }
}
