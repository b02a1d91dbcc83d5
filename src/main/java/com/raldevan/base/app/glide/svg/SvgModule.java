package com.raldevan.base.app.glide.svg;

import android.content.Context;
import android.graphics.drawable.PictureDrawable;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.Registry;
import com.bumptech.glide.module.GlideModule;
import com.caverock.androidsvg.SVG;

import java.io.InputStream;

/**
 * Lets Glide load SVG as a PictureDrawable (Glide.with(x).as(PictureDrawable.class)). Found by
 * Glide's manifest parsing, since no annotation processor generates an AppGlideModule: declared in
 * the manifest's application as
 * meta-data android:name="com.raldevan.base.app.glide.svg.SvgModule" android:value="GlideModule".
 */
public class SvgModule implements GlideModule {

    @Override
    public void applyOptions(@NonNull Context context, @NonNull GlideBuilder builder) {
    }

    @Override
    public void registerComponents(@NonNull Context context, @NonNull Glide glide, @NonNull Registry registry) {
        registry.register(SVG.class, PictureDrawable.class, new SvgDrawableTranscoder())
                .append(InputStream.class, SVG.class, new SvgDecoder());
    }
}
