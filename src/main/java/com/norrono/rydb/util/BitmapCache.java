/*
 * Keeps bitmaps in memory under string keys within a byte budget of one quarter of the heap limit,
 * and evicts the least recently used entries first.
 */
package com.norrono.rydb.util;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

/**
 * @ClassName: BitmapCache
 */
public class BitmapCache {

    private LruCache<String, Bitmap> cache;

    public BitmapCache() {
        int maxMemory = (int) Runtime.getRuntime().maxMemory();
        // For example, a 256 MB heap limit gives a 64 MB cache.
        int cacheSize = maxMemory / 4;

        cache = new BitmapSizeLruCache(this, cacheSize);

    }

    public Bitmap getBitmap(String key) {
        return cache.get(key);
    }

    public void putBitmap(String key, Bitmap bitmap) {
        // An existing key is never replaced and a null bitmap is ignored; the get also marks the
        // key as recently used.
        if (cache.get(key) == null && bitmap != null) {
            cache.put(key, bitmap);
        }
    }

    public void clear() {

    }

}
