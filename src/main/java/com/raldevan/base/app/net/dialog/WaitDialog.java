package com.raldevan.base.app.net.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.raldevan.base.app.R;

public class WaitDialog {

    /**
     * A small loading dialog (spinner, then msg when not empty), not yet shown. Back cancels it;
     * a touch outside does not.
     */
    public static Dialog createLoadingDialog(Context context, String msg) {
        View view = LayoutInflater.from(context).inflate(R.layout.base_dialog_loading, null);
        TextView tipTextView = view.findViewById(R.id.base_loading_tip_tv);
        if (TextUtils.isEmpty(msg)) {
            tipTextView.setVisibility(View.GONE);
        } else {
            tipTextView.setText(msg);
        }
        Dialog loadingDialog = new Dialog(context, R.style.BaseLoadingDialog);
        loadingDialog.setContentView(view);
        loadingDialog.setCancelable(true);
        loadingDialog.setCanceledOnTouchOutside(false);
        return loadingDialog;
    }
}
