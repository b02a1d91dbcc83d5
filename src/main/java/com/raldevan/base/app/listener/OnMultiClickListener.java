package com.raldevan.base.app.listener;

import android.os.SystemClock;
import android.view.View;

/**
 * Passes a click on to onMultiClick only when this listener's previous accepted click is at least
 * MIN_CLICK_DELAY_TIME ms old, so fast repeated taps count once.
 */
public abstract class OnMultiClickListener implements View.OnClickListener {

    private static final long MIN_CLICK_DELAY_TIME = 1000;

    private long lastClickTime;

    public abstract void onMultiClick(View v);

    @Override
    public void onClick(View v) {
        long now = SystemClock.elapsedRealtime();
        if (lastClickTime == 0 || now - lastClickTime >= MIN_CLICK_DELAY_TIME) {
            lastClickTime = now;
            onMultiClick(v);
        }
    }
}
