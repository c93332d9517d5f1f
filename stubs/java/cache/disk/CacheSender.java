package cache.disk;

/**
 * Stand-in for the umeng analytics SDK's upload-cache sender used by FileCacheLoader. Analytics is
 * not rebuilt: envelopes are stored plain (decode returns them as they are) and sending uploads
 * nothing, reporting status 2 (sent); status 1 would be a failure.
 */
final class CacheSender {
    final EnvelopeCodec envelopeCodec = new EnvelopeCodec();
    final SendTracker sendTracker = new SendTracker();
    boolean ignoreFailures;

    static int access$2500(CacheSender sender, byte[] envelope) {
        return 2;
    }

    static final class EnvelopeCodec {
        byte[] decode(byte[] data) {
            return data;
        }
    }

    /** Counts recorded files and whether the count changed since the last update. */
    static final class SendTracker {
        int recorded;
        int updated;

        boolean needsUpdate() {
            return recorded != updated;
        }

        void update() {
            updated = recorded;
        }

        void record() {
            recorded++;
        }
    }
}
