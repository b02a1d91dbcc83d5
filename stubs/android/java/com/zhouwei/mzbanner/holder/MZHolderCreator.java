// Stand-in for MZBannerView (com.zhouwei.mzbanner, not served by any registry): only the members this
// app calls, written from its callers.
package com.zhouwei.mzbanner.holder;

public interface MZHolderCreator<VH extends MZViewHolder> {

    /**
     * Called once for each page the banner builds.
     */
    VH createViewHolder();
}
