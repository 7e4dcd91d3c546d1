/*
 * Iterates over exactly one value. The first next returns it and sets consumed; after that hasNext
 * is false, and next calls FilesRequest.noSuchElement and returns null if that call returns.
 */
package app.core;

public final class SingleItemIterator extends IteratorBase {
    public boolean consumed;
    public final Object value;

    public SingleItemIterator(Object value) {
        super(7);
        this.value = value;
    }

    @Override
    public final boolean hasNext() {
        return !consumed;
    }

    @Override
    public final Object next() {
        if (!consumed) {
            consumed = true;
            return this.value;
        } else {
            FilesRequest.noSuchElement();
            return null;
        }
    }
}
