/*
 * Drives the home tab of MainActivity. Each test first calls openHome, which fills the shared
 * activity, list and adapter fields and waits for the first page of rows. From there the tests
 * cover several areas. Paging is checked by scrolling to the last row, and both pull-to-refresh
 * and retries after failed loads are covered. Banner taps and design tiles are checked through the
 * intents they start. The tests also cover the update dialog, a lead sent from an advert row, and
 * the title fade and back-to-top behaviour tied to scrolling.
 */
package com.valletra.app.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.valletra.app.MainActivity;
import com.valletra.app.R;
import com.valletra.app.activities.AccountLoginActivity;
import com.valletra.app.activities.LogoDesignOneActivity;
import com.valletra.app.activities.MallActivity;
import com.valletra.app.activities.MzwWebViewActivity;
import com.valletra.app.activities.SearchMainActivity;
import com.valletra.app.adapters.HomeRecommendAdapter;
import com.valletra.app.bean.DesignInfo;
import com.valletra.app.view.AppUpdateDialog;
import com.zhouwei.mzbanner.MZBannerView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

/** H1-H6: the home tab against the stand-in server (96 designs: pages of 30, 30, 30, 6). */
public class HomeTest extends MainTestCase {

    /**
     * Set by openHome; every test reads these, so openHome must run first.
     */
    private MainActivity activity;
    private RecyclerView list;
    private HomeRecommendAdapter adapter;

    private void openHome() {
        activity = launch(MainActivity.class);
        list = activity.findViewById(R.id.recyclerView);
        adapter = (HomeRecommendAdapter) list.getAdapter();
        // Each adapter row holds a left and a right design, so the first page of 30 designs fills
        // 15 rows.
        waitFor(() -> adapter.getData().size() == 15);
        // Gives layout a moment to settle before tests look up rows.
        pass(100);
    }

    /**
     * Scrolls first because findViewHolderForAdapterPosition returns null for a position that is
     * not laid out, which would fail here with a NullPointerException.
     */
    private View row(int adapterPosition) {
        list.scrollToPosition(adapterPosition);
        pass(50);
        return list.findViewHolderForAdapterPosition(adapterPosition).itemView;
    }

    @Test
    public void h1_loadsBannerHotAndPagesRefreshes() {
        openHome();
        MZBannerView<?> banner = activity.findViewById(R.id.banner_layout_mb_main);
        // The indicator gets one child per banner, and four are expected.
        waitFor(() -> banner.getIndicatorContainer().getChildCount() == 4);
        assertTrue(activity.findViewById(R.id.banner_layout).getHeight() > 0);
        // Three hot design tiles are expected in the hot section.
        waitFor(() -> ((ViewGroup) activity.findViewById(R.id.hot_content_layout)).getChildCount() == 3);
        // Scrolling to the end asks for the next page until a short page ends it: 30 + 30 + 30 + 6.
        for (int rows : new int[]{30, 45, 48}) {
            list.scrollToPosition(adapter.getItemCount() - 1);
            // Each page of 30 designs adds 15 rows (15 → 30 → 45), and the short last page of 6
            // adds 3 more, for 48.
            waitFor(() -> adapter.getData().size() == rows);
            pass(100);
        }
        list.scrollToPosition(adapter.getItemCount() - 1);
        // After the short page, another scroll to the end must load nothing, so the count stays at
        // 48.
        pass(500);
        assertEquals(48, adapter.getData().size());

        // Pull to refresh starts again at page one.
        list.scrollToPosition(0);
        pass(100);
        ((SmartRefreshLayout) activity.findViewById(R.id.smartRefreshLayout)).autoRefresh();
        pass(1000);
        // Refresh replaces the rows with page one alone, so the count drops back from 48 to 15.
        waitFor(() -> adapter.getData().size() == 15);
    }

    @Test
    public void h1_aFailedPageOrRefreshIsAskedForAgain() throws Exception {
        openHome();
        SmartRefreshLayout refresh = activity.findViewById(R.id.smartRefreshLayout);
        offline();
        refresh.autoRefresh();
        // While offline, the refresh fails, so the layout returns to None and the load-more footer
        // shows its fail view.
        settle(() -> refresh.getState() == RefreshState.None && loadMoreShows(list, R.id.load_fail_view));
        online();
        tapLoadMore(list);
        // the refresh failed, so asking again goes on with page two after the rows shown
        settle(() -> adapter.getData().size() == 30);
        // Row 15 must differ from row 0, which shows page one was not loaded a second time.
        assertNotEquals(adapter.getData().get(0).getLeft().getImgUrl(), adapter.getData().get(15).getLeft().getImgUrl());

        offline();
        list.scrollToPosition(adapter.getItemCount() - 1);
        // A failed page load during scrolling must show the same fail footer, and tapping it loads
        // the third page (30 → 45).
        settle(() -> loadMoreShows(list, R.id.load_fail_view));
        online();
        tapLoadMore(list);
        settle(() -> adapter.getData().size() == 45);
    }

    @Test
    public void h2_bannerTapsRoute() {
        openHome();
        // The banner's first child is taken as its ViewPager.
        ViewPager pager = (ViewPager) ((ViewGroup) activity.findViewById(R.id.banner_layout_mb_main)).getChildAt(0);
        // Offsets are taken from the pager's current item rather than from 0.
        int first = pager.getCurrentItem();
        // The data set's banners, in order: trademark search, logo design, brand mall, a web page.
        pageClick(pager, first);
        assertEquals(0, started(SearchMainActivity.class).getIntExtra("selectIndex", -1));
        pageClick(pager, first + 1);
        started(LogoDesignOneActivity.class);
        pageClick(pager, first + 2);
        assertEquals(0, started(MallActivity.class).getIntExtra("selectIndex", -1));
        pageClick(pager, first + 3);
        Intent web = started(MzwWebViewActivity.class);
        assertEquals("https://www.cnipa.gov.cn/", web.getStringExtra("url_key"));
        assertTrue(web.getBooleanExtra("isHide", false));
    }

    /**
     * Jumps without animation, then clicks the child whose left edge equals the pager's scroll
     * offset. Because the pager also keeps neighbouring pages as children, that child is the page
     * actually on screen; if none matches, the test fails.
     */
    private void pageClick(ViewPager pager, int item) {
        pager.setCurrentItem(item, false);
        pass(50);
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            if (page.getLeft() == pager.getScrollX()) {
                page.performClick();
                return;
            }
        }
        throw new AssertionError("no banner page on screen");
    }

    /**
     * Shorthand that uses the field set by openHome.
     */
    private Intent started(Class<?> type) {
        return started(activity, type);
    }

    @Test
    public void h3_designTilesOpenTheWizard() {
        openHome();
        waitFor(() -> ((ViewGroup) activity.findViewById(R.id.hot_content_layout)).getChildCount() == 3);
        ((ViewGroup) activity.findViewById(R.id.hot_content_layout)).getChildAt(0).findViewById(R.id.one_left_bg_layout).performClick();
        Intent hot = started(LogoDesignOneActivity.class);
        // A hot tile passes 1 as the source and a non-empty business code.
        assertEquals(1, hot.getIntExtra("logo_design_from", -1));
        assertFalse(hot.getStringExtra("key_businessCode").isEmpty());

        // Adapter position 1 holds data index 0, so position 0 is a header row.
        DesignInfo right = adapter.getData().get(0).getRight();
        row(1).findViewById(R.id.ll_right).performClick();
        Intent recommended = started(LogoDesignOneActivity.class);
        assertEquals(1, recommended.getIntExtra("logo_design_from", -1));
        assertEquals(right.getBusinessCode(), recommended.getStringExtra("key_businessCode"));
        assertEquals(right.getIndustryCode(), recommended.getStringExtra("key_industryCode"));

        // Scrolls back so the header containing all_hot_tv is laid out before it is tapped.
        list.scrollToPosition(0);
        pass(50);
        activity.findViewById(R.id.all_hot_tv).performClick();
        Intent all = started(LogoDesignOneActivity.class);
        // The "all" link passes source 0 and an empty business code, unlike the tiles above.
        assertEquals(0, all.getIntExtra("logo_design_from", -1));
        assertEquals("", all.getStringExtra("key_businessCode"));
    }

    @Test
    public void h4_updateDialogOpensStoreOrDownloadPage() {
        openHome();
        // The update dialog appears on its own after the home tab loads.
        waitFor(() -> latestDialog() instanceof AppUpdateDialog && latestDialog().isShowing());
        AppUpdateDialog dialog = (AppUpdateDialog) latestDialog();
        assertEquals("V1.2.0", ((TextView) dialog.findViewById(R.id.version_tv)).getText().toString());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.cancel_tv_btn).getVisibility());
        dialog.findViewById(R.id.update_tv).performClick();
        Intent store = nextStarted(activity);
        assertEquals("market://details?id=com.valletra.app", store.getDataString());
        // The store intent names a target package.
        assertNotNull(store.getPackage());

        // No store answers: the download page opens in the browser.
        Uri download = Uri.parse("https://downloads.example/app-release");
        // Only the browser is registered to resolve the download URL. With checkActivities(true),
        // starting an unresolvable intent throws, so the store intent fails and the dialog falls
        // back to the download page.
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "com.example.browser";
        browser.activityInfo.name = "Browser";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, download), browser);
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        // Keeps the second update tap 1.5 s after the first.
        pass(1500);
        dialog.findViewById(R.id.update_tv).performClick();
        assertEquals(download, nextStarted(activity).getData());
    }

    @Test
    public void h5_advertLeavesLeadOrAsksForLogin() {
        openHome();
        // Adapter position 5 holds the advert view.
        row(5).findViewById(R.id.iv_adv).performClick();
        started(AccountLoginActivity.class);
        // A logged-out advert tap opens login and must leave no lead.
        assertTrue(server.store().leads().isEmpty());

        login("13800000001");
        pass(1500);
        row(5).findViewById(R.id.iv_adv).performClick();
        waitFor(() -> !server.store().leads().isEmpty());
        Map<String, Object> lead = server.store().leads().get(0);
        assertEquals("13800000001", lead.get("mobile"));
        assertEquals("9.00", lead.get("info_type"));
        waitForToast("卖家已收到您的需求，稍后将与您取得联系，请注意接听来电~");
    }

    @Test
    public void h6_scrollFadesTitleAndBackToTop() {
        openHome();
        View title = activity.findViewById(R.id.title_layout);
        View backTop = activity.findViewById(R.id.back_top_iv);
        // The title starts fully transparent at the top of the list.
        assertEquals(0f, title.getAlpha(), 0f);
        list.scrollBy(0, 2000);
        pass(50);
        // Scrolling 2000 px makes the title fully opaque, shows back-to-top and colours the status
        // bar.
        assertEquals(1f, title.getAlpha(), 0f);
        assertEquals(View.VISIBLE, backTop.getVisibility());
        assertEquals(ContextCompat.getColor(activity, R.color.app_color_5E52FF), activity.getWindow().getStatusBarColor());

        // Back-to-top returns to row 0 and undoes the title fade and status bar colour.
        backTop.performClick();
        pass(100);
        assertEquals(0f, title.getAlpha(), 0f);
        assertEquals(Color.TRANSPARENT, activity.getWindow().getStatusBarColor());
        assertEquals(0, ((androidx.recyclerview.widget.LinearLayoutManager) list.getLayoutManager()).findFirstVisibleItemPosition());
    }
}
