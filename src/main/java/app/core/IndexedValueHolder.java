/*
 * ValueHolder subclass that only forwards an index and a value.
 */
package app.core;

public final class IndexedValueHolder extends ValueHolder {
  public IndexedValueHolder(int index, Object value) {
    super(index, value);
  }
}
