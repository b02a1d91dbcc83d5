/*
 * Exercises the mall against the test server: the brand and patent lists, the class filter, the
 * contact and price sheets, the item detail web page with its collect button, and how login and
 * logout change the list. The loaded helper waits for a page's recycler before any row is read.
 * Leads and collections are checked in the server's store as well as on screen, so each step
 * covers both the request and the visible reply.
 */
package com.valletra.app.mall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.valletra.app.R;
import com.valletra.app.activities.AccountLoginActivity;
import com.valletra.app.activities.MallActivity;
import com.valletra.app.activities.MzwWebViewActivity;
import com.valletra.app.activities.SettingActivity;
import com.valletra.app.adapters.MallBrandAdapter;
import com.valletra.app.fragments.MallBrandFragment;
import com.valletra.app.fragments.MallPatentFragment;

import org.junit.Test;

import java.util.List;
import java.util.Map;

/** B1-B2: the mall lists, its filters and sheets, and the item detail page. */
public class MallTest extends MallTestCase {

    /**
     * The null check keeps the polled condition from throwing while the page has no adapter yet.
     * More than one item is required before rows are read.
     */
    private RecyclerView loaded(View page) {
        RecyclerView list = list(page, R.id.mall_recycler);
        settle(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 1);
        return list;
    }

    /** B1: the brand mall as the services grid opens it (two a row), a class filter narrows it, the patent tab lists patents. */
    @Test
    public void b1_mallListsBrandsAndPatentsWithFilters() {
        // selectIndex 0 opens the brand tab, the same extra that ServicesTest sees the grid send
        // to this screen.
        MallActivity mall = launch(MallActivity.class, new Intent().putExtra("selectIndex", 0));

        View brands = page(mall, MallBrandFragment.class).getView();
        RecyclerView list = loaded(brands);
        // getData() counts rows of two brands, not single brands: row 0 shows one brand left and
        // one right, and the class filter below leaves two brands with a data size of 1.
        assertEquals(8, ((MallBrandAdapter) list.getAdapter()).getData().size());
        View first = row(list, 0);
        assertEquals("星禾", text(first, R.id.tv_left_title));
        assertEquals("云上茶舍", text(first, R.id.tv_right_title));
        // Only the first seven characters, the class label, are compared, so whatever else that
        // text view holds is ignored.
        assertEquals("第25类 服装", text(first, R.id.tv_left_price).substring(0, 7));
        assertEquals("查询价格", text(first, R.id.tv_left_cr));

        // 商标分类 → 第30类: only the two class-30 brands are left, in one row.
        ((View) withText(brands, "商标分类").getParent()).performClick();
        // The test relies on row 30 of the category menu being the class-30 entry; the label check
        // below confirms it.
        RecyclerView menu = brands.findViewById(R.id.mall_menu_recycler);
        row(menu, 30).performClick();
        // The filter leaves one data entry holding both class-30 brands, and the filter label then
        // reads 第30类.
        settle(() -> ((MallBrandAdapter) list.getAdapter()).getData().size() == 1);
        assertEquals("云上茶舍", text(row(list, 0), R.id.tv_left_title));
        assertEquals("麦香村", text(row(list, 0), R.id.tv_right_title));
        assertTrue(texts(brands).contains("第30类"));

        ((TabLayout) mall.findViewById(R.id.tabLayout)).getTabAt(1).select();
        // Selecting tab 1 loads the patent page. Its first row offers 立即砍价 while the second offers
        // 查询价格, so the button label differs per item.
        RecyclerView patents = loaded(page(mall, MallPatentFragment.class).getView());
        assertEquals("一种基于深度学习的商标图像检索方法", text(row(patents, 0), R.id.tv_left_title));
        assertEquals("立即砍价", text(row(patents, 0), R.id.tv_left_cr));
        assertEquals("查询价格", text(row(patents, 1), R.id.tv_left_cr));
    }

    /** B1: contact-seller leaves a lead for the brand; ask-price refuses a bad phone. */
    @Test
    public void b1_sheetsLeaveLeads() {
        MallActivity mall = launch(MallActivity.class, new Intent().putExtra("selectIndex", 0));
        RecyclerView list = loaded(page(mall, MallBrandFragment.class).getView());

        // Only the phone is typed into the contact sheet, so the lead's need text comes from the
        // app and must name the brand 星禾. The lead is sent with info_type 1.00.
        row(list, 0).findViewById(R.id.tv_left_lx).performClick();
        submitSheet(R.id.et, "13912345678", R.id.tv_submit);
        waitFor(() -> server.store().leads().size() == 1);
        Map<String, Object> lead = server.store().leads().get(0);
        assertEquals("13912345678", lead.get("mobile"));
        assertEquals("1.00", lead.get("info_type"));
        assertTrue(((String) lead.get("need")).contains("星禾"));
        waitForToast("卖家已收到您的需求，稍后将与您取得联系，请注意接听来电~");

        // The price sheet is titled 查询价格. A three-digit phone must be refused with a toast and
        // leave the store at one lead.
        row(list, 0).findViewById(R.id.tv_left_cr).performClick();
        assertEquals("查询价格", text(sheet(), R.id.title_tv));
        submitSheet(R.id.et, "123", R.id.tv_submit);
        assertToast("请输入正确的手机号");
        assertEquals(1, server.store().leads().size());
    }

    /** B2: a patent opens its detail page; collecting stores it and the state shows; the phone is left. */
    @Test
    public void b2_detailCollectsAndLeavesPhone() {
        // Logged in, the detail URL carries isLogin=1 and collecting goes straight to the server,
        // unlike the logged-out case in the last test.
        loggedIn();
        MallActivity mall = launch(MallActivity.class, new Intent().putExtra("selectIndex", 1));
        RecyclerView list = loaded(page(mall, MallPatentFragment.class).getView());
        // Tapping llLeft on patent row 0 opens the detail page for P3001.
        row(list, 0).findViewById(R.id.llLeft).performClick();
        MzwWebViewActivity detail = follow(mall, MzwWebViewActivity.class);

        assertEquals("专利详情", text(detail.getWindow().getDecorView(), R.id.mall_title_tv));
        // The URL checked is the one the shadowed WebView last loaded, not the intent extra.
        String url = shadowOf((WebView) detail.findViewById(R.id.mall_web_view)).getLastLoadedUrl();
        assertTrue(url, url.contains("#/PatentDetail?") && url.contains("patent_id=P3001") && url.contains("isLogin=1"));
        View collect = detail.findViewById(R.id.mall_collect_ll);
        assertEquals("收藏", text(collect, R.id.mall_collect_tv));
        collect.performClick();
        // Once the label reads 已收藏, the button must be selected and the newest stored collection
        // must be P3001.
        settle(() -> "已收藏".equals(text(collect, R.id.mall_collect_tv)));
        assertTrue(collect.isSelected());
        // The size read here is the count that the later cancel must lower by one.
        List<Map<String, Object>> collections = server.store().collections(MEMBER);
        assertEquals("P3001", collections.get(collections.size() - 1).get("collectId"));
        waitForToast("收藏成功");

        // Opened again, the page asks the server and shows the item as collected; a tap cancels.
        MzwWebViewActivity again = launch(MzwWebViewActivity.class, detail.getIntent());
        View collectAgain = again.findViewById(R.id.mall_collect_ll);
        settle(() -> "已收藏".equals(text(collectAgain, R.id.mall_collect_tv)));
        collectAgain.performClick();
        settle(() -> "收藏".equals(text(collectAgain, R.id.mall_collect_tv)));
        assertEquals(collections.size() - 1, server.store().collections(MEMBER).size());

        // The leave-phone sheet sends a lead with info_type 5.00. It is the only lead, since
        // collecting adds none.
        detail.findViewById(R.id.mall_leave_phone_tv).performClick();
        submitSheet(R.id.et, "13800000001", R.id.tv_submit);
        waitFor(() -> server.store().leads().size() == 1);
        assertEquals("5.00", server.store().leads().get(0).get("info_type"));
        waitForToast("信息已提交，稍后专业顾问会与您取得联系~");
    }

    /** B1-B2: a login started from 收藏 makes the page ask again and the list redraw; a logout redraws it back. */
    @Test
    public void b2_loginFromTheDetailAsksAgainAndRedrawsTheList() {
        MallActivity mall = launch(MallActivity.class, new Intent().putExtra("selectIndex", 0));
        RecyclerView list = loaded(page(mall, MallBrandFragment.class).getView());
        // Logged out, the right item shows 查询价格. After login it must show 立即砍价 without the list
        // being reopened, and after logout 查询价格 again.
        assertEquals("查询价格", text(row(list, 0), R.id.tv_right_cr));
        row(list, 0).findViewById(R.id.llRight).performClick();
        MzwWebViewActivity detail = follow(mall, MzwWebViewActivity.class);
        View collect = detail.findViewById(R.id.mall_collect_ll);
        // Collecting while logged out opens the login screen instead of storing anything.
        collect.performClick();
        AccountLoginActivity login = follow(detail, AccountLoginActivity.class);
        type(login, R.id.phoneEt, "13800000001");
        type(login, R.id.passWordEt, "123456");
        // The agreement box is ticked after both fields are typed and before the login button is
        // pressed.
        login.findViewById(R.id.userAgree).performClick();
        login.findViewById(R.id.loginTv).performClick();
        // 云上茶舍 (18022020) is among the member's collections
        settle(() -> "已收藏".equals(text(collect, R.id.mall_collect_tv)));
        // The list is read with no further wait, right after the detail page has settled.
        assertEquals("立即砍价", text(row(list, 0), R.id.tv_right_cr));

        // Logout is confirmed on a sheet. The brand list, still held by the mall activity, must
        // then return to 查询价格.
        SettingActivity setting = launch(SettingActivity.class);
        setting.findViewById(R.id.logoutTv).performClick();
        tapSheet(R.id.tv_submit);
        assertEquals("查询价格", text(row(list, 0), R.id.tv_right_cr));
    }
}
