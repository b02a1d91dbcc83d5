/*
 * Eager singleton holding one loader, created when the class initialises; each public method
 * passes its arguments unchanged to the loader method of the same name.
 */
package com.raldevan.base.app.image;

import android.app.Activity;
import android.widget.ImageView;

/**
 * Single entry point for image loading; hands every call on to GlideImageLoader.
 */
public class ImageLoaderPresenter {

    /**
     * Created during class initialisation, so getInstance needs no locking and returns the same
     * object every time.
     */
    private static final ImageLoaderPresenter INSTANCE = new ImageLoaderPresenter();

    private final ImageLoader imageLoader = new GlideImageLoader();

    /**
     * Private, so INSTANCE stays the only object of this class.
     */
    private ImageLoaderPresenter() {
    }

    public static ImageLoaderPresenter getInstance() {
        return INSTANCE;
    }

    public void displayImage(Activity activity, String url, ImageView imageView) {
        imageLoader.displayImage(activity, url, imageView);
    }

    /**
     * Same as the overload above, with replaceImageId also passed through.
     */
    public void displayImage(Activity activity, String url, int replaceImageId, ImageView imageView) {
        imageLoader.displayImage(activity, url, replaceImageId, imageView);
    }

    public void loadRoundedImageCenterInside(Activity activity, String path, int placeholderId, ImageView target, int roundingRadius) {
        imageLoader.loadRoundedImageCenterInside(activity, path, placeholderId, target, roundingRadius);
    }
}
