/*
 * Displays a logo design passed in the launching intent, previewing its image on a recolourable
 * panel and on five smaller mockup images, and turns the scrollable preview into an uploaded
 * screenshot. initData reads the extras and picks one template URL, and loadSvgImage sizes the
 * previews from that image before loadImage fills them. Clicks either recolour the panel or start
 * screenshotUpload, which renders nestedScrollView to a bitmap, compresses it with Luban and hands
 * the file to the presenter. The presenter answers through uploadFileSuccess or uploadFailed,
 * which close the progress dialog and then either send a leavePhone request (option 0) or open a
 * share sheet (option 1).
 */
package com.valletra.app.activities;

import android.graphics.Bitmap;
import android.graphics.drawable.PictureDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.target.Target;
import com.valletra.app.R;
import com.valletra.app.bean.LogoInfo;
import com.valletra.app.jverification.JVerificationManager;
import com.valletra.app.manager.UserInfoManager;
import com.valletra.app.mvp.present.LogoDesignDetailPresent;
import com.valletra.app.mvp.view.LogoDesignDetailView;
import com.valletra.app.util.ViewUtil;
import com.valletra.app.view.BottomShareDialog;
import com.valletra.app.view.ColorPickerView;
import com.raldevan.base.app.base.BaseActivity;
import com.raldevan.base.app.bean.ShareInfoBean;
import com.raldevan.base.app.glide.svg.SvgSoftwareLayerSetter;
import com.raldevan.base.app.image.ImageLoaderPresenter;
import com.raldevan.base.app.mvp.MvpActivity;
import com.raldevan.base.app.utils.AppUtil;
import com.raldevan.base.app.utils.BaseUtils;
import com.raldevan.base.app.utils.DensityUtil;
import com.raldevan.base.app.utils.MyLog;
import com.raldevan.base.app.utils.SpUtils;

import java.io.File;
import java.util.HashMap;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

public class LogoDesignDetailActivity extends MvpActivity<LogoDesignDetailView, LogoDesignDetailPresent> implements LogoDesignDetailView, View.OnClickListener {
    /**
     * Brand name strings from the intent extras, shown as given in name_tv and name_py_tv.
     */
    private String namepy, name;
    private ColorPickerView color_picker_view;
    private TextView name_tv, name_py_tv;
    private ImageView image, mappingImage1, mappingImage2, mappingImage3, mappingImage4, mappingImage5;
    private LinearLayout panel_layout;
    private NestedScrollView nestedScrollView;
    /**
     * Required input: when it is absent the activity finishes in initData, so later methods read
     * it without a null check.
     */
    private LogoInfo logoInfo;
    private TextView price_tv;
    @Override
    protected int getLayoutId() {
        // Applies the white status bar style as a side effect before handing back the layout
        // resource.
        BaseActivity.setStatusBarWhiteColor(this);
        return R.layout.activity_logo_design_detail;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        findViewById(R.id.btn_back).setOnClickListener(this);
        findViewById(R.id.tv_screenshot).setOnClickListener(this);
        findViewById(R.id.btn_get_brand).setOnClickListener(this);
        findViewById(R.id.btn_my_brand).setOnClickListener(this);
        panel_layout = findViewById(R.id.panel_layout);
        nestedScrollView = findViewById(R.id.nestedScrollView);
        image = findViewById(R.id.image);
        color_picker_view = findViewById(R.id.color_picker_view);
        findViewById(R.id.dark_img).setOnClickListener(this);
        findViewById(R.id.bright_img).setOnClickListener(this);
        mappingImage1 = findViewById(R.id.name_card_img_1);
        mappingImage2 = findViewById(R.id.name_card_img_2);
        mappingImage3 = findViewById(R.id.name_card_img_3);
        mappingImage4 = findViewById(R.id.name_card_img_4);
        mappingImage5 = findViewById(R.id.name_card_img_5);
        name_tv = findViewById(R.id.name_tv);
        name_py_tv = findViewById(R.id.name_py_tv);
        price_tv = findViewById(R.id.price_tv);
        // Every pick sets the panel background directly and forces white text, the same text
        // colour as the dark preset.
        color_picker_view.setOrientation(ColorPickerView.Orientation.HORIZONTAL);
        color_picker_view.setColors(color_picker_view.createDefaultColorTable());
        color_picker_view.setOnColorPickerChangeListener(new ColorPickerView.OnColorPickerChangeListener() {
            @Override
            public void onColorChanged(ColorPickerView picker, int color) {
                MyLog.d("======" + color);
                panel_layout.setBackgroundColor(color);
                name_tv.setTextColor(getResources().getColor(R.color.white));
                name_py_tv.setTextColor(getResources().getColor(R.color.white));
            }

            @Override
            public void onStartTrackingTouch(ColorPickerView picker) {

            }

            @Override
            public void onStopTrackingTouch(ColorPickerView picker) {

            }
        });
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Any extras missing from the bundle simply stay null; only a missing LogoInfo stops the
        // screen.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            name = bundle.getString("brand_name_key");
            namepy = bundle.getString("brand_name_py_key");
            logoInfo = (LogoInfo) bundle.getSerializable("LogoInfo");
        }
        // Returning here keeps the views unfilled and skips image loading for a screen that is
        // already closing.
        if (logoInfo == null) {
            finishActivity(this);
            return;
        }
        name_tv.setText(name);
        name_py_tv.setText(namepy);
        price_tv.setText("￥" + logoInfo.getPrice());
        ViewUtil.setCustomFont(this,name_tv,logoInfo.getCustomFont());
        ViewUtil.setCustomFont(this,name_py_tv,logoInfo.getCustomFont());
        String templateUrl = logoInfo.getTemplateUrl();
        // The template field holds comma-separated URLs and getIndex chooses one, so "a.svg,b.svg"
        // with index 1 loads b.svg.
        String[] urls = templateUrl.split(",");
        if(urls==null||urls.length==0){
            image.setImageResource(R.mipmap.img_square_default);
        } else {
            loadSvgImage(urls[logoInfo.getIndex()]);
        }
    }

    @Override
    public LogoDesignDetailPresent createPresent() {
        return new LogoDesignDetailPresent();
    }

    private void loadSvgImage(String url) {
        MyLog.d("=======url===>" + url);
        String fileName = AppUtil.getFileName(url);
        // URLs whose file name contains ".svg" are decoded by Glide as PictureDrawable with
        // size-driven layout; any other image goes through ImageLoaderPresenter with the default
        // placeholder and no resizing of the mockups.
        if (!TextUtils.isEmpty(fileName) && fileName.contains(".svg")) {
            RequestBuilder<PictureDrawable> requestBuilder =
                    Glide.with(this)
                            .as(PictureDrawable.class)
                            .error(R.mipmap.img_square_default)
                            .transition(DrawableTransitionOptions.withCrossFade())
                            .diskCacheStrategy(DiskCacheStrategy.DATA);
            // The listener subclass runs the base behaviour first via super before adjusting
            // layouts.
            requestBuilder.load(Uri.parse(url)).listener(new SvgSoftwareLayerSetter() {
                @Override
                public boolean onResourceReady(PictureDrawable resource, Object model, Target<PictureDrawable> target, DataSource dataSource, boolean isFirstResource) {
                    super.onResourceReady(resource, model, target, dataSource, isFirstResource);
                    // The SVG's intrinsic size is paired with a fixed bound per view, 140 by 100
                    // for the main image and square bounds from 30 to 65 for the mockups, and
                    // AppUtil builds the layout params from them.
                    int width = resource.getIntrinsicWidth();
                    int height = resource.getIntrinsicHeight();
                    MyLog.d("===width===>:" + width);
                    MyLog.d("===height===>:" + height);
                    image.setLayoutParams(AppUtil.setLayoutParams(width, height, 140, 100));
                    mappingImage1.setLayoutParams(AppUtil.setLayoutParams(width, height, 45, 45));
                    mappingImage2.setLayoutParams(AppUtil.setLayoutParams(width, height, 30, 30));
                    mappingImage3.setLayoutParams(AppUtil.setLayoutParams(width, height, 30, 30));
                    mappingImage4.setLayoutParams(AppUtil.setLayoutParams(width, height, 40, 40));
                    mappingImage5.setLayoutParams(AppUtil.setLayoutParams(width, height, 65, 65));

                    // Reload into every preview once the new layout params are applied
                    new Handler().post(new Runnable() {
                        @Override
                        public void run() {
                            loadImage(url, image);
                            loadImage(url, mappingImage1);
                            loadImage(url, mappingImage2);
                            loadImage(url, mappingImage3);
                            loadImage(url, mappingImage4);
                            loadImage(url, mappingImage5);
                        }
                    });
                    // Returning false lets Glide still deliver the drawable into the main image
                    // target.
                    return false;
                }

                @Override
                public boolean onLoadFailed(GlideException e, Object model, Target<PictureDrawable> target, boolean isFirstResource) {
                    // On failure only the main image falls back to a 100dp square, the mockups
                    // keep their existing params, and the error drawable set on the request is
                    // shown.
                    int width = DensityUtil.dp2px(LogoDesignDetailActivity.this, 100.0F);
                    int height = DensityUtil.dp2px(LogoDesignDetailActivity.this, 100.0F);
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width, height);
                    image.setLayoutParams(layoutParams);
                    return super.onLoadFailed(e, model, target, isFirstResource);
                }
            }).into(image);
        } else {
            ImageLoaderPresenter.getInstance().loadRoundedImageCenterInside(this, url, R.mipmap.img_square_default, image, BaseUtils.dp2px(1, this));
        }
    }

    /**
     * Unlike loadSvgImage this request has no error drawable and no listener, and it loads the URL
     * string rather than a parsed Uri.
     */
    private void loadImage(String url, ImageView image) {
        RequestBuilder<PictureDrawable> requestBuilder =
                Glide.with(this)
                        .as(PictureDrawable.class)
                        .diskCacheStrategy(DiskCacheStrategy.DATA);
        requestBuilder.transition(DrawableTransitionOptions.withCrossFade()).load(url).into(image);
    }

    @Override
    public void onClick(View view) {
        // The two brand buttons act alike: a logged-in user gets a screenshot uploaded with option
        // 0, while anyone else is sent to one-key login with an empty bundle and nothing is
        // uploaded.
        if (view.getId() == R.id.btn_back) {
            finishActivity(this);
        } else if (view.getId() == R.id.btn_get_brand) {
            if (UserInfoManager.getInstance().isLogin()) {
                screenshotUpload(0);
            } else {
                Bundle bundle = new Bundle();
                JVerificationManager.getInstance().oneKeyLogin(this, bundle);
            }
        } else if (view.getId() == R.id.btn_my_brand) {
            if (UserInfoManager.getInstance().isLogin()) {
                screenshotUpload(0);
            } else {
                Bundle bundle = new Bundle();
                JVerificationManager.getInstance().oneKeyLogin(this, bundle);
            }
        } else if (view.getId() == R.id.dark_img) {
            // Fixed presets: dark gives a black panel with white text, bright gives a white panel
            // with black text.
            panel_layout.setBackgroundResource(R.color.black);
            name_tv.setTextColor(getResources().getColor(R.color.white));
            name_py_tv.setTextColor(getResources().getColor(R.color.white));
        } else if (view.getId() == R.id.bright_img) {
            panel_layout.setBackgroundResource(R.color.white);
            name_tv.setTextColor(getResources().getColor(R.color.black));
            name_py_tv.setTextColor(getResources().getColor(R.color.black));
        } else if (view.getId() == R.id.tv_screenshot) {
            // Sharing a screenshot uses option 1 and needs no login check.
            screenshotUpload(1);
        }
    }

    /**
     * The option value travels through compression and the presenter unchanged and comes back in
     * uploadFileSuccess to pick the follow-up action.
     */
    private void screenshotUpload(int option) {
        // The dialog opened here must be closed on every path: a failed save, a compression error,
        // or either upload callback.
        showDialog(this);
        // Captures the whole scroll content, including the recoloured panel and the mockups.
        Bitmap bitmap = ViewUtil.getBitmapByView(nestedScrollView);
        File file = ViewUtil.saveBitmap(this, bitmap);
        if (file != null) {
            if (file.exists()) {
                Luban.with(this)
                        .load(file.getAbsoluteFile())
                        .setCompressListener(new OnCompressListener() {
                            @Override
                            public void onStart() {

                            }

                            @Override
                            public void onSuccess(File file) {
                                getPresent().uploadFile(LogoDesignDetailActivity.this, file.getAbsolutePath(), option);
                            }

                            @Override
                            public void onError(Throwable e) {
                                dismissDialog();
                            }
                        }).launch();
                // The dialog stays open on this path because the compression and upload callbacks
                // close it later.
                return;
            }
        }
        dismissDialog();
    }

    @Override
    public void uploadFileSuccess(String fileId, int option) {
        dismissDialog();
        if (option == 0) {
            // Option 0 forwards the uploaded file id as the "need" field of the leavePhone
            // request.
            leavePhone(fileId);
        } else {
            ShareInfoBean shareInfoBean = new ShareInfoBean();
            shareInfoBean.setTitle("青禾LOGO商标设计");
            shareInfoBean.setDescription("服务包含智能logo设计，商标设计，品牌包装设计，画册设计，vi设计等全设计类服务！");
            // No thumbnail is supplied to the share data.
            shareInfoBean.setThumb("");
            // The share page receives the uploaded file id as its imgUrl query parameter.
            String webPageUrl = "https://design.example/index.html#/BrandDesignShare?imgUrl=" + fileId;
            MyLog.d("====shareUrl===>:" + webPageUrl);
            shareInfoBean.setWebPageUrl(webPageUrl);
            BottomShareDialog.getInstance(this).onBindData(shareInfoBean);
        }
    }

    @Override
    public void uploadFailed() {
        dismissDialog();
    }

    private void leavePhone(String need) {
        // Builds the request form with fixed field values; the mobile number is read from stored
        // preferences and falls back to an empty string when none is saved.
        HashMap<String, String> map = new HashMap<>();
        map.put("Action", "leavePhone");
        map.put("visit_type", "7");
        map.put("channel", "93");
        map.put("endpoint", "22");
        map.put("mobile", SpUtils.getInstance().getStringValue("member_mobile", ""));
        map.put("info_type", "9.00");
        map.put("need", need);
        getPresent().leavePhone(this, map);
    }

    @Override
    public void getNetData() {

    }

}
