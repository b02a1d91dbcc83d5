package com.valletra.app.bean;

import java.util.List;

/**
 * The similar groups of one international class or of a class search.
 */
public class IntClassDetail {

    private List<SimilarGroupBean> list;

    public List<SimilarGroupBean> getList() {
        return list;
    }
}
