/*
 * copyOf copies the list into a new ArrayList before wrapping it, so later changes to the source
 * do not show; null elements are kept.
 */
package app.core;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Immutable copies of lists.
 */
public final class ListCopies {
    private ListCopies() {
    }

    public static List copyOf(List list) {
        return Collections.unmodifiableList(new ArrayList(list));
    }
}
