package com.valletra.app.search;

import com.valletra.app.AppTestCase;

import java.util.Map;

/** Helpers for the search, brand, patent and class screens' tests. */
abstract class SearchTestCase extends AppTestCase {

    /** Whether member 10001 monitors this trademark tid or patent id on the server. */
    protected boolean monitored(String type, String id) {
        for (Map<String, Object> monitor : server.store().monitors("10001")) {
            if (type.equals(monitor.get("type")) && id.equals(monitor.get("targetId"))) {
                return true;
            }
        }
        return false;
    }
}
