// Stand-in for MZBannerView (com.zhouwei.mzbanner, not served by any registry): only the members this
// app calls, written from its callers.
package com.zhouwei.mzbanner.holder;

import android.content.Context;
import android.view.View;

/**
 * Builds and fills one banner page. The Context is the banner's own (its Activity).
 */
public interface MZViewHolder<T> {

    View createView(Context context);

    void onBind(Context context, int position, T data);
}
