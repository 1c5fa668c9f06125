// Stand-in for TakePhoto 4.x (com.jph.takephoto, not served): one picked picture file.
package com.jph.takephoto.model;

public class TImage {
    private final String originalPath;

    private TImage(String path) {
        this.originalPath = path;
    }

    public static TImage of(String path) {
        return new TImage(path);
    }

    public String getOriginalPath() {
        return originalPath;
    }
}
