/*
 * Shows the services grid fragment on a screen of its own, with isShow set to true as its only
 * argument.
 */
package com.valletra.app.activities;

import android.os.Bundle;

import com.valletra.app.R;
import com.valletra.app.fragments.IntegratedServicesFragment;
import com.raldevan.base.app.base.BaseActivity;

/**
 * 更多服务: the services grid on a screen of its own, with the grid's back row shown.
 */
public class MoreServiceActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_more_service;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // The fragment is added only on first creation. After recreation the fragment manager
        // restores the existing one, and adding it again would stack a second copy.
        if (savedInstanceState == null) {
            IntegratedServicesFragment fragment = IntegratedServicesFragment.newInstance();
            Bundle arguments = new Bundle();
            arguments.putBoolean("isShow", true);
            fragment.setArguments(arguments);
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fl_more_service, fragment)
                    .commit();
        }
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }
}
