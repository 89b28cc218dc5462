// Stand-in for PictureSelector (com.github.LuckSiege.PictureSelector, not served by Maven Central):
// the media type the selector opens and the photo file suffix.
package com.luck.picture.lib.config;

public final class PictureMimeType {
    public static final String JPEG = ".JPEG";

    public static int ofImage() {
        return 1;
    }
}
