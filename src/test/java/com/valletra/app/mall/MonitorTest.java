/*
 * Covers the monitor screen for a logged-in member: listing patent and brand monitors, cancelling
 * one after a confirm sheet, and adding a trademark monitor by registration number. The loaded
 * helper waits for exactly rows + 1 adapter items, so every count passed to it is the number of
 * data rows. Cancels are checked in the server store, on screen and through the
 * MonitorPatentChangeEvent that onEvent records.
 */
package com.valletra.app.mall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.valletra.app.R;
import com.valletra.app.activities.AddMonitorActivity;
import com.valletra.app.activities.MonitorActivity;
import com.valletra.app.fragments.BrandMonitorFragment;
import com.valletra.app.fragments.PatentMonitorFragment;
import com.raldevan.base.app.events.MonitorPatentChangeEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

/** N1-N2: the user's monitors, cancelling one, adding one. */
public class MonitorTest extends MallTestCase {

    private final List<Object> events = new ArrayList<>();

    @Subscribe
    public void onEvent(MonitorPatentChangeEvent event) {
        events.add(event);
    }

    /**
     * The test relies on the adapter holding one item beyond the data rows. For example,
     * loaded(page, 0) waits for an adapter of size 1, an emptied list.
     */
    private RecyclerView loaded(View page, int rows) {
        RecyclerView list = list(page, R.id.mall_recycler);
        settle(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == rows + 1);
        return list;
    }

    /** N1: opened on the patent tab (as the patent page does), cancelling removes the monitor there and here. */
    @Test
    public void n1_monitorsListedAndCancelled() {
        loggedIn();
        EventBus.getDefault().register(this);
        // selectIndex 1 opens the patent tab first.
        MonitorActivity monitor = launch(MonitorActivity.class, new Intent().putExtra("selectIndex", 1));
        RecyclerView patents = loaded(page(monitor, PatentMonitorFragment.class).getView(), 1);
        View first = row(patents, 0);
        assertEquals("一种基于深度学习的商标图像检索方法", text(first, R.id.tv_title));
        assertEquals("申请号：CN201910300000.0", text(first, R.id.tv_shenqinghao));

        // Cancelling asks first: the sheet shows 确定取消该专利监测服务？ and only its submit button sends the
        // request.
        first.findViewById(R.id.tv_yijiance).performClick();
        assertEquals("确定取消该专利监测服务？", text(sheet(), R.id.tv_tips));
        sheet().findViewById(R.id.tv_submit).performClick();
        waitForToast("取消监测成功");
        // Two monitors remain in the store and one event has been posted. The patent page must
        // redraw empty, while the brand page still lists 蓝鲸 before 星禾.
        assertEquals(2, server.store().monitors(MEMBER).size());
        assertEquals(1, events.size());
        loaded(page(monitor, PatentMonitorFragment.class).getView(), 0);

        RecyclerView brands = loaded(page(monitor, BrandMonitorFragment.class).getView(), 2);
        assertEquals("蓝鲸", text(row(brands, 0), R.id.tv_title));
        assertEquals("星禾", text(row(brands, 1), R.id.tv_title));
    }

    /** N2: "添加监测" on the brand tab adds a trademark by its registration number; the list shows it. */
    @Test
    public void n2_addMonitor() {
        loggedIn();
        // With no selectIndex the brand page is read. Its two rows must load before add is tapped,
        // and the add screen opens with its brand tab selected.
        MonitorActivity monitor = launch(MonitorActivity.class);
        View brandPage = page(monitor, BrandMonitorFragment.class).getView();
        loaded(brandPage, 2);
        monitor.findViewById(R.id.add_monitor).performClick();
        AddMonitorActivity add = follow(monitor, AddMonitorActivity.class);
        assertTrue(add.findViewById(R.id.mall_brand_tab).isSelected());

        // Three submits: an empty number is refused with a toast, 99999999 comes back as not
        // found, and 18022020 succeeds and finishes the add screen.
        add.findViewById(R.id.mall_submit_tv).performClick();
        assertToast("请输入商标注册号");
        pause();
        ((EditText) add.findViewById(R.id.mall_number_et)).setText("99999999");
        add.findViewById(R.id.mall_submit_tv).performClick();
        waitForToast("未找到该商标，请核对注册号");
        pause();
        ((EditText) add.findViewById(R.id.mall_number_et)).setText("18022020");
        add.findViewById(R.id.mall_submit_tv).performClick();
        waitForToast("添加监测成功");
        assertTrue(add.isFinishing());
        // The new monitor is the store's fourth entry, with targetId T1004. The brand page held
        // from before the add redraws to three rows with 云上茶舍 first.
        assertEquals("T1004", server.store().monitors(MEMBER).get(3).get("targetId"));
        RecyclerView brands = loaded(brandPage, 3);
        assertEquals("云上茶舍", text(row(brands, 0), R.id.tv_title));
    }
}
