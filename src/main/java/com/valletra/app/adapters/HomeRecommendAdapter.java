/*
 * Binds each HomeRecommendItem to a row of two design cards, left and right, plus an advertisement
 * image that appears on some rows. convert picks the label and backgrounds by adapter position. It
 * loads each card's picture through loadImage and attaches click handlers that forward to the
 * OnItemChildClick set by the host, or do nothing while none is set. loadImage sends SVG file
 * names through Glide as PictureDrawable, resizes the card container from the drawable's intrinsic
 * size, then reloads into the same ImageView; other images go through ImageLoaderPresenter into a
 * fixed box. The container's tag holds the URL last bound, and the delayed reload checks it.
 */
package com.valletra.app.adapters;

import android.app.Activity;
import android.graphics.drawable.PictureDrawable;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.target.Target;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.valletra.app.R;
import com.valletra.app.bean.DesignInfo;
import com.valletra.app.bean.HomeRecommendItem;
import com.raldevan.base.app.glide.svg.SvgSoftwareLayerSetter;
import com.raldevan.base.app.image.ImageLoaderPresenter;
import com.raldevan.base.app.listener.OnMultiClickListener;
import com.raldevan.base.app.utils.AppUtil;
import com.raldevan.base.app.utils.BaseUtils;
import com.raldevan.base.app.utils.DensityUtil;
import com.raldevan.base.app.utils.MyLog;

public class HomeRecommendAdapter extends BaseQuickAdapter<HomeRecommendItem,BaseViewHolder> {

    private Activity activity;
    /**
     * Null until setOnItemChildClick is called. Every handler reads it at click time, so a
     * listener set after binding still receives clicks from rows already shown.
     */
    private OnItemChildClick onItemChildClick;

    public HomeRecommendAdapter(Activity activity) {
        super(R.layout.item_home_recommend);
        this.activity = activity;
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, HomeRecommendItem data) {
        LinearLayout llLeft = helper.getView(R.id.ll_left);
        LinearLayout llRight = helper.getView(R.id.ll_right);
        LinearLayout llTempBg = helper.getView(R.id.ll_temp_bg);
        ImageView ivTemp = helper.getView(R.id.iv_temp);
        TextView tvHot = helper.getView(R.id.tv_hot);
        ImageView ivAdv = helper.getView(R.id.iv_adv);

        // Only adapter position 1 gets the visible label and the highlight backgrounds. Both
        // branches set all three views because holders are reused, so a recycled row never keeps
        // the position-1 look.
        if (helper.getAdapterPosition() == 1) {
            tvHot.setVisibility(View.VISIBLE);
            llTempBg.setBackgroundResource(R.drawable.bg_33ff8039_8);
            ivTemp.setBackgroundResource(R.drawable.bg_ff8039_8);
        } else {
            tvHot.setVisibility(View.GONE);
            llTempBg.setBackgroundResource(R.drawable.bg_75acf1_8);
            ivTemp.setBackgroundResource(R.drawable.bg_75acf1_8);
        }

        ImageView ivLeft = helper.getView(R.id.image);
        RelativeLayout rlLeftLayout = helper.getView(R.id.rl_logo_layout);
        // getLeft() must not be null, because its URL is read without a check.
        loadImage(activity, data.getLeft().getImgUrl(), rlLeftLayout, ivLeft);

        // Each bind makes a new listener that captures this row's item and replaces the one left
        // from the holder's earlier item.
        llLeft.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                if (onItemChildClick != null) {
                    onItemChildClick.onItemClick(data.getLeft());
                }
            }
        });

        DesignInfo rightDesign = data.getRight();
        // A missing right design hides the slot with INVISIBLE, not GONE, so it still takes up its
        // space in the row, and no image is loaded for it.
        if (rightDesign == null) {
            llRight.setVisibility(View.INVISIBLE);
        } else {
            llRight.setVisibility(View.VISIBLE);
            ImageView ivRight = helper.getView(R.id.iv_right);
            RelativeLayout rlRightImage = helper.getView(R.id.rl_right_image);
            loadImage(activity, rightDesign.getImgUrl(), rlRightImage, ivRight);
        }

        llRight.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                if (onItemChildClick != null) {
                    onItemChildClick.onItemClick(data.getRight());
                }
            }
        });

        // Positions 0, 5, 10 and so on show the advertisement image; position 3, for example,
        // gives 3 % 5 = 3 and hides it.
        if (helper.getAdapterPosition() % 5 == 0) {
            ivAdv.setVisibility(View.VISIBLE);
        }else {
            ivAdv.setVisibility(View.GONE);
        }
        ivAdv.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                if (onItemChildClick != null) {
                    onItemChildClick.onItemAdv();
                }
            }
        });
    }

    /**
     * 设置子视图的点击事件
     */
    public void setOnItemChildClick(OnItemChildClick onItemChildClick){
        this.onItemChildClick = onItemChildClick;
    }

    /**
     * Host callbacks: onItemClick receives the tapped card's DesignInfo, and onItemAdv fires when
     * the advertisement image is tapped.
     */
    public interface OnItemChildClick{
        void onItemClick(DesignInfo designInfo);
        void onItemAdv();
    }

    /**
     * Shows imgUrl in imageView and sizes its container rlLogoLayout to fit. A file name
     * containing .svg takes the Glide path below; any other name, including an empty one, takes
     * the ImageLoaderPresenter path.
     */
    private void loadImage(Activity activity, String imgUrl, RelativeLayout rlLogoLayout, final ImageView imageView) {
        // The container keeps the URL it shows, so a reload posted for an earlier item of a
        // recycled row is dropped.
        rlLogoLayout.setTag(imgUrl);
        String fileName = AppUtil.getFileName(imgUrl);
        // This is a substring test, so a file name holding .svg anywhere counts, such as a.svg or
        // a.svg.bak.
        if(!TextUtils.isEmpty(fileName) && fileName.contains(".svg")){
            Glide.with(activity)
                    .as(PictureDrawable.class)
                    .error(R.drawable.icon_temp_default)
                    .diskCacheStrategy(DiskCacheStrategy.DATA)
                    .load(Uri.parse(imgUrl))
                    .listener(new SvgSoftwareLayerSetter() {
                        @Override
                        public boolean onResourceReady(PictureDrawable drawable, Object model, Target<PictureDrawable> target, DataSource dataSource, boolean isFirstResource) {
                            super.onResourceReady(drawable, model, target, dataSource, isFirstResource);
                            // These are the intrinsic size of the parsed picture, which is logged
                            // and then used to size the container.
                            int w = drawable.getIntrinsicWidth();
                            int h = drawable.getIntrinsicHeight();

                            MyLog.d("===width===>:"+w);
                            MyLog.d("===height===>:"+h);

                            // The params that AppUtil.setLayoutParams returns for the intrinsic
                            // size and the values 120 and 70 replace the container's current ones.
                            rlLogoLayout.setLayoutParams(AppUtil.setLayoutParams(w,h,120,70));

                            // Posted to the next main-loop pass so the new layout params apply
                            // first. Loading into the same ImageView replaces the current request,
                            // unless the row shows another item by then.
                            new Handler().post(new Runnable() {
                                @Override
                                public void run() {
                                    if (!imgUrl.equals(rlLogoLayout.getTag())) return;
                                    Glide.with(activity)
                                            .as(PictureDrawable.class)
                                            .error(R.drawable.icon_temp_default)
                                            .diskCacheStrategy(DiskCacheStrategy.DATA)
                                            .load(imgUrl)
                                            .into(imageView);
                                }
                            });


                            // Returning false lets Glide still set this drawable on the ImageView,
                            // so the picture shows at once and the posted reload redraws it in the
                            // resized container.
                            return false;
                        }

                        @Override
                        public boolean onLoadFailed(GlideException e, Object model, Target<PictureDrawable> target, boolean isFirstResource) {
                            // On failure the container becomes a 70x70dp square; the superclass's
                            // return value decides whether Glide then shows the error drawable.
                            int width = DensityUtil.dp2px(activity,70);
                            int height = DensityUtil.dp2px(activity,70);
                            rlLogoLayout.setLayoutParams(new LinearLayout.LayoutParams(width,height));
                            return super.onLoadFailed(e, model, target, isFirstResource);
                        }
                    })
                    .into(imageView);
        }else {
            // Back to the layout's 120x70dp box, which an SVG of an earlier item may have resized.
            rlLogoLayout.setLayoutParams(new LinearLayout.LayoutParams(DensityUtil.dp2px(activity,120),DensityUtil.dp2px(activity,70)));
            // The image gets rounded corners of 1dp, with icon_temp_default passed as the fallback
            // image.
            ImageLoaderPresenter.getInstance().loadRoundedImageCenterInside(activity,imgUrl,R.drawable.icon_temp_default,imageView, BaseUtils.dp2px(1,activity));
        }
    }
}
