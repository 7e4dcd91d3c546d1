/*
 * Reads a ZIP forward through a byte-counting wrapper and keeps position, the file offset the ZIP
 * reader has really consumed. position is refreshed after each getNextEntry and closeEntry. It is
 * the count of bytes taken from the file, less those the reader pushed back unread. skip works on
 * the file below the ZIP reader.
 */
package app.core;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PushbackInputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * A ZIP read forward that knows its byte position in the file, so an entry can be reached again
 * later by reopening the file and skipping to the entry's recorded offset.
 */
public final class PositionedZipInputStream extends ZipInputStream {
    /** Position in the file of the next byte that the ZIP reader will parse. */
    public long position;
    /**
     * The same Counter the ZIP reader reads through, kept so its count can be read and so skip can
     * bypass the reader.
     */
    private final Counter counter;

    public PositionedZipInputStream(InputStream in) {
        this(new Counter(in));
    }

    private PositionedZipInputStream(Counter counter) {
        super(counter);
        this.counter = counter;
    }

    /** Bytes read from the file minus the ones the ZIP reader pushed back. */
    private void updatePosition() throws IOException {
        // The reader wraps the stream in a PushbackInputStream and unreads bytes it fetched but
        // did not use. Counter reports nothing available, so available() here is just those bytes.
        // With 512 read and 30 pushed back, position is 482.
        position = counter.count - ((PushbackInputStream) this.in).available();
    }

    @Override
    public ZipEntry getNextEntry() throws IOException {
        ZipEntry entry = super.getNextEntry();
        // Taken after the header is parsed, so position is the first byte after it.
        updatePosition();
        return entry;
    }

    @Override
    public void closeEntry() throws IOException {
        super.closeEntry();
        // Taken after the reader has finished the entry and pushed back unused input, so position
        // is just past the entry's data as the reader consumed it.
        updatePosition();
    }

    /**
     * Skips n bytes of the file itself (not of an entry's content). Only used on a fresh stream,
     * before the first getNextEntry.
     */
    @Override
    public long skip(long n) throws IOException {
        long done = 0;
        while (done < n) {
            // Goes straight to the Counter, not through the ZIP reader, so bytes of the file are
            // skipped rather than entry content.
            long s = counter.skip(n - done);
            // A skip of 0 does not prove end of file, so one read tells a stall from the end. At
            // the end, fewer than n bytes are reported.
            if (s <= 0) {
                if (counter.read() == -1) {
                    break;
                }
                s = 1;
            }
            done += s;
        }
        // Exact only while nothing has been pushed back, which holds on a fresh stream.
        position = counter.count;
        return done;
    }

    public void release() throws IOException {
        // Closes the ZIP reader and, through it, the Counter and the wrapped stream.
        close();
    }

    /** Counts the bytes taken from the file; reports nothing available so the count stays exact. */
    private static final class Counter extends FilterInputStream {
        /**
         * Bytes taken from the wrapped stream by read and skip.
         */
        long count;

        Counter(InputStream in) {
            super(in);
        }

        @Override
        public int read() throws IOException {
            int b = super.read();
            // The end of stream (-1) is not a byte and is not counted.
            if (b != -1) {
                count++;
            }
            return b;
        }

        @Override
        public int read(byte[] b, int off, int len) throws IOException {
            int n = super.read(b, off, len);
            if (n > 0) {
                count += n;
            }
            return n;
        }

        @Override
        public long skip(long n) throws IOException {
            long s = super.skip(n);
            if (s > 0) {
                count += s;
            }
            return s;
        }

        @Override
        public int available() {
            // Keeps the pushback stream's available() equal to its own unread bytes only, which
            // updatePosition subtracts.
            return 0;
        }

        @Override
        public boolean markSupported() {
            // Without mark and reset, no bytes can be read again behind the count's back.
            return false;
        }
    }
}
