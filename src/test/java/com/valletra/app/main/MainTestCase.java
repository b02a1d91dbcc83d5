package com.valletra.app.main;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;

import com.google.gson.JsonParser;
import com.valletra.app.AppTestCase;
import com.valletra.app.MainActivity;

import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/** Helpers shared by the main-shell tests: the tab bar, dialogs, started screens, another client's requests. */
abstract class MainTestCase extends AppTestCase {

    /** Launches the app's start screen and taps a tab. */
    protected MainActivity openTab(int tabViewId) {
        MainActivity activity = launch(MainActivity.class);
        activity.findViewById(tabViewId).performClick();
        pass(100);
        return activity;
    }

    protected Dialog latestDialog() {
        return ShadowDialog.getLatestDialog();
    }

    protected Intent nextStarted(android.app.Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    /** A JSON request to the stand-in server from another client (e.g. another screen's change). */
    protected void postJson(String path, String json) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(System.getProperty("api.server") + path).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json");
        try (OutputStream out = c.getOutputStream()) {
            out.write(json.getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = c.getInputStream()) {
            String reply = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            assertEquals(reply, "200", new JsonParser().parse(reply).getAsJsonObject().get("code").getAsString());
        }
    }
}
