/*
 * Runs the patent list screen under Robolectric with the searchType and text that the search
 * screen's patent side sends, and follows it into the patent detail. One test walks through
 * monitoring from the list and from the detail, the cancel dialog, the buy lead and the
 * applicant's full list. Each change is checked both on screen and in member 10001's monitors on
 * the server. The list behind the detail must show the changes made on the detail. The other test
 * checks that a failed search for each searchType from 1 to 3 shows the network-failure toast.
 */
package com.valletra.app.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valletra.app.R;
import com.valletra.app.activities.AccountLoginActivity;
import com.valletra.app.activities.LookOverAllPatentActivity;
import com.valletra.app.activities.PatentDetailActivity;
import com.valletra.app.adapters.PatentESAdapter;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

/** Q5: the patent lists with monitoring, and the patent detail. */
public class PatentTest extends SearchTestCase {

    /** The patent list as SearchMainActivity's patent side starts it. */
    private LookOverAllPatentActivity open(String text, int searchType) {
        // searchType 2 gives the agent list, titled 代理人全部专利, as the checks below expect.
        return launch(LookOverAllPatentActivity.class, new Intent().putExtra("searchText", text).putExtra("searchType", searchType));
    }

    private static PatentESAdapter rows(LookOverAllPatentActivity activity) {
        return (PatentESAdapter) ((RecyclerView) activity.findViewById(R.id.mRecyclerView)).getAdapter();
    }

    @Test
    public void q5_listMonitorDetailBuyAndLookOverAll() {
        LookOverAllPatentActivity loggedOut = open("周杰", 2);
        settle(() -> rows(loggedOut).getData().size() == 3);
        row(list(loggedOut), 0).findViewById(R.id.tv_mon_add).performClick();
        assertEquals(AccountLoginActivity.class.getName(),
                shadowOf(loggedOut).getNextStartedActivity().getComponent().getClassName());
        loggedOut.finish();

        loggedIn();
        LookOverAllPatentActivity agentList = open("周杰", 2);
        assertEquals("代理人全部专利", text(agentList, R.id.tv_title));
        settle(() -> "为您查询到3条数据".equals(text(agentList, R.id.queryNumTv)));
        View first = row(list(agentList), 0);
        // A row not yet monitored shows the add label and hides the already label; adding swaps
        // the two labels and stores a patent monitor for member 10001.
        assertEquals(View.VISIBLE, first.findViewById(R.id.tv_mon_add).getVisibility());
        assertEquals(View.GONE, first.findViewById(R.id.tv_mon_already).getVisibility());
        String firstId = rows(agentList).getData().get(0).getPatentId();
        first.findViewById(R.id.tv_mon_add).performClick();
        settle(() -> row(list(agentList), 0).findViewById(R.id.tv_mon_already).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, row(list(agentList), 0).findViewById(R.id.tv_mon_add).getVisibility());
        assertTrue(monitored("patent", firstId));

        // Title, id and application number are read before the detail opens, so that the detail,
        // its monitor and the buy lead can be checked against them.
        String secondId = rows(agentList).getData().get(1).getPatentId();
        String title = rows(agentList).getData().get(1).getMingcheng();
        String number = rows(agentList).getData().get(1).getShenqinghao();
        row(list(agentList), 1).performClick();
        PatentDetailActivity detail = follow(agentList, PatentDetailActivity.class);
        settle(() -> title.equals(text(detail, R.id.tv_name)));
        assertEquals("加入智能监测", text(detail, R.id.tv_monitoring));
        assertEquals("周杰", text(detail, R.id.diyidailiren));

        detail.findViewById(R.id.tv_monitoring).performClick();
        settle(() -> "取消智能监测".equals(text(detail, R.id.tv_monitoring)) && monitored("patent", secondId));
        // The list behind the detail must reflect the monitor added on the detail without being
        // reopened.
        settle(() -> row(list(agentList), 1).findViewById(R.id.tv_mon_already).getVisibility() == View.VISIBLE);
        // the cancel needs the monitor record id, which the detail reload after the add brings
        settle(() -> detail.findViewById(R.id.monitoring_tv).getVisibility() == View.VISIBLE);
        pause();
        detail.findViewById(R.id.tv_monitoring).performClick();
        // The cancel is confirmed through a dialog whose tips text is checked before its submit is
        // tapped.
        assertEquals("确定取消该专利监测服务？", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_tips)).getText().toString());
        tapSheet(R.id.tv_submit);
        settle(() -> "加入智能监测".equals(text(detail, R.id.tv_monitoring)) && !monitored("patent", secondId));
        settle(() -> row(list(agentList), 1).findViewById(R.id.tv_mon_add).getVisibility() == View.VISIBLE);

        detail.findViewById(R.id.tv_buy).performClick();
        settle(() -> server.store().leads().size() == 1);
        Map<String, Object> lead = server.store().leads().get(0);
        // The buy tap stores one lead with info_type 5.00, unlike the 1.00 of the class screens,
        // and the lead's need text names the application number.
        assertEquals("5.00", lead.get("info_type"));
        assertTrue(String.valueOf(lead.get("need")).contains(number));

        detail.findViewById(R.id.sqr_name_lookover).performClick();
        LookOverAllPatentActivity applicantList = follow(detail, LookOverAllPatentActivity.class);
        assertEquals("申请人全部专利", text(applicantList, R.id.tv_title));
        settle(() -> !rows(applicantList).getData().isEmpty());
        String applicant = text(detail, R.id.sqr_name);
        // The applicant list is built from the detail's applicant: its shown search name and every
        // row's applicant must equal it.
        assertEquals(applicant, text(applicantList, R.id.tv_search_name));
        for (int i = 0; i < rows(applicantList).getData().size(); i++) {
            assertEquals(applicant, rows(applicantList).getData().get(i).getSqr_name());
        }
    }

    @Test
    public void q5_aFailedSearchByInventorAgentOrAgencySaysSo() throws Exception {
        offline();
        for (int searchType = 1; searchType <= 3; searchType++) {
            // The toast count is taken before each open, so each searchType is expected to add one
            // new toast, the network-failure message.
            int shown = ShadowToast.shownToastCount();
            open("周杰", searchType);
            waitFor(() -> ShadowToast.shownToastCount() == shown + 1);
            assertToast("网络连接失败，请检查网络");
        }
    }

    private static RecyclerView list(LookOverAllPatentActivity activity) {
        return activity.findViewById(R.id.mRecyclerView);
    }
}
