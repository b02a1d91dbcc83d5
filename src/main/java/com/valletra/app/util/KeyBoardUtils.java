/*
 * Hides the soft keyboard through the focused view's window token. It returns quietly when the
 * input method is inactive, nothing has focus, or the focused view has no window token.
 */
package com.valletra.app.util;

import android.app.Activity;
import android.view.inputmethod.InputMethodManager;

/**
 * 隐藏键盘工具类
 *
 */
public class KeyBoardUtils {

    public static void hideKeyboard(Activity context) {
        InputMethodManager imm = (InputMethodManager) context
                .getSystemService(Activity.INPUT_METHOD_SERVICE);
        if (imm.isActive() && context.getCurrentFocus() != null) {
            if (context.getCurrentFocus().getWindowToken() != null) {
                // HIDE_NOT_ALWAYS leaves a keyboard that was opened with SHOW_FORCED on screen.
                imm.hideSoftInputFromWindow(context.getCurrentFocus()
                        .getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }
}
