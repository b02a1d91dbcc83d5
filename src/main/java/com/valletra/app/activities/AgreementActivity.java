/*
 * Reads three intent extras: the title text, whether to hide the agree bar, and the address that
 * initData loads into the WebView. Back finishes without setting a result, so the caller gets
 * RESULT_CANCELED.
 */
package com.valletra.app.activities;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.valletra.app.R;
import com.raldevan.base.app.base.BaseActivity;
import com.raldevan.base.app.listener.OnMultiClickListener;

/**
 * 用户协议 / 隐私政策: shows url_key under title_key. The agree bar at the bottom is left out when
 * hideBottom is set; agreeing returns RESULT_OK to the caller.
 */
public class AgreementActivity extends BaseActivity {

    private WebView webView;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_agreement;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        TextView title = findViewById(R.id.mall_title_tv);
        title.setText(getIntent().getStringExtra("title_key"));
        findViewById(R.id.mall_back_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        View bottom = findViewById(R.id.mall_agree_bar);
        // The bar shows when the extra is absent.
        bottom.setVisibility(getIntent().getBooleanExtra("hideBottom", false) ? View.GONE : View.VISIBLE);
        findViewById(R.id.mall_agree_tv).setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                setResult(Activity.RESULT_OK);
                finish();
            }
        });

        webView = findViewById(R.id.mall_web_view);
        WebSettings settings = webView.getSettings();
        // JavaScript and DOM storage are switched on so that pages needing scripts and web storage
        // work.
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // another app.
        webView.setWebViewClient(new WebViewClient());
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        webView.loadUrl(getIntent().getStringExtra("url_key"));
    }
}
