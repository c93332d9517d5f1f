/*
 * Display step for the image loader that puts each loaded bitmap into its target. It first swaps
 * in the app's default head icon when the bitmap has one exact width, height and byte count.
 * display does this check and calls getBitmapSize for the byte count.
 */
package com.norrono.rydb.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;

import cn.rensatec.rydb.R;

/**
 * 为没有头像的ImageView设置默认头像
 */
public class PlaceholderBitmapProcessor implements com.nostra13.universalimageloader.core.display.BitmapDisplayer {

    private Context context;

    public PlaceholderBitmapProcessor(Context context) {
        this.context = context;
    }

    @Override
    public void display(Bitmap loadedBitmap, com.nostra13.universalimageloader.core.imageaware.ImageAware imageAware,
                  com.nostra13.universalimageloader.core.assist.LoadedFrom loadedFrom) {

        // A null bitmap skips the check and goes to setImageBitmap unchanged.
        if (loadedBitmap != null) {
            int bitmapWidth = loadedBitmap.getWidth();
            int bitmapHeight = loadedBitmap.getHeight();
            long bitmapByteCount = getBitmapSize(loadedBitmap);
            // Only an exact match on all three values is replaced. A 120×120 bitmap of 28800 bytes
            // gets the icon, while 120×120 at 57600 bytes, or 121×120 at any size, is shown as
            // loaded.
            if (bitmapWidth == 120 && bitmapHeight == 120 && bitmapByteCount == 28800) {
                loadedBitmap = BitmapFactory.decodeResource(context.getResources(), R.mipmap.icon_me_head);
            }
        }
        imageAware.setImageBitmap(loadedBitmap);
    }

    /**
     * 返回图片的大小，单位字节
     */
    public long getBitmapSize(Bitmap bitmap) {
        //API 12 以上用 getByteCount()，以下用getRowBytes() x getHeight()
        if (Build.VERSION.SDK_INT >= 12) {
            return bitmap.getByteCount();
        } else {
            // This is the row stride times the row count: for example, 480 bytes per row × 120
            // rows = 57600.
            return bitmap.getRowBytes() * bitmap.getHeight();
        }
    }

}
