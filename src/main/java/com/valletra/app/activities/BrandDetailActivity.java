/*
 * Loads one trademark's detail for the key_id extra through BrandDetailPresent and fills three
 * sub-layouts from it. The loaded BrandDetail in response is shared state: every click except back
 * needs it and a logged-in user, and the monitor button's label decides whether a tap adds or
 * cancels. Add and cancel adjust the locally kept brand count and post MonitorBrandChangeEvent,
 * which this screen's own subscriber answers by reloading the detail. A LoginSuccess event also
 * triggers a reload.
 */
package com.valletra.app.activities;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.valletra.app.R;
import com.valletra.app.bean.BrandDetail;
import com.valletra.app.component.ApplyProgressLayout;
import com.valletra.app.component.BrandBaseDetailLayout;
import com.valletra.app.component.FlowPathLayout;
import com.valletra.app.jverification.JVerificationManager;
import com.valletra.app.manager.UserInfoManager;
import com.valletra.app.mvp.present.BrandDetailPresent;
import com.valletra.app.mvp.view.BrandDetailView;
import com.valletra.app.view.MyBottomSheetDialog;
import com.raldevan.base.app.events.LoginSuccess;
import com.raldevan.base.app.events.MonitorBrandChangeEvent;
import com.raldevan.base.app.listener.OnMultiClickListener;
import com.raldevan.base.app.mvp.MvpActivity;
import com.raldevan.base.app.utils.DensityUtil;
import com.raldevan.base.app.utils.SpUtils;
import com.raldevan.base.app.utils.ToastUtil;
import com.raldevan.base.app.utils.UUIDGenerator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 商标详情: the trademark's progress, detail rows and procedure flow, with monitoring and a
 * consult lead. Started with "key_id", the trademark id.
 */
public class BrandDetailActivity extends MvpActivity<BrandDetailView, BrandDetailPresent> implements
        BrandDetailView, View.OnClickListener {

    private ApplyProgressLayout applyProgressLayout;
    private BrandBaseDetailLayout brandBaseDetailLayout;
    private FlowPathLayout flowPathLayout;
    private TextView monitorTV;
    private NestedScrollView nestedScrollView;
    private ImageView back_top_iv;

    private String id;
    /**
     * The last detail received; it stays null until the first load succeeds, and while it is null
     * every action button stops at a toast.
     */
    private BrandDetail response;
    /**
     * Kept so that onDestroy can dismiss a confirm sheet that is still showing.
     */
    private BottomSheetDialog bottomSheetDialog;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_brand_detail;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Registered in initView and unregistered in onDestroy, so events reach this screen for
        // its whole lifetime.
        EventBus.getDefault().register(this);
        findViewById(R.id.iv_back).setOnClickListener(this);
        applyProgressLayout = findViewById(R.id.apply_progress_layout);
        brandBaseDetailLayout = findViewById(R.id.brand_base_detail_layout);
        flowPathLayout = findViewById(R.id.flow_path_layout);
        monitorTV = findViewById(R.id.tv_monitoring);
        monitorTV.setOnClickListener(this);
        findViewById(R.id.tv_consult).setOnClickListener(this);
        nestedScrollView = findViewById(R.id.nest_scroller);
        back_top_iv = findViewById(R.id.back_top_iv);
        back_top_iv.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                nestedScrollView.scrollTo(0, 0);
            }
        });
        nestedScrollView.setOnScrollChangeListener(new View.OnScrollChangeListener() {
            @Override
            public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // The back-to-top button shows only after scrolling past 100dp, converted to
                // pixels for the device.
                if (scrollY > DensityUtil.dp2px(BrandDetailActivity.this, 100.0F)) {
                    back_top_iv.setVisibility(View.VISIBLE);
                } else {
                    back_top_iv.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            id = bundle.getString("key_id");
        }
    }

    @Override
    public void getNetData() {
        getBrandDetail();
    }

    @Override
    public BrandDetailPresent createPresent() {
        return new BrandDetailPresent();
    }

    private void getBrandDetail() {
        HashMap<String, Object> params = new HashMap<>();
        // Appending an empty string makes a String of id; a null id is sent as the four letters
        // null.
        params.put("id", id + "");
        // Member ids are added only when one is stored, so a logged-out user still gets the
        // detail.
        String memberId = SpUtils.getInstance().getStringValue("member_id", "");
        if (!TextUtils.isEmpty(memberId)) {
            params.put("userId", memberId);
            params.put("memberId", memberId);
        }
        // Each request carries a fresh 8-character id.
        params.put("uuid", UUIDGenerator.getUUIDShort());
        getPresent().getMonitorBrandDetail(this, params);
    }

    @Override
    public void getBrandDetail(BrandDetail brandDetail) {
        // A null result leaves both the page and response unchanged.
        if (brandDetail == null) return;
        this.response = brandDetail;
        applyProgressLayout.setData(brandDetail.getApplyProgress());
        brandBaseDetailLayout.setData(brandDetail);
        flowPathLayout.setData(brandDetail.getFlowList());
        // The cancel label needs both a login and monitorStatus "1"; in every other case the add
        // label shows.
        if (UserInfoManager.getInstance().isLogin() && TextUtils.equals(brandDetail.getMonitorStatus(), "1")) {
            monitorTV.setText("取消智能监测");
        } else {
            monitorTV.setText("加入智能监测");
        }
    }

    @Override
    public void onClick(View v) {
        // Back is handled first, so it works before the detail loads and without a login.
        if (v.getId() == R.id.iv_back) {
            finishActivity(BrandDetailActivity.this);
            return;
        }
        if (response == null) {
            ToastUtil.toastShort("获取数据异常，请关闭页面重试");
            return;
        }
        if (!UserInfoManager.getInstance().isLogin()) {
            // A logged-out user is sent to one-tap login; the LoginSuccess event that follows
            // reloads the detail here.
            JVerificationManager.getInstance().oneKeyLogin(this, new Bundle());
            return;
        }
        if (v.getId() == R.id.tv_monitoring) {
            // The label tells which action the button does, as on the patent detail.
            if (TextUtils.equals(monitorTV.getText().toString(), "加入智能监测")) {
                // Adding sends the trademark id, not the monitor record id.
                addMonitor(response.getTrademarkId());
            } else if (!TextUtils.isEmpty(response.getId())) {
                // Cancelling uses the monitor record id, after the user confirms.
                bottomSheetDialog = new MyBottomSheetDialog()
                        .show(BrandDetailActivity.this, "确定取消该商标监测服务？", () -> cancelMonitor(response.getId()));
            }
        } else if (v.getId() == R.id.tv_consult) {
            // The consult request carries the stored mobile and a need text built from the
            // trademark name and registration number.
            leavePhone("示例品牌商标设计APP中查看了商标，商标名:" + response.getTrademarkName()
                    + "，注册号:" + response.getRegistrationNum() + "，需要咨询该商标！");
        }
    }

    private void addMonitor(String tid) {
        List<String> list = new ArrayList<>();
        list.add(tid);
        // Capacity 4 matches the four entries put below.
        HashMap<String, Object> map = new HashMap<>(4);
        map.put("monitorType", "trademark");
        map.put("ptOrTkIds", list);
        String memberId = SpUtils.getInstance().getStringValue("member_id", "");
        map.put("userId", memberId);
        map.put("memberId", memberId);
        getPresent().addMonitor(this, map);
    }

    private void cancelMonitor(String monitorId) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("id", monitorId);
        String memberId = SpUtils.getInstance().getStringValue("member_id", "");
        map.put("userId", memberId);
        map.put("memberId", memberId);
        getPresent().cancelMonitor(this, map);
    }

    private void leavePhone(String need) {
        HashMap<String, String> params = new HashMap<>();
        params.put("Action", "leavePhone");
        // visit_type, info_type, channel and endpoint are fixed codes sent with every lead from
        // this screen.
        params.put("visit_type", "7");
        params.put("mobile", SpUtils.getInstance().getStringValue("member_mobile", ""));
        params.put("info_type", "1.00");
        params.put("need", need);
        params.put("channel", "93");
        params.put("endpoint", "22");
        getPresent().leavePhone(this, params);
    }

    @Override
    public void addMonitorSuccess() {
        // The label flips at once; the event posted below then reaches brandChange, which reloads
        // the detail.
        monitorTV.setText("取消智能监测");
        UserInfoManager.getInstance().setMonitorBrandNum(UserInfoManager.getInstance().getMonitorBrandNum() + 1);
        // The 1 in the event marks an add and the 0 in cancelSuccess a cancel; the registration
        // number identifies the trademark to subscribers.
        EventBus.getDefault().post(new MonitorBrandChangeEvent(response.getRegistrationNum(), 1));
    }

    @Override
    public void cancelSuccess() {
        monitorTV.setText("加入智能监测");
        // Mirrors addMonitorSuccess: the label goes back to add, the count drops by one and the
        // event carries 0.
        UserInfoManager.getInstance().setMonitorBrandNum(UserInfoManager.getInstance().getMonitorBrandNum() - 1);
        EventBus.getDefault().post(new MonitorBrandChangeEvent(response.getRegistrationNum(), 0));
    }

    /**
     * A change to this trademark (here or elsewhere) reloads the detail, which also brings the
     * monitor record id needed to cancel.
     */
    @Subscribe
    public void brandChange(MonitorBrandChangeEvent event) {
        // Events for other trademarks, or events that arrive before the first load, are ignored.
        if (response != null && TextUtils.equals(response.getRegistrationNum(), event.getRegNum())) {
            getBrandDetail();
        }
    }

    @Subscribe
    public void loginSuccess(LoginSuccess loginSuccess) {
        // Reloads so that the new login's member ids and monitor state apply.
        getBrandDetail();
    }

    @Override
    protected void onDestroy() {
        // Dismissing the sheet before teardown keeps it from outliving the activity's window.
        if (bottomSheetDialog != null) {
            bottomSheetDialog.dismiss();
        }
        // Unregistering stops brandChange and loginSuccess from calling into a destroyed activity.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
