/*
 * Implements ImageLoader with Glide. Each method starts a request tied to the given activity's
 * lifecycle and draws into the target view. DiskCacheStrategy.ALL keeps both the source data and
 * the transformed result on disk.
 */
package com.raldevan.base.app.image;

import android.app.Activity;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterInside;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;

public class GlideImageLoader implements ImageLoader {

    @Override
    public void displayImage(Activity activity, String url, ImageView imageView) {

        Glide.with(activity)
                .load(url)
                .centerCrop()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(imageView);

    }

    @Override
    public void displayImage(Activity activity, String url, int replaceImageId, ImageView imageView) {


        Glide.with(activity)
                .load(url)
                .placeholder(replaceImageId)
                .centerCrop()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(imageView);
    }

    /**
     * 加载圆角图片并控制缩放样式
     * @param activity
     * @param path
     * @param placeholderId
     * @param target
     * @param roundingRadius
     */
    @Override
    public void loadRoundedImageCenterInside(Activity activity, String path, int placeholderId, ImageView target, int roundingRadius) {
        Glide.with(activity).load(path).centerCrop()
                .error(placeholderId)
                .transition(DrawableTransitionOptions.withCrossFade())//渐入过渡
                .transform(new CenterInside(), new RoundedCorners(roundingRadius))//CenterInside 与圆角需写在同一个 transform 中
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(target);
    }
}
