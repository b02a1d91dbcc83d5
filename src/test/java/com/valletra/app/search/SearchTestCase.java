package com.valletra.app.search;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.valletra.app.AppTestCase;
import com.valletra.app.bean.UserInfo;
import com.valletra.app.manager.UserInfoManager;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Map;
import java.util.function.BooleanSupplier;

/** Helpers for the search, brand, patent and class screens' tests. */
abstract class SearchTestCase extends AppTestCase {

    /** Member 10001 of the stand-in's users, logged in as AccountLoginActivity leaves it. */
    protected static void loggedIn() {
        UserInfoManager.getInstance().saveUsInfo(new Gson().fromJson(
                "{\"member_id\":\"10001\",\"member_mobile\":\"13800000001\",\"member_name\":\"张三\"}", UserInfo.class));
    }

    /** Whether member 10001 monitors this trademark tid or patent id on the server. */
    protected boolean monitored(String type, String id) {
        for (Map<String, Object> monitor : server.store().monitors("10001")) {
            if (type.equals(monitor.get("type")) && id.equals(monitor.get("targetId"))) {
                return true;
            }
        }
        return false;
    }

    /** Like waitFor, but lets the clock run too (refresh animations and delayed posts). */
    protected void settle(BooleanSupplier condition) {
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return condition.getAsBoolean();
        });
    }

    /** Waits out OnMultiClickListener's one-second guard. */
    protected static void pause() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    protected static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    protected static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    /** The row's view at this adapter position, scrolled into place. */
    protected static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The view showing exactly this text under root, or null. */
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

    protected static void tapSheet(int id) {
        ShadowDialog.getLatestDialog().findViewById(id).performClick();
    }

    protected static void assertToast(String text) {
        assertEquals(text, ShadowToast.getTextOfLatestToast());
    }
}
