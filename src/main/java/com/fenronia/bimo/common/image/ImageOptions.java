package com.fenronia.bimo.common.image;

import com.bumptech.glide.annotation.GlideExtension;
import com.bumptech.glide.annotation.GlideOption;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.BaseRequestOptions;

/** Options added to the generated requests. */
@GlideExtension
public final class ImageOptions {

    /**
     * Glide's extension processor requires a private, empty constructor.
     */
    private ImageOptions() {
    }

    /** Center-cropped, cached as decoded and as source. */
    @GlideOption
    public static BaseRequestOptions<?> applyDefaultOptions(BaseRequestOptions<?> options) {
        // ALL stores both the original data and the transformed result on disk.
        return options.centerCrop().diskCacheStrategy(DiskCacheStrategy.ALL);
    }
}
