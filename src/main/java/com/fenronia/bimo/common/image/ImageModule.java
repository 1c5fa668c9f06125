package com.fenronia.bimo.common.image;

import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.module.AppGlideModule;

/** The app's Glide module: Glide's annotation processor generates {@code ImageLoader} from it. */
@GlideModule(glideName = "ImageLoader")
public final class ImageModule extends AppGlideModule {

    /**
     * Off, so Glide does not scan AndroidManifest.xml for older-style modules; this module
     * configures alone.
     */
    @Override
    public boolean isManifestParsingEnabled() {
        return false;
    }
}
