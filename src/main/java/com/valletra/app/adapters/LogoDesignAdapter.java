/*
 * Binds LogoInfo items to logo preview cards that all show the same name and namepy text set on
 * the adapter, each in the font its item names. Each item carries a comma-separated list of
 * template URLs and an index; convert picks that URL and loadSvgImage draws it. SVG pictures are
 * scaled into a fixed box by resizing the container, then reloaded into the same ImageView. An
 * advertisement image appears on some rows, and taps on four child views go to BaseQuickAdapter's
 * item-child click listener. The container's tag holds the URL last bound, and the posted reload
 * checks it.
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

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.target.Target;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.valletra.app.R;
import com.valletra.app.bean.LogoInfo;
import com.valletra.app.util.ViewUtil;
import com.raldevan.base.app.glide.svg.SvgSoftwareLayerSetter;
import com.raldevan.base.app.image.ImageLoaderPresenter;
import com.raldevan.base.app.utils.AppUtil;
import com.raldevan.base.app.utils.BaseUtils;
import com.raldevan.base.app.utils.DensityUtil;
import com.raldevan.base.app.utils.MyLog;

import me.jessyan.autosize.AutoSizeConfig;

public class LogoDesignAdapter extends BaseQuickAdapter<LogoInfo,BaseViewHolder> {

    /**
     * Shared by every row: setName and setNamepy change the text for all cards, but rows already
     * bound keep the old text until they are bound again.
     */
    private String name;
    private String namepy;
    private Activity activity;
    public LogoDesignAdapter(Activity activity) {
        super(R.layout.item_logo_design);
        this.activity = activity;
    }

    @Override
    protected void convert(BaseViewHolder helper, LogoInfo item) {
        AutoSizeConfig.getInstance().setExcludeFontScale(true);
        ImageView image = helper.getView(R.id.image);
        RelativeLayout rlLogoLayout = helper.getView(R.id.rl_logo_layout);
        ImageView ivAdv = helper.getView(R.id.iv_adv);

        // With fewer than ten items, only the last row shows the advertisement image; with 7
        // items, that is position 6.
        if (getData().size() < 10) {
            if (helper.getAdapterPosition() == getData().size()-1) {
                ivAdv.setVisibility(View.VISIBLE);
            }else {
                ivAdv.setVisibility(View.GONE);
            }
        }else{
            // From ten items on, every tenth row shows it: positions 9, 19, 29 and so on. With 25
            // items, the last row (24) gives 25 % 10 = 5 and stays hidden.
            if ((helper.getAdapterPosition()+1) % 10 == 0) {
                ivAdv.setVisibility(View.VISIBLE);
            }else {
                ivAdv.setVisibility(View.GONE);
            }
        }

        TextView tvName = helper.getView(R.id.tv_text);
        tvName.setText(getName());
        TextView tvNamePy = helper.getView(R.id.tv_namepy);
        tvNamePy.setText(getNamepy());
        // Both texts take the font the item names, so cards differ in font while sharing the same
        // text.
        ViewUtil.setCustomFont(activity,tvName,item.getCustomFont());
        ViewUtil.setCustomFont(activity,tvNamePy,item.getCustomFont());

        String templateUrl = item.getTemplateUrl();
        // templateUrl must be non-null and comma-separated. getIndex() must lie in
        // 0..urls.length-1, or ArrayIndexOutOfBoundsException is thrown.
        String[] urls = templateUrl.split(",");
        if (urls != null && urls.length != 0){
            String url = urls[item.getIndex()];
            loadSvgImage(activity, url,rlLogoLayout,image);
        }else{
            image.setImageResource(R.drawable.icon_temp_default);
        }

        // These four child views report taps, with the item's position, to the item-child click
        // listener registered on this adapter.
        helper.addOnClickListener(R.id.change_font_color_tv);
        helper.addOnClickListener(R.id.change_font_tv);
        helper.addOnClickListener(R.id.iv_detail);
        helper.addOnClickListener(R.id.btn_leacing_phone);
    }

    /**
     * Draws imgUrl in imageView and fits the container rlLogoLayout to it. File names containing
     * .svg go through Glide as PictureDrawable; any other name, including an empty one, goes
     * through ImageLoaderPresenter.
     */
    private void loadSvgImage(Activity activity, String imgUrl, RelativeLayout rlLogoLayout, final ImageView imageView){
        // The container keeps the URL it shows, so a reload posted for an earlier item of a
        // recycled row is dropped.
        rlLogoLayout.setTag(imgUrl);
        String fileName = AppUtil.getFileName(imgUrl);
        if(!TextUtils.isEmpty(fileName) && fileName.contains(".svg")){
            Glide.with(activity)
                    .as(PictureDrawable.class)
                    .diskCacheStrategy(DiskCacheStrategy.DATA)
                    .load(Uri.parse(imgUrl))
                    .error(R.drawable.icon_temp_default)
                    .listener(new SvgSoftwareLayerSetter() {
                        @Override
                        public boolean onResourceReady(PictureDrawable drawable, Object model, Target<PictureDrawable> target, DataSource dataSource, boolean isFirstResource) {
                            super.onResourceReady(drawable, model, target, dataSource, isFirstResource);
                            int w = drawable.getIntrinsicWidth();
                            int h = drawable.getIntrinsicHeight();

                            MyLog.d("===width===>:"+w);
                            MyLog.d("===height===>:"+h);

                            // The target box is 140x82dp, converted to pixels for the current
                            // screen density.
                            int boxWidth = DensityUtil.dp2px(activity,140);
                            int boxHeight = DensityUtil.dp2px(activity,82);

                            // AppUtil.getScaleValue receives the box size and the intrinsic size,
                            // and both sides of the picture are multiplied by its result.
                            float scale = AppUtil.getScaleValue(boxWidth,boxHeight,w,h);

                            MyLog.d("===scale===>:"+scale);

                            // With w = 300, h = 150 and a scale of 0.5, the container becomes
                            // 150x75 pixels; the cast truncates, so a product such as 99.9 becomes
                            // 99.
                            int resultW = (int) (w * scale);
                            int resultH = (int) (h * scale);



                            MyLog.d("===w===>:"+resultW);
                            MyLog.d("===h===>:"+resultH);

                            rlLogoLayout.setLayoutParams(new LinearLayout.LayoutParams(resultW,resultH));

                            // Posted so the reload runs after the new layout params take effect.
                            // It replaces the current request on the same ImageView, unless the
                            // row shows another item by then.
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


                            // Returning false lets Glide set this drawable on the ImageView now,
                            // and the posted reload draws it again after the resize.
                            return false;
                        }

                        @Override
                        public boolean onLoadFailed(GlideException e, Object model, Target<PictureDrawable> target, boolean isFirstResource) {
                           // On failure the container shrinks to a 70x70dp square; the
                           // superclass's return value decides whether the error drawable is
                           // shown.
                           int w = DensityUtil.dp2px(activity,70);
                           int h = DensityUtil.dp2px(activity,70);
                            rlLogoLayout.setLayoutParams(new LinearLayout.LayoutParams(w,h));
                            return super.onLoadFailed(e, model, target, isFirstResource);
                        }
                    })
                    .into(imageView);
        }else {
            // Back to the layout's 140x82dp box, which an SVG of an earlier item may have resized.
            rlLogoLayout.setLayoutParams(new LinearLayout.LayoutParams(DensityUtil.dp2px(activity,140),DensityUtil.dp2px(activity,82)));
            // The image is rounded with a 1dp corner, and icon_temp_default is passed as the
            // fallback image.
            ImageLoaderPresenter.getInstance().loadRoundedImageCenterInside(activity,imgUrl,R.drawable.icon_temp_default,imageView, BaseUtils.dp2px(1,activity));
        }
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNamepy() {
        return namepy;
    }

    public void setNamepy(String namepy) {
        this.namepy = namepy;
    }
}
