/*
 * Ties a presenter to the fragment's lifetime, from onCreate to onDestroy, across any number of
 * view re-creations; BaseFragment serves each re-creation from its cached root view. The
 * activity-event overload maps each listed stage to the fragment event of the same name.
 */
package com.raldevan.base.app.mvp;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.raldevan.base.app.base.BaseFragment;
import com.trello.rxlifecycle4.LifecycleTransformer;
import com.trello.rxlifecycle4.android.ActivityEvent;
import com.trello.rxlifecycle4.android.FragmentEvent;

/**
 * Fragment with a presenter. The presenter is created and attached in onCreate, and getNetData
 * runs once per instance, after initView.
 */
public abstract class MvpFragment<V, P extends MvpBasePresent<V>> extends BaseFragment implements MvpView {

    private P present;

    /**
     * Instance field rather than saved state: it resets only when a new fragment object is made,
     * so returning to the same instance does not reload.
     */
    private boolean netDataLoaded;

    @SuppressWarnings("unchecked")
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate and before any view exists, so getPresent is non-null inside
        // initView and getNetData.
        present = createPresent();
        present.attachView((V) this);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // onViewCreated follows onCreateView, so initView has already run; the flag keeps each
        // later view re-creation from requesting the data again.
        if (!netDataLoaded) {
            netDataLoaded = true;
            getNetData();
        }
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

    /**
     * For view interfaces shared with activities: the activity event is taken as the fragment
     * event at the same stage.
     */
    @Override
    public LifecycleTransformer bindLifeToEvent(ActivityEvent event) {
        // CREATE, and any value not listed, falls to default and binds until FragmentEvent.CREATE;
        // ActivityEvent.DESTROY becomes FragmentEvent.DESTROY rather than DESTROY_VIEW, so the
        // binding outlives view re-creation.
        switch (event) {
            case START:
                return bindUntilEvent(FragmentEvent.START);
            case RESUME:
                return bindUntilEvent(FragmentEvent.RESUME);
            case PAUSE:
                return bindUntilEvent(FragmentEvent.PAUSE);
            case STOP:
                return bindUntilEvent(FragmentEvent.STOP);
            case DESTROY:
                return bindUntilEvent(FragmentEvent.DESTROY);
            default:
                return bindUntilEvent(FragmentEvent.CREATE);
        }
    }

    @Override
    public LifecycleTransformer bindLifeToEvent(FragmentEvent event) {
        return bindUntilEvent(event);
    }

    @Override
    public void onDestroy() {
        // super runs first, then detachView clears the presenter's subscriptions and drops its
        // view reference.
        super.onDestroy();
        present.detachView();
    }
}
