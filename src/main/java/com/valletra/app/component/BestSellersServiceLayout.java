/*
 * Fills a list of best-seller rows, each with a left and a right cell, from HomeRecommendItem
 * data. setContentData inflates one row per item into the container found in onFinishInflate. It
 * loads each present cell's image through loadImage and wires each cell to open
 * LogoDesignOneActivity with that cell's business and industry codes. loadImage takes one of two
 * paths. SVG files go through Glide as PictureDrawable, and the image's container is resized from
 * the drawable's own size. Other images go to the shared image loader as rounded, centre-inside
 * images. The hosting context must be an Activity, because image loading and navigation both cast
 * getContext() to one.
 */
package com.valletra.app.component;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.PictureDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.target.Target;
import com.valletra.app.R;
import com.valletra.app.activities.LogoDesignOneActivity;
import com.valletra.app.bean.HomeRecommendItem;
import com.raldevan.base.app.glide.svg.SvgSoftwareLayerSetter;
import com.raldevan.base.app.image.ImageLoaderPresenter;
import com.raldevan.base.app.listener.OnMultiClickListener;
import com.raldevan.base.app.utils.AppUtil;
import com.raldevan.base.app.utils.BaseUtils;
import com.raldevan.base.app.utils.DensityUtil;
import com.raldevan.base.app.utils.IntentUtil;
import com.raldevan.base.app.utils.MyLog;

import java.util.List;

public class BestSellersServiceLayout extends LinearLayout {

    /**
     * Row container looked up in onFinishInflate. setContentData needs it, so it must be called
     * after inflation.
     */
    private LinearLayout hot_content_layout;
    private final LayoutInflater inflater;

    public BestSellersServiceLayout(Context context) {
        super(context);
        this.inflater = LayoutInflater.from(context);
    }

    public BestSellersServiceLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.inflater = LayoutInflater.from(context);
    }

    public BestSellersServiceLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        hot_content_layout = findViewById(R.id.hot_content_layout);
    }

    public void setContentData(final List<HomeRecommendItem> list) {
        // A null or empty list hides the whole section instead of showing an empty frame; the next
        // non-empty call restores VISIBLE.
        if (list == null || list.isEmpty()) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        // Clears rows from any earlier call, so each call replaces the content instead of
        // appending to it.
        hot_content_layout.removeAllViews();
        for (int i = 0; i < list.size(); i++) {
            // Inflated without a parent, so the XML root's layout attributes are not applied and
            // hot_content_layout gives the row default params when it is added.
            View view = inflater.inflate(R.layout.item_yw_fw_layout, null);
            hot_content_layout.addView(view);

            HomeRecommendItem item = list.get(i);
            LinearLayout one_left_bg_layout = view.findViewById(R.id.one_left_bg_layout);
            LinearLayout one_right_bg_layout = view.findViewById(R.id.one_right_bg_layout);

            ImageView left_image = view.findViewById(R.id.image);
            ImageView right_image = view.findViewById(R.id.jinxiao_image);

            RelativeLayout left_container = view.findViewById(R.id.icon_layout_one_yw);
            RelativeLayout right_container = view.findViewById(R.id.icon_layout_two_yw);

            // A missing side gets no image request and keeps whatever the row layout shows by
            // default.
            if (item.getLeft() != null) {
                loadImage((Activity) getContext(), item.getLeft().getImgUrl(), left_container, left_image);
            }
            if (item.getRight() != null) {
                loadImage((Activity) getContext(), item.getRight().getImgUrl(), right_container, right_image);
            }

            // Each listener captures this iteration's item, so a tap opens the entry for its own
            // row. A cell whose side is null ignores the tap. Both cells pass logo_design_from as
            // 1.
            one_left_bg_layout.setOnClickListener(new OnMultiClickListener() {
                @Override
                public void onMultiClick(View v) {
                    if (item.getLeft() == null) {
                        return;
                    }
                    Bundle bundle = new Bundle();
                    bundle.putString("key_businessCode", item.getLeft().getBusinessCode());
                    bundle.putString("key_industryCode", item.getLeft().getIndustryCode());
                    bundle.putInt("logo_design_from", 1);
                    IntentUtil.startActivity((Activity) getContext(), LogoDesignOneActivity.class, bundle);
                }
            });

            one_right_bg_layout.setOnClickListener(new OnMultiClickListener() {
                @Override
                public void onMultiClick(View v) {
                    if (item.getRight() == null) {
                        return;
                    }
                    Bundle bundle = new Bundle();
                    bundle.putString("key_businessCode", item.getRight().getBusinessCode());
                    bundle.putString("key_industryCode", item.getRight().getIndustryCode());
                    bundle.putInt("logo_design_from", 1);
                    IntentUtil.startActivity((Activity) getContext(), LogoDesignOneActivity.class, bundle);
                }
            });
        }
    }

    /**
     * Chooses the loader from the file name returned by AppUtil.getFileName. Any name containing
     * ".svg" takes the SVG path, so both "logo.svg" and "logo.svg.png" would. An empty or null
     * name falls to the bitmap path.
     */
    private void loadImage(final Activity activity, final String url, final RelativeLayout container, final ImageView image) {
        String fileName = AppUtil.getFileName(url);
        if (!TextUtils.isEmpty(fileName) && fileName.contains(".svg")) {
            // SVGs decode to PictureDrawable. DiskCacheStrategy.DATA keeps the downloaded source
            // on disk rather than a decoded result, and the default icon is shown on error.
            RequestBuilder<PictureDrawable> requestBuilder =
                    Glide.with(activity).as(PictureDrawable.class)
                            .error(R.mipmap.default_mmz_icon)
                            .diskCacheStrategy(DiskCacheStrategy.DATA);
            requestBuilder.load(Uri.parse(url))
                    .listener(new SvgSoftwareLayerSetter() {
                        @Override
                        public boolean onResourceReady(PictureDrawable resource, Object model, Target<PictureDrawable> target, DataSource dataSource, boolean isFirstResource) {
                            super.onResourceReady(resource, model, target, dataSource, isFirstResource);
                            final int width = resource.getIntrinsicWidth();
                            final int height = resource.getIntrinsicHeight();
                            MyLog.d("===width===>:" + width);
                            MyLog.d("===height===>:" + height);
                            // Size the container to the SVG's aspect ratio, then load it into the view
                            container.setLayoutParams(AppUtil.setLayoutParams(width, height, 120, 70));
                            // Posted to the current thread's looper, so the second load of the
                            // same URL into the same view runs after this callback returns and
                            // after the new layout params are set.
                            new Handler().post(new Runnable() {
                                @Override
                                public void run() {
                                    Glide.with(activity).as(PictureDrawable.class)
                                            .error(R.mipmap.default_mmz_icon)
                                            .diskCacheStrategy(DiskCacheStrategy.DATA)
                                            .load(url).into(image);
                                }
                            });
                            // Returning false lets Glide still deliver this resource to the target
                            // as usual, in addition to the posted load.
                            return false;
                        }

                        @Override
                        public boolean onLoadFailed(GlideException e, Object model, Target<PictureDrawable> target, boolean isFirstResource) {
                            // On failure the container gets a fixed size of 120 by 70 dp.
                            // LayoutParams here resolves to LinearLayout.LayoutParams because this
                            // class extends LinearLayout.
                            int width = DensityUtil.dp2px(activity, 120);
                            int height = DensityUtil.dp2px(activity, 70);
                            container.setLayoutParams(new LayoutParams(width, height));
                            return super.onLoadFailed(e, model, target, isFirstResource);
                        }
                    }).into(image);
        } else {
            // Non-SVG images use a corner radius of 1 dp converted to pixels, with the default
            // icon passed as the fallback resource. The container's size is left unchanged on this
            // path.
            ImageLoaderPresenter.getInstance().loadRoundedImageCenterInside(activity, url, R.mipmap.default_mmz_icon, image, BaseUtils.dp2px(1, activity));
        }
    }
}
