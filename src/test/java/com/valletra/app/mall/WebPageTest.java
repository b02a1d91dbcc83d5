/*
 * Checks that the web view screens load the URL they are given under a matching title. One is
 * opened from ServiceJumpUtil.jump and one from the agreement link inside a mall sheet. loadedUrl
 * reads the URL the shadowed WebView last loaded, so the checks compare what was actually loaded.
 * The detail bar and the agreement bar must stay hidden on these pages.
 */
package com.valletra.app.mall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valletra.app.R;
import com.valletra.app.activities.AgreementActivity;
import com.valletra.app.activities.MallActivity;
import com.valletra.app.activities.MzwWebViewActivity;
import com.valletra.app.fragments.MallBrandFragment;
import com.valletra.app.util.ServiceJumpUtil;

import org.junit.Test;

/** W1: the web pages load their URL under their title; the sheets' agreement links open them. */
public class WebPageTest extends MallTestCase {

    /**
     * The cast fails the test if mall_web_view is not a WebView.
     */
    private static String loadedUrl(android.app.Activity activity) {
        return shadowOf((WebView) activity.findViewById(R.id.mall_web_view)).getLastLoadedUrl();
    }

    @Test
    public void w1_servicePageAndAgreementLink() {
        MallActivity mall = launch(MallActivity.class, new Intent().putExtra("selectIndex", 0));
        // Jump code 1 must open the web view titled 商标注册服务, the same title that ServicesTest
        // expects from the register cell.
        ServiceJumpUtil.jump(mall, 1);
        MzwWebViewActivity service = follow(mall, MzwWebViewActivity.class);
        assertEquals("商标注册服务", text(service.getWindow().getDecorView(), R.id.mall_title_tv));
        assertEquals(service.getIntent().getStringExtra("url_key"), loadedUrl(service));
        assertFalse(service.findViewById(R.id.mall_detail_bar).isShown());

        RecyclerView list = list(page(mall, MallBrandFragment.class).getView(), R.id.mall_recycler);
        settle(() -> list.getAdapter().getItemCount() > 1);
        row(list, 0).findViewById(R.id.tv_left_lx).performClick();
        TextView tips = sheet().findViewById(R.id.tips);
        ((Spanned) tips.getText()).getSpans(0, tips.length(), ClickableSpan.class)[0].onClick(tips);
        // The first clickable span in the sheet's tips text has just been clicked by hand. The
        // intent it started for a result is launched by the test, giving the 用户协议 page and its
        // policy URL.
        Intent started = shadowOf(mall).getNextStartedActivityForResult().intent;
        AgreementActivity agreement = launch(AgreementActivity.class, started);
        assertEquals("用户协议", text(agreement.getWindow().getDecorView(), R.id.mall_title_tv));
        assertEquals("https://app.example/index.html#/UserPolicy", loadedUrl(agreement));
        assertFalse(agreement.findViewById(R.id.mall_agree_bar).isShown());
    }
}
