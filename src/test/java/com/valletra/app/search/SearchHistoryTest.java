package com.valletra.app.search;

import static org.junit.Assert.assertEquals;

import com.valletra.app.AppTestCase;
import com.valletra.app.util.SearchHistoryUtil;

import org.junit.Test;

import java.util.Arrays;
import java.util.List;

/** SearchHistoryUtil: newest first, no duplicates, at most ten (issue 2 item 8). */
public class SearchHistoryTest extends AppTestCase {

    @Test
    public void newestFirstWithoutDuplicatesAndAtMostTen() {
        SearchHistoryUtil.clearSearchHistory("brand_history");
        for (int i = 1; i <= 12; i++) {
            SearchHistoryUtil.saveSearchHistory("brand_history", "w" + i);
        }
        SearchHistoryUtil.saveSearchHistory("brand_history", "");
        SearchHistoryUtil.saveSearchHistory("brand_history", "w5");

        List<String> history = SearchHistoryUtil.getSearchHistory("brand_history");
        assertEquals(Arrays.asList("w5", "w12", "w11", "w10", "w9", "w8", "w7", "w6", "w4", "w3"), history);

        SearchHistoryUtil.clearSearchHistory("brand_history");
        assertEquals(0, SearchHistoryUtil.getSearchHistory("brand_history").size());
    }
}
