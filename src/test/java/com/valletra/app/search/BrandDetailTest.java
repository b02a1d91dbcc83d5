/*
 * Follows a trademark from the search results into its detail screen, then checks its data, the
 * monitor toggle, the consult lead and the applicant's full list. The detail reloads after each
 * monitor change and replaces its flow rows. The test therefore remembers a flow row and waits
 * until a different one is in place before tapping again. Each change is checked on the detail, in
 * the server's monitors, and on the results row left behind.
 */
package com.valletra.app.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.valletra.app.R;
import com.valletra.app.activities.BrandDetailActivity;
import com.valletra.app.activities.BrandSearchResultActivity;
import com.valletra.app.activities.LookOverAllBrandActivity;
import com.valletra.app.adapters.BrandSearchAdapter;
import com.valletra.app.bean.BrandItemBean;
import com.valletra.app.fragments.BrandSearchResultFragment;

import org.junit.Test;

import java.util.Map;

/** Q4: the trademark detail, its monitoring and consult lead, and the applicant's other trademarks. */
public class BrandDetailTest extends SearchTestCase {

    @Test
    public void q4_detailMonitoringConsultAndLookOverAll() {
        loggedIn();
        // Searching 星禾 with searchType 1 and selectIndex 0 gives three results, and the third is
        // T1001.
        BrandSearchResultActivity results = launch(BrandSearchResultActivity.class, new Intent()
                .putExtra("searchText", "星禾").putExtra("searchType", 1).putExtra("selectIndex", 0));
        BrandSearchResultFragment tab = SearchMainTest.tab(results, 0);
        RecyclerView list = tab.getView().findViewById(R.id.mRecyclerView);
        settle(() -> ((BrandSearchAdapter) list.getAdapter()).getData().size() == 3);
        assertEquals("T1001", ((BrandSearchAdapter) list.getAdapter()).getData().get(2).getTid());
        row(list, 2).performClick();
        BrandDetailActivity detail = follow(results, BrandDetailActivity.class);
        // On load the label reads 取消智能监测, so T1001 starts out monitored for this member.
        settle(() -> "取消智能监测".equals(text(detail, R.id.tv_monitoring)));

        ViewGroup rows = detail.findViewById(R.id.brand_detail_info_layout);
        assertNotNull(withText(rows, "杭州星禾服饰有限公司"));
        assertNotNull(withText(rows, "18000000"));
        assertEquals("2016-03-15", text(detail, R.id.one_time));
        assertEquals("2017-01-20", text(detail, R.id.two_time));
        assertEquals("2017-04-20", text(detail, R.id.three_time));
        ViewGroup flow = detail.findViewById(R.id.flow_path_info_layout);
        // The flow has four rows, with position 4 on the first.
        assertEquals(4, flow.getChildCount());
        assertEquals("4", text(flow.getChildAt(0), R.id.position));

        // Cancel asks first, then the server drops the monitor and the results row follows.
        // The reload after each change replaces the flow rows; the next tap waits for it.
        View loaded = flow.getChildAt(0);
        detail.findViewById(R.id.tv_monitoring).performClick();
        tapSheet(R.id.tv_submit);
        // The label and monitored(...) must both change first. The next settle then waits for the
        // results row to deselect and for the reload to replace the remembered flow row.
        settle(() -> "加入智能监测".equals(text(detail, R.id.tv_monitoring)) && !monitored("trademark", "T1001"));
        settle(() -> !row(list, 2).findViewById(R.id.iv_monitor_brand).isSelected() && flow.getChildAt(0) != loaded);
        // Remembered again, so that re-adding waits for its own reload.
        View reloaded = flow.getChildAt(0);
        pause();
        detail.findViewById(R.id.tv_monitoring).performClick();
        settle(() -> "取消智能监测".equals(text(detail, R.id.tv_monitoring)) && monitored("trademark", "T1001"));
        settle(() -> row(list, 2).findViewById(R.id.iv_monitor_brand).isSelected() && flow.getChildAt(0) != reloaded);
        // After two reloads the flow still has four rows.
        assertEquals(4, flow.getChildCount());

        // Consult opens no sheet. The lead uses the logged-in phone 13800000001 and info_type
        // 1.00, and its need names the registration number 18000000.
        detail.findViewById(R.id.tv_consult).performClick();
        settle(() -> server.store().leads().size() == 1);
        Map<String, Object> lead = server.store().leads().get(0);
        assertEquals("13800000001", lead.get("mobile"));
        assertEquals("1.00", lead.get("info_type"));
        assertTrue(String.valueOf(lead.get("need")).contains("18000000"));

        // The 查看申请人全部商标 row opens the applicant's list, which reports three items, each belonging
        // to this applicant.
        withText(rows, "查看申请人全部商标").performClick();
        LookOverAllBrandActivity all = follow(detail, LookOverAllBrandActivity.class);
        assertEquals("申请人全部商标", text(all, R.id.tv_title));
        assertEquals("杭州星禾服饰有限公司", text(all, R.id.tv_search_name));
        RecyclerView applicantList = all.findViewById(R.id.mRecyclerView);
        settle(() -> "为您查询到3条数据".equals(text(all, R.id.queryNumTv)));
        for (BrandItemBean item : ((BrandSearchAdapter) applicantList.getAdapter()).getData()) {
            assertEquals("杭州星禾服饰有限公司", item.getApplyChineseName());
        }
    }
}
