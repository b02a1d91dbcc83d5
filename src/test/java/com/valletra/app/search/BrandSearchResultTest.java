/*
 * Runs the trademark result screen under Robolectric, opened with the extras the search screen
 * sends, and checks its six field tabs, paging to the end, retrying a failed refresh or page, the
 * four dropdown filters and the monitor icon. Each test finds a tab's fragment by its searchField
 * argument through SearchMainTest.tab. It reads rows from that tab's BrandSearchAdapter and the
 * total from the digits of its queryNumTv. The keyword 有限公司 must give a total between 21 and 39 on
 * the server, and 星禾 must give three trademarks.
 */
package com.valletra.app.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.valletra.app.R;
import com.valletra.app.activities.AccountLoginActivity;
import com.valletra.app.activities.BrandSearchResultActivity;
import com.valletra.app.adapters.BrandSearchAdapter;
import com.valletra.app.bean.BrandItemBean;
import com.valletra.app.fragments.BrandSearchResultFragment;

import org.junit.Test;

/** Q2 and Q3: the trademark results, their tabs, paging, the four filters, and monitoring. */
public class BrandSearchResultTest extends SearchTestCase {

    /** The result screen as SearchMainActivity starts it. */
    private BrandSearchResultActivity open(String text) {
        // searchType 1 and selectIndex 0 are the values SearchMainTest asserts the search screen
        // puts on its intent for a trademark search.
        return launch(BrandSearchResultActivity.class, new Intent()
                .putExtra("searchText", text).putExtra("searchType", 1).putExtra("selectIndex", 0));
    }

    private static RecyclerView list(BrandSearchResultFragment tab) {
        return tab.getView().findViewById(R.id.mRecyclerView);
    }

    private static BrandSearchAdapter rows(BrandSearchResultFragment tab) {
        return (BrandSearchAdapter) list(tab).getAdapter();
    }

    private static int count(BrandSearchResultFragment tab) {
        // Every non-digit is dropped before parsing, so 为您查询到3条数据 gives 3; a text with no digit
        // leaves an empty string, and parseInt then throws NumberFormatException.
        return Integer.parseInt(tab.queryNumTv.getText().toString().replaceAll("\\D", ""));
    }

    @Test
    public void q2_sixTabsCountAndPagingToTheEnd() {
        BrandSearchResultActivity activity = open("有限公司");
        ViewPager pager = activity.findViewById(R.id.search_view_pager);
        String[] titles = {"智能查询", "商标名查询", "注册号查询", "商品/服务查询", "申请人查询", "代理机构查询"};
        assertEquals(titles.length, pager.getAdapter().getCount());
        for (int i = 0; i < titles.length; i++) {
            assertEquals(titles[i], pager.getAdapter().getPageTitle(i));
        }
        BrandSearchResultFragment first = SearchMainTest.tab(activity, 0);
        settle(() -> rows(first).getData().size() == 20);
        int total = count(first);
        // With 20 rows per page, a total from 21 to 39 means exactly two pages, the second holding
        // total minus 20 rows: a total of 27 gives a second page of 7.
        assertTrue(total > 20 && total < 40);

        // Scrolling to the end asks for the next page with the reply's scrollId; a short page ends it.
        row(list(first), 19);
        settle(() -> rows(first).getData().size() == total);
        row(list(first), total - 1);
        pause();
        assertEquals(total, rows(first).getData().size());

        // Another tab searches its own field when shown.
        withText(activity.findViewById(R.id.magic_indicator), "申请人查询").performClick();
        // The tab titled 申请人查询 is index 4 of the titles, and its fragment is looked up with
        // searchField 4, so tab order and field numbers must agree.
        BrandSearchResultFragment byApplicant = SearchMainTest.tab(activity, 4);
        settle(() -> !rows(byApplicant).getData().isEmpty());
        for (BrandItemBean item : rows(byApplicant).getData()) {
            assertTrue(item.getApplyChineseName().contains("有限公司"));
        }
    }

    @Test
    public void q2_aFailedRefreshOrPageIsAskedForAgain() throws Exception {
        BrandSearchResultActivity activity = open("有限公司");
        BrandSearchResultFragment first = SearchMainTest.tab(activity, 0);
        settle(() -> rows(first).getData().size() == 20);
        int total = count(first);
        SmartRefreshLayout refresh = first.getView().findViewById(R.id.smartRefreshLayout);
        offline();
        refresh.autoRefresh();
        // A failed refresh must end with the refresh state back at None and the load-more row
        // under the rows already shown turned to its fail view.
        settle(() -> refresh.getState() == RefreshState.None && loadMoreShows(list(first), R.id.load_fail_view));
        online();
        tapLoadMore(list(first));
        // the refresh failed, so asking again goes on after the rows shown, with their scrollId
        settle(() -> rows(first).getData().size() == total);
        // Row 20 is the first row of the page asked for again; a tid that differs from row 0 shows
        // the retry appended the second page instead of repeating page one.
        assertNotEquals(rows(first).getData().get(0).getTid(), rows(first).getData().get(20).getTid());

        refresh.autoRefresh();
        settle(() -> rows(first).getData().size() == 20);
        offline();
        row(list(first), 19);
        settle(() -> loadMoreShows(list(first), R.id.load_fail_view));
        online();
        tapLoadMore(list(first));
        settle(() -> rows(first).getData().size() == total);
    }

    @Test
    public void q2_eachFilterNarrowsAndAllClearsIt() {
        BrandSearchResultActivity activity = open("有限公司");
        BrandSearchResultFragment first = SearchMainTest.tab(activity, 0);
        settle(() -> rows(first).getData().size() == 20);
        int total = count(first);
        ViewGroup menu = activity.findViewById(R.id.dropdown_menu);
        ViewGroup headers = (ViewGroup) menu.getChildAt(0);
        ViewGroup popups = (ViewGroup) menu.getChildAt(1);
        // Child 0 of the dropdown menu holds the four headers and child 1 their popups, paired by
        // index; each popup's row 0 is the unfiltered 全部 with the full total.
        for (int i = 0; i < 4; i++) {
            headers.getChildAt(i).performClick();
            RecyclerView options = popups.getChildAt(i).findViewById(R.id.menu_recycler_view);
            View all = row(options, 0);
            assertEquals("全部", text(all, R.id.tv_name));
            assertEquals(total + "条数据", text(all, R.id.tv_count));
            View bucket = row(options, 1);
            String name = text(bucket, R.id.tv_name);
            int expected = Integer.parseInt(text(bucket, R.id.tv_count).replace("条数据", ""));
            assertTrue(expected < total);
            bucket.performClick();
            // Only the first page of a filtered result is loaded, so the row count is the smaller
            // of the bucket's count and 20: a bucket of 7 gives 7 rows, one of 33 gives 20.
            settle(() -> count(first) == expected && rows(first).getData().size() == Math.min(expected, 20));
            for (BrandItemBean item : rows(first).getData()) {
                if (i == 0) {
                    assertEquals(name, "第" + item.getIntClass() + "类");
                } else if (i == 1) {
                    assertEquals(name, item.getLawStatus());
                } else if (i == 2) {
                    assertEquals(name, item.getApplyDate().substring(0, 4) + "年");
                }
            }
            pause();
            // Reopening the same header and picking 全部 must bring back the full total, so each
            // filter is tested on its own against the unfiltered results.
            headers.getChildAt(i).performClick();
            row(options, 0).performClick();
            settle(() -> count(first) == total);
            pause();
        }
    }

    @Test
    public void q3_monitorFromTheResults() {
        BrandSearchResultActivity activity = open("星禾");
        BrandSearchResultFragment first = SearchMainTest.tab(activity, 0);
        settle(() -> rows(first).getData().size() == 3);
        row(list(first), 0).findViewById(R.id.iv_monitor_brand).performClick();
        assertEquals(AccountLoginActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.finish();

        loggedIn();
        BrandSearchResultActivity again = open("星禾");
        BrandSearchResultFragment tab = SearchMainTest.tab(again, 0);
        settle(() -> rows(tab).getData().size() == 3);
        // T1001 is already monitored by member 10001; the newest, T1003, is not.
        for (int i = 0; i < 3; i++) {
            BrandItemBean item = rows(tab).getData().get(i);
            // After login, a row's icon is selected only for the tid that member 10001 already
            // monitors.
            assertEquals("T1001".equals(item.getTid()), row(list(tab), i).findViewById(R.id.iv_monitor_brand).isSelected());
        }
        assertEquals("T1003", rows(tab).getData().get(0).getTid());
        row(list(tab), 0).findViewById(R.id.iv_monitor_brand).performClick();
        settle(() -> row(list(tab), 0).findViewById(R.id.iv_monitor_brand).isSelected());
        assertToast("添加成功");
        assertTrue(monitored("trademark", "T1003"));
    }
}
