/*
 * Lets a tree walk ask a key, by level index, for the value it branches on.
 */
package app.core;

/** A key read level by level: keyAt gives the part used at one level. */
public interface TreeKey {
    int keyAt(int index);
}
