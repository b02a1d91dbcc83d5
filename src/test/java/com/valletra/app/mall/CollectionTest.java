/*
 * Checks the collection screen reached from the mall: rows grouped by kind, a row tap outside edit
 * mode opening the item page, and cancelling a selected row in edit mode. The test registers
 * itself on the default EventBus, so onEvent records each CollectEvent posted while it runs. The
 * final count of one ties the server-side removal to a single posted event.
 */
package com.valletra.app.mall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.valletra.app.R;
import com.valletra.app.activities.CollectionActivity;
import com.valletra.app.activities.MallActivity;
import com.valletra.app.activities.MzwWebViewActivity;
import com.raldevan.base.app.events.CollectEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/** K1: the user's collections by group; cancelling the chosen ones. */
public class CollectionTest extends MallTestCase {

    /**
     * Holds every CollectEvent that onEvent receives. The list counts only after the registration
     * in the test method.
     */
    private final List<Object> events = new ArrayList<>();

    @Subscribe
    public void onEvent(CollectEvent event) {
        events.add(event);
    }

    /** K1: the mall's collection entry lists the groups; the chosen row is cancelled on the server. */
    @Test
    public void k1_collectionsByGroupAndCancel() {
        loggedIn();
        // Registered before the activity launches, so any CollectEvent the screen posts is
        // captured.
        EventBus.getDefault().register(this);
        MallActivity mall = launch(MallActivity.class);
        mall.findViewById(R.id.collection_iv).performClick();
        CollectionActivity collection = follow(mall, CollectionActivity.class);
        RecyclerView list = collection.findViewById(R.id.mall_recycler);
        // The adapter reports 3 items here and 2 after one collection is removed, as checked at
        // the end.
        settle(() -> list.getAdapter().getItemCount() == 3);

        View patent = row(list, 0);
        assertEquals("专利", text(patent, R.id.tv_group));
        assertEquals("一种云端数据分布式存储方法", text(patent, R.id.tv_name));
        View brand = row(list, 1);
        assertEquals("商标", text(brand, R.id.tv_group));
        assertEquals("云上茶舍", text(brand, R.id.tv_name));

        // Outside edit mode a row opens the item's page.
        brand.performClick();
        // The started intent is read directly. Its URL must name the brand detail route and the
        // brand's reg_no 18022020.
        String url = shadowOf(collection).getNextStartedActivity().getStringExtra("url_key");
        assertTrue(url, url.contains("#/BrandDetailv2?") && url.contains("reg_no=18022020"));

        // In edit mode the edit bar shows, and a tap on row 1 selects it instead of opening a
        // page. The cancel label then counts the selection as 取消收藏(1).
        collection.findViewById(R.id.mall_edit_tv).performClick();
        assertTrue(collection.findViewById(R.id.mall_edit_bar).isShown());
        row(list, 1).performClick();
        assertTrue(row(list, 1).findViewById(R.id.iv_check).isSelected());
        assertEquals("取消收藏(1)", text(collection.getWindow().getDecorView(), R.id.mall_cancel_collect_tv));
        collection.findViewById(R.id.mall_cancel_collect_tv).performClick();
        waitForToast("取消收藏成功");

        // After the cancel the store keeps only P3009, the list drops to 2 items with the patent
        // still first, one event has been posted, and the edit label is back to 编辑, so edit mode
        // ends with the cancel.
        assertEquals(1, server.store().collections(MEMBER).size());
        assertEquals("P3009", server.store().collections(MEMBER).get(0).get("collectId"));
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("一种云端数据分布式存储方法", text(row(list, 0), R.id.tv_name));
        assertEquals(1, events.size());
        assertEquals("编辑", text(collection.getWindow().getDecorView(), R.id.mall_edit_tv));
    }
}
