// Stand-in for MagicIndicator (net.lucode.hackware.magicindicator, not served by any registry): only the
// members this app calls, written from its callers.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

/**
 * A title in the strip; must be a View. While the pager scrolls from page index to index + 1, the
 * title of index leaves (percent 0..1) and the title of index + 1 enters (percent 0..1).
 */
public interface IPagerTitleView {

    void onSelected(int index, int totalCount);

    void onDeselected(int index, int totalCount);

    void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight);

    void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight);
}
