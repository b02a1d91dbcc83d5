/*
 * Walks the logo-design wizard from the main screen's middle tab. Step one takes the brand name
 * and its pinyin, step two a single industry and step three one or more keywords. Each step passes
 * its choices to the next as intent extras until the list screen shows the generated SVG logos.
 * Further tests cover the list's paging, refreshing and retrying, the detail screen's colours,
 * share and lead, and the regenerate screen, which sends new choices to the list already on the
 * stack. Private helpers open each step, find rows among a RecyclerView's attached children, and
 * read the list adapter's data. Screens that fetch data are waited on before being tapped.
 */
package com.valletra.app.logo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.PictureDrawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.Bundle;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.valletra.app.AppTestCase;
import com.valletra.app.MainActivity;
import com.valletra.app.R;
import com.valletra.app.activities.AccountLoginActivity;
import com.valletra.app.activities.LogoDesignDetailActivity;
import com.valletra.app.activities.LogoDesignListActivity;
import com.valletra.app.activities.LogoDesignOneActivity;
import com.valletra.app.activities.LogoDesignResetActivity;
import com.valletra.app.activities.LogoDesignThreeActivity;
import com.valletra.app.activities.LogoDesignTwoActivity;
import com.valletra.app.bean.LogoInfo;
import com.valletra.app.view.BottomShareDialog;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The logo-design wizard (jobs L1-L5), from the middle tab of the main screen against the stand-in
 * server: name, industry, keywords, the generated list, the detail with its share, and regenerate.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LogoDesignTest extends AppTestCase {

    /**
     * The ARGB colour that marks a finished step on the wizard's progress bar.
     */
    private static final int BLUE = 0xFF5E52FF;

    // L1
    @Test
    public void stepOneFillsThePinyinAndGoesToIndustries() {
        // The wizard's progress bar is visible from step one.
        LogoDesignOneActivity one = openWizard();
        assertEquals(View.VISIBLE, one.findViewById(R.id.logo_design_progress_layout).getVisibility());
        ((EditText) one.findViewById(R.id.edit_name)).setText("星禾ab");
        // Typing fills the pinyin field in upper case, with Latin letters kept and separated by a
        // space: the brand name with ab yields "XINGHE AB".
        assertEquals("XINGHE AB", text(one.findViewById(R.id.edit_name_py)));

        one.findViewById(R.id.next_tv).performClick();
        // Peeking leaves the intent queued, so follow on the next line can still open the screen.
        Bundle extras = shadowOf(one).peekNextStartedActivity().getExtras();
        assertEquals("星禾ab", extras.getString("brand_name_key"));
        assertEquals("XINGHE AB", extras.getString("brand_name_py_key"));
        follow(one, LogoDesignTwoActivity.class);
    }

    @Test
    public void stepOneHoldsTheNameRules() {
        LogoDesignOneActivity one = openWizard();
        EditText name = one.findViewById(R.id.edit_name);
        View next = one.findViewById(R.id.next_tv);

        next.performClick();
        assertToast("请输入品牌名称");
        // An empty name sets an animation on the field as well as showing the toast.
        assertNotNull(name.getAnimation());

        name.setText("一二三四五六七");
        next.performClick();
        // Seven Chinese characters are over the limit of six, and nothing is started.
        assertToast("最多输入最多6个汉字");
        assertNull(shadowOf(one).getNextStartedActivity());

        name.setText("星禾品牌abcde"); // 4 x 2 + 5 = 13
        next.performClick();
        assertToast("最多12个字母（含汉字字母、数字、空格、符号）");
        assertNull(shadowOf(one).getNextStartedActivity());

        name.setText("星禾品牌abcd"); // 12
        next.performClick();
        // Exactly 12 units passes.
        follow(one, LogoDesignTwoActivity.class);

        // Six characters pass the length rules, but an emptied pinyin field is refused. The
        // earlier follow already took the last started intent, so the null check concerns this tap
        // alone.
        name.setText("一二三四五六");
        ((EditText) one.findViewById(R.id.edit_name_py)).setText("");
        next.performClick();
        assertToast("请输入品牌标语或副标题（选填）");
        assertNull(shadowOf(one).getNextStartedActivity());
    }

    // L2
    @Test
    public void industryThenKeywordsLeadToTheList() {
        LogoDesignTwoActivity two = openIndustries();
        View firstLine = two.findViewById(R.id.progressLayout).findViewById(R.id.one_right_line);
        // Reaching step two colours the line after step one.
        assertEquals(BLUE, ((ColorDrawable) firstLine.getBackground()).getColor());
        RecyclerView industries = two.findViewById(R.id.hy_name_rv);
        tapRow(industries, "教育培训");
        // Industries are single choice: tapping a second row moves the selection off the first.
        tapRow(industries, "科技互联网");
        assertTrue(row(industries, "科技互联网").findViewById(R.id.tv_text).isSelected());
        assertTrue(!row(industries, "教育培训").findViewById(R.id.tv_text).isSelected());
        two.findViewById(R.id.tv_next).performClick();

        LogoDesignThreeActivity three = follow(two, LogoDesignThreeActivity.class);
        // step 3 colours the line between steps 2 and 3
        View line = three.findViewById(R.id.progressLayout).findViewById(R.id.two_right_line);
        assertEquals(BLUE, ((ColorDrawable) line.getBackground()).getColor());
        RecyclerView keywords = three.findViewById(R.id.hy_name_rv);
        tapRow(keywords, "软件");
        tapRow(keywords, "游戏");
        tapRow(keywords, "云服务");
        // Keywords toggle, so the second tap on the same row removes it. Only the first two picks
        // remain, giving business codes 201 and 204.
        tapRow(keywords, "云服务");
        // The keyword list keeps its six rows while selections change.
        assertEquals(6, keywords.getAdapter().getItemCount());
        three.findViewById(R.id.tv_next).performClick();

        Bundle extras = shadowOf(three).peekNextStartedActivity().getExtras();
        // The industry code is from the last industry tapped, and the brand name is the one
        // openIndustries typed.
        assertEquals("2", extras.getString("key_industryCode"));
        assertEquals("201,204", extras.getString("key_businessCode"));
        assertEquals("星禾", extras.getString("brand_name_key"));
        follow(three, LogoDesignListActivity.class);
    }

    @Test
    public void stepsTwoAndThreeRefuseAnEmptyChoice() {
        LogoDesignTwoActivity two = openIndustries();
        // The rows are waited for first, so the tap on next comes after the industries have loaded
        // and nothing is selected.
        waitFor(() -> two.<RecyclerView>findViewById(R.id.hy_name_rv).getChildCount() > 0);
        two.findViewById(R.id.tv_next).performClick();
        assertToast("请选择一个行业分类");
        assertNull(shadowOf(two).getNextStartedActivity());

        tapRow(two.findViewById(R.id.hy_name_rv), "服装服饰");
        two.findViewById(R.id.tv_next).performClick();
        LogoDesignThreeActivity three = follow(two, LogoDesignThreeActivity.class);
        tapRow(three.findViewById(R.id.hy_name_rv), "童装");
        // Selecting and then unselecting the only keyword leaves none, which step three refuses.
        tapRow(three.findViewById(R.id.hy_name_rv), "童装");
        three.findViewById(R.id.tv_next).performClick();
        assertToast("请选择至少一个主营产品关键词");
        assertNull(shadowOf(three).getNextStartedActivity());
    }

    // L3
    @Test
    public void theListShowsTheGeneratedSvgLogosAndTheirActions() {
        LogoDesignListActivity list = openList("餐饮美食", "咖啡,茶饮");
        RecyclerView rv = list.findViewById(R.id.recycler_view);
        // The first page holds 20 logos, and the first template URL ends with its SVG file name.
        assertEquals(20, data(rv).size());
        assertTrue(data(rv).get(0).getTemplateUrl().split(",")[0].endsWith("/svg/t01_c0.svg"));
        View first = rv.getChildAt(0);
        assertEquals("星禾", text(first.findViewById(R.id.tv_text)));
        assertEquals("XINGHE", text(first.findViewById(R.id.tv_namepy)));
        // the SVG template goes through Glide's SVG decoder and SvgDrawableTranscoder
        ImageView image = first.findViewById(R.id.image);
        // Glide loads the SVG asynchronously, so the test waits until the drawable is a
        // PictureDrawable with a real width.
        waitFor(() -> image.getDrawable() instanceof PictureDrawable);
        assertTrue(image.getDrawable().getIntrinsicWidth() > 0);

        first.findViewById(R.id.change_font_color_tv).performClick();
        // Row zero is read again from the RecyclerView rather than through first, since the tap
        // may rebind the row.
        waitFor(() -> rv.getChildAt(0).findViewById(R.id.tv_text) != null);
        // The change_font_color_tv button sets the row's customFont to 1 and gives its name a
        // non-default typeface. change_font_tv then moves the row's index to 1 and the image is
        // reloaded.
        assertEquals(1, data(rv).get(0).getCustomFont());
        assertNotEquals(Typeface.DEFAULT, ((TextView) rv.getChildAt(0).findViewById(R.id.tv_text)).getTypeface());
        rv.getChildAt(0).findViewById(R.id.change_font_tv).performClick();
        assertEquals(1, data(rv).get(0).getIndex());
        ImageView recoloured = rv.getChildAt(0).findViewById(R.id.image);
        waitFor(() -> recoloured.getDrawable() instanceof PictureDrawable);

        // logged out, leaving a phone asks for login first
        rv.getChildAt(0).findViewById(R.id.btn_leacing_phone).performClick();
        assertEquals(AccountLoginActivity.class.getName(),
                shadowOf(list).getNextStartedActivity().getComponent().getClassName());
        // After logging in, the same button files a lead with the member's number and a fixed text
        // naming the brand.
        login("13800000001");
        rv.getChildAt(0).findViewById(R.id.btn_leacing_phone).performClick();
        waitFor(() -> server.store().leads().size() == 1);
        Map<String, Object> lead = server.store().leads().get(0);
        assertEquals("13800000001", lead.get("mobile"));
        assertEquals("星禾LOGO商标设计APP留电，用户需要品牌LOGO设计业务", lead.get("need"));
        waitForToast("信息已提交，稍后专业顾问会与您取得联系~");

        rv.getChildAt(0).findViewById(R.id.iv_detail).performClick();
        LogoDesignDetailActivity detail = follow(list, LogoDesignDetailActivity.class);
        // The detail screen opens on the brand that was chosen in the wizard.
        assertEquals("星禾", text(detail.findViewById(R.id.name_tv)));
    }

    @Test
    public void theListPagesTwentyAtATimeAndRefreshes() {
        LogoDesignListActivity list = openList("餐饮美食", "咖啡");
        RecyclerView rv = list.findViewById(R.id.recycler_view);
        assertEquals(20, data(rv).size());
        rv.scrollToPosition(19);
        // Scrolling to the last row loads the next page: 20 plus 4 gives 24 rows.
        settle(() -> data(rv).size() == 24);
        // Changing customFont marks the old row object. After the refresh, 20 rows with customFont
        // back at 0 show that the data was replaced, not kept.
        data(rv).get(0).setCustomFont(3);
        list.<SmartRefreshLayout>findViewById(R.id.smartRefreshLayout).autoRefresh();
        settle(() -> data(rv).size() == 20 && data(rv).get(0).getCustomFont() == 0);
    }

    @Test
    public void theListAsksAgainForAFailedPageOrRefresh() throws Exception {
        LogoDesignListActivity list = openList("餐饮美食", "咖啡");
        RecyclerView rv = list.findViewById(R.id.recycler_view);
        offline();
        rv.scrollToPosition(19);
        // An offline page load shows the load-more failure view, and tapping it once online loads
        // the 4 missing rows.
        settle(() -> loadMoreShows(rv, R.id.load_fail_view));
        online();
        tapLoadMore(rv);
        settle(() -> data(rv).size() == 24);

        // a failed refresh ends its spinner and keeps the rows; asking again goes on after them
        offline();
        SmartRefreshLayout refresh = list.findViewById(R.id.smartRefreshLayout);
        refresh.autoRefresh();
        settle(() -> refresh.getState() == RefreshState.None && loadMoreShows(rv, R.id.load_fail_view));
        online();
        tapLoadMore(rv);
        // The retry after the failed refresh reaches the end view, with the same 24 rows and no
        // duplicates.
        settle(() -> loadMoreShows(rv, R.id.load_end_view));
        assertEquals(24, data(rv).size());
    }

    // L4
    @Test
    public void theDetailSharesTheLogoAndGetsTheBrand() {
        LogoDesignDetailActivity detail = openDetail();
        // The detail shows a fixed price of 199 yuan.
        assertEquals("￥199", text(detail.findViewById(R.id.price_tv)));
        // The main image and two name-card images are each checked for an SVG drawable, allowing
        // for Glide's cross-fade.
        for (int id : new int[]{R.id.image, R.id.name_card_img_1, R.id.name_card_img_5}) {
            ImageView card = detail.findViewById(id);
            waitFor(() -> isSvg(card));
        }

        detail.findViewById(R.id.dark_img).performClick();
        // Dark mode gives a black panel with white text; bright mode makes the text black again.
        assertEquals(0xFF000000, ((ColorDrawable) detail.findViewById(R.id.panel_layout).getBackground()).getColor());
        assertEquals(0xFFFFFFFF, ((TextView) detail.findViewById(R.id.name_tv)).getCurrentTextColor());
        detail.findViewById(R.id.bright_img).performClick();
        assertEquals(0xFF000000, ((TextView) detail.findViewById(R.id.name_tv)).getCurrentTextColor());
        View picker = detail.findViewById(R.id.color_picker_view);
        // The touch lands at the picker's centre; MotionEvent.obtain takes downTime, eventTime,
        // action, x, y and metaState.
        float x = picker.getWidth() / 2f;
        float y = picker.getHeight() / 2f;
        picker.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        picker.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
        // the middle of red, yellow, green, cyan, blue, magenta, red
        assertEquals(0xFF00FFFF, ((ColorDrawable) detail.findViewById(R.id.panel_layout).getBackground()).getColor());
        assertEquals(0xFFFFFFFF, ((TextView) detail.findViewById(R.id.name_tv)).getCurrentTextColor());

        detail.findViewById(R.id.tv_screenshot).performClick();
        // The share sheet is held in a static field on BottomShareDialog. It shows once the
        // screenshot has been uploaded, which is the first file with the upload prefix.
        waitFor(() -> BottomShareDialog.mBottomSheetDialog != null && BottomShareDialog.mBottomSheetDialog.isShowing());
        assertEquals(1, uploads().size());
        String shared = uploads().get(0);
        assertTrue(shared.endsWith(".jpg"));
        BottomShareDialog.mBottomSheetDialog.findViewById(R.id.rgwxhy).performClick();
        // Choosing a target closes the sheet before WeChat is called.
        assertTrue(!BottomShareDialog.mBottomSheetDialog.isShowing());
        // the WeChat SDK hands the page to WeChat's entry screen as a chat message
        waitFor(() -> shadowOf(detail).peekNextStartedActivity() != null);
        Intent wx = shadowOf(detail).getNextStartedActivity();
        assertEquals("com.tencent.mm.plugin.base.stub.WXEntryActivity", wx.getComponent().getClassName());
        // The shared web page's URL carries the uploaded screenshot's address from the test
        // server.
        assertEquals("https://design.example/index.html#/BrandDesignShare?imgUrl=" + server.url() + "/files/"
                + shared, wx.getStringExtra("_wxwebpageobject_webpageUrl"));
        // Scene 0 is WeChat's chat scene; the second share, to rgwxpyq, uses scene 1, the
        // timeline.
        assertEquals(0, wx.getIntExtra("_wxapi_sendmessagetowx_req_scene", -1));
        // a second share reuses the thumbnail that Glide keeps
        detail.findViewById(R.id.tv_screenshot).performClick();
        waitFor(() -> uploads().size() == 2 && BottomShareDialog.mBottomSheetDialog.isShowing());
        BottomShareDialog.mBottomSheetDialog.findViewById(R.id.rgwxpyq).performClick();
        waitFor(() -> shadowOf(detail).peekNextStartedActivity() != null);
        assertEquals(1, shadowOf(detail).getNextStartedActivity().getIntExtra("_wxapi_sendmessagetowx_req_scene", -1));

        // "get brand" needs an account, then leaves a lead carrying the uploaded image
        detail.findViewById(R.id.btn_get_brand).performClick();
        assertEquals(AccountLoginActivity.class.getName(),
                shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
        login("13800000001");
        detail.findViewById(R.id.btn_get_brand).performClick();
        waitFor(() -> server.store().leads().size() == 1);
        // Two share uploads plus one upload for the lead give 3 files. The lead's file is a fresh
        // one, not the first screenshot.
        assertEquals(3, uploads().size());
        Map<String, Object> lead = server.store().leads().get(0);
        assertEquals("13800000001", lead.get("mobile"));
        String need = String.valueOf(lead.get("need"));
        assertTrue(need.startsWith(server.url() + "/files/"));
        String file = need.substring(need.lastIndexOf('/') + 1);
        assertTrue(uploads().contains(file) && !file.equals(shared));
        waitForToast("信息已提交，稍后专业顾问会与您取得联系~");
    }

    // L5
    @Test
    public void regenerateEditsTheChoicesAndReloadsTheList() {
        // The list starts from the food industry with two keywords, and the regenerate screen is
        // filled with those choices.
        LogoDesignListActivity list = openList("餐饮美食", "咖啡,茶饮");
        list.findViewById(R.id.reset_logo_tv).performClick();
        LogoDesignResetActivity reset = follow(list, LogoDesignResetActivity.class);
        TextView industry = reset.findViewById(R.id.industry_tv);
        TextView keywords = reset.findViewById(R.id.bussiness_tv);
        waitFor(() -> "咖啡,茶饮".equals(text(keywords)));
        assertEquals("餐饮美食", text(industry));
        assertEquals("星禾", text(reset.findViewById(R.id.edit_name)));

        EditText name = reset.findViewById(R.id.edit_name);
        name.setText("");
        reset.findViewById(R.id.tv_next).performClick();
        // An empty name is refused here as in step one, with the same animation.
        assertToast("请输入品牌名称");
        assertNotNull(name.getAnimation());
        name.setText("青禾");
        industry.performClick();
        // The industry sheet labels its rows with tv_desc, while the keyword sheet uses tv_text.
        tapSheetRow("教育培训", R.id.tv_desc);
        // keywords of the old industry are dropped: next refuses until new ones are picked
        waitFor(() -> "教育培训".equals(text(industry)) && text(keywords).isEmpty());
        reset.findViewById(R.id.tv_next).performClick();
        assertToast("请选择至少一个主营产品关键词");

        Dialog industrySheet = ShadowDialog.getLatestDialog();
        // the sheet opens once the new industry's keywords have come
        waitFor(() -> {
            // Each poll taps keywords again. Until the new industry's keywords arrive no new sheet
            // opens, so the latest dialog is still the industry sheet, compared by identity.
            keywords.performClick();
            return ShadowDialog.getLatestDialog() != industrySheet;
        });
        tapSheetRow("在线教育", R.id.tv_text);
        assertEquals("在线教育", text(keywords));
        reset.findViewById(R.id.tv_next).performClick();
        Intent again = shadowOf(reset).getNextStartedActivity();
        // The new choices go out as industry code 3 and business code 305, and the reset screen
        // finishes.
        assertEquals("3", again.getStringExtra("key_industryCode"));
        assertEquals("305", again.getStringExtra("key_businessCode"));
        assertTrue(reset.isFinishing());

        // LogoDesignListActivity is singleTask: the list on the stack gets the new intent
        InstrumentationRegistry.getInstrumentation().callActivityOnNewIntent(list, again);
        // The list shows its loading overlay again, and the same 3 s is idled as in openList.
        assertEquals(View.VISIBLE, list.findViewById(R.id.loading_layout).getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        RecyclerView rv = list.findViewById(R.id.recycler_view);
        waitFor(() -> list.findViewById(R.id.loading_layout).getVisibility() == View.GONE
                && data(rv).get(0).getTemplateUrl().contains("/svg/t04_c0.svg"));
        waitFor(() -> rv.getChildAt(0) != null && "青禾".equals(text(rv.getChildAt(0).findViewById(R.id.tv_text))));
    }

    // ------------------------------------------------------------------ helpers

    private LogoDesignOneActivity openWizard() {
        // The viewThree tab opens step one of the wizard.
        MainActivity main = launch(MainActivity.class);
        main.findViewById(R.id.viewThree).performClick();
        return follow(main, LogoDesignOneActivity.class);
    }

    private LogoDesignTwoActivity openIndustries() {
        // Fills a valid two-character name so that step one lets the test through.
        LogoDesignOneActivity one = openWizard();
        ((EditText) one.findViewById(R.id.edit_name)).setText("星禾");
        one.findViewById(R.id.next_tv).performClick();
        return follow(one, LogoDesignTwoActivity.class);
    }

    private LogoDesignListActivity openList(String industry, String keywords) {
        LogoDesignTwoActivity two = openIndustries();
        tapRow(two.findViewById(R.id.hy_name_rv), industry);
        two.findViewById(R.id.tv_next).performClick();
        LogoDesignThreeActivity three = follow(two, LogoDesignThreeActivity.class);
        // Keywords are given as one comma-separated string, and each one is tapped in turn.
        for (String keyword : keywords.split(",")) {
            tapRow(three.findViewById(R.id.hy_name_rv), keyword);
        }
        three.findViewById(R.id.tv_next).performClick();
        LogoDesignListActivity list = follow(three, LogoDesignListActivity.class);
        // the overlay waits for the 2.5 s progress and the first page
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // Both the overlay and at least one attached row are waited for, so callers can use
        // getChildAt(0) right away.
        waitFor(() -> list.findViewById(R.id.loading_layout).getVisibility() == View.GONE);
        RecyclerView rv = list.findViewById(R.id.recycler_view);
        waitFor(() -> rv.getChildCount() > 0);
        return list;
    }

    private LogoDesignDetailActivity openDetail() {
        LogoDesignListActivity list = openList("餐饮美食", "咖啡,茶饮");
        RecyclerView rv = list.findViewById(R.id.recycler_view);
        // Opens the detail of the first logo on the list.
        rv.getChildAt(0).findViewById(R.id.iv_detail).performClick();
        return follow(list, LogoDesignDetailActivity.class);
    }

    /** Taps the row of rv whose text is the given one, once the server's rows show. */
    private void tapRow(RecyclerView rv, String text) {
        // The row is found again after the wait, because the waited-for view is not kept. Idling
        // the main looper then runs what the click posted.
        waitFor(() -> row(rv, text, R.id.tv_text) != null);
        row(rv, text, R.id.tv_text).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private View row(RecyclerView rv, String text) {
        return row(rv, text, R.id.tv_text);
    }

    private View row(RecyclerView rv, String text, int labelId) {
        // Only attached children are searched, so a row scrolled out of view is not found. The
        // first child whose label matches wins, and the method returns null when none matches or
        // the child has no such label.
        for (int i = 0; i < rv.getChildCount(); i++) {
            TextView label = rv.getChildAt(i).findViewById(labelId);
            if (label != null && text.equals(label.getText().toString())) {
                return rv.getChildAt(i);
            }
        }
        return null;
    }

    /** Picks a row in the bottom sheet the reset screen opened, then its sure button. */
    private void tapSheetRow(String text, int labelId) {
        // The looper is idled first so the sheet opened by the last tap is the latest dialog.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog sheet = ShadowDialog.getLatestDialog();
        RecyclerView rv = sheet.findViewById(R.id.recyclerview);
        waitFor(() -> row(rv, text, labelId) != null);
        row(rv, text, labelId).performClick();
        sheet.findViewById(R.id.tv_sure).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The files the detail uploaded (the server also keeps its banner images there). */
    private List<String> uploads() {
        List<String> files = new ArrayList<>();
        for (String name : server.store().uploads.keySet()) {
            // Only names with this prefix are kept, which leaves out the server's banner images;
            // the order follows the map's key set.
            if (name.startsWith("valletra-")) {
                files.add(name);
            }
        }
        return files;
    }

    /** The view shows an SVG: a PictureDrawable, or one Glide's cross-fade is bringing in. */
    private static boolean isSvg(ImageView view) {
        Drawable drawable = view.getDrawable();
        if (drawable instanceof TransitionDrawable) {
            // During the cross-fade, layer 1 of the TransitionDrawable is the incoming image.
            drawable = ((TransitionDrawable) drawable).getDrawable(1);
        }
        return drawable instanceof PictureDrawable;
    }

    @SuppressWarnings("unchecked")
    private List<LogoInfo> data(RecyclerView rv) {
        // Unchecked cast: it assumes the list's adapter is a BaseQuickAdapter of LogoInfo and
        // returns its backing data list.
        return ((BaseQuickAdapter<LogoInfo, ?>) rv.getAdapter()).getData();
    }

    private static String text(View view) {
        // Throws a ClassCastException if the view is not a TextView.
        return ((TextView) view).getText().toString();
    }
}
