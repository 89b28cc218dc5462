// Stand-in for PictureSelector (com.github.LuckSiege.PictureSelector, not served by Maven Central):
// a picked picture, its file and its compressed copy (null when compression is off).
package com.luck.picture.lib.entity;

public class LocalMedia {
    private final String path;
    private final String compressPath;

    public LocalMedia(String path, String compressPath) {
        this.path = path;
        this.compressPath = compressPath;
    }

    public String getPath() {
        return path;
    }

    public String getCompressPath() {
        return compressPath;
    }
}
