package com.valletra.app.util;

import android.content.Context;
import android.graphics.Typeface;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps each asset typeface after its first load, so the list does not read the font file again
 * for every row.
 */
public class FontCache {

    private static final Map<String, Typeface> fontCache = new HashMap<>();

    public static synchronized Typeface getTypeface(String assetPath, Context context) {
        Typeface typeface = fontCache.get(assetPath);
        if (typeface == null) {
            typeface = Typeface.createFromAsset(context.getAssets(), assetPath);
            fontCache.put(assetPath, typeface);
        }
        return typeface;
    }
}
