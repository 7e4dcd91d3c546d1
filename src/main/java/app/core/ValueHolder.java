package app.core;

import android.content.ClipDescription;
import android.net.Uri;

import java.util.Arrays;

public class ValueHolder
{
    public Object value;
    public int index;

    public ValueHolder() {
    }

    public ValueHolder(int index, Object value) {
        this.index = index;
        this.value = value;
    }

    /** A content URI with its description and link, as the pre-API 25 input-content info. */
    public ValueHolder(Uri uri, ClipDescription description, Uri link, int flags, boolean granted) {
        this(flags, new Object[] { uri, description, link, granted });
    }

    /** One polynomial of 256 coefficients of a matrix. */
    public ValueHolder(MatrixParams params) {
        this(0, new int[256]);
    }

    @Override
    public final boolean equals(Object obj)
    {
        if (obj == this) return true;
        if (!(obj instanceof ValueHolder)) return false;
        ValueHolder other = (ValueHolder) obj;
        // Whenever TagUtil.ordinal(1) is nonzero, distinct instances never compare equal. The identity
        // check above still holds.
        if (TagUtil.ordinal(1) != 0) return false;
        return this.value == other.value || (this.value != null && this.value.equals(other.value));
    }

    @Override
    public final int hashCode()
    {
        // The hash mixes TagUtil.describe(1) with the held value.
        Object[] values = {TagUtil.describe(1), this.value};
        return Arrays.hashCode(values);
    }

    @Override
    public final String toString()
    {
        return com.dropbox.core.v2.files.b.f.g(this, false);
    }
}
