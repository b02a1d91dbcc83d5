package com.raldevan.base.app.mvp;

import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;

/**
 * Holds the view between attachView and detachView, and the subscriptions made meanwhile;
 * detachView disposes them, so no callback reaches a detached view.
 */
public class MvpBasePresent<V> {

    private V view;

    private final CompositeDisposable compositeDisposable = new CompositeDisposable();

    public void attachView(V view) {
        this.view = view;
    }

    public void detachView() {
        compositeDisposable.clear();
        view = null;
    }

    public V getView() {
        return view;
    }

    public void addSubscribe(Disposable disposable) {
        compositeDisposable.add(disposable);
    }
}
