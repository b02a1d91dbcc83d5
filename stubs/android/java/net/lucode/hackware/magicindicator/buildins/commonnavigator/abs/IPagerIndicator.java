// Stand-in for MagicIndicator (net.lucode.hackware.magicindicator, not served by any registry): only the
// members this app calls, written from its callers.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

import android.graphics.Rect;

import java.util.List;

/**
 * The indicator drawn under the titles; must be a View. It gets the bounds of every title (in the
 * coordinates of the strip) and the pager's scroll progress.
 */
public interface IPagerIndicator {

    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    void onPageSelected(int position);

    void onPageScrollStateChanged(int state);

    void onPositionDataProvide(List<Rect> dataList);
}
