package com.umeng.a.y;

import java.io.File;

/** Stand-in for the umeng analytics upload-cache file visitor interface (obfuscated name), implemented by cache.disk.FileCacheLoader. */
public interface b_2 {
    void a(File file);

    boolean b(File file);

    void c(File file);
}
