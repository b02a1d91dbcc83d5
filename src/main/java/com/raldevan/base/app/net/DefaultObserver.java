package com.raldevan.base.app.net;

import com.google.gson.JsonParseException;
import com.raldevan.base.app.utils.MyLog;

import java.io.IOException;

import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;
import retrofit2.HttpException;

/**
 * Observer with three callbacks: subscribe (the disposable), onSuccess (each item) and onFailed.
 * A server failure keeps its code and message; network and parse errors get a code of their own
 * and a message that can be shown to the user.
 */
public abstract class DefaultObserver<T> implements Observer<T> {

    @Override
    public void onSubscribe(Disposable d) {
        subscribe(d);
    }

    @Override
    public void onNext(T t) {
        onSuccess(t);
    }

    @Override
    public void onError(Throwable e) {
        MyLog.d("request failed: " + e);
        if (e instanceof ApiException) {
            onFailed(((ApiException) e).getCode(), e.getMessage());
        } else if (e instanceof HttpException) {
            onFailed(String.valueOf(((HttpException) e).code()), "服务器异常，请稍后重试");
        } else if (e instanceof IOException) {
            onFailed("-1", "网络连接失败，请检查网络");
        } else if (e instanceof JsonParseException) {
            onFailed("-2", "数据解析错误");
        } else {
            onFailed("-3", "请求失败，请稍后重试");
        }
    }

    @Override
    public void onComplete() {
    }

    public abstract void onSuccess(T t);

    public abstract void onFailed(String code, String msg);

    public abstract void subscribe(Disposable d);
}
