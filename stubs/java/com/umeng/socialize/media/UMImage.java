package com.umeng.socialize.media;

import android.content.Context;
import android.graphics.Bitmap;

/** Stand-in for the umeng share image: holds the bitmap or the image path or URL to share. */
public class UMImage {
    public final Bitmap bitmap;
    public final String path;

    public UMImage(Context context, Bitmap bitmap) {
        this.bitmap = bitmap;
        this.path = null;
    }

    public UMImage(Context context, String path) {
        this.bitmap = null;
        this.path = path;
    }
}
