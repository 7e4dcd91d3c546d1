package app.core;

import java.util.Arrays;

public final class ValueHolder
{
    public FieldValue value;

    @Override
    public final boolean equals(Object aObject)
    {
        if (aObject == this) return true;
        if (!(aObject instanceof ValueHolder)) return false;
        ValueHolder v = (ValueHolder) aObject;
        // Whenever flag(1) is nonzero, distinct instances never compare equal. The identity check
        // above still holds.
        if (ValueUtils.flag(1) != 0) return false;
        return this.value == v.value || this.value.equals(v.value);
    }

    @Override
    public final int hashCode()
    {
        // The hash mixes keyFor(1) with the held value.
        Object[] values = {ValueUtils.keyFor(1), this.value};
        return Arrays.hashCode(values);
    }

    @Override
    public final String toString()
    {
        return com.dropbox.core.v2.files.b.f.g(this, false);
    }
}
