/*
 * Shows the member's profile header and the counters for monitoring, collections and messages, and
 * routes taps to related screens. The fragment registers with EventBus in getLayoutId and
 * unregisters in onDestroy. onResume and the login, logout, profile-edit, collection and count
 * events trigger setData for the header, myHomePageNum for the counters, or both. myHomePageNum
 * asks MyPresent for the counts. getMyNum writes them to UserInfoManager and the text views, then
 * posts a NumChangeEvent. Taps that need an account send logged-out users to the one-key login
 * flow instead.
 */
package com.valletra.app.fragments;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.airbnb.lottie.R;
import com.bumptech.glide.Glide;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.valletra.app.activities.CollectionActivity;
import com.valletra.app.activities.LogoDesignOneActivity;
import com.valletra.app.activities.MessageCenterActivity;
import com.valletra.app.activities.MonitorActivity;
import com.valletra.app.activities.SettingActivity;
import com.valletra.app.activities.UserInfoEditActivity;
import com.valletra.app.bean.MyNumBean;
import com.valletra.app.bean.UserInfo;
import com.valletra.app.jverification.JVerificationManager;
import com.valletra.app.manager.UserInfoManager;
import com.valletra.app.mvp.present.MyPresent;
import com.valletra.app.mvp.view.MyView;
import com.valletra.app.view.MyBottomSheetDialog;
import com.raldevan.base.app.events.CollectEvent;
import com.raldevan.base.app.events.EditUserInfoEvent;
import com.raldevan.base.app.events.GetHomeNumEvent;
import com.raldevan.base.app.events.LoginOut;
import com.raldevan.base.app.events.LoginSuccess;
import com.raldevan.base.app.events.NumChangeEvent;
import com.raldevan.base.app.image.CropCircleTransformation;
import com.raldevan.base.app.mvp.MvpFragment;
import com.raldevan.base.app.statusbar.StatusBarUtil;
import com.raldevan.base.app.utils.AppUtil;
import com.raldevan.base.app.utils.IntentUtil;
import com.raldevan.base.app.utils.PhoneUtils;
import com.raldevan.base.app.utils.ToastUtil;
import com.raldevan.base.app.utils.UUIDGenerator;

import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 我的
 */
public class MyFragment extends MvpFragment<MyView, MyPresent> implements MyView, View.OnClickListener {

    public static MyFragment newInstance() {
        return new MyFragment();
    }

    /**
     * 用户昵称
     */
    TextView nick_name;
    /**
     * 联系电话
     */
    TextView phone;

    /**
     * Counter views filled by getMyNum and blanked on logout. The patent view shows the trademark
     * and patent counts added together.
     */
    private TextView patent, collection, message;
    private ImageView avatar, my_edit;

    @Override
    protected int getLayoutId() {
        // Each call registers this instance with the bus; onDestroy removes it.
        EventBus.getDefault().register(this);
        return 2131427456;
    }

    @Override
    protected void initView(View rootView) {
        View toolBar = rootView.findViewById(2131231552);
        // The spacer is as tall as the status bar. The RelativeLayout params imply a
        // RelativeLayout parent.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, StatusBarUtil.getStatusBarHeight(getActivity()));
        toolBar.setLayoutParams(params);

        // 我的监测
        patent = rootView.findViewById(2131231344);
        // The row container and its count text both lead to the same target, so onClick handles
        // both ids in one case.
        rootView.findViewById(2131231353).setOnClickListener(this);
        patent.setOnClickListener(this);
        // 消息中心
        message = rootView.findViewById(R.id.message);
        rootView.findViewById(2131231216).setOnClickListener(this);
        message.setOnClickListener(this);
        // 我的收藏
        collection = rootView.findViewById(2131230950);
        rootView.findViewById(2131230954).setOnClickListener(this);
        collection.setOnClickListener(this);
        // 用户名及手机号
        phone = rootView.findViewById(2131231373);
        nick_name = rootView.findViewById(2131231297);
        avatar = rootView.findViewById(2131230853);
        // The avatar and the edit icon share one case in onClick, and both open profile editing
        // when the user is logged in.
        avatar.setOnClickListener(this);
        my_edit = rootView.findViewById(2131231269);
        my_edit.setOnClickListener(this);

        rootView.findViewById(2131231430).setOnClickListener(this);
        // 客服电话
        rootView.findViewById(2131231153).setOnClickListener(this);
        rootView.findViewById(2131231502).setOnClickListener(this);
        rootView.findViewById(2131231675).setOnClickListener(this);

    }

    @Override
    public MyPresent createPresent() {
        return new MyPresent();
    }

    @Subscribe
    public void loginSuccess(LoginSuccess loginSuccess){
        // Refreshes the counters and the header together right after a login event.
        myHomePageNum();
        setData();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Counts are requested on every resume, so changes made on other screens show on return.
        // While logged out, myHomePageNum returns without a request.
        myHomePageNum();
    }

    @Subscribe
    public void loginOutSuccess(LoginOut event){
        // setData shows the guest header once the login state is cleared. The counters are blanked
        // separately, because myHomePageNum sends no request without a member id, so getMyNum
        // cannot reset them.
        setData();
        patent.setText("");
        collection.setText("");
        message.setText("");
    }

    @Subscribe
    public void editInfo(EditUserInfoEvent event){
        setData();
    }

    @Subscribe
    public void collectChange(CollectEvent event){
        myHomePageNum();
    }

    @Subscribe
    public void getHomeNum(GetHomeNumEvent event){
        myHomePageNum();
    }

    @Override
    public void getNetData() {
        // Only the header is loaded here; counts come from onResume and the events.
        setData();
    }

    private void setData() {
        // Both branches set the phone, name, avatar and edit icon, so switching login state leaves
        // nothing behind from the previous state.
        if (UserInfoManager.getInstance().isLogin()) {
            UserInfo userInfo = UserInfoManager.getInstance().getUserInfo();
            phone.setText(AppUtil.isNullString(PhoneUtils.blurPhone(userInfo.getMember_mobile())));
            nick_name.setText("HI! " + AppUtil.isNullString(userInfo.getMember_name()));
            Glide.with(getActivity()).load(userInfo.getMember_avatar())
                    .placeholder(2131165681)
                    .transform(new CropCircleTransformation(getActivity()))
                    .into(avatar);
            my_edit.setVisibility(View.VISIBLE);
        } else {
            nick_name.setText("HI,欢迎来到示例品牌设计！");
            phone.setText("");
            avatar.setImageResource(2131165681);
            my_edit.setVisibility(View.GONE);
        }
    }

    public void myHomePageNum() {
        String memberId = UserInfoManager.getInstance().getMemberId();
        // Without a member id there is no account to query, so no request is made and the counters
        // keep their current text.
        if (TextUtils.isEmpty(memberId)) {
            return;
        }
        HashMap<String, Object> map = new HashMap<>();
        // The same member id is sent under both keys, together with a fresh short UUID for each
        // request.
        map.put("userId", memberId);
        map.put("memberId", memberId);
        map.put("uuid", UUIDGenerator.getUUIDShort());
        // getMyNum is the MyView callback that receives the resulting counts.
        getPresent().myHomePageNum(getActivity(),map);
    }

    @Override
    public void getMyNum(List<MyNumBean> list) {
        // A null list leaves the views and the stored counts untouched and posts no
        // NumChangeEvent.
        if(list == null){
            return;
        }
        for (MyNumBean myNumBean : list) {
            // The trademark count is only stored, not shown; it is read back when the patent entry
            // adds both counts.
            if (TextUtils.equals(myNumBean.getDesc(), "trademark")) {
                try {
                    String count = myNumBean.getCount();
                    if (TextUtils.isEmpty(count)) {
                        // An empty count is stored as 0. A non-numeric count makes parseInt throw;
                        // the catch logs it and the previously stored value is kept.
                        UserInfoManager.getInstance().setMonitorBrandNum(0);
                    } else {
                        UserInfoManager.getInstance().setMonitorBrandNum(Integer.parseInt(count));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (TextUtils.equals(myNumBean.getDesc(), "patent")) {
                // The raw text is set first, so a parse failure below still leaves the server's
                // value on screen.
                patent.setText(myNumBean.getCount());
                try {
                    String count = myNumBean.getCount();
                    if (TextUtils.isEmpty(count)) {
                        UserInfoManager.getInstance().setMonitorPatentNum(0);
                    } else {
                        UserInfoManager.getInstance().setMonitorPatentNum(Integer.parseInt(count));
                    }
                    // The sum uses whatever brand count is stored at this moment, so list order
                    // matters. With trademark "3" before patent "2" the label shows 5, but if
                    // patent comes first the sum uses the brand count from the previous response.
                    int brandNum = UserInfoManager.getInstance().getMonitorBrandNum();
                    int patentNum = UserInfoManager.getInstance().getMonitorPatentNum();
                    patent.setText(""+(brandNum+patentNum));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (TextUtils.equals(myNumBean.getDesc(), "collection")) {
                // Shown as given and also stored as an int, with the same empty-string and
                // parse-failure handling as above.
                collection.setText(myNumBean.getCount());
                try {
                    String count = myNumBean.getCount();
                    if (TextUtils.isEmpty(count)) {
                        UserInfoManager.getInstance().setCollectionNum(0);
                    } else {
                        UserInfoManager.getInstance().setCollectionNum(Integer.parseInt(count));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (TextUtils.equals(myNumBean.getDesc(), "message")) {
                // The message count is shown as given and not stored.
                message.setText(myNumBean.getCount());
            }
        }
        // Posted after every non-null list, even one with no matching entries.
        EventBus.getDefault().post(new NumChangeEvent());
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View v) {
        // Login state is read once per tap. Every login call below receives this empty bundle.
        boolean isLogin = UserInfoManager.getInstance().isLogin();
        Bundle bundle = new Bundle();
        switch (v.getId()) {
            case 2131231216:
            case R.id.message:
                // The message, monitoring and collection entries open their screen when logged in,
                // and otherwise start the one-key login flow with this fragment as host.
                if (isLogin)
                    IntentUtil.startActivity(getActivity(), MessageCenterActivity.class);
                else
                    JVerificationManager.getInstance().oneKeyLoginFragment(getActivity(), MyFragment.this, bundle);
                break;
            case 2131231353:
            case 2131231344:
                if (isLogin)
                    IntentUtil.startActivity(getActivity(), MonitorActivity.class);
                else
                    JVerificationManager.getInstance().oneKeyLoginFragment(getActivity(), MyFragment.this, bundle);
                break;
            case 2131230954:
            case 2131230950:
                if (isLogin)
                    IntentUtil.startActivity(getActivity(), CollectionActivity.class);
                else
                    JVerificationManager.getInstance().oneKeyLoginFragment(getActivity(), MyFragment.this, bundle);
                break;
            // Logo design and settings open without any login check.
            case 2131231430:
                IntentUtil.startActivity(getActivity(), LogoDesignOneActivity.class);
                break;
            case 2131231501:
            case 2131231502:
                IntentUtil.startActivity(getActivity(), SettingActivity.class);
                break;
            case 2131230853:
            case 2131231269:
                // The early return has the same effect as break: the editor opens only for a
                // logged-in user.
                if (!isLogin) {
                    JVerificationManager.getInstance().oneKeyLoginFragment(getActivity(), MyFragment.this, bundle);
                    return;
                }
                IntentUtil.startActivity(getActivity(), UserInfoEditActivity.class);
                break;
            case 2131231675:
                if (!isLogin) {
                    JVerificationManager.getInstance().oneKeyLoginFragment(getActivity(), MyFragment.this, bundle);
                    return;
                }
                break;
            case 2131231152:
            case 2131231153:
                // The call permission is requested first. Only after it is granted does the dialog
                // open, and the chosen number is then dialed directly with ACTION_CALL, which
                // requires that permission.
                XXPermissions.with(MyFragment.this)
                        .permission(Manifest.permission.CALL_PHONE)
                        .request(new OnPermissionCallback() {
                            @Override
                            public void onGranted(List<String> permissions, boolean all) {
                                new MyBottomSheetDialog().showKefu(getActivity(), new MyBottomSheetDialog.OnSexBack() {
                                    @Override
                                    public void onSex(String phoneNumber) {
                                        Intent intent = new Intent(Intent.ACTION_CALL);
                                        intent.setData(Uri.parse("tel:" + phoneNumber));
                                        startActivity(intent);
                                    }
                                });
                            }

                            @Override
                            public void onDenied(List<String> permissions, boolean never) {
                                // On denial no dialog is shown; the toast asks the user to enable
                                // the permission in the app settings.
                                ToastUtil.toastShort("拨打电话权限被禁止，请去应用设置打开权限");
                            }
                        });
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the registration in getLayoutId, so the bus stops delivering events to this
        // fragment after it is destroyed.
        EventBus.getDefault().unregister(this);
    }

}
