// Stand-in for com.youth.banner's ImageLoader (not served by Maven Central): the app's loader
// fills each banner page's ImageView from the page's path.
package com.youth.banner.loader;

import android.content.Context;
import android.widget.ImageView;

public abstract class ImageLoader {
    public abstract void displayImage(Context context, Object path, ImageView imageView);
}
