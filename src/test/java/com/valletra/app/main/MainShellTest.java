/*
 * Checks MainActivity as a shell. It covers application setup at start-up, and how the five tabs
 * switch the shown fragment, the highlighted label and the status bar colour. The middle tab
 * starts the logo wizard instead of switching pages, a double back press exits, and a new intent
 * or a ChangeBottomTabEvent selects a tab. The helpers highlighted and shown fail if more than one
 * label or fragment is active at once, so every check also asserts that only one tab is selected.
 */
package com.valletra.app.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.view.KeyEvent;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.valletra.app.AppTestCase;
import com.valletra.app.MainActivity;
import com.valletra.app.MyApplication;
import com.valletra.app.R;
import com.valletra.app.activities.LogoDesignOneActivity;
import com.valletra.app.fragments.ChatFragment;
import com.valletra.app.fragments.HomeFragment;
import com.valletra.app.fragments.IntegratedServicesFragment;
import com.valletra.app.fragments.MyFragment;
import com.raldevan.base.app.app.ProjectInit;
import com.raldevan.base.app.events.ChangeBottomTabEvent;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.Robolectric;

/** S1-S4: the start and the main shell. */
public class MainShellTest extends AppTestCase {

    /**
     * Order gives the index that highlighted returns: 0 is home, 3 is chat and 4 is "my".
     */
    private static final int[] TABS = {R.id.tv_tab_one, R.id.tv_tab_two, R.id.tv_tab_three, R.id.tv_tab_four, R.id.tv_tab_five};

    /** Which tab label is highlighted, -1 for none, failing if more than one is. */
    private static int highlighted(MainActivity activity) {
        // Stays -1 when no label is selected. A second selected label fails the assertion.
        int found = -1;
        for (int i = 0; i < TABS.length; i++) {
            if (((TextView) activity.findViewById(TABS[i])).isSelected()) {
                assertEquals("two tabs highlighted", -1, found);
                found = i;
            }
        }
        return found;
    }

    private static Fragment shown(MainActivity activity) {
        // Null until a fragment is visible, which is why s1 waits for a non-null result.
        Fragment visible = null;
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f.isVisible()) {
                assertEquals("two fragments visible", null, visible);
                visible = f;
            }
        }
        return visible;
    }

    @Test
    public void s1_appStartsOnHomeTab() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof MyApplication);
        // ProjectInit must hold the same application object the runtime created.
        assertEquals(RuntimeEnvironment.getApplication(), ProjectInit.getApplicationContext());
        MainActivity activity = launch(MainActivity.class);
        waitFor(() -> shown(activity) != null);
        assertTrue(shown(activity) instanceof HomeFragment);
        assertEquals(0, highlighted(activity));
        // All five pages are added at the start (hidden but one), so each registers once.
        int pages = 0;
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            // Counts fragments placed in fl_main_view. Exactly 5 means each page was added once,
            // with no duplicates.
            pages += f.getId() == R.id.fl_main_view ? 1 : 0;
        }
        assertEquals(5, pages);
    }

    @Test
    public void s2_tabBarSwitchesPagesAndHighlight() {
        MainActivity activity = launch(MainActivity.class);
        String[] labels = {"首页", "服务", "LOGO设计", "咨询", "我的"};
        for (int i = 0; i < TABS.length; i++) {
            assertEquals(labels[i], ((TextView) activity.findViewById(TABS[i])).getText().toString());
        }

        activity.findViewById(R.id.viewTwo).performClick();
        waitFor(() -> shown(activity) instanceof IntegratedServicesFragment);
        assertEquals(1, highlighted(activity));
        // The services tab colours the status bar, while the chat and home tabs below leave it
        // transparent.
        assertEquals(ContextCompat.getColor(activity, R.color.app_color_5E52FF), activity.getWindow().getStatusBarColor());

        activity.findViewById(R.id.viewFour).performClick();
        waitFor(() -> shown(activity) instanceof ChatFragment);
        assertEquals(3, highlighted(activity));
        assertEquals(Color.TRANSPARENT, activity.getWindow().getStatusBarColor());

        activity.findViewById(R.id.viewFive).performClick();
        waitFor(() -> shown(activity) instanceof MyFragment);
        assertEquals(4, highlighted(activity));

        activity.findViewById(R.id.viewOne).performClick();
        waitFor(() -> shown(activity) instanceof HomeFragment);
        assertEquals(0, highlighted(activity));
        assertEquals(Color.TRANSPARENT, activity.getWindow().getStatusBarColor());

        // The middle tab opens the logo wizard and leaves the page and highlight as they were.
        activity.findViewById(R.id.viewThree).performClick();
        // The wizard is started as a separate screen, so the highlight stays on home (index 0).
        follow(activity, LogoDesignOneActivity.class);
        assertEquals(0, highlighted(activity));
    }

    @Test
    public void s3_backTwiceLeaves() {
        MainActivity activity = launch(MainActivity.class);
        // The first back press only shows the prompt toast. The second, with no delay in between,
        // finishes the activity.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertToast("再按一次退出应用");
        assertFalse(activity.isFinishing());
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void s4_reentryAndEventSwitchTabs() {
        // A controller is built here so a new intent can be delivered to the running activity.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        // Extra "index" 3 selects the chat tab, matching TABS[3].
        controller.newIntent(new Intent(activity, MainActivity.class).putExtra("index", 3));
        waitFor(() -> shown(activity) instanceof ChatFragment);
        assertEquals(3, highlighted(activity));

        // An argument-free ChangeBottomTabEvent returns the shell to home (index 0).
        EventBus.getDefault().post(new ChangeBottomTabEvent());
        waitFor(() -> shown(activity) instanceof HomeFragment);
        assertEquals(0, highlighted(activity));
        // Drives the activity through pause, stop and destroy, because it was built directly by
        // this test.
        controller.pause().stop().destroy();
    }
}
