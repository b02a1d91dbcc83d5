package com.raldevan.base.app.net;

import android.app.Activity;
import android.app.Dialog;

import com.raldevan.base.app.net.dialog.WaitDialog;

import java.util.concurrent.atomic.AtomicReference;

import io.reactivex.rxjava3.core.ObservableTransformer;

public class ProgressUtils {

    /**
     * Shows a loading dialog on activity while the request runs and dismisses it when the request
     * ends or is disposed. Callers compose this before applySchedulers, so these side effects run
     * off the main thread; the dialog work is posted to it.
     */
    public static <T> ObservableTransformer<T, T> applyProgressBar(Activity activity) {
        return upstream -> {
            AtomicReference<Dialog> dialog = new AtomicReference<>();
            return upstream
                    .doOnSubscribe(d -> activity.runOnUiThread(() -> {
                        if (!activity.isFinishing()) {
                            Dialog loading = WaitDialog.createLoadingDialog(activity, "");
                            dialog.set(loading);
                            loading.show();
                        }
                    }))
                    .doFinally(() -> activity.runOnUiThread(() -> {
                        Dialog loading = dialog.getAndSet(null);
                        if (loading != null && loading.isShowing()) {
                            loading.dismiss();
                        }
                    }));
        };
    }
}
