// Stand-in for PictureSelector (com.github.LuckSiege.PictureSelector, not served by Maven Central):
// the constants the app passes to the selector and matches in onActivityResult.
package com.luck.picture.lib.config;

public final class PictureConfig {
    public static final int SINGLE = 1;
    public static final int MULTIPLE = 2;
    public static final int CHOOSE_REQUEST = 188;
}
