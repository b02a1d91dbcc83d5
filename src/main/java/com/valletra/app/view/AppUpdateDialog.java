/*
 * Update prompt dialog. onCreate inflates the layout, wires a cancel button that dismisses, and
 * wires an update button that hands off to MarketUpdateUtil. setData fills in the release notes
 * and version and hides cancel for forced updates.
 */
package com.valletra.app.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.valletra.app.R;
import com.valletra.app.bean.AppVersion;
import com.valletra.app.util.MarketUpdateUtil;
import com.raldevan.base.app.listener.OnMultiClickListener;
import com.raldevan.base.app.utils.MyLog;

public class AppUpdateDialog extends Dialog {

    private TextView updateDesc, leftTv, versionName;

    private AppVersion version;

    private Context context;

    public AppUpdateDialog(@NonNull Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MyLog.d("====AppUpdateDialog=========");
        setContentView(2131427397);
        // Back presses and outside taps do nothing, so the cancel button is the only control that
        // closes this dialog.
        setCancelable(false);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // The window background is cleared, and the window spans the full width with its height
        // following the content.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        updateDesc = findViewById(R.id.app_update_desc_tv);
        versionName = findViewById(R.id.version_tv);
        leftTv = findViewById(R.id.cancel_tv_btn);

        leftTv.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                dismiss();
            }
        });

        findViewById(R.id.update_tv).setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                // Clicks do nothing until setData has supplied a version; context must be an
                // Activity for this cast to succeed.
                if (version == null) return;
                MarketUpdateUtil.updateApp((Activity) context, "com.valletra.app", "https://downloads.example/app-release");
            }
        });
    }

    /**
     * Must run after onCreate, that is after show(), because the views it writes to are looked up
     * there; a null version is ignored and keeps the previous content.
     */
    public void setData(AppVersion version) {
        if (version == null) return;
        this.version = version;
        updateDesc.setText(version.getUpdateText());
        //1强制更新
        if (version.getUpdateType() == 1) {
            leftTv.setVisibility(View.GONE);
        } else {
            leftTv.setVisibility(View.VISIBLE);
        }
        versionName.setText("V" + version.getLatestVersionNumber());
    }
}
