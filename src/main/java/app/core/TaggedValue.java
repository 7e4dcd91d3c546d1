/*
 * A value whose type selects a variant, and only one variant compares a FileRevision. DEFAULT has
 * type 1 and no value, and equals and hashCode depend on both fields.
 */
package app.core;

import java.util.Arrays;

public final class TaggedValue {
    public static final TaggedValue DEFAULT;
    public int type;
    public FileRevision value;

    static {
        TaggedValue taggedValue = new TaggedValue();
        taggedValue.type = 1;
        DEFAULT = taggedValue;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (obj == null || !(obj instanceof TaggedValue)) {
            return false;
        }
        TaggedValue taggedValue = (TaggedValue) obj;
        if (this.type != taggedValue.type) {
            return false;
        }
        // The types must match first. Ordinal 0 is then equal with no further check, and ordinal 1
        // compares values. Any other ordinal is unequal, even to a copy, though the same object
        // already returned true.
        int ordinal = TagUtil.ordinal(this.type);
        if (ordinal == 0) {
            return true;
        }
        if (ordinal != 1) {
            return false;
        }
        // The same reference, including both null, counts as equal before equals is called.
        if (this.value != taggedValue.value && !this.value.equals(taggedValue.value)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Hashes the type's description together with the value, so objects that are equal hash
        // the same.
        return Arrays.hashCode(new Object[]{TagUtil.describe(this.type), this.value});
    }

    @Override
    public String toString() {
        return com.dropbox.core.v2.files.b.j.g(this, false);
    }
}
