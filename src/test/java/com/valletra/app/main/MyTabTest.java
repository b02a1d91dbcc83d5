/*
 * Checks the "my" tab of MainActivity logged out and logged in. Logged in, the tab shows the
 * profile and a masked phone, and loads monitor, collection and message counts from the server.
 * Those counts are reloaded only when a CollectEvent or GetHomeNumEvent is posted. Each entry row
 * opens its screen, or the login screen when logged out. The helper opens taps a view and asserts
 * which activity was started next.
 */
package com.valletra.app.main;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.view.View;

import com.valletra.app.MainActivity;
import com.valletra.app.R;
import com.valletra.app.activities.AccountLoginActivity;
import com.valletra.app.activities.CollectionActivity;
import com.valletra.app.activities.LogoDesignOneActivity;
import com.valletra.app.activities.MessageCenterActivity;
import com.valletra.app.activities.MonitorActivity;
import com.valletra.app.activities.SettingActivity;
import com.valletra.app.activities.UserInfoEditActivity;
import com.valletra.app.manager.UserInfoManager;
import com.raldevan.base.app.events.CollectEvent;
import com.raldevan.base.app.events.GetHomeNumEvent;
import com.raldevan.base.app.events.NumChangeEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** M1-M2: the "my" tab, logged out and logged in (member 10001: 2 + 1 monitors, 2 collections, 2 unread). */
public class MyTabTest extends MainTestCase {

    /**
     * Taps the view, then asserts that the next started activity is of the expected class.
     */
    private void opens(MainActivity activity, int id, Class<?> expected) {
        activity.findViewById(id).performClick();
        started(activity, expected);
    }

    @Test
    public void m1_loggedOutShowsPrompt() {
        MainActivity activity = openTab(R.id.viewFive);
        assertEquals("HI,欢迎来到示例品牌设计！", text(activity, R.id.nick_name));
        assertEquals("", text(activity, R.id.phone));
        // With no user, the edit entry is hidden.
        assertEquals(View.GONE, activity.findViewById(R.id.my_edit).getVisibility());
    }

    @Test
    public void m1_loggedInShowsUserAndCountsThatRefresh() throws Exception {
        login("13800000001");
        MainActivity activity = openTab(R.id.viewFive);
        assertEquals("HI! 张三", text(activity, R.id.nick_name));
        // The phone is shown with its middle four digits masked.
        assertEquals("138****0001", text(activity, R.id.phone));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.my_edit).getVisibility());
        // 3 is the monitor total: one patent monitor plus two others.
        waitFor(() -> text(activity, R.id.patent).equals("3"));
        assertEquals("2", text(activity, R.id.collection));
        assertEquals("2", text(activity, R.id.message));

        // Another screen collects an item and says so.
        postJson("/api/collection/add", "{\"userId\":\"10001\",\"memberId\":\"10001\",\"type\":\"Patent\",\"id\":\"P3002\"}");
        EventBus.getDefault().post(new CollectEvent());
        waitFor(() -> text(activity, R.id.collection).equals("3"));
        assertEquals(3, UserInfoManager.getInstance().getCollectionNum());
    }

    /** The mall asks for fresh counts with GetHomeNumEvent and redraws on NumChangeEvent. */
    @Test
    public void m1_countsChainAnswersGetHomeNum() throws Exception {
        login("13800000001");
        MainActivity activity = launch(MainActivity.class);
        // The hidden "my" tab loads the counts at the start too.
        waitFor(() -> text(activity, R.id.patent).equals("3"));
        postJson("/api/monitor/add", "{\"userId\":\"10001\",\"memberId\":\"10001\",\"monitorType\":\"patent\",\"ptOrTkIds\":[\"P3002\"]}");
        // Stands in for a mall screen that listens for NumChangeEvent.
        NumListener mall = new NumListener();
        EventBus.getDefault().register(mall);
        EventBus.getDefault().post(new GetHomeNumEvent());
        // GetHomeNumEvent makes the counts reload, and a NumChangeEvent is posted once they
        // change.
        waitFor(() -> mall.changes > 0);
        assertEquals(2, UserInfoManager.getInstance().getMonitorPatentNum());
        // Patent monitors go from 1 to 2, so the shown total goes from 3 to 4.
        assertEquals("4", text(activity, R.id.patent));
    }

    public static class NumListener {
        /**
         * Counts NumChangeEvents received; any value above 0 means an update arrived.
         */
        int changes;

        @Subscribe
        public void onNum(NumChangeEvent event) {
            changes++;
        }
    }

    @Test
    public void m2_entriesOpenTheirScreens() {
        login("13800000001");
        MainActivity activity = openTab(R.id.viewFive);
        opens(activity, R.id.message_layout, MessageCenterActivity.class);
        opens(activity, R.id.patent_layout, MonitorActivity.class);
        opens(activity, R.id.collection, CollectionActivity.class);
        opens(activity, R.id.logo_design_layout, LogoDesignOneActivity.class);
        opens(activity, R.id.setting_layout, SettingActivity.class);
        opens(activity, R.id.avatar, UserInfoEditActivity.class);

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        activity.findViewById(R.id.kefu_layout).performClick();
        // The customer-service entry opens a dialog, and its telKf button places the hotline call.
        latestDialog().findViewById(R.id.telKf).performClick();
        Intent call = nextStarted(activity);
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:400-000-0000", call.getDataString());
    }

    @Test
    public void m2_loggedOutEntriesAskForLogin() {
        MainActivity activity = openTab(R.id.viewFive);
        for (int id : new int[]{R.id.message, R.id.patent_layout, R.id.collection_layout, R.id.my_edit, R.id.user_layout}) {
            // Logged out, each of these entries opens login instead of its screen.
            opens(activity, id, AccountLoginActivity.class);
        }
        // The logo design entry opens the wizard even without a login.
        opens(activity, R.id.logo_design_layout, LogoDesignOneActivity.class);
    }
}
