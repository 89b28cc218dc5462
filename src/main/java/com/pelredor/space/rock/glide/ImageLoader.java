/*
 * Wraps Glide so a caller loads an image url into an ImageView in one call, either as a still
 * image or as an animated GIF.
 */
package com.pelredor.space.rock.glide;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * Loads images by url into image views through Glide.
 */
public class ImageLoader {

    public static void loadImage(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url).into(imageView);
    }

    public static void loadGifImage(Context context, String url, ImageView imageView) {
        // asGif decodes only GIF data; use loadImage for other formats.
        Glide.with(context).asGif().load(url).into(imageView);
    }
}
