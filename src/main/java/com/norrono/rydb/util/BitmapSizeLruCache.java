/*
 * LRU cache of bitmaps whose entries are sized in bytes, so BitmapCache's limit counts memory
 * rather than the number of entries.
 */
package com.norrono.rydb.util;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

class BitmapSizeLruCache extends LruCache<String, Bitmap> {
    final BitmapCache owner;

    BitmapSizeLruCache(BitmapCache bitmapCache, int cacheSize) {
        super(cacheSize);
        owner= bitmapCache;
    }

    @Override
    protected int sizeOf(String key, Bitmap value) {
        return sizeOfBitmap(key, value);
    }

    protected int sizeOfBitmap(String key, Bitmap value) {
        // Row bytes times height; for example, 400 row bytes × 100 rows = 40000 bytes.
        return value.getRowBytes() * value.getHeight();

    }
}
