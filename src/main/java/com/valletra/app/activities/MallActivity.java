package com.valletra.app.activities;

import android.os.Bundle;

import com.valletra.app.R;
import com.valletra.app.fragments.MallFragment;
import com.raldevan.base.app.base.BaseActivity;

/**
 * 商城: hosts MallFragment, which draws its own status-bar spacer and back row.
 */
public class MallActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_mall;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setStatusBarWhiteColor(this);
        if (savedInstanceState == null) {
            // The extras (selectIndex, keyword) become the fragment's arguments.
            MallFragment fragment = MallFragment.newInstance();
            fragment.setArguments(getIntent().getExtras());
            getSupportFragmentManager().beginTransaction().replace(R.id.mall_container, fragment).commit();
        }
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }
}
