/*
 * A two-tab switch whose child views are found after inflation. Tapping the unselected tab selects
 * it, swaps the container background, stores "brand" or "patent" in typeTag, and reports the
 * position and tag to an optional listener. Tapping the tab that is already selected does nothing.
 * The left tab starts selected, which matches the initial tag. The layout must contain the three
 * ids looked up in onFinishInflate, because the handlers use those views without null checks.
 */
package com.valletra.app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.valletra.app.R;

public class HomeTabLayout extends LinearLayout {

    private LinearLayout tab_layout;
    private View leftView, rightView;
    private ItemClickListener itemClickListener;
    /**
     * Matches the left tab that onFinishInflate selects, so getTypeTag returns it before any tap.
     */
    private String typeTag = "brand";

    public HomeTabLayout(Context context) {
        super(context);
    }

    public HomeTabLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public HomeTabLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        tab_layout = findViewById(R.id.tab_layout);
        leftView = findViewById(R.id.left_view);
        rightView = findViewById(R.id.right_view);

        leftView.setSelected(true);
        leftView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // This early return stops repeated taps from firing the listener again.
                if (leftView.isSelected())
                    return;
                leftView.setSelected(true);
                rightView.setSelected(false);
                tab_layout.setBackgroundResource(R.drawable.bg_tab_layout_left);
                // typeTag follows the selected tab whether or not a listener is set.
                typeTag = "brand";
                if (itemClickListener != null) {
                    itemClickListener.onClick(0, typeTag);
                }
            }
        });

        rightView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (rightView.isSelected())
                    return;
                leftView.setSelected(false);
                rightView.setSelected(true);
                tab_layout.setBackgroundResource(R.drawable.bg_tab_layout_right);
                typeTag = "patent";
                if (itemClickListener != null) {
                    itemClickListener.onClick(1, typeTag);
                }
            }
        });
    }

    /**
     * The listener may be set after inflation. When it is null, only the callback is skipped and
     * the selection still changes.
     */
    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }


    public interface ItemClickListener {
        void onClick(int position, String type);
    }

    public String getTypeTag() {
        return typeTag;
    }

    /**
     * Changes only the stored tag; the selection state and background stay as they are.
     */
    public void setTypeTag(String typeTag) {
        this.typeTag = typeTag;
    }
}
