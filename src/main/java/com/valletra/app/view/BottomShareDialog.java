/*
 * Bottom sheet for sharing a web page to WeChat chats or moments. getInstance builds a sheet with
 * two buttons and registers the WeChat API, and onBindData stores the share info and shows the
 * sheet. A button click dismisses the sheet and loads a thumbnail, from a bundled image or from
 * the share's thumb URL. toVXSharePhoto then packs link, title, description and thumbnail into a
 * SendMessageToWX request whose scene follows the button. The sheet and latest instance live in
 * static fields that each getInstance call replaces.
 */
package com.valletra.app.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.valletra.app.R;
import com.raldevan.base.app.bean.ShareInfoBean;
import com.raldevan.base.app.utils.ImageUtil;
import com.raldevan.base.app.utils.ToastUtil;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.jetbrains.annotations.NotNull;

/**
 *分享
 */
public class BottomShareDialog implements View.OnClickListener {

    /**
     * Overwritten by every getInstance call, so it holds only the most recently created instance.
     */
    public static BottomShareDialog bottomUtil;

    /**
     * Static and replaced by each new instance; onBindData and the click handler use whichever
     * sheet was created last.
     */
    public static BottomSheetDialog mBottomSheetDialog;

    private RadioButton mRgVx, mRgFriend;

    private IWXAPI iwxapi;

    private Activity context;

    private ShareInfoBean shareInfoBean;

    /**
     * initShareSheet must create the sheet before setBehaviorCallback looks it up. regToWx
     * prepares the WeChat API used later by sendReq.
     */
    private BottomShareDialog(Activity context) {
        this.context = context;
        initShareSheet(context);
        regToWx();
        setBehaviorCallback();
    }

    public static synchronized BottomShareDialog getInstance(Activity context) {
        // Each call builds a fresh instance with its own sheet and WeChat registration;
        // synchronized only serialises concurrent calls.
        bottomUtil = new BottomShareDialog(context);
        return bottomUtil;
    }

    private void initShareSheet(Context mContext) {
        mBottomSheetDialog = new BottomSheetDialog(mContext);
        View sheetView = LayoutInflater.from(mContext).inflate(2131427574, null, false);
        mBottomSheetDialog.setContentView(sheetView);
        ((ViewGroup) sheetView.getParent()).setBackgroundResource(android.R.color.transparent);
        mRgVx = sheetView.findViewById(R.id.rgwxhy);
        mRgFriend = sheetView.findViewById(R.id.rgwxpyq);
        mRgFriend.setOnClickListener(this);
        mRgVx.setOnClickListener(this);
        setBehaviorCallback();
    }


    public void onBindData(ShareInfoBean shareInfoBean) {
        this.shareInfoBean = shareInfoBean;
        // The info is stored before the sheet shows; a null bean is still stored, and a later
        // click then returns without sharing.
        if (mBottomSheetDialog != null) mBottomSheetDialog.show();
    }


    private void regToWx() {
        iwxapi = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID", false);
        iwxapi.registerApp("YOUR_WECHAT_APP_ID");
    }

    private void setBehaviorCallback() {
        // design_bottom_sheet is the Material container around the content view, and its behaviour
        // drives drag-to-hide.
        View view = mBottomSheetDialog.getDelegate().findViewById(R.id.design_bottom_sheet);
        final BottomSheetBehavior bottomSheetBehavior = BottomSheetBehavior.from(view);
        bottomSheetBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
                if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                    if (mBottomSheetDialog != null) mBottomSheetDialog.dismiss();
                    // After a drag to hidden, the dialog is dismissed and the state reset to
                    // collapsed, so the next show does not open an already hidden sheet.
                    bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                }
            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (mBottomSheetDialog != null) mBottomSheetDialog.dismiss();
        int checkedId = v.getId();
        // Both buttons take the same path; the button id is carried through to pick the share
        // scene later.
        if (checkedId == R.id.rgwxhy) {
            initNetWorkImage(context, checkedId);
        } else if (checkedId == R.id.rgwxpyq) {
            initNetWorkImage(context, checkedId);
        }
    }

    @SuppressLint("StaticFieldLeak")
    private void initNetWorkImage(final Activity context, final int checkedId) {
        if (shareInfoBean == null) return;
        // Without a thumb URL, Glide loads a bundled image and delivers it to this target on the
        // main thread.
        if (TextUtils.isEmpty(shareInfoBean.getThumb())) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            Glide.with(context)
                    .asBitmap()
                    .load(Integer.valueOf(2131492864))
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(@NonNull @NotNull Bitmap resource, @Nullable @org.jetbrains.annotations.Nullable Transition<? super Bitmap> transition) {
                            toVXSharePhoto(resource, checkedId);
                        }
                    });
        } else {
            new AsyncTask<Void, Void, Bitmap>() {
                @Override
                protected Bitmap doInBackground(Void... params) {
                    try {
                        // submit(150, 150).get() blocks until the image is decoded at that size,
                        // so it runs in doInBackground. Any failure yields null, which
                        // toVXSharePhoto reports with a toast.
                        return Glide.with(context)
                                .asBitmap()
                                .load(shareInfoBean.getThumb())
                                .submit(150, 150)
                                .get();
                    } catch (Exception e) {
                        e.printStackTrace();
                        return null;
                    }
                }

                @Override
                protected void onPostExecute(Bitmap result) {
                    toVXSharePhoto(result, checkedId);
                }
            }.execute();
        }
    }

    private void toVXSharePhoto(Bitmap bmp, int checkedId) {
        // A missing bean or bitmap stops the share with a short toast instead of sending an
        // incomplete request.
        if (shareInfoBean == null || bmp == null) {
            ToastUtil.toastShort("分享的内容为空");
            return;
        }
        WXWebpageObject webpageObject = new WXWebpageObject();
        webpageObject.webpageUrl = shareInfoBean.getWebPageUrl();
        WXMediaMessage msg = new WXMediaMessage(webpageObject);
        msg.title = shareInfoBean.getTitle();
        msg.description = shareInfoBean.getDescription();
        msg.thumbData = ImageUtil.bmpToByteArray(bmp, false);
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("webpage");
        req.message = msg;
        // The chat button sends to one conversation (WXSceneSession) and the moments button to the
        // timeline (WXSceneTimeline).
        if (checkedId == R.id.rgwxhy) {
            req.scene = SendMessageToWX.Req.WXSceneSession;
        } else if (checkedId == R.id.rgwxpyq) {
            req.scene = SendMessageToWX.Req.WXSceneTimeline;
        }
        iwxapi.sendReq(req);
    }

    private String buildTransaction(final String type) {
        // The transaction id is the type followed by the current time in milliseconds, such as
        // "webpage" plus that number, or just the number when type is null.
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }


}
