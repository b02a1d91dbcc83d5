/*
 * Contract for loading an image from a URL or path into an ImageView for an activity, with an
 * optional placeholder or rounded corners.
 */
package com.raldevan.base.app.image;

import android.app.Activity;
import android.widget.ImageView;

public interface ImageLoader {

    void displayImage(Activity activity, String url, ImageView imageView);

    void displayImage(Activity activity, String url, int replaceImageId, ImageView imageView);

    void loadRoundedImageCenterInside(Activity activity, String path, int placeholderId, ImageView target, int roundingRadius);
}
