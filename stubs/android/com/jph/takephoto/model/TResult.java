// Stand-in for TakePhoto 4.x (com.jph.takephoto, not served): the result of a pick.
package com.jph.takephoto.model;

import java.util.ArrayList;
import java.util.Collections;

public class TResult {
    private final ArrayList<TImage> images;

    private TResult(ArrayList<TImage> images) {
        this.images = images;
    }

    public static TResult of(TImage image) {
        return new TResult(new ArrayList<>(Collections.singletonList(image)));
    }

    public ArrayList<TImage> getImages() {
        return images;
    }

    public TImage getImage() {
        return images.isEmpty() ? null : images.get(0);
    }
}
