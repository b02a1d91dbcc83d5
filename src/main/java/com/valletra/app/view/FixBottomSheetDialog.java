/*
 * Sizes a bottom-sheet dialog's window to the screen height minus the status bar height once the
 * dialog is created. The activity passed in supplies both the screen metrics and the status bar
 * height.
 */
package com.valletra.app.view;

import android.app.Activity;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.NonNull;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.raldevan.base.app.statusbar.StatusBarUtil;

/**
 * BottomSheetDialog whose window stops below the status bar, so opening a sheet does not turn the
 * status bar black.
 */
public class FixBottomSheetDialog extends BottomSheetDialog {

    private final Activity activity;

    public FixBottomSheetDialog(@NonNull Activity activity) {
        super(activity);
        this.activity = activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set after super.onCreate, so it is the last layout applied to the window.
        super.onCreate(savedInstanceState);
        // Example: a 1920 px screen with a 72 px status bar gives 1848 px; a result of zero or
        // less falls back to MATCH_PARENT.
        int dialogHeight = getScreenHeight() - StatusBarUtil.getStatusBarHeight(activity);
        Window window = getWindow();
        if (window != null) {
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                    dialogHeight <= 0 ? ViewGroup.LayoutParams.MATCH_PARENT : dialogHeight);
        }
    }

    private int getScreenHeight() {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        return displayMetrics.heightPixels;
    }
}
