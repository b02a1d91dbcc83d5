/*
 * Drives a countdown on a given TextView: each tick disables it and shows the whole seconds left,
 * and finishing re-enables it and restores its send label.
 */
package com.valletra.app.view;

import android.os.CountDownTimer;
import android.widget.TextView;

public class CountdownTimerOfBtn extends CountDownTimer {

    private TextView btn;

    public CountdownTimerOfBtn(long millisInFuture, long countDownInterval ,TextView textView) {
        super(millisInFuture, countDownInterval);
        this.btn = textView;
    }

    @Override
    public void onFinish() {
        this.btn.setText("发送验证码");
        btn.setEnabled(true);
    }

    @Override
    public void onTick(long millisUntilFinished) {
        btn.setEnabled(false);
        // Integer division truncates, so 59500 ms left shows 59.
        this.btn.setText("重新发送(" + millisUntilFinished / 1000 + ")");
    }
}
