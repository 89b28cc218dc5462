// Stand-in for PictureSelector (com.github.LuckSiege.PictureSelector, not served by Maven Central):
// opens the system's gallery or camera for a result instead of the library's own screens, and
// reads the picked picture back into LocalMedia.
package com.luck.picture.lib;

import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public final class PictureSelector {
    /** The options of the last forResult, read back when its result arrives. */
    static PictureSelectionModel pending;
    static Context appContext;

    private final Activity activity;

    private PictureSelector(Activity activity) {
        this.activity = activity;
    }

    public static PictureSelector create(Activity activity) {
        appContext = activity.getApplicationContext();
        return new PictureSelector(activity);
    }

    /** Only pictures (PictureMimeType.ofImage()) are offered. */
    public PictureSelectionModel openGallery(int mimeType) {
        return new PictureSelectionModel(activity, false);
    }

    public PictureSelectionModel openCamera(int mimeType) {
        return new PictureSelectionModel(activity, true);
    }

    /**
     * The picked files: the gallery's Uris (copied to the cache unless they are files) or the
     * camera's photo; each with a compressed JPEG copy when compress(true) was asked for.
     */
    public static List<LocalMedia> obtainMultipleResult(Intent data) {
        List<LocalMedia> result = new ArrayList<>();
        PictureSelectionModel options = pending != null ? pending : new PictureSelectionModel(null, false);
        try {
            List<Uri> uris = new ArrayList<>();
            ClipData clip = data.getClipData();
            if (clip != null) {
                for (int i = 0; i < clip.getItemCount(); i++) uris.add(clip.getItemAt(i).getUri());
            } else if (data.getData() != null) {
                uris.add(data.getData());
            }
            for (Uri uri : uris) {
                String path;
                if ("file".equals(uri.getScheme())) {
                    path = uri.getPath();
                } else {
                    File copy = cacheFile(options.imageFormat);
                    try (InputStream in = appContext.getContentResolver().openInputStream(uri);
                         OutputStream out = new FileOutputStream(copy)) {
                        byte[] buf = new byte[8192];
                        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
                    }
                    path = copy.getPath();
                }
                result.add(new LocalMedia(path, compress(path, options)));
            }
            // The camera, asked without an output file, hands back its photo as a bitmap.
            Bitmap photo = uris.isEmpty() && data.getExtras() != null ? (Bitmap) data.getExtras().get("data") : null;
            if (photo != null) {
                File file = cacheFile(options.imageFormat);
                try (OutputStream out = new FileOutputStream(file)) {
                    photo.compress(options.imageFormat.equalsIgnoreCase(".png") ? Bitmap.CompressFormat.PNG
                            : Bitmap.CompressFormat.JPEG, 100, out);
                }
                result.add(new LocalMedia(file.getPath(), compress(file.getPath(), options)));
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }

    /** Files under minimumCompressSize KB are left as they are. */
    private static String compress(String path, PictureSelectionModel options) throws IOException {
        if (!options.compress) return null;
        if (new File(path).length() <= options.minimumCompressSize * 1024L) return path;
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        if (bitmap == null) return path;
        File file = cacheFile(".jpg");
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 60, out);
        }
        return file.getPath();
    }

    private static File cacheFile(String suffix) {
        return new File(appContext.getCacheDir(), "picture_" + System.nanoTime() + suffix.toLowerCase());
    }
}
