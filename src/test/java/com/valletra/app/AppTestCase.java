package com.valletra.app;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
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
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null || !expected.getName().equals(intent.getComponent().getClassName())) {
            fail("expected " + expected.getSimpleName() + " to start, got " + intent);
        }
        return launch(expected, intent);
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
}
