/*
 * Sorts list items by a kind fixed at construction. Kind 1 casts both items to ContactId, so other
 * item types there throw ClassCastException.
 */
package app.core;

import java.util.Comparator;

import ccc71.sb.data.ContactId;

/**
 * Orders list items by kind: 1 contacts (ContactId) by name, ignoring case, with unnamed ones
 * last; any other kind compares the items' text.
 */
public final class SortComparator implements Comparator<Object> {
    public final int kind;

    public SortComparator(int kind) {
        this.kind = kind;
    }

    @Override
    public int compare(Object o1, Object o2) {
        switch (kind) {
            case 1:
                String n1 = ((ContactId) o1).name;
                String n2 = ((ContactId) o2).name;
                // Null names sort after any name and two nulls are equal, so null, "bob", "Al"
                // sorts as Al, bob, null.
                if (n1 == null) return n2 == null ? 0 : 1;
                if (n2 == null) return -1;
                return n1.compareToIgnoreCase(n2);
            default:
                // String.valueOf makes a null item compare as the text "null".
                return String.valueOf(o1).compareTo(String.valueOf(o2));
        }
    }
}
