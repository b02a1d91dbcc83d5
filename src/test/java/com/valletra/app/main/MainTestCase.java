package com.valletra.app.main;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonParser;
import com.valletra.app.AppTestCase;
import com.valletra.app.MainActivity;
import com.valletra.app.bean.UserInfo;
import com.valletra.app.manager.UserInfoManager;

import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

/** Helpers shared by the main-shell tests: a stored login, the tab bar, time passing. */
abstract class MainTestCase extends AppTestCase {

    /** Logs the data set's member in as the login screens do (UserInfoManager.saveUsInfo). */
    protected void login(String mobile) {
        String json = new Gson().toJson(server.store().memberByMobile(mobile));
        UserInfoManager.getInstance().saveUsInfo(new Gson().fromJson(json, UserInfo.class));
    }

    /** Launches the app's start screen and taps a tab. */
    protected MainActivity openTab(int tabViewId) {
        MainActivity activity = launch(MainActivity.class);
        activity.findViewById(tabViewId).performClick();
        pass(100);
        return activity;
    }

    /** Lets ms of app time pass (animations, the 1 s guard of OnMultiClickListener). */
    protected void pass(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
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
