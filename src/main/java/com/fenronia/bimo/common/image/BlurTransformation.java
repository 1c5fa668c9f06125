package com.fenronia.bimo.common.image;

import android.content.Context;

/** Blurs the image with the given radius. */
public class BlurTransformation extends jp.wasabeef.glide.transformations.BlurTransformation {

    public BlurTransformation(Context context, int radius) {
        // The radius goes unchanged to the library's blur transformation.
        super(radius);
    }
}
