/*
 * position only grows: with position 5, advanceTo(3) leaves 5 and advanceTo(8) sets 8.
 */
package app.core;

/** Owner of channel segments; advanceTo moves its processed position forward. */
public class Channel {
    public long position;

    public synchronized void advanceTo(long index) {
        if (index > position) {
            position = index;
        }
    }
}
