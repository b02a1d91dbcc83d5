/*
 * Shows one patent record, fetched through PatentDetailPresent using the "key_id" extra, and lets
 * the user act on it. The presenter's callback getPatentDetail(PatentDetail) stores the record in
 * response, fills the views, sets the monitor label and badge, and then tries a larger image.
 * Clicks open LookOverAllPatentActivity searches, send a purchase lead, or add or cancel
 * monitoring, and each of these needs a login. EventBus registration starts in getLayoutId and
 * ends in onDestroy. Monitoring and login events trigger a fresh fetch, and count events redraw
 * the badge.
 */
package com.valletra.app.activities;

import android.annotation.SuppressLint;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.valletra.app.R;
import com.valletra.app.bean.PatentDetail;
import com.valletra.app.jverification.JVerificationManager;
import com.valletra.app.manager.UserInfoManager;
import com.valletra.app.mvp.present.PatentDetailPresent;
import com.valletra.app.mvp.view.PatentDetailView;
import com.valletra.app.util.ViewUtil;
import com.valletra.app.view.MyBottomSheetDialog;
import com.raldevan.base.app.events.LoginSuccess;
import com.raldevan.base.app.events.MonitorPatentChangeEvent;
import com.raldevan.base.app.events.NumChangeEvent;
import com.raldevan.base.app.image.ImageLoaderPresenter;
import com.raldevan.base.app.listener.OnMultiClickListener;
import com.raldevan.base.app.mvp.MvpActivity;
import com.raldevan.base.app.utils.AppUtil;
import com.raldevan.base.app.utils.BaseUtils;
import com.raldevan.base.app.utils.DensityUtil;
import com.raldevan.base.app.utils.IntentUtil;
import com.raldevan.base.app.utils.SpUtils;
import com.raldevan.base.app.utils.ToastUtil;
import com.raldevan.base.app.utils.UUIDGenerator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class PatentDetailActivity extends MvpActivity<PatentDetailView, PatentDetailPresent> implements
        PatentDetailView, View.OnClickListener {

    private ImageView patent_logo;
    private TextView monitoring_tv, diyidailiren, diyidailiren_lookover,
            dailijigoumingcheng, shenqingri, gonggaori, gonggaohao, shouquangonggaori, fenleihao,
            dizhi, dizhiCurrent, lookOver_famingren, famingren, zhaiyao, sqr_name_lookover, sqr_name,
            lookOver_dailijigoumingcheng, monitorTV, buyTv, monitor_num, mingcheng, anjianzhuangtai, shenqinghao, nianfeiJiaofeiJzr, type;
    private RelativeLayout monitor_layout;
    private NestedScrollView nestedScrollView;
    private ImageView back_top_iv;

    /**
     * Patent id read from the "key_id" extra; it stays null when the intent has no extras, and the
     * request then sends the string "null" because getPatentDetail appends it to "".
     */
    private String id;
    /**
     * Last non-null record from the presenter; until it is set, every click except back only shows
     * a toast.
     */
    private PatentDetail response;
    private BottomSheetDialog bottomSheetDialog;

    @Override
    protected int getLayoutId() {
        // Registering here pairs with the unregister in onDestroy; the three @Subscribe methods
        // below receive events only between those two points.
        EventBus.getDefault().register(this);
        return R.layout.activity_patent_detail;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        findViewById(R.id.iv_back).setOnClickListener(this);
        monitoring_tv = findViewById(R.id.monitoring_tv);
        patent_logo = findViewById(R.id.iv_iocn);
        mingcheng = findViewById(R.id.tv_name);
        type = findViewById(R.id.tv_type);
        anjianzhuangtai = findViewById(R.id.tv_anjianzhuangtai);
        shenqinghao = findViewById(R.id.tv_shenqinghao);
        nianfeiJiaofeiJzr = findViewById(R.id.tv_nianfeiJiaofeiJzr);
        lookOver_famingren = findViewById(R.id.lookover_tv);
        lookOver_famingren.setOnClickListener(this);
        famingren = findViewById(R.id.famingren);
        sqr_name_lookover = findViewById(R.id.sqr_name_lookover);
        sqr_name_lookover.setOnClickListener(this);
        sqr_name = findViewById(R.id.sqr_name);
        diyidailiren_lookover = findViewById(R.id.diyidailiren_lookover);
        diyidailiren_lookover.setOnClickListener(this);
        diyidailiren = findViewById(R.id.diyidailiren);
        dailijigoumingcheng = findViewById(R.id.dailijigoumingcheng);
        lookOver_dailijigoumingcheng = findViewById(R.id.lookover_dailijigoumingcheng);
        lookOver_dailijigoumingcheng.setOnClickListener(this);
        shenqingri = findViewById(R.id.tv_shenqingri);
        gonggaori = findViewById(R.id.tv_gonggaori);
        gonggaohao = findViewById(R.id.tv_gonggaohao);
        shouquangonggaori = findViewById(R.id.tv_shouquangonggaori);
        fenleihao = findViewById(R.id.tv_fenleihao);
        dizhi = findViewById(R.id.tv_dizhi);
        dizhiCurrent = findViewById(R.id.tv_dizhiCurrent);
        zhaiyao = findViewById(R.id.zhaiyao);
        monitorTV = findViewById(R.id.tv_monitoring);
        monitorTV.setOnClickListener(this);
        buyTv = findViewById(R.id.tv_buy);
        buyTv.setOnClickListener(this);
        monitor_num = findViewById(R.id.monitor_num);
        monitor_layout = findViewById(R.id.monitor_layout);
        monitor_layout.setOnClickListener(this);
        nestedScrollView = findViewById(R.id.nest_scroller);
        back_top_iv = findViewById(R.id.back_top_iv);
        back_top_iv.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                // Jumps straight to the top of the scroll view without animating.
                nestedScrollView.scrollTo(0, 0);
            }
        });
        nestedScrollView.setOnScrollChangeListener(new View.OnScrollChangeListener() {
            @Override
            public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // The back-to-top icon shows only once the scroll offset passes 100 dp converted
                // to pixels by DensityUtil, and hides again at or below that offset.
                if (scrollY > DensityUtil.dp2px(PatentDetailActivity.this, 100.0F)) {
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
            // Only this extra is read; any other extras in the bundle are ignored.
            id = bundle.getString("key_id");
        }
    }

    @Override
    public void getNetData() {
        // Same private request that monitorChange and loginSuccess repeat to refresh the page.
        getPatentDetail();
    }

    @Override
    public PatentDetailPresent createPresent() {
        return new PatentDetailPresent();
    }

    @Override
    public void getPatentDetail(PatentDetail response) {
        // A null result is dropped, so the previous record and views stay as they were.
        if (response == null) return;
        this.response = response;
        setData(response);
        // Login here is read from the "is_login" flag in SpUtils, while onClick and setMonitorNum
        // ask UserInfoManager; when logged out, monitoring_tv keeps whatever visibility it already
        // had.
        if (SpUtils.getInstance().getBooleanValue("is_login", false)) {
            // Only a monitor status of exactly "1" gives the cancel label; null or any other value
            // gives the add label, and onClick later reads this label to pick add or cancel.
            if (TextUtils.equals(response.getMonitorStatus(), "1")) {
                monitorTV.setText("取消智能监测");
                monitoring_tv.setVisibility(View.VISIBLE);
            } else {
                monitorTV.setText("加入智能监测");
                monitoring_tv.setVisibility(View.GONE);
            }
        } else {
            monitorTV.setText("加入智能监测");
        }
        setMonitorNum();
        loadBigImage(response.getImgUrl());
    }

    @SuppressLint("SetTextI18n")
    private void setData(PatentDetail data) {
        if (data == null) return;
        mingcheng.setText(AppUtil.isNullString(data.getMingcheng()));
        anjianzhuangtai.setText(AppUtil.isNullString(data.getAnjianzhuangtai()));

        shenqinghao.setText("申  请  号：" + AppUtil.isNullString(data.getShenqinghao()));

        nianfeiJiaofeiJzr.setText("缴费截止日∶" + AppUtil.isNullString(data.getPaymentDeadLine()));
        famingren.setText(AppUtil.isNullString(data.getFamingren()));
        sqr_name.setText(AppUtil.isNullString(data.getSqrName()));
        diyidailiren.setText(AppUtil.isNullString(data.getDiyidailiren()));
        dailijigoumingcheng.setText(AppUtil.isNullString(data.getDailijigoumingcheng()));
        shenqingri.setText("申请日期：" + AppUtil.isNullString(data.getShenqingri()));
        gonggaori.setText("公告日期：" + AppUtil.isNullString(data.getGonggaori()));
        gonggaohao.setText("公  告  号：" + AppUtil.isNullString(data.getAnnouncementNo()));
        shouquangonggaori.setText("授权日期：" + AppUtil.isNullString(data.getShouquangonggaori()));
        fenleihao.setText("IPC分类：" + AppUtil.isNullString(data.getMainClassNum()));
        dizhi.setText(AppUtil.isNullString(data.getAddress()));
        dizhiCurrent.setText(AppUtil.isNullString(data.getDizhiCurrent()));
        zhaiyao.setText(AppUtil.isNullString(data.getZhaiyao()));
        // ViewUtil styles the type view first, then its text is set, so both steps use the same
        // getType value.
        ViewUtil.setPatentType(type, data.getType());
        type.setText(AppUtil.isNullString(data.getType()));
        // Colour is applied from the raw status, and the next line overwrites the text set earlier
        // from the wrapped value, so the unwrapped getter result is what ends up shown.
        ViewUtil.setLawStatusColor(anjianzhuangtai, data.getAnjianzhuangtai());
        anjianzhuangtai.setText(data.getAnjianzhuangtai());

        //设置图片
        ImageLoaderPresenter.getInstance().loadRoundedImageCenterInside(this, data.getImgUrl(),
                R.drawable.bg_patent, patent_logo, BaseUtils.dp2px(3, this));
    }

    /**
     * Badge rule: hidden with empty text when logged out or the count is 0; otherwise the count is
     * shown as is, capped at "99+", so 42 shows "42" and 150 shows "99+".
     */
    private void setMonitorNum() {
        boolean isLogin = UserInfoManager.getInstance().isLogin();
        int num = UserInfoManager.getInstance().getMonitorPatentNum();
        String numText = "";
        if (isLogin) {
            if (num != 0) {
                monitor_num.setVisibility(View.VISIBLE);
                if (num > 99) {
                    numText = "99+";
                } else {
                    numText += num;
                }
            } else {
                monitor_num.setVisibility(View.GONE);
            }
        } else {
            monitor_num.setVisibility(View.GONE);
        }
        // Runs in every branch, which clears any old number when the badge is hidden.
        monitor_num.setText(numText);
    }

    /**
     * Loads a larger image over the 3 dp rounded one that setData just started, using 8 dp
     * corners; an empty url leaves the setData image in place.
     */
    private void loadBigImage(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        int index = url.indexOf("_thumb");
        String newPath = "";
        if (index != -1) {
            // String.replace removes every "_thumb", so ".../a_thumb.jpg" becomes ".../a.jpg";
            // when the url has no "_thumb", newPath stays empty and the else branch reloads the
            // original url.
            newPath = url.replace("_thumb", "");
        }
        // A no-argument Handler is bound to the Looper of the thread calling loadBigImage, which
        // is where the fallback load is posted.
        Handler handler = new Handler();
        if (!TextUtils.isEmpty(newPath)) {
            Glide.with(PatentDetailActivity.this).load(newPath).listener(new RequestListener<Drawable>() {
                @Override
                public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                    // The fallback load of the original url is posted rather than started inside
                    // Glide's failure callback, so it runs after that callback has returned.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            ImageLoaderPresenter.getInstance().loadRoundedImageCenterInside(PatentDetailActivity.this,
                                    url, R.drawable.bg_patent, patent_logo, BaseUtils.dp2px(8, PatentDetailActivity.this));
                        }
                    });
                    // Returning false in both callbacks leaves Glide's normal handling of the
                    // target in place.
                    return false;
                }

                @Override
                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                    return false;
                }
            }).into(patent_logo);
        } else {
            ImageLoaderPresenter.getInstance().loadRoundedImageCenterInside(this, url,
                    R.drawable.bg_patent, patent_logo, BaseUtils.dp2px(8, this));
        }
    }

    @Override
    public void onClick(View v) {
        // Back is handled before the response check so the page can be closed even when no data
        // arrived.
        if (v.getId() == R.id.iv_back) {
            finishActivity(PatentDetailActivity.this);
            return;
        }
        if (response == null) {
            ToastUtil.toastShort("获取数据异常，请关闭页面重试");
            return;
        }
        // Read once and shared by the buy, monitoring and monitor_layout branches; the four search
        // branches do not use it.
        boolean isLogin = UserInfoManager.getInstance().isLogin();
        if (v.getId() == R.id.lookover_tv) {
            if (TextUtils.isEmpty(response.getFamingren())) {
                ToastUtil.toastShort("发明人名称为空");
            } else {
                Bundle bundle = new Bundle();
                // 发明人
                bundle.putString("searchText", response.getFamingren());
                // searchType tells LookOverAllPatentActivity which field searchText holds: 1 here
                // for getFamingren, 0 for getSqrName, 2 for getDiyidailiren and 3 for
                // getDailijigoumingcheng, each sent with the patent id.
                bundle.putInt("searchType", 1);
                bundle.putString("key_id", response.getPatentId());
                IntentUtil.startActivity(PatentDetailActivity.this, LookOverAllPatentActivity.class, bundle);
            }
        } else if (v.getId() == R.id.sqr_name_lookover) {
            if (TextUtils.isEmpty(response.getSqrName())) {
                ToastUtil.toastShort("申请人名称为空");
            } else {
                Bundle bundle = new Bundle();
                bundle.putString("searchText", response.getSqrName());
                bundle.putInt("searchType", 0);
                bundle.putString("key_id", response.getPatentId());
                IntentUtil.startActivity(PatentDetailActivity.this, LookOverAllPatentActivity.class, bundle);
            }
        } else if (v.getId() == R.id.diyidailiren_lookover) {
            if (TextUtils.isEmpty(response.getDiyidailiren())) {
                ToastUtil.toastShort("代理人名称为空");
            } else {
                Bundle bundle = new Bundle();
                bundle.putString("searchText", response.getDiyidailiren());
                bundle.putInt("searchType", 2);
                bundle.putString("key_id", response.getPatentId());
                IntentUtil.startActivity(PatentDetailActivity.this, LookOverAllPatentActivity.class, bundle);
            }
        } else if (v.getId() == R.id.lookover_dailijigoumingcheng) {
            if (TextUtils.isEmpty(response.getDailijigoumingcheng())) {
                ToastUtil.toastShort("代理机构名称为空");
            } else {
                Bundle bundle = new Bundle();
                bundle.putString("searchText", response.getDailijigoumingcheng());
                bundle.putInt("searchType", 3);
                bundle.putString("key_id", response.getPatentId());
                IntentUtil.startActivity(PatentDetailActivity.this, LookOverAllPatentActivity.class, bundle);
            }
        } else if (v.getId() == R.id.tv_buy) {
            if (isLogin) {
                // The lead message embeds the patent name and application number; null getters
                // become the text "null" through string concatenation.
                String message = "示例品牌商标设计APP中查看了专利，专利名:" +
                        response.getMingcheng() +
                        "，申请号:" +
                        response.getShenqinghao() +
                        "，要购买该专利！";
                leavePhone(message);
            } else {
                login();
            }
        } else if (v.getId() == R.id.tv_monitoring) {
            if (isLogin) {
                // The current label text is the monitoring state: the add label adds by
                // getPatentId, anything else asks for confirmation and then cancels by getId; an
                // empty id in either case does nothing, without a message.
                if (TextUtils.equals(monitorTV.getText().toString(), "加入智能监测")) {
                    // 添加
                    if (!TextUtils.isEmpty(response.getPatentId())) {
                        addMonitor(response.getPatentId());
                    }
                } else {
                    // 取消
                    if (!TextUtils.isEmpty(response.getId())) {
                        showDialog(response.getId());
                    }
                }
            } else {
                login();
            }
        } else if (v.getId() == R.id.monitor_layout) {
            if (isLogin) {
                Bundle bundle = new Bundle();
                // Opens MonitorActivity with selectIndex 1.
                bundle.putInt("selectIndex", 1);
                IntentUtil.startActivity(this, MonitorActivity.class, bundle);
            } else {
                login();
            }
        }
    }

    /**
     * Builds the detail request: userId and memberId are sent only when a member id is stored, and
     * a fresh short UUID is added on every call.
     */
    private void getPatentDetail() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("id", id + "");
        String memberId = SpUtils.getInstance().getStringValue("member_id", "");
        if (!TextUtils.isEmpty(memberId)) {
            params.put("userId", memberId);
            params.put("memberId", memberId);
        }
        params.put("uuid", UUIDGenerator.getUUIDShort());

        getPresent().getMonitorPatentDetail(this, params);
    }

    private void login() {
        Bundle bundle = new Bundle();
        // Starts the one-key login with an empty bundle; the LoginSuccess event it may lead to is
        // handled by loginSuccess, which refetches.
        JVerificationManager.getInstance().oneKeyLogin(this, bundle);
    }

    /**
     * Sends a purchase lead: the fixed channel and type codes go as given, the mobile number comes
     * from "member_mobile" and is empty when none is stored, and need carries the message built in
     * onClick.
     */
    private void leavePhone(String need) {
        HashMap<String, String> params = new HashMap<>();
        params.put("Action", "leavePhone");
        params.put("visit_type", "7");
        params.put("mobile", SpUtils.getInstance().getStringValue("member_mobile", ""));
        params.put("info_type", "5.00");
        params.put("need", need);
        params.put("channel", "93");
        params.put("endpoint", "22");

        getPresent().leavePhone(this, params);
    }

    private void addMonitor(String patentId) {
        // The API takes a list of ids under "ptOrTkIds"; this page always sends a one-element list
        // with monitorType "patent".
        List<String> list = new ArrayList<>();
        list.add(patentId);
        HashMap<String, Object> map = new HashMap<>(4);
        map.put("monitorType", "patent");
        map.put("ptOrTkIds", list);
        String memberId = SpUtils.getInstance().getStringValue("member_id", "");
        // Unlike getPatentDetail, both member keys are sent here even when the stored id is empty.
        map.put("userId", memberId);
        map.put("memberId", memberId);
        getPresent().addMonitor(this, map);
    }

    /**
     * monitorId is the record's getId value, not the patent id used by addMonitor, and is reached
     * only through the confirmation dialog in showDialog.
     */
    private void cancelMonitor(String monitorId) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("id", monitorId);
        String memberId = SpUtils.getInstance().getStringValue("member_id", "");
        map.put("userId", memberId);
        map.put("memberId", memberId);
        getPresent().cancelMonitor(this, map);
    }

    @Override
    public void cancelSuccess() {
        monitorTV.setText("加入智能监测");
        monitoring_tv.setVisibility(View.GONE);
        // The local count is decremented without a floor, so a count of 0 becomes -1.
        int num = UserInfoManager.getInstance().getMonitorPatentNum();
        UserInfoManager.getInstance().setMonitorPatentNum(num - 1);
        // 全局接受刷新
        EventBus.getDefault().post(new MonitorPatentChangeEvent(response.getShenqinghao(), 0));
    }

    /**
     * Mirrors cancelSuccess but leaves monitoring_tv untouched; the refetch triggered by the event
     * below updates its visibility.
     */
    @Override
    public void addMonitorSuccess() {
        if (response == null) return;
        monitorTV.setText("取消智能监测");
        int num = UserInfoManager.getInstance().getMonitorPatentNum();
        // Adjusting the stored count here lets setMonitorNum show the new total after the refetch.
        UserInfoManager.getInstance().setMonitorPatentNum(num + 1);
        // 全局接受刷新
        EventBus.getDefault().post(new MonitorPatentChangeEvent(response.getShenqinghao(), 1));
    }

    @Subscribe
    public void monitorChange(MonitorPatentChangeEvent event) {
        if (response == null) return;
        // Only the event's number is trimmed; a stored number with surrounding spaces never
        // matches.
        if (TextUtils.equals(response.getShenqinghao(), event.getApplicationNo().trim())) {
            // 重新请求，刷新状态
            getPatentDetail();
        }
    }

    @Subscribe
    public void monitorNumChange(NumChangeEvent event) {
        setMonitorNum();
    }

    private void showDialog(String monitorId) {
        // The dialog is kept in a field so onDestroy can dismiss it if it is still showing.
        bottomSheetDialog = new MyBottomSheetDialog()
                .show(PatentDetailActivity.this, "确定取消该专利监测服务？", () -> cancelMonitor(monitorId));
    }

    @Subscribe
    public void loginSuccess(LoginSuccess loginSuccess) {
        // 获取状态，刷新状态
        getPatentDetail();
    }

    @Override
    protected void onDestroy() {
        if (bottomSheetDialog != null) {
            bottomSheetDialog.dismiss();
        }
        // Unregistered before super.onDestroy, so events posted afterwards no longer reach this
        // finished activity.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
