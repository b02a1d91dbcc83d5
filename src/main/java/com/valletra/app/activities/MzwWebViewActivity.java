/*
 * Sets up a WebView with JavaScript and DOM storage and loads the given address, and back moves
 * through web history before the screen closes. Only when both type and data are present does it
 * show the detail bar, register with EventBus and wire the collect and leave-phone actions.
 * isCollect is filled by the ifCollect query and updated from addCollection answers, and the
 * collect click reads it to choose the operation. The query runs from getNetData when logged in
 * and again on LoginSuccess. Leaving a phone builds a separate request from the type and the item
 * id.
 */
package com.valletra.app.activities;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.valletra.app.R;
import com.valletra.app.bean.MallDetailBean;
import com.valletra.app.jverification.JVerificationManager;
import com.valletra.app.manager.UserInfoManager;
import com.valletra.app.mvp.present.MallDetailWebViewPresent;
import com.valletra.app.mvp.view.MallDetailWebView;
import com.valletra.app.view.MyBottomSheetDialog;
import com.raldevan.base.app.events.CollectEvent;
import com.raldevan.base.app.events.LoginSuccess;
import com.raldevan.base.app.listener.OnMultiClickListener;
import com.raldevan.base.app.mvp.MvpActivity;
import com.raldevan.base.app.utils.ToastUtil;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Web page: loads url_key under title_key. In mall-detail mode (type_key "Brand"/"Patent" and the
 * MallDetailBean in data_key, from MallDetailJumpUtil) a bottom bar collects the item and leaves
 * the user's phone for it.
 */
public class MzwWebViewActivity extends MvpActivity<MallDetailWebView, MallDetailWebViewPresent> implements MallDetailWebView {

    private WebView webView;
    private String type;
    private MallDetailBean data;
    private View collectView;
    private TextView collectTv;
    /**
     * Whether the item is in the user's collections, as the server last said.
     */
    private boolean isCollect;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_mzw_web_view;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        type = getIntent().getStringExtra("type_key");
        data = (MallDetailBean) getIntent().getSerializableExtra("data_key");

        TextView title = findViewById(R.id.mall_title_tv);
        title.setText(getIntent().getStringExtra("title_key"));
        findViewById(R.id.mall_back_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        webView = findViewById(R.id.mall_web_view);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // With a plain WebViewClient, links open inside this WebView and not in an outside
        // browser.
        webView.setWebViewClient(new WebViewClient());

        View detailBar = findViewById(R.id.mall_detail_bar);
        if (!isMallDetail()) {
            detailBar.setVisibility(View.GONE);
            // In plain mode this returns early, so collectView and collectTv stay null and nothing
            // is registered. showCollect and collectParams may only run in detail mode.
            return;
        }
        detailBar.setVisibility(View.VISIBLE);
        // A login started from 收藏 asks again whether the item is collected.
        EventBus.getDefault().register(this);
        collectView = findViewById(R.id.mall_collect_ll);
        collectTv = findViewById(R.id.mall_collect_tv);
        collectView.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                if (!UserInfoManager.getInstance().isLogin()) {
                    // A guest starts one-key login and nothing is sent. After LoginSuccess the
                    // state is queried again and the user has to tap once more.
                    JVerificationManager.getInstance().oneKeyLogin(MzwWebViewActivity.this, new Bundle());
                    return;
                }
                // One call both ways: operatNo "1" collects, "0" cancels.
                String operatNo = isCollect ? "0" : "1";
                HashMap<String, Object> map = collectParams();
                map.put("operatNo", operatNo);
                getPresent().addCollection(MzwWebViewActivity.this, map, operatNo);
            }
        });
        findViewById(R.id.mall_leave_phone_tv).setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                new MyBottomSheetDialog().contactSellerDialog(MzwWebViewActivity.this, phone -> leavePhone(phone));
            }
        });
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        String url = getIntent().getStringExtra("url_key");
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }
    }

    @Override
    public MallDetailWebViewPresent createPresent() {
        return new MallDetailWebViewPresent();
    }

    @Override
    public void getNetData() {
        // Guests skip the query, so the button keeps its state as laid out.
        if (isMallDetail() && UserInfoManager.getInstance().isLogin()) {
            getPresent().ifCollect(this, collectParams());
        }
    }

    private boolean isMallDetail() {
        // Both are required because collectParams dereferences data and uses type.
        return !TextUtils.isEmpty(type) && data != null;
    }

    /**
     * The item (its id and type) and the user.
     */
    private HashMap<String, Object> collectParams() {
        String memberId = UserInfoManager.getInstance().getMemberId();
        HashMap<String, Object> map = new HashMap<>();
        map.put("userId", memberId);
        map.put("memberId", memberId);
        map.put("collectType", type);
        map.put("collectId", data.getId());
        return map;
    }

    private void leavePhone(String phone) {
        HashMap<String, String> params = new HashMap<>();
        params.put("Action", "leavePhone");
        params.put("visit_type", "7");
        params.put("mobile", phone);
        // Any type other than "Brand", such as "Patent", takes the patent branch for both
        // info_type and the need text. Example: a Brand item with id 12 gives info_type "1.00" and
        // a need text with 商标 and 编号:12.
        boolean isBrand = TextUtils.equals(type, "Brand");
        params.put("info_type", isBrand ? "1.00" : "5.00");
        params.put("need", "示例品牌商标设计APP中查看了商城" + (isBrand ? "商标" : "专利") + "，编号:" + data.getId() + "，要购买！");
        params.put("channel", "93");
        params.put("endpoint", "22");
        getPresent().leavePhone(this, params);
    }

    private void showCollect(boolean collect) {
        isCollect = collect;
        collectView.setSelected(collect);
        collectTv.setText(collect ? "已收藏" : "收藏");
    }

    @Override
    public void ifCollectSuccess(Double collectState) {
        // Only a value of exactly 1 counts as collected. A null or 0 shows 收藏.
        showCollect(collectState != null && collectState == 1);
    }

    @Override
    public void addCollectionSuccess(String operatNo) {
        // The state is taken from the operatNo echoed back from the request, with no new query.
        // "1" shows 已收藏 and selects the button.
        boolean collect = TextUtils.equals(operatNo, "1");
        showCollect(collect);
        ToastUtil.toastShort(collect ? "收藏成功" : "取消收藏成功");
        // Posted after a change in either direction.
        EventBus.getDefault().post(new CollectEvent());
    }

    @Override
    public void addCollectionFailed(String code, String msg) {
        ToastUtil.toastShort(msg);
    }

    /**
     * This only fires in detail mode, since registration happens only there. It reruns the collect
     * query for the user who has just logged in.
     */
    @Subscribe
    public void loginSuccess(LoginSuccess loginSuccess) {
        getNetData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onBackPressed() {
        // Both the title-bar back icon and the system back walk the web history first.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
