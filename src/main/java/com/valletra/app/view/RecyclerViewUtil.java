/*
 * Scrolls a list back to its first item. Linear (including grid) and staggered layout managers are
 * moved with a zero offset, so the first item's top meets the list's top. Any other layout manager
 * only gets a plain scroll to position 0.
 */
package com.valletra.app.view;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

public class RecyclerViewUtil {

    /**
     * Jumps to the first row with its top at the top of the list.
     */
    public static void scrollToTop(RecyclerView recyclerView) {
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager instanceof LinearLayoutManager) {
            ((LinearLayoutManager) layoutManager).scrollToPositionWithOffset(0, 0);
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            ((StaggeredGridLayoutManager) layoutManager).scrollToPositionWithOffset(0, 0);
        } else {
            // Plain scrollToPosition only brings position 0 into view and does not set its offset.
            recyclerView.scrollToPosition(0);
        }
    }
}
