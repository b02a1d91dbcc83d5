/*
 * Exercises the goods and services class screens reached from the class tab of the search screen.
 * It covers a keyword search shown as similar groups, its empty case, the 45-class list and one
 * class's detail. It also covers the phone-number lead form that both detail screens carry. Every
 * test starts from classTab, which opens SearchMainActivity on its first side and switches to the
 * class tab. Lead checks read the server's stored leads, and both detail screens are expected to
 * send info_type 1.00.
 */
package com.valletra.app.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

import androidx.recyclerview.widget.RecyclerView;

import com.valletra.app.R;
import com.valletra.app.activities.SearchMainActivity;
import com.valletra.app.adapters.MulCategoryAdapter;
import com.valletra.app.bean.SimilarGroupBean;
import com.valletra.app.category.BrandCategoryActivity;
import com.valletra.app.category.BrandCategoryDetailActivity;
import com.valletra.app.category.CategorySearchDetailActivity;

import org.junit.Test;

import java.util.Map;

/** Q6: the goods/services class search with its lead form, the class list and a class's detail. */
public class CategoryTest extends SearchTestCase {

    private SearchMainActivity classTab() {
        SearchMainActivity search = launch(SearchMainActivity.class, new Intent().putExtra("selectIndex", 0));
        search.findViewById(R.id.tv_tab_class).performClick();
        assertTrue(search.findViewById(R.id.tv_tab_class).isSelected());
        return search;
    }

    @Test
    public void q6_classSearchGroupsAndLead() {
        SearchMainActivity search = classTab();
        type(search, R.id.et_keyword, "服装");
        search.findViewById(R.id.tv_search).performClick();
        CategorySearchDetailActivity detail = follow(search, CategorySearchDetailActivity.class);
        // The search counts as done once the count text reads 2; the group and child checks below
        // rely on that.
        settle(() -> "2".equals(text(detail, R.id.tv_number_service)));
        ExpandableListView list = detail.findViewById(R.id.list_view_top_service);
        ExpandableListAdapter adapter = list.getExpandableListAdapter();
        assertEquals("2501", ((SimilarGroupBean) adapter.getGroup(0)).getCode());
        // Child 0 is the group's notes; the matching goods follow.
        assertEquals("注：本类似群各商品之间类似。", ((SimilarGroupBean) adapter.getChild(0, 0)).getExplain());
        // Group 1's child 0 is again its notes, so child 1 is its first matching item.
        assertEquals("服装出租", ((SimilarGroupBean) adapter.getChild(1, 1)).getName());

        // Clicking flat position 0, the first group header, expands that group; idling the main
        // looper runs any work the click posted before the check.
        list.performItemClick(list.getChildAt(0), 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(list.isGroupExpanded(0));
        withText(list, "收起").performClick();
        assertFalse(list.isGroupExpanded(0));

        type(detail, R.id.et_mobile, "12345");
        detail.findViewById(R.id.tv_leaving).performClick();
        // Five digits are refused with a toast. The later check finds exactly one stored lead,
        // with the valid number, which shows the refused number was never sent.
        assertToast("请输入正确的手机号");
        type(detail, R.id.et_mobile, "13900000009");
        detail.findViewById(R.id.tv_leaving).performClick();
        settle(() -> server.store().leads().size() == 1);
        Map<String, Object> lead = server.store().leads().get(0);
        assertEquals("13900000009", lead.get("mobile"));
        assertEquals("1.00", lead.get("info_type"));
    }

    @Test
    public void q6_noMatchShowsTheEmptyView() {
        SearchMainActivity search = classTab();
        type(search, R.id.et_keyword, "火箭发动机");
        search.findViewById(R.id.tv_search).performClick();
        CategorySearchDetailActivity detail = follow(search, CategorySearchDetailActivity.class);
        settle(() -> detail.findViewById(R.id.tv_empty).getVisibility() == View.VISIBLE);
        // With no match the empty view shows and the count is hidden rather than showing 0.
        assertEquals(View.GONE, detail.findViewById(R.id.tv_number_service).getVisibility());
    }

    @Test
    public void q6_classListAndClassDetail() {
        SearchMainActivity search = classTab();
        search.findViewById(R.id.tv_class_list).performClick();
        BrandCategoryActivity classes = follow(search, BrandCategoryActivity.class);
        RecyclerView list = classes.findViewById(R.id.mRecyclerView);
        settle(() -> ((MulCategoryAdapter) list.getAdapter()).getData().size() == 45);
        // Rows are zero-based, so row 24 holds class 25.
        assertEquals("第1类 化学原料", text(row(list, 0), R.id.tv_left_price));
        View clothes = row(list, 24);
        assertEquals("第25类 服装鞋帽", text(clothes, R.id.tv_left_price));
        clothes.performClick();
        // Tapping a class marks its label selected before the detail screen is followed.
        assertTrue(row(list, 24).findViewById(R.id.tv_left_price).isSelected());

        BrandCategoryDetailActivity detail = follow(classes, BrandCategoryDetailActivity.class);
        assertEquals("第25类 服装鞋帽", text(detail, R.id.tv_title));
        // The class detail counts 3 for class 25; child 0 of group 2501 is the notes, so child 1
        // is its first item, 服装.
        settle(() -> "3".equals(text(detail, R.id.tv_number_service)));
        ExpandableListAdapter adapter = ((ExpandableListView) detail.findViewById(R.id.list_view_top_service)).getExpandableListAdapter();
        assertEquals("2501", ((SimilarGroupBean) adapter.getGroup(0)).getCode());
        assertEquals("服装", ((SimilarGroupBean) adapter.getChild(0, 1)).getName());

        type(detail, R.id.et_mobile, "13900000009");
        detail.findViewById(R.id.tv_leaving).performClick();
        settle(() -> server.store().leads().size() == 1);
        assertEquals("1.00", server.store().leads().get(0).get("info_type"));
    }
}
