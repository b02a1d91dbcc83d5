/*
 * Builds and shows the app's bottom-sheet dialogs: confirmations, phone-number request forms,
 * choice pickers, and industry or keyword selectors. Each public method creates a
 * FixBottomSheetDialog on the given Activity and inflates its own layout as content. It then wires
 * click handlers, hooks the sheet's BottomSheetBehavior, shows the dialog, and returns it so the
 * caller can dismiss it later. Results go back through small callback interfaces declared here.
 * Phone forms prefill the stored number from UserInfoManager and only report a number that
 * PhoneUtils.isMobile accepts.
 */
package com.valletra.app.view;

import android.app.Activity;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.valletra.app.R;
import com.valletra.app.activities.AgreementActivity;
import com.valletra.app.adapters.IndustryAdapter;
import com.valletra.app.adapters.LogoDesignTagsAdapter;
import com.valletra.app.bean.IndustryBusinessInfo;
import com.valletra.app.manager.UserInfoManager;
import com.raldevan.base.app.listener.OnMultiClickListener;
import com.raldevan.base.app.utils.BaseUtils;
import com.raldevan.base.app.utils.IntentUtil;
import com.raldevan.base.app.utils.MyLog;
import com.raldevan.base.app.utils.PhoneUtils;
import com.raldevan.base.app.utils.ToastUtil;

import java.util.List;

/**
 * Stateless factory with no fields. Every dialog's state lives in local views and final locals
 * captured by its listeners, so one instance can build any number of dialogs and calls never
 * affect each other.
 */
public class MyBottomSheetDialog {


    /**
     * Confirm sheet with the caller's tips text. tv_submit dismisses and then calls onSure();
     * iv_cancel or a swipe only dismisses. callBack must be non-null, because the submit handler
     * calls it without a check.
     */
    public BottomSheetDialog show(Activity activity, String tips, OnSureCallBack callBack) {
        final BottomSheetDialog mBottomSheetDialog = new FixBottomSheetDialog(activity);
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_cancel_order_view, null, false);
        TextView tvTips = view.findViewById(R.id.tv_tips);
        tvTips.setText(tips);
        // The design_bottom_sheet lookup further down comes after this call, once
        // BottomSheetDialog has wrapped the inflated content in that container; keep this order
        // when editing.
        mBottomSheetDialog.setContentView(view);
        view.findViewById(R.id.tv_submit).setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                // The sheet is already closing when onSure runs, so the callback can open another
                // screen or dialog.
                mBottomSheetDialog.dismiss();
                callBack.onSure();
            }
        });
        view.findViewById(R.id.iv_cancel).setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                mBottomSheetDialog.dismiss();
            }
        });
        // Gets the behaviour of the sheet container through the AppCompat delegate; the callback
        // below is attached to it.
        final BottomSheetBehavior<View> bottomSheetBehavior = BottomSheetBehavior.from(mBottomSheetDialog.getDelegate().findViewById(R.id.design_bottom_sheet));
        // setBottomSheetCallback replaces any callback set earlier on this behaviour, so this
        // handler is what turns a swipe-away into closing the dialog.
        bottomSheetBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
                // On STATE_HIDDEN, the whole dialog is dismissed. The state is then reset to
                // STATE_COLLAPSED so the returned dialog, if shown again, opens its sheet instead
                // of staying hidden.
                if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                    if (mBottomSheetDialog != null) {
                        mBottomSheetDialog.dismiss();
                    }
                    bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                }
            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {
            }
        });
        // Shown only after all listeners and the behaviour callback are in place.
        mBottomSheetDialog.show();
        return mBottomSheetDialog;
    }

    /**
     * Confirm-only result used by show and showCancelAccount; it carries no data.
     */
    public interface OnSureCallBack {
        void onSure();
    }

    /**
     * Consult form with a phone field, a submit button and a hotline entry. Submit reports the
     * typed number through onSure only when PhoneUtils.isMobile accepts it. tv_hot always
     * dismisses and, when a callback exists, passes a fixed hotline string to hotCall. With a null
     * callBack, submit does nothing and the sheet stays open.
     */
    public BottomSheetDialog showConsult(Activity activity, OnCallBack callBack) {
        final BottomSheetDialog mBottomSheetDialog = new FixBottomSheetDialog(activity);
        View view = LayoutInflater.from(activity).inflate(R.layout.bottom_consult_view, null, false);
        EditText et = view.findViewById(R.id.et);
        mBottomSheetDialog.setContentView(view);
        // Prefills the stored phone and puts the cursor after its last character; an 11-character
        // number gives setSelection(11). A null or empty phone leaves the field blank, since
        // TextUtils.isEmpty covers both.
        String phone = UserInfoManager.getInstance().getPhone();
        if (!TextUtils.isEmpty(phone)) {
            et.setText(phone);
            et.setSelection(phone.length());
        }
        view.findViewById(R.id.tv_submit).setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                if (callBack != null) {
                    String enteredPhone = et.getText().toString();
                    // A rejected number shows a short toast and returns before dismiss, so the
                    // user can correct the field in place.
                    if (!PhoneUtils.isMobile(enteredPhone)) {
                        ToastUtil.toastShort("请输入正确的手机号");
                        return;
                    }
                    mBottomSheetDialog.dismiss();
                    callBack.onSure(enteredPhone);
                }
            }
        });

        // Uses a plain click listener, unlike submit's OnMultiClickListener, and dismisses even
        // when callBack is null.
        view.findViewById(R.id.tv_hot).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mBottomSheetDialog.dismiss();
                if (callBack!=null){
                    callBack.hotCall("400-000-0000");
                }

            }
        });
        final BottomSheetBehavior<View> bottomSheetBehavior = BottomSheetBehavior.from(mBottomSheetDialog.getDelegate().findViewById(R.id.design_bottom_sheet));
        bottomSheetBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
                if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                    if (mBottomSheetDialog != null) {
                        mBottomSheetDialog.dismiss();
                    }
                    bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                }
            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {
            }
        });
        mBottomSheetDialog.show();
        return mBottomSheetDialog;
    }

    /**
     * Two results from showConsult: onSure gets the validated typed number, and hotCall gets the
     * fixed hotline string.
     */
    public interface OnCallBack {
        void onSure(String phone);

        void hotCall(String phone);
    }


    /**
     * Choice between two codes: "1" (the man row, shown by cb1) and "2" (the woman row, shown by
     * cb2). The current value preselects its image; any other value, null included, starts with
     * neither selected. The choice is held only in the ImageViews' selected state.
     */
    public BottomSheetDialog showSex(Activity activity, String sex, OnSexBack callBack) {
        final BottomSheetDialog mBottomSheetDialog = new FixBottomSheetDialog(activity);
        View view = LayoutInflater.from(activity).inflate(R.layout.bottom_sex_view, null, false);
        LinearLayout man = view.findViewById(R.id.man);
        LinearLayout woman = view.findViewById(R.id.woman);
        ImageView cb1 = view.findViewById(R.id.cb1);
        ImageView cb2 = view.findViewById(R.id.cb2);
        // TextUtils.equals is null-safe, so a null sex falls through to the else branch instead of
        // throwing.
        if (TextUtils.equals(sex, "1")) {
            cb1.setSelected(true);
        } else if (TextUtils.equals(sex, "2")) {
            cb2.setSelected(true);
        } else {
            cb1.setSelected(false);
            cb2.setSelected(false);
        }
        mBottomSheetDialog.setContentView(view);
        // The two rows behave like radio buttons. Tapping one selects its image and clears the
        // other, so after any tap exactly one is selected.
        man.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                cb1.setSelected(true);
                cb2.setSelected(false);
            }
        });
        woman.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cb1.setSelected(false);
                cb2.setSelected(true);
            }
        });
        view.findViewById(R.id.iv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mBottomSheetDialog.dismiss();
            }
        });

        // Reports "1" or "2" from whichever image is selected. If neither is selected, no callback
        // runs but the sheet still dismisses. Here dismiss comes after the callback.
        view.findViewById(R.id.tv_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callBack != null) {
                    if (cb1.isSelected()) {
                        callBack.onSex("1");
                    } else if (cb2.isSelected()) {
                        callBack.onSex("2");
                    }
                }
                mBottomSheetDialog.dismiss();
            }
        });
        final BottomSheetBehavior<View> bottomSheetBehavior = BottomSheetBehavior.from(mBottomSheetDialog.getDelegate().findViewById(R.id.design_bottom_sheet));
        bottomSheetBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
                if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                    if (mBottomSheetDialog != null) {
                        mBottomSheetDialog.dismiss();
                    }
                    bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                }
            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {
            }
        });
        mBottomSheetDialog.show();
        return mBottomSheetDialog;
    }

    /**
     * Single string result. showSex passes the code "1" or "2", and showKefu reuses this interface
     * to pass the hotline string.
     */
    public interface OnSexBack {
        void onSex(String sex);
    }

    /**
     * Three-way chooser with fixed result codes: 1 for the pz row, 2 for the xc row, and 0 for
     * iv_cancel. Each button dismisses before calling back. Closing by swipe reports nothing, so a
     * caller cannot count on receiving 0 for every close.
     */
    public BottomSheetDialog showChose(Activity activity, OnSelectBack callBack) {
        final BottomSheetDialog mBottomSheetDialog = new FixBottomSheetDialog(activity);
        View view = LayoutInflater.from(activity).inflate(R.layout.select_photo, null, false);
        mBottomSheetDialog.setContentView(view);
        view.findViewById(R.id.pz).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mBottomSheetDialog.dismiss();
                if (callBack != null) {
                    callBack.onSelect(1);
                }
            }
        });

        view.findViewById(R.id.xc).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mBottomSheetDialog.dismiss();
                if (callBack != null) {
                    callBack.onSelect(2);
                }
            }
        });

        view.findViewById(R.id.iv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mBottomSheetDialog.dismiss();
                // Cancel also reports, with code 0, unlike the cancel buttons of the other dialogs
                // here.
                if (callBack != null) {
                    callBack.onSelect(0);
                }
            }
        });
        final BottomSheetBehavior<View> bottomSheetBehavior = BottomSheetBehavior.from(mBottomSheetDialog.getDelegate().findViewById(R.id.design_bottom_sheet));
        bottomSheetBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
                if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                    if (mBottomSheetDialog != null) {
                        mBottomSheetDialog.dismiss();
                    }
                    bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                }
            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {
            }
        });
        mBottomSheetDialog.show();
        return mBottomSheetDialog;
    }

    /**
     * code is 0, 1 or 2, as sent by showChose.
     */
    public interface OnSelectBack {
        void onSelect(int code);
    }

    /**
     * Service sheet: telKf dismisses and, when a callback exists, hands a fixed hotline string to
     * onSex; iv_cancel and swipe only dismiss.
     */
    public BottomSheetDialog showKefu(Activity activity, OnSexBack callBack) {
        final BottomSheetDialog mBottomSheetDialog = new FixBottomSheetDialog(activity);
        View view = LayoutInflater.from(activity).inflate(R.layout.bottom_kefu_view, null, false);
        mBottomSheetDialog.setContentView(view);
        view.findViewById(R.id.telKf).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mBottomSheetDialog.dismiss();
                if (callBack != null) {
                    callBack.onSex("400-000-0000");
                }

            }
        });
        view.findViewById(R.id.iv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mBottomSheetDialog.dismiss();
            }
        });
        final BottomSheetBehavior<View> bottomSheetBehavior = BottomSheetBehavior.from(mBottomSheetDialog.getDelegate().findViewById(R.id.design_bottom_sheet));
        bottomSheetBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
                if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                    if (mBottomSheetDialog != null) {
                        mBottomSheetDialog.dismiss();
                    }
                    bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                }
            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {
            }
        });
        mBottomSheetDialog.show();
        return mBottomSheetDialog;
    }


    /**
     * Same flow as show, but with its own layout and no text to set. tv_submit dismisses then
     * calls onSure without a check, so callBack must be non-null.
     */
    public BottomSheetDialog showCancelAccount(Activity activity, OnSureCallBack callBack) {
        final BottomSheetDialog mBottomSheetDialog = new FixBottomSheetDialog(activity);
        View view = LayoutInflater.from(activity).inflate(R.layout.bottom_cancel_account_view, null, false);
        mBottomSheetDialog.setContentView(view);
        view.findViewById(R.id.tv_submit).setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                mBottomSheetDialog.dismiss();
                callBack.onSure();
            }
        });
        view.findViewById(R.id.iv_cancel).setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                mBottomSheetDialog.dismiss();
            }
        });
        final BottomSheetBehavior<View> bottomSheetBehavior = BottomSheetBehavior.from(mBottomSheetDialog.getDelegate().findViewById(R.id.design_bottom_sheet));
        bottomSheetBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
                if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                    if (mBottomSheetDialog != null) {
                        mBottomSheetDialog.dismiss();
                    }
                    bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                }
            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {
            }
        });
        mBottomSheetDialog.show();
        return mBottomSheetDialog;
    }

    /**
     * Phone form titled with typeKey itself. Only the exact key "立即砍价" switches the tips and
     * button to the bargaining wording; any other key, null included, gets the price-query
     * wording. A consent line with the two agreement links sits under the field.
     */
    public BottomSheetDialog getPriceDialog(Activity activity, String typeKey, OnSureBack callBack) {
        final BottomSheetDialog mBottomSheetDialog = new FixBottomSheetDialog(activity);
        View view = LayoutInflater.from(activity).inflate(R.layout.edit_base_dialog_view, null, false);
        TextView title_tv = view.findViewById(R.id.title_tv);
        EditText et = view.findViewById(R.id.et);
        TextView tv_tips = view.findViewById(R.id.tv_tips);
        TextView tv_submit = view.findViewById(R.id.tv_submit);
        title_tv.setText(typeKey);
        if (TextUtils.equals("立即砍价", typeKey)) {
            tv_tips.setText("立即帮我砍价");
            tv_submit.setText("立即帮我砍价");
        } else {
            tv_tips.setText("立即帮我查询价格");
            tv_submit.setText("立即帮我查询价格");
        }
        mBottomSheetDialog.setContentView(view);
        TextView tips = view.findViewById(R.id.tips);
        // The text carries ClickableSpans, which only receive taps once the TextView has
        // LinkMovementMethod; that is why the next line is required.
        tips.setText(getClickableSpan(activity));
        tips.setMovementMethod(LinkMovementMethod.getInstance());
        String phone = UserInfoManager.getInstance().getPhone();
        if (!TextUtils.isEmpty(phone)) {
            et.setText(phone);
            et.setSelection(phone.length());
        }

        // Dismisses and reports only when callBack is non-null and the number passes
        // PhoneUtils.isMobile. Otherwise it toasts or does nothing, and the sheet stays open.
        tv_submit.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                if (callBack != null) {
                    String enteredPhone = et.getText().toString();
                    if (!PhoneUtils.isMobile(enteredPhone)) {
                        ToastUtil.toastShort("请输入正确的手机号");
                        return;
                    }
                    mBottomSheetDialog.dismiss();
                    callBack.onSure(enteredPhone);
                }
            }
        });
        final BottomSheetBehavior<View> bottomSheetBehavior = BottomSheetBehavior.from(mBottomSheetDialog.getDelegate().findViewById(R.id.design_bottom_sheet));
        bottomSheetBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
                if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                    if (mBottomSheetDialog != null) {
                        mBottomSheetDialog.dismiss();
                    }
                    bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                }
            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {
            }
        });
        mBottomSheetDialog.show();
        return mBottomSheetDialog;
    }

    /**
     * Same phone form as getPriceDialog without the title switch: prefill, agreement links,
     * validate, then dismiss and report.
     */
    public BottomSheetDialog contactSellerDialog(Activity activity, OnSureBack callBack) {
        final BottomSheetDialog mBottomSheetDialog = new FixBottomSheetDialog(activity);
        View view = LayoutInflater.from(activity).inflate(R.layout.bottom_contact_seller_view, null, false);
        EditText et = view.findViewById(R.id.et);
        mBottomSheetDialog.setContentView(view);
        TextView tips = view.findViewById(R.id.tips);
        tips.setText(getClickableSpan(activity));
        tips.setMovementMethod(LinkMovementMethod.getInstance());
        String phone = UserInfoManager.getInstance().getPhone();
        if (!TextUtils.isEmpty(phone)) {
            et.setText(phone);
            et.setSelection(phone.length());
        }
        view.findViewById(R.id.tv_submit).setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                if (callBack != null) {
                    String enteredPhone = et.getText().toString();
                    if (!PhoneUtils.isMobile(enteredPhone)) {
                        ToastUtil.toastShort("请输入正确的手机号");
                        return;
                    }
                    mBottomSheetDialog.dismiss();
                    callBack.onSure(enteredPhone);
                }
            }
        });
        final BottomSheetBehavior<View> bottomSheetBehavior = BottomSheetBehavior.from(mBottomSheetDialog.getDelegate().findViewById(R.id.design_bottom_sheet));
        bottomSheetBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
                if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                    if (mBottomSheetDialog != null) {
                        mBottomSheetDialog.dismiss();
                    }
                    bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                }
            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {
            }
        });
        mBottomSheetDialog.show();
        return mBottomSheetDialog;
    }


    /**
     * Carries the validated phone number from getPriceDialog, contactSellerDialog and
     * consultingDialog.
     */
    public interface OnSureBack {
        void onSure(String phone);
    }

    /**
     * id 1 selects the patent texts and the dialog_zl_base_bg button background. Any other id,
     * such as 0 or 2, selects the trademark texts and dialog_sb_base_bg.
     */
    public BottomSheetDialog consultingDialog(Activity activity, int id, OnSureBack callBack) {
        final BottomSheetDialog mBottomSheetDialog = new FixBottomSheetDialog(activity);
        View view = LayoutInflater.from(activity).inflate(R.layout.bottom_consult_dialog_view, null, false);
        TextView title_tv = view.findViewById(R.id.title_tv);
        TextView tips1_tv = view.findViewById(R.id.tips1_tv);
        EditText et = view.findViewById(R.id.et);
        TextView tv_submit = view.findViewById(R.id.tv_submit);
        if (id == 1) {
            title_tv.setText("免费查询能否申请专利");
            tips1_tv.setText("先查询后注册，提升专利申请成功率！");
            tv_submit.setBackgroundResource(R.drawable.dialog_zl_base_bg);
        } else {
            title_tv.setText("免费查询能否注册商标");
            tips1_tv.setText("先查询后注册，提升商标注册成功率！");
            tv_submit.setBackgroundResource(R.drawable.dialog_sb_base_bg);
        }
        mBottomSheetDialog.setContentView(view);
        String phone = UserInfoManager.getInstance().getPhone();
        if (!TextUtils.isEmpty(phone)) {
            et.setText(phone);
            et.setSelection(phone.length());
        }
        tv_submit.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                if (callBack != null) {
                    String enteredPhone = et.getText().toString();
                    if (!PhoneUtils.isMobile(enteredPhone)) {
                        ToastUtil.toastShort("请输入正确的手机号");
                        return;
                    }
                    // The callback runs before dismiss here, so code in onSure still sees the
                    // sheet showing.
                    callBack.onSure(enteredPhone);
                    mBottomSheetDialog.dismiss();
                }
            }
        });
        final BottomSheetBehavior<View> bottomSheetBehavior = BottomSheetBehavior.from(mBottomSheetDialog.getDelegate().findViewById(R.id.design_bottom_sheet));
        bottomSheetBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
                if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                    if (mBottomSheetDialog != null) {
                        mBottomSheetDialog.dismiss();
                    }
                    bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                }
            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {
            }
        });
        mBottomSheetDialog.show();
        return mBottomSheetDialog;
    }

    /**
     * Single-choice list of the given items in a vertical RecyclerView. tv_sure dismisses and
     * returns the list argument itself, not adapter.getData(). iv_close and swipe close without
     * any result.
     */
    public BottomSheetDialog selectIndustry(Activity activity, List<IndustryBusinessInfo> list, OnSure callBack) {
        final BottomSheetDialog mBottomSheetDialog = new FixBottomSheetDialog(activity);
        View view = LayoutInflater.from(activity).inflate(R.layout.select_industry_bottom_view, null, false);
        mBottomSheetDialog.setContentView(view);
        RecyclerView recyclerview = view.findViewById(R.id.recyclerview);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerview.setLayoutManager(linearLayoutManager);
        recyclerview.setHasFixedSize(true);
        IndustryAdapter adapter = new IndustryAdapter();
        recyclerview.setAdapter(adapter);
        adapter.setNewData(list);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
                // i is the tapped adapter position, and the flags are changed on the items held by
                // adapter.getData().
                IndustryBusinessInfo info = adapter.getData().get(i);
                MyLog.d("=====tag======>:" + info);
                // Clearing every flag before setting the tapped one keeps at most one item
                // selected. For example, with A selected and C tapped, A and B become false, then
                // C becomes true. notifyDataSetChanged redraws all rows because two rows can
                // change at once.
                for (IndustryBusinessInfo item : adapter.getData()) {
                    item.setSelect(false);
                }
                info.setSelect(true);
                adapter.notifyDataSetChanged();
            }
        });
        view.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mBottomSheetDialog.dismiss();
            }
        });
        view.findViewById(R.id.tv_sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses first. A null callBack just closes the sheet.
                mBottomSheetDialog.dismiss();
                if (callBack != null) {
                    callBack.onSure(list);
                }
            }
        });
        final BottomSheetBehavior<View> bottomSheetBehavior = BottomSheetBehavior.from(mBottomSheetDialog.getDelegate().findViewById(R.id.design_bottom_sheet));
        bottomSheetBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
                if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                    if (mBottomSheetDialog != null) {
                        mBottomSheetDialog.dismiss();
                    }
                    bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                }
            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {
            }
        });
        mBottomSheetDialog.show();
        return mBottomSheetDialog;
    }


    /**
     * Multi-choice variant shown in a 3-column vertical staggered grid. Each tap flips the tapped
     * item's select flag, so any number of items can end up selected. tv_sure returns the list
     * argument.
     */
    public BottomSheetDialog selectKeyWord(Activity activity, List<IndustryBusinessInfo> list, OnSure callBack) {
        final BottomSheetDialog mBottomSheetDialog = new FixBottomSheetDialog(activity);
        View view = LayoutInflater.from(activity).inflate(R.layout.select_key_word_bottom_view, null, false);
        mBottomSheetDialog.setContentView(view);
        RecyclerView recyclerview = view.findViewById(R.id.recyclerview);
        LogoDesignTagsAdapter adapter = new LogoDesignTagsAdapter(1);
        StaggeredGridLayoutManager mStaggeredGridLayoutManager = new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL);
        recyclerview.setLayoutManager(mStaggeredGridLayoutManager);
        // The two 10 dp values are converted to pixels for this activity's density before building
        // the decoration.
        recyclerview.addItemDecoration(new RecyclerItemDecoration(0, 0, BaseUtils.dp2px(10, activity), BaseUtils.dp2px(10, activity)));
        recyclerview.setAdapter(adapter);
        adapter.setNewData(list);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
                IndustryBusinessInfo info = adapter.getData().get(i);
                // Toggle only the tapped item: selected becomes unselected and the reverse, while
                // other items keep their flags.
                if (info.isSelect()) {
                    info.setSelect(false);
                } else {
                    info.setSelect(true);
                }
                adapter.notifyDataSetChanged();
            }
        });
        view.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mBottomSheetDialog.dismiss();
            }
        });
        view.findViewById(R.id.tv_sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mBottomSheetDialog.dismiss();
                if (callBack != null) {
                    callBack.onSure(list);
                }
            }
        });
        final BottomSheetBehavior<View> bottomSheetBehavior = BottomSheetBehavior.from(mBottomSheetDialog.getDelegate().findViewById(R.id.design_bottom_sheet));
        bottomSheetBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
                if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                    if (mBottomSheetDialog != null) {
                        mBottomSheetDialog.dismiss();
                    }
                    bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                }
            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {
            }
        });
        mBottomSheetDialog.show();
        return mBottomSheetDialog;
    }


    /**
     * Purchase-request form. id 1 uses the patent title, button text, background and hint; any
     * other id uses the trademark ones. Submit needs a phone accepted by PhoneUtils.isMobile and a
     * non-empty requirement, then reports both and dismisses.
     */
    public BottomSheetDialog needBuyDialog(Activity activity, int id, OnBuyBack callBack) {
        final BottomSheetDialog mBottomSheetDialog = new FixBottomSheetDialog(activity);
        View view = LayoutInflater.from(activity).inflate(R.layout.need_buy_dialog_view, null, false);
        TextView title_tv = view.findViewById(R.id.title_tv);
        EditText et = view.findViewById(R.id.et);
        EditText need_et = view.findViewById(R.id.need_et);
        TextView tv_submit = view.findViewById(R.id.tv_submit);
        // Starts empty, and both branches below assign it, so the field always gets one of the two
        // hints.
        String hint = "";
        if (id == 1) {
            title_tv.setText("专利求购服务");
            tv_submit.setText("立即帮我推荐专利");
            tv_submit.setBackgroundResource(R.drawable.dialog_zl_base_bg);
            hint = "请输入您对专利的要求，例如∶未下证的发明专利，化工领域";
        } else {
            title_tv.setText("商标求购服务");
            tv_submit.setText("立即帮我推荐商标");
            tv_submit.setBackgroundResource(R.drawable.dialog_sb_base_bg);
            hint = "请输入您对商标的要求，例如：化妆品商标，名字要求带有 妆字";
        }
        need_et.setHint(hint);
        mBottomSheetDialog.setContentView(view);
        String phone = UserInfoManager.getInstance().getPhone();
        if (!TextUtils.isEmpty(phone)) {
            et.setText(phone);
            et.setSelection(phone.length());
        }
        tv_submit.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                if (callBack != null) {
                    String enteredPhone = et.getText().toString();
                    if (!PhoneUtils.isMobile(enteredPhone)) {
                        ToastUtil.toastShort("请输入正确的手机号");
                        return;
                    }
                    // Checked only after the phone passes. An empty requirement shows the toast
                    // matching id and keeps the sheet open. Text made only of spaces is not empty,
                    // so it passes.
                    String requirement = need_et.getText().toString();
                    if (TextUtils.isEmpty(requirement)) {
                        if (id == 1) {
                            ToastUtil.toastShort("请输入您对专利的要求");
                        } else {
                            ToastUtil.toastShort("请输入您对商标的要求");
                        }
                        return;
                    }
                    callBack.onSure(enteredPhone, requirement);
                    mBottomSheetDialog.dismiss();
                }
            }
        });
        final BottomSheetBehavior<View> bottomSheetBehavior = BottomSheetBehavior.from(mBottomSheetDialog.getDelegate().findViewById(R.id.design_bottom_sheet));
        bottomSheetBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
                if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                    if (mBottomSheetDialog != null) {
                        mBottomSheetDialog.dismiss();
                    }
                    bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                }
            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {
            }
        });
        mBottomSheetDialog.show();
        return mBottomSheetDialog;
    }


    /**
     * phone is the validated number and content is the non-empty requirement text from
     * needBuyDialog.
     */
    public interface OnBuyBack {
        void onSure(String phone, String content);
    }


    /**
     * Builds the consent line used by getPriceDialog and contactSellerDialog. The text has 17
     * characters: range 4..10 covers the first bracketed title, brackets included, and 11..17
     * covers the second, with each end exclusive. Index 10 is the joining character and stays
     * plain. Any change to the text means recomputing these offsets.
     */
    private SpannableString getClickableSpan(Activity activity) {
        SpannableString spanableInfo = new SpannableString("及示例网《用户协议》和《隐私政策》");
        spanableInfo.setSpan(new UnderlineSpan(), 4, 10, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // updateDrawState is overridden without calling super, so ClickableSpan's default link
        // styling is not applied. The ForegroundColorSpan on the same range supplies the theme
        // colour instead.
        spanableInfo.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Bundle bundle = new Bundle();
                bundle.putBoolean("hideBottom", true);
                bundle.putString("title_key", "用户协议");
                bundle.putString("url_key", "https://app.example/index.html#/UserPolicy");
                // Opens AgreementActivity for a result with request code 999, passing a title, the
                // page address and hideBottom=true in the bundle.
                IntentUtil.startActivityForResult(activity, AgreementActivity.class, bundle, 999);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(false);
            }
        }, 4, 10, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanableInfo.setSpan(new ForegroundColorSpan(activity.getResources().getColor(R.color.themeColor)), 4, 10, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Second link, spanning 11..17. It gets no UnderlineSpan, so only the theme colour marks
        // it.
        spanableInfo.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Bundle bundle = new Bundle();
                bundle.putString("title_key", "隐私政策");
                bundle.putBoolean("hideBottom", true);
                bundle.putString("url_key", "https://app.example/index.html#/PrivacyPolicy");
                IntentUtil.startActivityForResult(activity, AgreementActivity.class, bundle, 999);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(false);
            }
        }, 11, 17, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanableInfo.setSpan(new ForegroundColorSpan(activity.getResources().getColor(R.color.themeColor)), 11, 17, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        return spanableInfo;
    }

    /**
     * Returns the same list object passed to selectIndustry or selectKeyWord, with no copy made
     * here.
     */
    public interface OnSure {
        void onSure(List<IndustryBusinessInfo> list);
    }
}
