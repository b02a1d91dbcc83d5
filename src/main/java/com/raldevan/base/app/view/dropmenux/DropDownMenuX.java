/*
 * Builds a vertical layout: a fixed-height row of equal-width header tabs over a hidden frame that
 * holds one popup per tab. setupDropDownMenu resets everything and pairs tab i with frame child i
 * purely by index. switchMenu and closeMenu keep currentTabPosition, the tabs' selected flags and
 * the frame's visibility in step, and report each change to an optional listener.
 */
package com.raldevan.base.app.view.dropmenux;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.raldevan.base.app.R;
import com.raldevan.base.app.utils.DensityUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * A row of filter headers (44dp) with a drop-down area under it. Header i opens popup view i below
 * the row; tapping the open header again, or closeMenu, closes it. The view wraps its content, so
 * an open popup overlays whatever the layout places under the menu.
 */
public class DropDownMenuX extends LinearLayout {

    private final LinearLayout tabMenuView;
    private final FrameLayout popupMenuViews;
    /**
     * The TextView of each header, in tab order; index i here matches child i of popupMenuViews.
     */
    private final List<TextView> tabViews = new ArrayList<>();

    /**
     * Index of the open header, or -1 when the menu is closed.
     */
    private int currentTabPosition = -1;

    private OnMenuStateChangeListener onMenuStateChangeListener;

    public DropDownMenuX(Context context) {
        this(context, null);
    }

    public DropDownMenuX(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        tabMenuView = new LinearLayout(context);
        tabMenuView.setOrientation(HORIZONTAL);
        addView(tabMenuView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dp2px(context, 44)));
        popupMenuViews = new FrameLayout(context);
        // The frame is hidden until a header is tapped, so the view starts out only as tall as the
        // header row.
        popupMenuViews.setVisibility(GONE);
        addView(popupMenuViews, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /**
     * One header per text; header i opens popupViews.get(i).
     */
    public void setupDropDownMenu(List<String> tabTexts, List<View> popupViews) {
        // Clearing both containers and resetting the position lets setup run again without stale
        // headers, popups or a leftover open index.
        tabMenuView.removeAllViews();
        tabViews.clear();
        popupMenuViews.removeAllViews();
        popupMenuViews.setVisibility(GONE);
        currentTabPosition = -1;

        for (int i = 0; i < tabTexts.size(); i++) {
            addTab(tabTexts.get(i), i);
        }
        // Popups match headers only by order; if the lists differ in length, an extra header opens
        // an empty frame and an extra popup is never shown.
        for (View popupView : popupViews) {
            popupView.setVisibility(GONE);
            popupMenuViews.addView(popupView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }

    private void addTab(String text, final int position) {
        LinearLayout cell = new LinearLayout(getContext());
        cell.setGravity(Gravity.CENTER);
        TextView tab = new TextView(getContext());
        tab.setText(text);
        tab.setSingleLine(true);
        tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        tab.setTextColor(ContextCompat.getColorStateList(getContext(), R.color.base_drop_menu_tab_text));
        tab.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.base_drop_menu_arrow, 0);
        tab.setCompoundDrawablePadding(DensityUtil.dp2px(getContext(), 4));
        cell.addView(tab, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        cell.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                switchMenu(position);
            }
        });
        // Width 0 with weight 1 splits the row evenly, so three headers each take a third.
        tabMenuView.addView(cell, new LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
        tabViews.add(tab);
    }

    /**
     * Tapping the open header closes the menu; any other tap selects only that header, shows only
     * its popup and records it as open.
     */
    private void switchMenu(int position) {
        if (currentTabPosition == position) {
            closeMenu();
            return;
        }
        for (int i = 0; i < tabViews.size(); i++) {
            tabViews.get(i).setSelected(i == position);
        }
        for (int i = 0; i < popupMenuViews.getChildCount(); i++) {
            // Only the child at position is made visible, so moving from header 0 to header 2
            // hides popup 0 without closing the frame.
            popupMenuViews.getChildAt(i).setVisibility(i == position ? VISIBLE : GONE);
        }
        popupMenuViews.setVisibility(VISIBLE);
        currentTabPosition = position;
        if (onMenuStateChangeListener != null) {
            onMenuStateChangeListener.onMenuShow(position);
        }
    }

    /**
     * Closes the open popup; does nothing when the menu is already closed.
     */
    public void closeMenu() {
        // Returning early keeps onMenuClose from firing twice for one opening.
        if (currentTabPosition == -1) {
            return;
        }
        for (TextView tab : tabViews) {
            tab.setSelected(false);
        }
        // Only the frame is hidden; the last popup child stays VISIBLE inside it until the next
        // switch resets it.
        popupMenuViews.setVisibility(GONE);
        currentTabPosition = -1;
        if (onMenuStateChangeListener != null) {
            onMenuStateChangeListener.onMenuClose();
        }
    }

    /**
     * Sets the header titles in order.
     */
    public void setTabText(List<String> tabTexts) {
        // Stops at the shorter list, so extra texts are ignored and extra headers keep their
        // current text.
        for (int i = 0; i < tabViews.size() && i < tabTexts.size(); i++) {
            tabViews.get(i).setText(tabTexts.get(i));
        }
    }

    public void setOnMenuStateChangeListener(OnMenuStateChangeListener onMenuStateChangeListener) {
        this.onMenuStateChangeListener = onMenuStateChangeListener;
    }

    public interface OnMenuStateChangeListener {
        void onMenuShow(int position);

        void onMenuClose();
    }
}
