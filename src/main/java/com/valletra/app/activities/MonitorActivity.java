package com.valletra.app.activities;

import android.os.Bundle;

import com.valletra.app.R;
import com.valletra.app.fragments.MonitorFragment;
import com.raldevan.base.app.base.BaseActivity;

/**
 * 我的监测: hosts MonitorFragment, which draws its own status-bar spacer and back row.
 */
public class MonitorActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_monitor;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setStatusBarWhiteColor(this);
        if (savedInstanceState == null) {
            // The extras (selectIndex) become the fragment's arguments.
            MonitorFragment fragment = MonitorFragment.newInstance();
            fragment.setArguments(getIntent().getExtras());
            getSupportFragmentManager().beginTransaction().replace(R.id.monitor_container, fragment).commit();
        }
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }
}
