/*
 * A plain holder: tags[i] pairs with values[i], and it starts with count 0 and empty arrays.
 */
package app.core;

/**
 * Fields of a parsed message that its schema does not know: count entries of tags (field number
 * and wire type) and values.
 */
public final class UnknownFieldSet {
    public int count;
    public int[] tags = new int[0];
    public Object[] values = new Object[0];
}
