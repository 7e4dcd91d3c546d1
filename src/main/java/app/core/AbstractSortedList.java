/*
 * Abstract random-access list built on BaseMutableList, whose subclasses must implement
 * setAscending and setLimit.
 */
package app.core;

import java.util.RandomAccess;

public abstract class AbstractSortedList extends BaseMutableList implements RandomAccess {
    public abstract void setAscending(boolean ascending);

    public abstract void setLimit(int limit);
}
