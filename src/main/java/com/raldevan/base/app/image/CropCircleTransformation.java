package com.raldevan.base.app.image;

import android.content.Context;

import com.bumptech.glide.load.resource.bitmap.CircleCrop;

/**
 * Crops the image to a centred circle (for avatars), as Glide's CircleCrop does.
 */
public class CropCircleTransformation extends CircleCrop {

    public CropCircleTransformation(Context context) {
    }
}
