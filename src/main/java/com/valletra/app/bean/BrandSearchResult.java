/*
 * Wraps one trademark search reply, whose four KeyCount bucket lists supply the filter choices.
 */
package com.valletra.app.bean;

import java.util.List;

/**
 * A page of trademark search results, the scroll id of the next page and the filter
 * aggregations.
 */
public class BrandSearchResult {

    /**
     * An int, so an absent key reads as 0; the list, scrollId and aggregations stay null when
     * absent.
     */
    private int total;
    private List<BrandItemBean> list;
    private String scrollId;
    private Aggregations aggregations;

    public int getTotal() {
        return total;
    }

    public List<BrandItemBean> getList() {
        return list;
    }

    public String getScrollId() {
        return scrollId;
    }

    public Aggregations getAggregations() {
        return aggregations;
    }

    /**
     * Four bucket lists, one per filter: intClass, lawStatus, applyYear and regAnncYear; each
     * stays null when the reply omits it.
     */
    public static class Aggregations {

        private List<KeyCount> intClass;
        private List<KeyCount> lawStatus;
        private List<KeyCount> applyYear;
        private List<KeyCount> regAnncYear;

        public List<KeyCount> getIntClass() {
            return intClass;
        }

        public List<KeyCount> getLawStatus() {
            return lawStatus;
        }

        public List<KeyCount> getApplyYear() {
            return applyYear;
        }

        public List<KeyCount> getRegAnncYear() {
            return regAnncYear;
        }
    }
}
