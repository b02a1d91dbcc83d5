/*
 * Drives the services tab of the main screen under Robolectric and checks where each grid cell
 * leads, what the lead sheet sends to the test server, and how the more-services screen closes.
 * The tap helper clicks a view and returns the intent that the click started, so most checks read
 * title, URL and tab index from intent extras. The sheet test walks its checks in order (empty
 * phone, short phone, missing need) before any lead may reach the server's store.
 */
package com.valletra.app.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.valletra.app.MainActivity;
import com.valletra.app.R;
import com.valletra.app.activities.MallActivity;
import com.valletra.app.activities.MoreServiceActivity;
import com.valletra.app.activities.MzwWebViewActivity;
import com.valletra.app.activities.SearchMainActivity;

import org.junit.Test;

import java.util.Map;

/** V1-V3: the services grid, its "need to buy" sheet and the more-services screen. */
public class ServicesTest extends MainTestCase {

    /**
     * Clicks the view, then returns what started(...) reports for the expected activity class,
     * which is the intent the click launched.
     */
    private Intent tap(Activity activity, int cellId, Class<?> expected) {
        activity.findViewById(cellId).performClick();
        return started(activity, expected);
    }

    @Test
    public void v1_cellsOpenTheirPages() {
        MainActivity activity = openTab(R.id.viewTwo);
        // The register cell must launch the web view with a fixed title and an exact, fully
        // written URL.
        Intent register = tap(activity, R.id.t1, MzwWebViewActivity.class);
        assertEquals("商标注册服务", register.getStringExtra("title_key"));
        assertEquals("https://app.service.example/index.html#/BrandRegisterv2?type=0", register.getStringExtra("url_key"));
        // Patent pages carry the login state.
        Intent patent = tap(activity, R.id.n1, MzwWebViewActivity.class);
        assertEquals("发明申请", patent.getStringExtra("title_key"));
        // Before login the patent URL ends in isLogin=0. After login(...), a tap on another patent
        // cell of the same activity gives isLogin=1, so the flag is read at tap time rather than
        // when the tab was built.
        assertTrue(patent.getStringExtra("url_key").endsWith("patentApply?type=0&isLogin=0"));
        login("13800000001");
        assertTrue(tap(activity, R.id.n3, MzwWebViewActivity.class).getStringExtra("url_key").endsWith("isLogin=1"));

        // Both target screens are reached from several cells, and selectIndex picks their tab: 0
        // for t10 and t9, 1 for s7 and n9. The default of -1 makes a missing extra fail.
        assertEquals(0, tap(activity, R.id.t10, SearchMainActivity.class).getIntExtra("selectIndex", -1));
        assertEquals(1, tap(activity, R.id.s7, SearchMainActivity.class).getIntExtra("selectIndex", -1));
        assertEquals(0, tap(activity, R.id.t9, MallActivity.class).getIntExtra("selectIndex", -1));
        assertEquals(1, tap(activity, R.id.n9, MallActivity.class).getIntExtra("selectIndex", -1));
    }

    @Test
    public void v2_needToBuyLeavesLeadAfterChecks() {
        MainActivity activity = openTab(R.id.viewTwo);
        activity.findViewById(R.id.t8).performClick();
        Dialog sheet = latestDialog();
        EditText phone = sheet.findViewById(R.id.et);
        EditText need = sheet.findViewById(R.id.need_et);
        View submit = sheet.findViewById(R.id.tv_submit);

        // Three submits fail in turn: an empty phone, the seven-digit 1381234, then a valid phone
        // with no need text.
        submit.performClick();
        assertToast("请输入正确的手机号");
        phone.setText("1381234");
        pass(1500);
        submit.performClick();
        assertToast("请输入正确的手机号");
        phone.setText("13812345678");
        pass(1500);
        submit.performClick();
        assertToast("请输入您对商标的要求");
        // The store is read only after all three rejections, which shows each of them was stopped
        // before any request.
        assertTrue(server.store().leads().isEmpty());

        need.setText("化妆品商标，名字带妆字");
        pass(1500);
        submit.performClick();
        // With both fields filled the lead reaches the server. After the reply's toast, the first
        // lead holds the typed phone, info_type 1.00 and the need text, and the sheet has closed.
        waitForToast("信息已提交，稍后专业顾问会与您取得联系~");
        Map<String, Object> lead = server.store().leads().get(0);
        assertEquals("13812345678", lead.get("mobile"));
        assertEquals("1.00", lead.get("info_type"));
        assertEquals("化妆品商标，名字带妆字", lead.get("need"));
        assertTrue(!sheet.isShowing());

        // The patent variant sends its own code.
        activity.findViewById(R.id.n10).performClick();
        Dialog patentSheet = latestDialog();
        ((EditText) patentSheet.findViewById(R.id.et)).setText("13812345678");
        ((EditText) patentSheet.findViewById(R.id.need_et)).setText("化工领域发明专利");
        patentSheet.findViewById(R.id.tv_submit).performClick();
        // No toast is awaited here, so the store is polled until a second lead exists. It must
        // carry info_type 5.00 where the first sheet sent 1.00.
        waitFor(() -> server.store().leads().size() == 2);
        assertEquals("5.00", server.store().leads().get(1).get("info_type"));
    }

    @Test
    public void v3_moreServicesWithBackRow() {
        // MainActivity is launched directly here, and the more-services screen is followed from
        // the entry with id service_entry_8.
        MainActivity main = launch(MainActivity.class);
        main.findViewById(R.id.service_entry_8).performClick();
        MoreServiceActivity more = follow(main, MoreServiceActivity.class);
        pass(100);
        View back = more.findViewById(R.id.main_title_ll);
        // The back row must be visible. A tap on it after a cell has been tapped must finish the
        // screen.
        assertEquals(View.VISIBLE, back.getVisibility());
        tap(more, R.id.f1, MzwWebViewActivity.class);
        back.performClick();
        assertTrue(more.isFinishing());
    }
}
