/*
 * Holds the views of one group in a plain, mutable list.
 */
package app.core;

import java.util.ArrayList;

/** A group of views that take window insets. */
public final class InsetsConsumerGroup {
    public final ArrayList<Object> items = new ArrayList<>();
}
