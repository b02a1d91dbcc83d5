/*
 * Boots the app under Robolectric the way the launcher would, on a 360×720 dp xhdpi screen with
 * native graphics, then reports and captures the first screen. The shared StandInServer is
 * obtained first. The activity to start comes from the package manager's launch intent rather than
 * a fixed class. The main looper is pumped until the home list's adapter holds data, plus a fixed
 * extra spell, before tab labels, row summaries and visible texts are printed. Finally the decor
 * view, and any dialog showing on top, is drawn into a bitmap and written out as a PNG.
 */
package com.valletra.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valletra.app.adapters.HomeRecommendAdapter;
import com.valletra.app.bean.DesignInfo;
import com.valletra.app.bean.HomeRecommendItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import standin.server.StandInServer;

/**
 * The start: runs the stand-in server in this process, launches the app as Android does (the
 * manifest's application, then its launcher activity), waits for the home tab to fill, prints what
 * the first screen shows and saves it as target/app-start.png. Not part of the default test run:
 * {@code mvn test -Dtest=AppStart}.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h720dp-xhdpi")
public class AppStart {

    @Test
    public void start() throws Exception {
        StandInServer server = StandInServer.shared();
        Application app = RuntimeEnvironment.getApplication();
        // Prints the server address next to the api.server property, so a mismatch between them
        // shows in the log.
        System.out.println("stand-in server: " + server.url() + " (api.server=" + System.getProperty("api.server") + ")");
        System.out.println("application: " + app.getClass().getName());

        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The launch intent names the manifest's launcher activity, whose class is loaded by name.
        // If no launcher is declared, launch is null and the test fails here.
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        // setup() takes the activity through create, start and resume and makes it visible.
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        System.out.println("launcher activity: " + launcher.getName());

        RecyclerView list = activity.findViewById(R.id.recyclerView);
        HomeRecommendAdapter adapter = (HomeRecommendAdapter) list.getAdapter();
        // Waits up to 15 s of wall time, because the home data arrives on other threads. Each
        // round idles the main looper and sleeps 50 ms; on timeout the test goes on with an empty
        // list.
        long end = System.currentTimeMillis() + 15000;
        while (adapter.getData().isEmpty() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        // Let the images arrive and the list lay out.
        for (int i = 0; i < 20; i++) {
            // Twenty rounds of 50 ms add about one second of wall time after the data arrives.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }

        int[] tabs = {R.id.tv_tab_one, R.id.tv_tab_two, R.id.tv_tab_three, R.id.tv_tab_four, R.id.tv_tab_five};
        StringBuilder labels = new StringBuilder();
        for (int id : tabs) {
            TextView tab = activity.findViewById(id);
            labels.append(tab.getText()).append(tab.isSelected() ? " [selected]" : "").append("   ");
        }
        System.out.println("tabs: " + labels.toString().trim());
        ViewGroup hot = activity.findViewById(R.id.hot_content_layout);
        System.out.println("hot designs: " + hot.getChildCount() + " rows");
        System.out.println("recommended rows: " + adapter.getData().size());
        // Describes at most three rows; a shorter list prints all of its rows.
        for (int i = 0; i < Math.min(3, adapter.getData().size()); i++) {
            HomeRecommendItem row = adapter.getData().get(i);
            System.out.println("  row " + (i + 1) + ": " + describe(row.getLeft()) + "  |  " + describe(row.getRight()));
        }
        List<String> texts = new ArrayList<>();
        collectTexts(activity.getWindow().getDecorView(), texts);
        System.out.println("on screen: " + String.join(" · ", texts));

        View screen = activity.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size. At xhdpi, 2 px per dp, a full-screen
        // window of 360×720 dp gives 720×1440 px.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        screen.draw(canvas);
        // getLatestDialog returns the most recently created dialog, which can be null or already
        // dismissed, hence both checks.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            View window = dialog.getWindow().getDecorView();
            List<String> dialogTexts = new ArrayList<>();
            collectTexts(window, dialogTexts);
            System.out.println("dialog over it: " + String.join(" · ", dialogTexts).replace('\n', ' '));
            // 0x99000000 is black at alpha 153 of 255, about 60%, which dims the screen under the
            // dialog.
            canvas.drawColor(0x99000000);
            // Centres the dialog on the screen; for example, a 720 px screen and a 600 px-wide
            // window shift it by 60 px.
            canvas.translate((screen.getWidth() - window.getWidth()) / 2f, (screen.getHeight() - window.getHeight()) / 2f);
            window.draw(canvas);
        }
        File png = new File("target/app-start.png");
        // Creates target when it is missing; getParentFile is not null because the path has a
        // directory part.
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality argument of 100 does not change the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen saved: " + png.getAbsolutePath() + " (" + bitmap.getWidth() + "x" + bitmap.getHeight() + ")");
    }

    private static String describe(DesignInfo design) {
        if (design == null) {
            return "(empty)";
        }
        String url = design.getImgUrl() == null ? "" : design.getImgUrl();
        // Keeps the text after the last slash, so "a/b/c.jpg" gives "c.jpg". A URL with no slash
        // stays whole, and a null URL becomes empty.
        return url.substring(url.lastIndexOf('/') + 1) + " (" + design.getBusinessCode() + "/" + design.getIndustryCode() + ")";
    }

    /** The texts of the shown TextViews that lie on the screen. */
    private static void collectTexts(View view, List<String> texts) {
        // A view that is not shown, fully transparent or clipped off screen is skipped together
        // with its whole subtree.
        if (!view.isShown() || view.getAlpha() == 0 || !view.getGlobalVisibleRect(new Rect())) {
            return;
        }
        // Buttons and EditTexts are TextViews, so their text is collected too.
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            // Whitespace-only texts are dropped, and kept texts are trimmed.
            if (text != null && text.toString().trim().length() > 0) {
                texts.add(text.toString().trim());
            }
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectTexts(group.getChildAt(i), texts);
            }
        }
    }
}
