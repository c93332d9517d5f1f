/*
 * Html.ImageGetter that reads the image source as a numeric drawable resource id and scales the
 * drawable to 1.1 times the given size in height, keeping its aspect ratio.
 */
package com.norrono.library.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Html;

final class DrawableImageGetter implements Html.ImageGetter {
    final int size;
    final Context context;

    DrawableImageGetter(int size, Context context) {
        this.size = size;
        this.context = context;
    }

    @Override
    public Drawable getDrawable(String source) {
        int height = (int)((double)this.size * 1.1D);
        int resId = Integer.parseInt(source);
        Drawable drawable = this.context.getResources().getDrawable(resId);
        // Example: size 20 gives height 22, so a 40x20 drawable gets width 44; a zero result falls
        // back to the intrinsic width.
        int width = (int)((float)drawable.getIntrinsicWidth() / (float)drawable.getIntrinsicHeight() * height);
        drawable.setBounds(0, 0, width == 0?drawable.getIntrinsicWidth():width, height);
        return drawable;
    }
}
