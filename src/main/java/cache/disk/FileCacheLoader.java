/*
 * Reads a cached file in full, decodes it with the shared CacheSender's envelope codec and hands
 * the bytes to that sender; b reports whether the file counts as handled, c calls record on the
 * sender's tracker, and a does nothing.
 */
package cache.disk;

import com.umeng.a.y.b_2;

import java.io.File;
import java.io.FileInputStream;

class FileCacheLoader implements b_2 {

    FileCacheLoader(CacheSender sender) {
        cache = sender;
    }

    @Override
    public void a(File file) {
    }

    @Override
    public boolean b(File file) {

        try {
            byte[] data = null;
            FileInputStream is = null;
            try {
                is = new FileInputStream(file);
                byte[] loaded = StreamUtils.readAll(is);
                data = loaded;
            } finally {
                StreamUtils.closeQuietly(is);
            }

            byte[] result = cache.envelopeCodec.decode(data);
            int status;
            // A null decode counts as status 1, the only failing status unless ignoreFailures is
            // set; any exception, including a failed read, returns false.
            if (result == null)
                status = 1;
            else
                status = CacheSender.access$2500(cache, result);
            // Status 2 also updates the tracker, but only when needsUpdate reports one is due.
            if (status == 2 && cache.sendTracker.needsUpdate())
                cache.sendTracker.update();
            return cache.ignoreFailures || status != 1;
        } catch (Exception exception) {
        }
        return false;

    }

    @Override
    public void c(File file) {
        cache.sendTracker.record();
    }

    final CacheSender cache;
}
