package com.valletra.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.valletra.app.bean.UserInfo;
import com.valletra.app.manager.UserInfoManager;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import standin.server.StandInServer;

/**
 * Runs a test against the in-process stand-in server (api.server points at it) and drives the app's
 * screens as Android would: start them, let the main looper and the io threads run, read what shows.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

    protected StandInServer server;

    private final List<ActivityController<?>> controllers = new ArrayList<>();

    @Before
    public void startServer() throws Exception {
        server = StandInServer.shared();
        server.store().reset();
        online();
    }

    /** Points the app at a closed port of this machine: each request then fails as with no network. */
    protected static void offline() throws IOException {
        try (ServerSocket closed = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            System.setProperty("api.server", "http://127.0.0.1:" + closed.getLocalPort());
        }
    }

    /** Points the app back at the stand-in server. */
    protected void online() {
        System.setProperty("api.server", server.url());
    }

    @After
    public void closeScreens() throws Exception {
        for (int i = controllers.size() - 1; i >= 0; i--) {
            try {
                controllers.get(i).pause().stop().destroy();
            } catch (RuntimeException ignored) {
                // a screen that finished itself is already gone
            }
        }
        // EventBus.getDefault() outlives a test; drop the subscribers a test left behind.
        for (String name : new String[]{"subscriptionsByEventType", "typesBySubscriber", "stickyEvents"}) {
            Field field = EventBus.class.getDeclaredField(name);
            field.setAccessible(true);
            ((Map<?, ?>) field.get(EventBus.getDefault())).clear();
        }
    }

    /** Starts the screen as Android would (create, start, resume, visible). */
    protected <T extends Activity> T launch(Class<T> type) {
        return launch(type, null);
    }

    protected <T extends Activity> T launch(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent);
        controllers.add(controller);
        return controller.setup().get();
    }

    /** Starts the screen that `from` asked Android to start last, and returns it. */
    @SuppressWarnings("unchecked")
    protected <T extends Activity> T follow(Activity from, Class<T> expected) {
        return launch(expected, started(from, expected));
    }

    /** The intent `from` asked Android to start last (taken off its list), failing unless it starts `expected`. */
    protected Intent started(Activity from, Class<?> expected) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null || !expected.getName().equals(intent.getComponent().getClassName())) {
            fail("expected " + expected.getSimpleName() + " to start, got " + intent);
        }
        return intent;
    }

    /** Member 10001 of the stand-in's users, logged in as AccountLoginActivity leaves it. */
    protected static void loggedIn() {
        UserInfoManager.getInstance().saveUsInfo(new Gson().fromJson(
                "{\"member_id\":\"10001\",\"member_mobile\":\"13800000001\",\"member_name\":\"张三\"}", UserInfo.class));
    }

    /** Logs the data set's member in as the login screens do (UserInfoManager.saveUsInfo). */
    protected void login(String mobile) {
        String json = new Gson().toJson(server.store().memberByMobile(mobile));
        UserInfoManager.getInstance().saveUsInfo(new Gson().fromJson(json, UserInfo.class));
    }

    /** Runs the main looper, letting the io threads answer, until the condition holds (10 s at most). */
    protected void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("condition not met within 10 s");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Like waitFor, but lets the clock run too (refresh animations and delayed posts). */
    protected void settle(BooleanSupplier condition) {
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return condition.getAsBoolean();
        });
    }

    /** Lets ms of app time pass (animations, the 1 s guard of OnMultiClickListener). */
    protected static void pass(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Waits out OnMultiClickListener's one-second guard. */
    protected static void pause() {
        pass(2000);
    }

    /** The row's view at this adapter position, scrolled into place. */
    protected static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Whether the list's load-more row (its last row) shows this view: load_fail_view, load_end_view. */
    protected static boolean loadMoreShows(RecyclerView list, int viewId) {
        int last = list.getAdapter().getItemCount() - 1;
        list.scrollToPosition(last);
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(last);
        View view = holder == null ? null : holder.itemView.findViewById(viewId);
        return view != null && view.getVisibility() == View.VISIBLE;
    }

    /** Taps the list's load-more row, as a user does on its load_fail_view to ask again. */
    protected static void tapLoadMore(RecyclerView list) {
        row(list, list.getAdapter().getItemCount() - 1).performClick();
    }

    /** The view showing exactly this text under root, or null (for the layout's android:onClick entries). */
    protected static View withText(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = withText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The text of the TextView with this id under root. */
    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The text of the activity's TextView with this id. */
    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Types into the activity's EditText with this id. */
    protected static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Taps a view of the bottom sheet on top. */
    protected static void tapSheet(int id) {
        ShadowDialog.getLatestDialog().findViewById(id).performClick();
    }

    /** The latest toast says exactly this. */
    protected static void assertToast(String text) {
        assertEquals(text, ShadowToast.getTextOfLatestToast());
    }

    /** Runs the main looper until the latest toast says exactly this. */
    protected void waitForToast(String text) {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }
}
