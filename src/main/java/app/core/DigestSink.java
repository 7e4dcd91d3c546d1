/*
 * Lets a data source feed a byte range into several MessageDigests and report its size.
 */
package app.core;

import java.io.IOException;
import java.security.MessageDigest;

public interface DigestSink {
    public void updateDigests(MessageDigest[] digests, long offset, int length) throws IOException;

    public long size();
}
