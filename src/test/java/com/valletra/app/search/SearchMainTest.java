/*
 * Covers the search screen: the trademark keyword search with its history chips, the history rule
 * of SearchHistoryUtil under the key brand_history, and the patent side searching by inventor. tab
 * is shared with the other search tests and finds a result tab's fragment by its searchField
 * argument. The keyword test relies on an empty history at the start and on 星禾 returning three
 * trademarks. It carries the history saved on the result screen back to a second search screen.
 */
package com.valletra.app.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.valletra.app.R;
import com.valletra.app.activities.BrandSearchResultActivity;
import com.valletra.app.activities.LookOverAllPatentActivity;
import com.valletra.app.activities.SearchMainActivity;
import com.valletra.app.adapters.BrandSearchAdapter;
import com.valletra.app.adapters.PatentESAdapter;
import com.valletra.app.bean.ESPatentBean;
import com.valletra.app.fragments.BrandSearchResultFragment;
import com.valletra.app.util.SearchHistoryUtil;

import org.junit.Test;

import java.util.Arrays;

/** Q1: SearchMainActivity, its history chips, and its patent side. */
public class SearchMainTest extends SearchTestCase {

    static BrandSearchResultFragment tab(BrandSearchResultActivity activity, int field) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            // Bundle.getInt gives 0 for a missing key, so a fragment without searchField matches
            // field 0; the fragment's arguments must not be null.
            if (f.getArguments().getInt("searchField") == field) {
                return (BrandSearchResultFragment) f;
            }
        }
        // A field that no fragment has fails the test instead of returning null.
        throw new AssertionError("no tab " + field);
    }

    private SearchMainActivity openSearch(int selectIndex) {
        Bundle bundle = new Bundle();
        bundle.putInt("selectIndex", selectIndex);
        return launch(SearchMainActivity.class, new Intent().putExtras(bundle));
    }

    @Test
    public void q1_keywordSearchOpensTrademarkResultsAndKeepsHistory() {
        // As the services grid's trademark-search cell starts it.
        SearchMainActivity search = openSearch(0);
        assertTrue(search.findViewById(R.id.tv_tab_brand).isSelected());
        // History is hidden while it is empty, so the test expects no history left over from
        // before.
        assertEquals(View.GONE, search.findViewById(R.id.history_layout).getVisibility());

        search.findViewById(R.id.tv_search).performClick();
        assertToast("请输入");
        type(search, R.id.et_keyword, "星禾");
        search.findViewById(R.id.tv_search).performClick();
        // Peeking, unlike getNextStartedActivity, does not consume the started intent.
        Bundle extras = shadowOf(search).peekNextStartedActivity().getExtras();
        assertEquals("星禾", extras.getString("searchText"));
        assertEquals(1, extras.getInt("searchType"));
        assertEquals(0, extras.getInt("selectIndex"));
        BrandSearchResultActivity result = follow(search, BrandSearchResultActivity.class);
        BrandSearchResultFragment first = tab(result, 0);
        settle(() -> "为您查询到3条数据".equals(first.queryNumTv.getText().toString()));

        // A search made on the result screen joins the history too, newest first.
        EditText keyword = result.findViewById(R.id.et_keyword);
        keyword.setText("蓝鲸");
        // The IME search action on the result screen's keyword field reruns the search in the same
        // first tab and saves 蓝鲸 to the history.
        keyword.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        BrandSearchAdapter rows = (BrandSearchAdapter) ((RecyclerView) first.getView().findViewById(R.id.mRecyclerView)).getAdapter();
        settle(() -> "蓝鲸".equals(rows.getData().get(0).getTrademarkName()));

        SearchMainActivity again = openSearch(0);
        RecyclerView chips = again.findViewById(R.id.rv_history);
        assertEquals(View.VISIBLE, again.findViewById(R.id.history_layout).getVisibility());
        assertEquals("蓝鲸", text(row(chips, 0), R.id.tv_word));
        assertEquals("星禾", text(row(chips, 1), R.id.tv_word));

        // Tapping the older chip starts a search for it and moves it to the front, so the history
        // becomes 星禾, 蓝鲸.
        row(chips, 1).performClick();
        assertEquals("星禾", shadowOf(again).getNextStartedActivity().getStringExtra("searchText"));
        assertEquals(Arrays.asList("星禾", "蓝鲸"), SearchHistoryUtil.getSearchHistory("brand_history"));

        again.findViewById(R.id.tv_clear_history).performClick();
        assertEquals(View.GONE, again.findViewById(R.id.history_layout).getVisibility());
        assertTrue(SearchHistoryUtil.getSearchHistory("brand_history").isEmpty());
    }

    /** SearchHistoryUtil's rule (issue 2 item 8): newest first, no duplicates, at most ten. */
    @Test
    public void historyIsNewestFirstWithoutDuplicatesAndAtMostTen() {
        // Twelve saves leave w12 down to w3, with the two oldest dropped at ten. The empty string
        // adds nothing. Saving w5 again moves it from between w6 and w4 to the front, and the list
        // keeps ten entries.
        for (int i = 1; i <= 12; i++) {
            SearchHistoryUtil.saveSearchHistory("brand_history", "w" + i);
        }
        SearchHistoryUtil.saveSearchHistory("brand_history", "");
        SearchHistoryUtil.saveSearchHistory("brand_history", "w5");
        assertEquals(Arrays.asList("w5", "w12", "w11", "w10", "w9", "w8", "w7", "w6", "w4", "w3"),
                SearchHistoryUtil.getSearchHistory("brand_history"));
    }

    @Test
    public void q1_patentSideSearchesPatentsByTheChosenField() {
        // selectIndex 1 opens the patent side, the reverse of selectIndex 0 in the keyword test.
        SearchMainActivity search = openSearch(1);
        assertTrue(search.findViewById(R.id.tv_tab_patent).isSelected());
        assertFalse(search.findViewById(R.id.tv_tab_brand).isSelected());
        // Choosing the inventor field gives the list titled 发明人全部专利, and each of its two results
        // must name 赵强 among its inventors.
        search.findViewById(R.id.rb_inventor).performClick();
        type(search, R.id.et_keyword, "赵强");
        search.findViewById(R.id.tv_search).performClick();
        LookOverAllPatentActivity list = follow(search, LookOverAllPatentActivity.class);
        assertEquals("发明人全部专利", text(list, R.id.tv_title));
        settle(() -> "为您查询到2条数据".equals(text(list, R.id.queryNumTv)));
        PatentESAdapter adapter = (PatentESAdapter) ((RecyclerView) list.findViewById(R.id.mRecyclerView)).getAdapter();
        assertEquals(2, adapter.getData().size());
        for (ESPatentBean patent : adapter.getData()) {
            assertTrue(patent.getFamingren().contains("赵强"));
        }
    }
}
