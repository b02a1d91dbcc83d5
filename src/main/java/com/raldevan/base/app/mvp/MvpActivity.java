package com.raldevan.base.app.mvp;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.raldevan.base.app.base.BaseActivity;
import com.trello.rxlifecycle4.LifecycleTransformer;
import com.trello.rxlifecycle4.android.ActivityEvent;
import com.trello.rxlifecycle4.android.FragmentEvent;

/**
 * Screen with a presenter. The presenter is created and attached before the layout is set up,
 * and getNetData runs once after initView and initData.
 */
public abstract class MvpActivity<V, P extends MvpBasePresent<V>> extends BaseActivity implements MvpView {

    private P present;

    @SuppressWarnings("unchecked")
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        present = createPresent();
        present.attachView((V) this);
        super.onCreate(savedInstanceState);
        getNetData();
    }

    public abstract P createPresent();

    public abstract void getNetData();

    public P getPresent() {
        return present;
    }

    @Override
    public LifecycleTransformer bindLifecycle() {
        return bindToLifecycle();
    }

    @Override
    public LifecycleTransformer bindLifeToEvent(ActivityEvent event) {
        return bindUntilEvent(event);
    }

    /**
     * For view interfaces shared with fragments: the fragment event is taken as the activity
     * event at the same stage (DESTROY_VIEW, DESTROY and DETACH all end at DESTROY).
     */
    @Override
    public LifecycleTransformer bindLifeToEvent(FragmentEvent event) {
        switch (event) {
            case START:
                return bindUntilEvent(ActivityEvent.START);
            case RESUME:
                return bindUntilEvent(ActivityEvent.RESUME);
            case PAUSE:
                return bindUntilEvent(ActivityEvent.PAUSE);
            case STOP:
                return bindUntilEvent(ActivityEvent.STOP);
            case DESTROY_VIEW:
            case DESTROY:
            case DETACH:
                return bindUntilEvent(ActivityEvent.DESTROY);
            default:
                return bindUntilEvent(ActivityEvent.CREATE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        present.detachView();
    }
}
